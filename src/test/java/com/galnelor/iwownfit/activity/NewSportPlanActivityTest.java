/*
 * Drives the sport plan screen under Robolectric through its own views and dialogs: a plan is
 * built from a sport, a target and repeat days, and the tests read back the calorie line, the
 * toasts and the result intent the screen finishes with. start opens the screen either empty or
 * with a stored plan. chooseSport and chooseTarget each open a dialog and act on the latest one
 * shown, so they must run after setup and one dialog at a time. Plans made by plan() are saved
 * before a screen opens when a test needs them present. The package-visible static helpers are
 * reused by the target list test.
 */
package com.galnelor.iwownfit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_goal_sport_group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewSportPlanActivityTest {

    // sports in the select dialog's order
    static final int WALK = 0, RUN = 1, CYCLING = 2, SITUP = 6;

    /**
     * setup() takes the activity through create, start and resume, so its views can be clicked
     * straight away.
     */
    static NewSportPlanActivity start(Intent intent) {
        return Robolectric.buildActivity(NewSportPlanActivity.class, intent).setup().get();
    }

    /**
     * An empty extras bundle is always attached, and the plan goes under "sportplan" only when one
     * is given, which opens the screen in edit mode. Callers cast null to pick this overload over
     * start(Intent).
     */
    static NewSportPlanActivity start(TB_v3_goal_sport_group plan) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewSportPlanActivity.class).putExtras(new Bundle());
        return start(plan == null ? i : i.putExtra("sportplan", plan));
    }

    /**
     * Opens the sport dialog from its row, then clicks the list child at the given position; the
     * dialog is taken as the latest one shown, so nothing else may open in between.
     */
    static void chooseSport(Activity a, int index) {
        a.findViewById(R.id.sport_select).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sport_select_list)).getChildAt(index).performClick();
    }

    /**
     * Sets the picker to a position, not a figure: here position 0 gives 1000 steps for running
     * and position 5 gives 30 min for cycling. The dialog's OK button then confirms it.
     */
    static void chooseTarget(Activity a, int index) {
        a.findViewById(R.id.sport_duration_time).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.sport_duration_picker)).setValue(index);
        d.findViewById(R.id.sport_duration_ok).performClick();
    }

    /**
     * Clicks happen in the order given, which matters where a click toggles a day or the reminder.
     */
    static void click(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Formats a figure the way the calorie line shows it, so assertions do not depend on the
     * resource's wording.
     */
    static String kcal(Activity a, String n) {
        return a.getString(R.string.how_much_cal, n);
    }

    /**
     * Every plan made here has goal id 77 and the week text "Mon ", whatever bits week_repeat
     * carries.
     */
    static TB_v3_goal_sport_group plan(int type, int count, long clock, int week, double cal) {
        TB_v3_goal_sport_group p = new TB_v3_goal_sport_group();
        p.setGoal_id(77);
        p.setSport_type(type);
        p.setCount(count);
        p.setClock_time(clock);
        p.setWeek_repeat(week);
        p.setGoal_calorie(cal);
        p.setWeek("Mon ");
        return p;
    }

    @Test
    public void newPlanShowsKcalOfTargetTimesDays() {
        // With no sport chosen, the target row does not open and a prompt is toasted instead.
        NewSportPlanActivity a = start((TB_v3_goal_sport_group) null);
        click(a, R.id.sport_duration_time);
        assertEquals(a.getString(R.string.please_select_work_type), ShadowToast.getTextOfLatestToast());

        // steps: whole thousands x 0.884 x 60 kg a day
        chooseSport(a, WALK);
        assertEquals(a.getString(R.string.msg_steps_target), text(a, R.id.sport_plan_target));
        // Position 2 is 3000 steps: 3 × 0.884 × 60 = 159.12 kcal a day, so two days give 318.24,
        // shown as 318.
        chooseTarget(a, 2);
        click(a, R.id.repeat_setting_one_ll, R.id.repeat_setting_two_ll);
        assertEquals(kcal(a, "318"), text(a, R.id.sport_consumption_cal));
        // The all-days row marks every day, giving 7 × 159.12 = 1113.84, shown as 1114; a second
        // click clears them all and the sum drops to 0.
        click(a, R.id.repeat_setting_all_ll);
        assertEquals(kcal(a, "1114"), text(a, R.id.sport_consumption_cal));
        assertNotNull(a.findViewById(R.id.repeat_setting_seven).getBackground());
        click(a, R.id.repeat_setting_all_ll);
        assertEquals(kcal(a, "0"), text(a, R.id.sport_consumption_cal));

        // counted: floor(0.5 x 60 kg x 50 / 60) a day
        click(a, R.id.repeat_setting_three_ll);
        // Choosing another sport clears the target text and the marked days, so day three, picked
        // just before, is no longer marked.
        chooseSport(a, SITUP);
        assertEquals("", text(a, R.id.sport_duration_time_tv));
        assertNull(a.findViewById(R.id.repeat_setting_three).getBackground());
        assertEquals(a.getString(R.string.sport_geshu), text(a, R.id.sport_plan_target));
        // Position 4 is 50 sit-ups: 0.5 × 60 × 50 / 60 = 25 kcal a day, so 50 for days three and
        // four.
        chooseTarget(a, 4);
        click(a, R.id.repeat_setting_three_ll, R.id.repeat_setting_four_ll);
        assertEquals(kcal(a, "50"), text(a, R.id.sport_consumption_cal));

        // minutes: floor(7.5 x 60 kg x 30 / 60) a day
        chooseSport(a, CYCLING);
        // Position 5 is 30 min: 7.5 × 60 × 30 / 60 = 225 kcal for the single day picked after the
        // switch cleared the others.
        chooseTarget(a, 5);
        assertEquals("30min", text(a, R.id.sport_duration_time_tv));
        click(a, R.id.repeat_setting_five_ll);
        assertEquals(kcal(a, "225"), text(a, R.id.sport_consumption_cal));

        // the reminder switch enables the time row; the dialog sets HH:mm
        assertFalse(a.findViewById(R.id.remind_time_linearlayout).isClickable());
        click(a, R.id.remind_time_checkbox);
        assertTrue(a.findViewById(R.id.remind_time_linearlayout).isClickable());
        click(a, R.id.remind_time_linearlayout);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.datetime_hour)).setValue(7);
        ((NumberPicker) d.findViewById(R.id.datetime_minute)).setValue(5);
        d.findViewById(R.id.datetime_ok).performClick();
        assertEquals("07:05", text(a, R.id.remind_time));
    }

    @Test
    public void fifthPlanOfADayAllowsOnlyASportItHas() {
        // Five plans fill Monday, and none of them is type 1, which the edit test shows as
        // walking.
        int[] types = {2, 3, 4, 9, 6};
        for (int type : types) {
            // 0x40 marks the first day row (Monday) and 0x01 the seventh, with 0x80 set as well,
            // the same form the screen returns as weekByte.
            plan(type, 30, 86401, 0x80 | 0x40, 0).save();
        }
        NewSportPlanActivity a = start((TB_v3_goal_sport_group) null);
        chooseSport(a, WALK);
        click(a, R.id.repeat_setting_one_ll);
        // A walk on Monday is refused with a toast and the day stays unmarked, while Tuesday is
        // still free.
        assertEquals(a.getString(R.string.sport_plan_too_much), ShadowToast.getTextOfLatestToast());
        assertNull(a.findViewById(R.id.repeat_setting_one).getBackground());
        click(a, R.id.repeat_setting_two_ll);
        assertNotNull(a.findViewById(R.id.repeat_setting_two).getBackground());
        click(a, R.id.repeat_setting_all_ll); // Monday is full, so not every day
        assertNull(a.findViewById(R.id.repeat_setting_one).getBackground());

        // Cycling, unlike walking, may still take Monday.
        chooseSport(a, CYCLING);
        click(a, R.id.repeat_setting_one_ll);
        assertNotNull(a.findViewById(R.id.repeat_setting_one).getBackground());
    }

    @Test
    public void confirmReturnsThePlanOrToastsWhatIsMissing() {
        NewSportPlanActivity a = start((TB_v3_goal_sport_group) null);
        // The checks run in order, first a missing sport or target and then a missing repeat day,
        // and neither one finishes the screen.
        click(a, R.id.sport_ok_btn);
        assertEquals(a.getString(R.string.duration_is_not_null), ShadowToast.getTextOfLatestToast());
        chooseSport(a, RUN);
        chooseTarget(a, 0);
        click(a, R.id.sport_ok_btn);
        assertEquals(a.getString(R.string.repeat_is_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Days one and seven give 0x40 | 0x01 plus 0x80, which is 0xC1, and the week text "Sun Mon
        // ".
        click(a, R.id.repeat_setting_one_ll, R.id.repeat_setting_seven_ll, R.id.sport_ok_btn);
        assertTrue(a.isFinishing());
        // 272 is the result code this screen finishes with. A new plan comes back with data_type
        // 0, a fresh positive goal_id and clockswitch 0, since the reminder was never ticked.
        assertEquals(272, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertTrue(r.getLongExtra("goal_id", 0) > 0);
        assertEquals(0, r.getIntExtra("data_type", -1));
        assertEquals(5, r.getIntExtra("sporttype", 0));
        assertEquals(1000, r.getIntExtra("sportdurationtime", 0));
        assertEquals(0, r.getIntExtra("clockswitch", -1));
        assertEquals((byte) 0xC1, r.getByteExtra("weekByte", (byte) 0));
        assertEquals("Sun Mon ", r.getStringExtra("week"));
        // cal is the total over the chosen days: 1 × 0.884 × 60 = 53.04 a day, twice gives 106.08.
        // sun_goal_cal carries 1000 for the chosen Sunday and tue_goal_cal 0 for the unchosen
        // Tuesday.
        assertEquals(2 * 0.884 * 60, r.getDoubleExtra("cal", 0), 1e-9);
        assertEquals(1000, r.getDoubleExtra("sun_goal_cal", 0), 0);
        assertEquals(0, r.getDoubleExtra("tue_goal_cal", -1), 0);
    }

    @Test
    public void editShowsTheStoredPlanAndReturnsItsId() {
        // A stored 5000-step walk on Monday and Sunday, with a reminder at 27000 s, which shows as
        // 07:30.
        NewSportPlanActivity a = start(plan(1, 5000, 7 * 3600 + 30 * 60, 0xC1, 530.4));
        assertEquals("Walking", text(a, R.id.sport_type));
        assertEquals("5000steps", text(a, R.id.sport_duration_time_tv));
        assertTrue(((CheckBox) a.findViewById(R.id.remind_time_checkbox)).isChecked());
        assertEquals("07:30", text(a, R.id.remind_time));
        assertNotNull(a.findViewById(R.id.repeat_setting_one).getBackground());
        assertNotNull(a.findViewById(R.id.repeat_setting_seven).getBackground());
        // The stored 530.4 shows as 530, which also equals 5 × 0.884 × 60 × 2.
        assertEquals(kcal(a, "530"), text(a, R.id.sport_consumption_cal));
        // In edit mode neither the days nor the sport can be changed.
        assertFalse(a.findViewById(R.id.repeat_setting_two_ll).isClickable());
        assertFalse(a.findViewById(R.id.sport_select).isClickable());

        click(a, R.id.sport_ok_btn);
        Intent r = shadowOf(a).getResultIntent();
        // An edit comes back with data_type 1, the stored goal id 77 and the reminder time in
        // seconds.
        assertEquals(1, r.getIntExtra("data_type", -1));
        assertEquals(77, r.getLongExtra("goal_id", 0));
        assertEquals(27000, r.getLongExtra("remindtime", 0));
        assertEquals((byte) 0xC1, r.getByteExtra("weekByte", (byte) 0));

        NewSportPlanActivity b = start(plan(1, 5000, 7 * 3600 + 30 * 60, 0xC1, 530.4));
        // Unticking the stored reminder before confirming returns clockswitch 0.
        click(b, R.id.remind_time_checkbox, R.id.sport_ok_btn); // the reminder is turned off
        assertEquals(0, shadowOf(b).getResultIntent().getIntExtra("clockswitch", -1));
    }
}
