/*
 * Checks the target list screen together with the sport plan screen it launches: a stored plan is
 * listed, then a plan is added and one edited. In each round NewSportPlanActivity is started with
 * the intent the list launched, and its result is handed back through receiveResult. The list rows
 * and the total calorie goal in UserConfig are then compared with worked sums. The sport plan
 * test's helpers are reused, so its dialog positions hold here too.
 */
package com.galnelor.iwownfit.activity;

import static com.galnelor.iwownfit.activity.NewSportPlanActivityTest.CYCLING;
import static com.galnelor.iwownfit.activity.NewSportPlanActivityTest.chooseSport;
import static com.galnelor.iwownfit.activity.NewSportPlanActivityTest.chooseTarget;
import static com.galnelor.iwownfit.activity.NewSportPlanActivityTest.click;
import static com.galnelor.iwownfit.activity.NewSportPlanActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.moldel.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewTargetSettingActivityTest {

    @Test
    public void addedAndEditedPlansAreListedAndSumUpToTheTotalKcal() {
        // A stored walk with goal_calorie 100; its row joins sport, target and week text.
        NewSportPlanActivityTest.plan(1, 8000, 86401, 0x80 | 0x01, 100).save();
        NewTargetSettingActivity t = Robolectric.buildActivity(NewTargetSettingActivity.class).setup().get();
        ListView list = (ListView) t.findViewById(R.id.target_plan_list);
        assertEquals("Walking  8000steps  Mon", list.getAdapter().getItem(0));

        // add: 30 min cycling on Mon and Tue = 2 x 225 kcal
        click(t, R.id.target_add_plan);
        Intent add = shadowOf(t).getNextStartedActivity();
        NewSportPlanActivity p = start(add);
        chooseSport(p, CYCLING);
        chooseTarget(p, 5);
        click(p, R.id.repeat_setting_one_ll, R.id.repeat_setting_two_ll, R.id.sport_ok_btn);
        // Delivers the plan screen's result code and intent to the list as if that screen had
        // returned.
        shadowOf(t).receiveResult(add, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("Cycling  30min  Mon Tue", rows.getItem(1));
        // 100 from the stored plan plus 2 × 225 for the new cycling plan.
        assertEquals(550, UserConfig.getInstance(t).getTotalCal(), 1e-9);

        // edit: 60 min on Mon, Tue and Wed = 3 x 450 kcal
        list.performItemClick(null, 1, 1);
        Intent edit = shadowOf(t).getNextStartedActivity();
        p = start(edit);
        // Position 11 is 60 min: 7.5 × 60 × 60 / 60 = 450 kcal a day. With Wednesday added the
        // total is 100 + 3 × 450 = 1450, and the row count stays 2 because the plan is replaced,
        // not added.
        chooseTarget(p, 11);
        click(p, R.id.repeat_setting_three_ll, R.id.sport_ok_btn);
        shadowOf(t).receiveResult(edit, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(2, rows.getCount());
        assertEquals("Cycling  60min  Mon Tue Wed", rows.getItem(1));
        assertEquals(1450, UserConfig.getInstance(t).getTotalCal(), 1e-9);
    }
}
