/*
 * Checks two view helpers under Robolectric: converting dp to pixels at a fixed screen density,
 * and adding up a view's offsets through its parents.
 */
package com.galnelor.iwownfit.androidL.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * The hdpi qualifier sets density 1.5, so 1.5 dp is 2.25 px; the expected 2 is that value with
     * its fraction dropped.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxTruncates() {
        assertEquals(2, Utils.dpToPx(1.5f, RuntimeEnvironment.getApplication().getResources()));
    }

    @Test
    public void relativeOffsetsAddAncestorsUpToContent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout outer = new FrameLayout(activity);
        outer.setPadding(10, 20, 0, 0);
        FrameLayout inner = new FrameLayout(activity);
        inner.setPadding(3, 4, 0, 0);
        View view = new View(activity);
        inner.addView(view, new FrameLayout.LayoutParams(10, 10));
        outer.addView(inner, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(outer);
        View content = activity.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The content view sits at top 50 and left 0, and its own top counts. The expected top is
        // 50 + outer padding 20 + inner padding 4 = 74, and the left is 0 + 10 + 3 = 13.
        content.layout(0, 50, 480, 850);

        assertEquals(50 + 20 + 4, Utils.getRelativeTop(view));
        assertEquals(10 + 3, Utils.getRelativeLeft(view));
    }
}
