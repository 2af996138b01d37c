/*
 * Converts density-independent pixels to whole pixels, and finds a view's position inside the
 * activity's content view by adding up the top or left offsets of each view on the way up its
 * parent chain.
 */
package com.galnelor.iwownfit.androidL.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

    public static int dpToPx(float dp, Resources resources) {
        // The cast truncates toward zero, so 3dp at density 1.5 gives 4.5 and returns 4.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Each call adds the view's offset within its direct parent; the recursion stops at the view
     * whose id is android.R.id.content, so the view must sit inside it.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
