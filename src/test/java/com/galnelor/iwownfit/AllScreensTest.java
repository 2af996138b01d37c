/*
 * Checks that the activity classes compiled under the activity package match the activities the
 * manifest declares, in both directions. It then starts and destroys each declared activity under
 * Robolectric. collect walks the compiled class folder to build one set, and the package manager
 * supplies the other.
 */
package com.galnelor.iwownfit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.galnelor.iwownfit.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

    /** The app's activity classes under a folder of target/classes. */
    private static void collect(File dir, String pkg, Set<String> found) throws ClassNotFoundException {
        // Classes are loaded without initializing them; nested classes, whose file names contain
        // $, are skipped, as is BaseActivity.
        for (File f : dir.listFiles()) {
            String name = f.getName();
            if (f.isDirectory()) {
                collect(f, pkg + "." + name, found);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                // Folder names extend the package, so activity/sub/Foo.class becomes
                // com.galnelor.iwownfit.activity.sub.Foo.
                Class<?> c = Class.forName(pkg + "." + name.replace(".class", ""), false,
                        AllScreensTest.class.getClassLoader());
                if (Activity.class.isAssignableFrom(c) && c != BaseActivity.class) {
                    found.add(c.getName());
                }
            }
        }
    }

    @Test
    public void everyActivityIsDeclaredAndOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Set<String> classes = new TreeSet<String>();
        // The path is relative to the working directory, so the test needs the module root there
        // and the compiled classes in target/classes.
        collect(new File("target/classes/com/galnelor/iwownfit/activity"), "com.galnelor.iwownfit.activity", classes);
        Set<String> declared = new TreeSet<String>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        // TreeSets compare as sets and print sorted, so a failure lists both sides in order.
        assertEquals(classes, declared);
        for (String name : declared) {
            // The search screen needs its model; the plan screen reads getExtras().
            Intent intent = new Intent().setClassName(app, name).putExtra("model", "all");
            // setup drives the activity through create, start, resume and becoming visible, so a
            // crash in any of those steps fails the test.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class), intent).setup();
            screen.destroy();
        }
    }
}
