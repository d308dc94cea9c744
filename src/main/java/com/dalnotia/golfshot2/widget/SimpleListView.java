/*
 * Shows every item of an Adapter as a vertical stack of child views, with no scrolling or view
 * recycling. Setting an adapter, or any change or invalidation it reports through the registered
 * DataSetObserver, calls reset. Reset discards all children and asks the adapter for a fresh view
 * for each position. onMeasure then sizes the list to the full width and to the item count times
 * the first child's height, and onLayout places the children in rows of that same height. Clicks
 * are found in dispatchTouchEvent by matching an UP event against those rows, not through the
 * children's own click handling.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Minimal AdapterView that stacks every adapter item vertically.
 */
public class SimpleListView extends AdapterView<Adapter> {

    public static final String TAG = "SimpleListView";

    /**
     * Current adapter; null means the list shows no children.
     */
    private Adapter adapter;
    private boolean dataChanged;

    /**
     * Registered with the current adapter in setAdapter and unregistered when that adapter is
     * replaced, so only the active adapter can trigger a rebuild.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            reset();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            reset();
        }
    };

    private OnItemClickListener itemClickListener;

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
    }

    /**
     * Adds the child at viewPos (-1 appends) without requesting a new layout. A view with no
     * params gets MATCH_PARENT in both directions. The list's enabled state is then reapplied to
     * every child, so new rows match it.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        setEnabled(isEnabled());
    }

    private void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;

            for (int i = 0; i < vg.getChildCount(); i++)
                enableDisableView(vg.getChildAt(i), enabled);
        }
    }

    private void reset() {
        initView();
        removeAllViewsInLayout();
        // A null adapter gives a count of 0, so the list is simply emptied. Passing null as
        // convertView means each item view is created anew on every reset.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            addAndMeasureChild(child, -1);
        }

        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP is matched. Each row spans the full width and runs from the child's top
        // to its bottom, so with 48px rows a tap at y=100 hits position 2. Disabled children are
        // skipped, and the first hit ends the search.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect childRect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.isEnabled()) {
                    childRect.set(0, child.getTop(), getWidth(), child.getBottom());
                    if (childRect.contains((int) event.getX(), (int) event.getY())) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(SimpleListView.this, child, i, adapter.getItemId(i));
                        }
                        break;
                    }
                }
            }
        }

        // The event still reaches the children, but true is returned regardless, so this view
        // keeps receiving the rest of the gesture.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }

        if (dataChanged) {
            initView();
            removeAllViewsInLayout();
            dataChanged = false;
        }

        int count = getChildCount();
        if (count == 0) {
            return;
        }

        // Every row uses the first child's measured height: with 48px, child 2 is laid out from 96
        // to 144.
        int childHeight = getChildAt(0).getMeasuredHeight();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(0, childHeight * i, child.getMeasuredWidth(),
                    (childHeight * i) + childHeight);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        // The width comes from the spec size whatever its mode. The height is the first child's
        // height times the child count, for example 3 × 48 = 144.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            height += childHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is detached from the old adapter before the swap, so its later changes no
        // longer rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;
        if (adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }

        reset();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Walks each child's whole subtree so nested views follow the list's enabled state;
        // dispatchTouchEvent relies on each child's isEnabled to skip rows.
        for (int i = 0; i < getChildCount(); i++) {
            enableDisableView(getChildAt(i), enabled);
        }
    }

    /**
     * No selection is kept, so there is never a selected view and setSelection has no effect.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
