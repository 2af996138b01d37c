/*
 * Holds plain values for one swipe menu button; SwipeMenuListView reads them when it builds a
 * row's menu strip.
 */
package com.galnelor.iwownfit.widgets.iosStyle;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a swipe menu: its background, width (px) and icon.
 */
public class SwipeMenuItem {

    private Drawable background;
    /**
     * Used directly as the button's layout width in pixels.
     */
    private int width;
    /**
     * A drawable resource id; 0 leaves the button without an image.
     */
    private int icon;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
