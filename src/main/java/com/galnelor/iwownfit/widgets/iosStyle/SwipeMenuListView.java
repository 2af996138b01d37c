/*
 * Wraps the caller's adapter so that each row becomes a MenuRow: the caller's view plus a hidden
 * strip of buttons built from a SwipeMenu, which SwipeMenuCreator fills once per new row.
 * dispatchTouchEvent sees each gesture before ListView does. Once a move is clearly horizontal, a
 * left swipe shows the touched row's strip and a right swipe hides the open one; the list is then
 * sent a cancel and the rest of the gesture is consumed. At most one row is open at a time,
 * tracked in openRow.
 */
package com.galnelor.iwownfit.widgets.iosStyle;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows show their swipe menu on a left swipe (a right swipe hides it). Tapping a
 * menu item calls the listener with the row's adapter position, the menu and the item's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OpenOrCloseListener {
        void isOpen(boolean isOpen);
    }

    /**
     * Read only when MenuAdapter builds a new row, so set it before the adapter; rows already
     * built keep their menus.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OpenOrCloseListener openOrCloseListener;
    private final int touchSlop;
    private float downX, downY;
    /**
     * True from the move that chose a swipe until up or cancel; while it is true, events never
     * reach ListView.
     */
    private boolean swiping;
    /**
     * The row under the finger at touch down. It is null when the point hits no row or a view not
     * made by MenuAdapter, and then no swipe starts.
     */
    private MenuRow touchedRow;
    /**
     * The single row whose strip is visible, or null.
     */
    private MenuRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnOpenOrCloseListener(OpenOrCloseListener listener) {
        openOrCloseListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int pos = pointToPosition((int) downX, (int) downY);
                // pointToPosition gives an adapter position, while child indexes start at the
                // first visible row: first visible 5 and position 7 give child 2.
                View row = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                touchedRow = row instanceof MenuRow ? (MenuRow) row : null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a touch slop of 16 px, dx -30 and dy 10 make a left swipe, while dy 40 lets
                // the list scroll as usual. Once swiping is set, this test is skipped for the rest
                // of the gesture.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (dx < 0) {
                        open(touchedRow);
                    } else {
                        // A right swipe closes whichever row is open, even if the finger is on
                        // another row.
                        close();
                    }
                    // the list neither scrolls nor clicks for this gesture
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    // The copy came from the event pool, so it is returned to the pool at once.
                    cancel.recycle();
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Swallowing the up keeps the list from treating the swipe as a click; swiping
                    // is reset here and again at the next down.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Repeated left swipes on the row that is already open still report true.
     */
    private void open(MenuRow row) {
        if (openRow != null && openRow != row) {
            openRow.menuView.setVisibility(GONE);
        }
        openRow = row;
        row.menuView.setVisibility(VISIBLE);
        if (openOrCloseListener != null) {
            openOrCloseListener.isOpen(true);
        }
    }

    /**
     * Does nothing and reports nothing when no row is open.
     */
    private void close() {
        if (openRow != null) {
            openRow.menuView.setVisibility(GONE);
            openRow = null;
            if (openOrCloseListener != null) {
                openOrCloseListener.isOpen(false);
            }
        }
    }

    /** A row: the adapter's view with the menu's items beside it (hidden until a left swipe). */
    private class MenuRow extends LinearLayout {
        private View content;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        /**
         * Set on every bind in getView, so a click on a recycled row reports that row's current
         * position.
         */
        private int position;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            setContent(content);
            menuView = new LinearLayout(context);
            menuView.setVisibility(GONE);
            // Wrap width adds up the item widths, so while the strip shows, the content's weighted
            // width shrinks by that amount.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView view = new ImageView(context);
                view.setBackground(item.getBackground());
                view.setScaleType(ImageView.ScaleType.CENTER);
                if (item.getIcon() != 0) {
                    view.setImageResource(item.getIcon());
                }
                final int index = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                        }
                    }
                });
                menuView.addView(view, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            // Index 0 keeps the content left of the strip; width 0 with weight 1 makes it fill
            // whatever width the strip leaves.
            addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Wraps the caller's adapter: each of its views goes into a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // The caller's adapter gets the row's inner view as its convertView, so it can recycle
            // its own views as usual.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                // The creator gets no position, so it cannot tailor a menu to one row; recycled
                // rows keep the menu they were built with.
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), content, menu);
            } else if (row.content != content) {
                row.setContent(content);
            }
            row.position = position;
            // A recycled row that was open now shows another item, so its strip is closed.
            if (row == openRow) {
                close();
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * The other methods forward unchanged, so count, ids, enabled state and view types stay
         * the caller's; ListView then recycles rows only within one view type.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
