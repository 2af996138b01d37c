package com.galnelor.iwownfit.widgets.iosStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a list row shows when it is swiped left.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
