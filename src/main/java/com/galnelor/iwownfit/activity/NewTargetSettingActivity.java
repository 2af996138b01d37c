/*
 * Lists the user's sport plans and keeps UserConfig's total target kcal in line with them. A
 * tapped row sends that plan as the sportplan extra, and the add button sends an empty bundle,
 * both to NewSportPlanActivity for a result. A returned result with code 272 is saved through
 * V3_sport_goalSportGroup_biz and the list is rebuilt. Each rebuild reloads the plans from the
 * database and recomputes the total from them.
 */
package com.galnelor.iwownfit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_goal_sport_group;
import com.galnelor.iwownfit.biz.V3SportDataBiz.V3_sport_goalSportGroup_biz;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.util.LogUtil;
import com.galnelor.iwownfit.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Target setting: lists the user's sport plans, adds or edits one through NewSportPlanActivity
 * and keeps the total target kcal (the sum of the plans' kcal) in UserConfig.
 */
public class NewTargetSettingActivity extends BaseActivity {

    private static final int REQUEST_PLAN = 1;

    private ListView planList;
    private ArrayAdapter<String> adapter;
    /**
     * Holds the plans in the order shown, so a list position indexes straight into it; showPlans
     * replaces it on each reload.
     */
    private List<TB_v3_goal_sport_group> plans = new ArrayList<TB_v3_goal_sport_group>();
    private final V3_sport_goalSportGroup_biz biz = new V3_sport_goalSportGroup_biz();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_target_setting);
        setTitleText(R.string.plan_target_setting);
        planList = findViewById(R.id.target_plan_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        planList.setAdapter(adapter);
        planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewTargetSettingActivity.this, NewSportPlanActivity.class);
                // This is possible because TB_v3_goal_sport_group is Serializable. The plan is
                // passed by value, so changes come back only through the result bundle.
                intent.putExtra("sportplan", plans.get(position));
                startActivityForResult(intent, REQUEST_PLAN);
            }
        });
        findViewById(R.id.target_add_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewTargetSettingActivity.this, NewSportPlanActivity.class);
                // NewSportPlanActivity reads getExtras(): an empty bundle means a new plan
                intent.putExtras(new Bundle());
                startActivityForResult(intent, REQUEST_PLAN);
            }
        });
        showPlans();
    }

    private String uid() {
        return String.valueOf(UserConfig.getInstance(this).getNewUID());
    }

    /** Lists the plans (sport, target, days) and stores their kcal sum as the total target. */
    private void showPlans() {
        // uid() reads UserConfig each time it is called, so the plans shown belong to whichever
        // user is stored there now.
        plans = biz.query_all_plan(uid());
        adapter.clear();
        double total = 0;
        for (TB_v3_goal_sport_group plan : plans) {
            int type = plan.getSport_type();
            String target;
            // Types 1 and 5 show the count with the step label; for example, type 1 with count
            // 8000 shows 8000 followed by that label.
            if (type == 1 || type == 5) {
                target = plan.getCount() + getString(R.string.step_new);
            } else if (Utils.isTime(type)) {
                target = plan.getCount() + getString(R.string.geshu);
            } else {
                // Every other type shows its duration in minutes, not its count.
                target = plan.getDuration() + getString(R.string.minutes);
            }
            // Each row joins the name from Utils.getSporyImgOrName (first argument 0), the target
            // and the trimmed weekday names, with two spaces between parts.
            adapter.add(getString(Utils.getSporyImgOrName(0, type)) + "  " + target + "  " + plan.getWeek().trim());
            // The kcal of every plan is added, so plans of 150 and 200 kcal give a total of 350,
            // and no plans give 0.
            total += plan.getGoal_calorie();
        }
        UserConfig config = UserConfig.getInstance(this);
        // This is written on every reload, including the first one from onCreate, so the stored
        // total matches the list even when no plan changed.
        config.setTotalCal(total);
        config.save(this);
        LogUtil.i("plans = " + plans.size() + ", total cal = " + total);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 272 with a non-null Intent and extras leads to a save; any other code,
        // or missing data, leaves the stored plans and the list unchanged.
        if (resultCode == 272 && data != null && data.getExtras() != null) {
            biz.save_sport_plan(uid(), data.getExtras());
            showPlans();
        }
    }
}
