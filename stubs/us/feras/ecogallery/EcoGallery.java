// Replacement for EcoGallery (us.feras.ecogallery, a library with no artifact here): a horizontal strip of the
// adapter's item views with the selected one in the middle and the others dimmed. Dragging moves the strip; on
// release, a fling or a tap, the item nearest the middle (or the one tapped) becomes the selected item.
package us.feras.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class EcoGallery extends EcoGalleryAdapterView {
    private static final float UNSELECTED_ALPHA = 0.5f;
    /** How far, in seconds of its speed, a fling carries the strip. */
    private static final float FLING_SECONDS = 0.2f;

    private final GestureDetector gestureDetector;
    /** How far the strip is dragged from the selected item's centred place, in pixels. */
    private float dragOffset;
    private int itemWidth;
    private View selectedView;
    private ViewGroup callingContainer;

    private final OnLayoutChangeListener containerLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            requestLayout();
        }
    };

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                getParent().requestDisallowInterceptTouchEvent(true);
                dragOffset -= distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                dragOffset += velocityX * FLING_SECONDS;
                settle();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                dragOffset += getWidth() / 2f - e.getX();
                settle();
                return true;
            }
        });
    }

    /** The container whose contents change around this gallery: the gallery lays itself out again with it. */
    public void setCallingContainer(ViewGroup container) {
        if (callingContainer != null) {
            callingContainer.removeOnLayoutChangeListener(containerLayoutListener);
        }
        callingContainer = container;
        if (container != null) {
            container.addOnLayoutChangeListener(containerLayoutListener);
        }
    }

    @Override
    public View getSelectedView() {
        return selectedView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragOffset != 0f) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /** Selects the item that the drag brought nearest the middle and centres it. */
    private void settle() {
        int count = getCount();
        if (count == 0 || itemWidth == 0) {
            dragOffset = 0f;
            return;
        }
        int target = getSelectedItemPosition() - Math.round(dragOffset / itemWidth);
        dragOffset = 0f;
        setSelectedPosition(Math.max(0, Math.min(count - 1, target)));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        itemWidth = 0;
        Adapter adapter = getAdapter();
        int selected = getSelectedItemPosition();
        if (adapter != null && selected != INVALID_POSITION) {
            View probe = adapter.getView(selected, null, this);
            probe.setLayoutParams(generateDefaultLayoutParams());
            probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec(heightMeasureSpec));
            itemWidth = probe.getMeasuredWidth();
            height = probe.getMeasuredHeight();
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()),
                        heightMeasureSpec));
    }

    private static int childHeightSpec(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        return mode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        removeAllViewsInLayout();
        selectedView = null;
        Adapter adapter = getAdapter();
        int selected = getSelectedItemPosition();
        if (adapter == null || selected == INVALID_POSITION || itemWidth == 0) {
            return;
        }
        int width = right - left;
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        float selectedLeft = (width - itemWidth) / 2f + dragOffset;
        int first = Math.max(0, selected - (int) Math.ceil(selectedLeft / itemWidth));
        int last = Math.min(getCount() - 1, selected + (int) Math.ceil((width - selectedLeft) / itemWidth));
        for (int position = first; position <= last; position++) {
            // Every call hands the adapter a null convertView, so each layout pass builds a fresh
            // view for every visible position; the real EcoGallery instead hands the adapter
            // recycled views to reuse.
            View child = adapter.getView(position, null, this);
            LayoutParams params = child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams();
            addViewInLayout(child, -1, params, true);
            child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int childLeft = Math.round(selectedLeft + (position - selected) * itemWidth);
            child.layout(childLeft, getPaddingTop(), childLeft + itemWidth, getPaddingTop() + height);
            boolean isSelected = position == selected;
            child.setSelected(isSelected);
            child.setAlpha(isSelected ? 1f : UNSELECTED_ALPHA);
            if (isSelected) {
                selectedView = child;
            }
        }
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
