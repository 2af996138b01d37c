package com.galnelor.iwownfit.moldel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserConfigTest {

    @Test
    public void savedValuesSurviveAFreshLoad() {
        Context app = RuntimeEnvironment.getApplication();
        UserConfig config = UserConfig.getInstance(app);
        config.setNewUID(42);
        config.setDerviceName("Bracel13");
        config.setFirst(true);
        config.save(app);
        V3_userConfig v3 = V3_userConfig.getInstance(app);
        v3.setFm_mac("AA:BB");
        v3.save(app);

        // A context of its own makes both load again from storage.
        Context other = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        UserConfig loaded = UserConfig.getInstance(other);
        assertTrue(loaded != config);
        assertEquals(42, loaded.getNewUID());
        assertEquals("Bracel13", loaded.getDerviceName());
        assertTrue(loaded.isFirst());
        assertEquals("AA:BB", V3_userConfig.getInstance(other).getFm_mac());
    }
}
