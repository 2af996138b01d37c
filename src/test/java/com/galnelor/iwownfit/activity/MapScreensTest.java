/*
 * Checks that MapSetActivity keeps a settings switch's state between openings and closes on its
 * back button.
 */
package com.galnelor.iwownfit.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Switch;

import com.galnelor.iwownfit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @Test
    public void mapSettingsSwitchKeepsItsStateAndBackCloses() {
        // Each settings row holds its switch as its second child. Tapping the speech row's switch
        // turns it on, so a newly built screen must read it back as checked while the untouched
        // stop row stays off.
        MapSetActivity set = Robolectric.buildActivity(MapSetActivity.class).setup().get();
        ((ViewGroup) set.findViewById(R.id.map_set_speech)).getChildAt(1).performClick();
        set.findViewById(R.id.base_back_button).performClick();
        assertTrue(set.isFinishing());
        set = Robolectric.buildActivity(MapSetActivity.class).setup().get();
        assertTrue(((Switch) ((ViewGroup) set.findViewById(R.id.map_set_speech)).getChildAt(1)).isChecked());
        assertFalse(((Switch) ((ViewGroup) set.findViewById(R.id.map_set_stop)).getChildAt(1)).isChecked());
    }
}
