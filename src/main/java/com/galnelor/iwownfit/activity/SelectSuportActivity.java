/*
 * Builds one checkbox per home panel from the user's TB_AddRecord rows and writes each toggle
 * straight back through ChangeTypeRecordBiz. The panels come from two parallel arrays of record
 * ids and labels. Each box's starting state is the flag of the record with the same id.
 */
package com.galnelor.iwownfit.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_AddRecord;
import com.galnelor.iwownfit.biz.RecordBiz.ChangeTypeRecordBiz;
import com.galnelor.iwownfit.moldel.adapter.CheckboxModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home panel picker: the four panels with a check each from their record's flag. A change
 * updates the flag; leaving returns result code 70 so that the home screen rebuilds its panels.
 */
public class SelectSuportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_suport);
        setTitleText(R.string.home_title_panels);
        // Because the result is set before anything changes, even a back press with no toggles
        // returns 70, and the caller rebuilds its panels either way.
        setResult(70);
        final String uid = getUserConfig().getNewUID() + "";
        List<TB_AddRecord> records = ChangeTypeRecordBiz.getInstance().queryAllRecord(uid);
        // Parallel to names: entry i pairs record id ids[i] with its label in display order, so
        // heart rate (id 4) comes before schedule (id 2).
        int[] ids = {0, 1, 4, 2};
        int[] names = {R.string.select_sport, R.string.select_sleep, R.string.select_heratrate, R.string.select_car};
        List<CheckboxModel> models = new ArrayList<CheckboxModel>();
        for (int i = 0; i < ids.length; i++) {
            boolean flag = false;
            // If one id has several records, the last match wins; with no record at all the box
            // starts unchecked.
            for (TB_AddRecord record : records) {
                if (record.getRecordId() == ids[i]) {
                    flag = record.isFlag();
                }
            }
            // The last argument, true, creates every box enabled.
            models.add(new CheckboxModel(flag, getString(names[i]), ids[i], true));
        }
        LinearLayout list = findViewById(R.id.select_panel_list);
        for (final CheckboxModel model : models) {
            CheckBox box = new CheckBox(this);
            box.setText(model.getName());
            box.setChecked(model.isCheck());
            box.setEnabled(model.isEnable());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Each toggle is written at once, with no undo. setChecked runs before this
                    // listener is attached, so building the boxes triggers no writes.
                    ChangeTypeRecordBiz.getInstance().updateExistsRecord(uid, model.getTypeId(), checked);
                }
            });
            list.addView(box);
        }
    }
}
