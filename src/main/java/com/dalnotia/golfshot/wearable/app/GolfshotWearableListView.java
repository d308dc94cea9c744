package com.dalnotia.golfshot.wearable.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.wearable.view.SimpleAnimatorListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.widget.WearableRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GolfshotWearableListView extends WearableRecyclerView {

    public static final String TAG = "WearableListView";

    private static final long CENTERING_ANIMATION_DURATION_MS = 150;
    private static final long FLIP_ANIMATION_DURATION_MS = 150;
    private static final float TOP_TAP_REGION_PERCENTAGE = 0.25f;
    private static final float BOTTOM_TAP_REGION_PERCENTAGE = 0.25f;
    private static final int HALF = 2;
    private static final int FOURTH = 4;

    private boolean mCanClick = true;
    private ClickListener mClickListener = null;
    /**
     * A set, so adding the same listener twice registers it once. Notification order is not
     * defined.
     */
    private Set<OnScrollListener> mOnScrollListeners = new HashSet<OnScrollListener>();
    private int mTapPositionX;
    private int mTapPositionY;
    private Scroller mScroller;

    // Extra top offset applied when laying out the first items.
    private int mInitialTop = 0;
    private int mPreviousCentral = 0;
    private View mPressedItem = null;
    private Handler mPressedHandler = new Handler();
    /**
     * Posted after the tap timeout so that a quick scroll does not flash the pressed state.
     */
    private Runnable mPressedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPressedItem != null) {
                mPressedItem.setPressed(true);
            }
        }
    };

    /**
     * This interface provides support for responding appropriately to animated scrolling
     * in a {@link GolfshotWearableListView}. It is called whenever a scrolling event occurs.
     */
    public interface OnScrollListener {
        /**
         * Called when the scroll state of a {@link GolfshotWearableListView} changes.
         * @param scrollState The current scroll state.
         */
        void onScrollStateChanged(int scrollState);

        /**
         * Called whenever a scrolling event occurs.
         * @param dy Vertical distance scrolled in pixels since the last call to onScroll
         */
        void onScroll(int dy);

        /**
         * Called when the adapter position of the item closest to the vertical center changes.
         * @param scrollCentral Adapter position of the central item.
         */
        void onCentralPositionChanged(int scrollCentral);

        /**
         * Called when the absolute scroll position changes.
         * @param y Absolute scroll position in pixels, relative to the beginning of the content.
         */
        void onAbsoluteScrollChange(int y);
    }

    /**
     * Base adapter for a {@link GolfshotWearableListView}.
     */
    public static abstract class Adapter extends RecyclerView.Adapter {
    }

    /**
     * A callback that informs when the top items are tapped.
     */
    public interface ClickListener {
        /**
         * Called when an item {@link GolfshotWearableListView.Item} is tapped.
         */
        void onClick(ViewHolder viewHolder);

        /**
         * Called when a region on the top of the screen where there are no items is tapped.
         */
        void onTopEmptyRegionClick();
    }

    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mTopTapRegion;
    private float mBottomTapRegion;

    private int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private int mLastScrollChange;
    private boolean mPossibleVerticalSwipe;
    private boolean mGestureDirectionLocked;
    private AnimatorSet mScrollAnimator;
    private boolean mGreedyTouchMode;

    public GolfshotWearableListView(Context context) {
        this(context, null);
    }

    public GolfshotWearableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GolfshotWearableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Performance optimization. If you know that changing content
        // of the adapter will not change the size of GolfshotWearableListView
        // then it can be set to `true`.
        setHasFixedSize(true);

        // No over-scroll effects.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setLayoutManager(new LayoutManager());
        setOnScrollListener(mOnScrollListener);

        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Both thresholds are y values in screen pixels, taken from the display height rather than
        // the view height, and they are compared with getRawY. For a 400 pixel display, the top
        // region is y ≤ 100 and the bottom region is y ≥ 300.
        mTopTapRegion = TOP_TAP_REGION_PERCENTAGE * metrics.heightPixels;
        mBottomTapRegion = (1.f - BOTTOM_TAP_REGION_PERCENTAGE) * metrics.heightPixels;
    }

    public void resetLayoutManager() {
        // A fresh instance starts again with first position 0 and absolute scroll 0.
        setLayoutManager(new LayoutManager());
    }

    private boolean handlePossibleVerticalSwipe(MotionEvent event) {
        if (mGestureDirectionLocked) {
            return mPossibleVerticalSwipe;
        } else {
            float x = event.getX();
            float y = event.getY();
            x = Math.abs(mStartX - x);
            y = Math.abs(mStartY - y);
            // Squared lengths are compared, so no square root is needed. With a slop of 8, a move
            // of (6, 6) gives 72 > 64, which locks the direction. A tie between x and y keeps the
            // swipe counted as vertical.
            if ((x * x + y * y) > (mTouchSlop * mTouchSlop)) {
                // A mostly horizontal move rules out a vertical swipe.
                if (x > y) {
                    mPossibleVerticalSwipe = false;
                }
                mGestureDirectionLocked = true;
            }
            return mPossibleVerticalSwipe;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mGreedyTouchMode && getChildCount() > 0) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mStartX = e.getX();
                mStartY = e.getY();
                // Every gesture starts out as a possible vertical swipe. The parent may intercept
                // again only after a mostly horizontal move past the slop.
                mPossibleVerticalSwipe = true;
                mGestureDirectionLocked = false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (mPossibleVerticalSwipe) {
                    handlePossibleVerticalSwipe(e);
                }
            }
            getParent().requestDisallowInterceptTouchEvent(mPossibleVerticalSwipe);
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // super runs first so that RecyclerView's own scrolling sees every event. The tap and
        // press handling below is added on top of it.
        boolean handled = super.onTouchEvent(e);
        if (getChildCount() > 0) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handleTouchDown(e);
            } else if (action == MotionEvent.ACTION_UP) {
                // Lifting the finger ends the pressed state, also after a tap that did not move.
                releasePressedItem();
                handleTouchUp(e);
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Moving past the slop on either axis cancels the pending pressed state. It also
                // blocks clicks until the next centering animation completes.
                if (Math.abs(mTapPositionX - (int) e.getX()) >= mTouchSlop
                        || Math.abs(mTapPositionY - (int) e.getY()) >= mTouchSlop) {
                    releasePressedItem();
                    mCanClick = false;
                }
                handled |= handlePossibleVerticalSwipe(e);
                getParent().requestDisallowInterceptTouchEvent(mPossibleVerticalSwipe);
            } else if (action == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled;
    }

    private void releasePressedItem() {
        if (mPressedItem != null) {
            mPressedItem.setPressed(false);
            // Removes the delayed runnable so the item does not turn pressed after being released.
            mPressedHandler.removeCallbacks(mPressedRunnable);
            mPressedItem = null;
        }
    }

    /**
     * Notifies the registered {@link OnScrollListener}
     * when the vertical scroll amount changes.
     *
     * @param dy The scrolling amount in pixels.
     */
    public void onScroll(int dy) {
        for (OnScrollListener listener : mOnScrollListeners) {
            listener.onScroll(dy);
        }
    }

    /**
     * Registers a callback to be invoked when scrolling.
     */
    public void addOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListeners.add(onScrollListener);
    }

    /**
     * Removes a callback previously registered.
     */
    public void removeOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListeners.remove(onScrollListener);
    }

    /**
     * Represents one of the views of the list. Implemented by the supported list item view classes.
     */
    public interface Item {
        float getProximityMinValue();
        float getProximityMaxValue();
        float getCurrentProximityValue();
        void setScalingAnimatorValue(float value);
        void onScaleUpStart();
        void onScaleDownStart();
    }

    private class LayoutManager extends RecyclerView.LayoutManager {

        /**
         * The position of the first item in the container.
         */
        private int mFirstPosition;

        /**
         * When true, the first laid-out item is placed one item above the default start,
         * so the item after it takes the default start and is the centered one.
         */
        private boolean mPushFirstHigher = false;

        /**
         * The absolute top offset of the visible area. Returned by
         * {@link GolfshotWearableListView.OnScrollListener#onAbsoluteScrollChange(int)}
         */
        private int mAbsoluteScroll = 0;

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

            final int bottomEdge = getHeight() - getPaddingBottom();
            int nextTop;
            // The first child's top must be read before detachAndScrapAttachedViews, so that a
            // relayout keeps the current scroll offset instead of jumping.
            View anchor = getChildCount() > 0 ? getChildAt(0) : null;
            if (anchor != null) {
                // there are views already added(all off screen).
                nextTop = anchor.getTop();
            } else {
                // For a height of 320, items are 160 tall and the first one starts at 80, so its
                // center falls on 160. With mPushFirstHigher it starts one item higher, at -80, so
                // the item after it is the centered one.
                nextTop = getHeight() / FOURTH + mInitialTop;
                if (mPushFirstHigher) {
                    nextTop -= getItemHeight();
                }
            }

            detachAndScrapAttachedViews(recycler);

            // The left offset.
            final int leftOffset = getPaddingLeft();
            final int rightOffset = getWidth() - getPaddingRight();

            final int viewCount = GolfshotWearableListView.this.getAdapter().getItemCount();

            // Stops at the end of the adapter or once the next top would reach the bottom edge.
            // Each item is laid out getItemHeight() tall, regardless of its measured height.
            for (int i = 0; mFirstPosition + i < viewCount && nextTop < bottomEdge; i++) {
                View view = recycler.getViewForPosition(mFirstPosition + i);
                addView(view, i);
                measureView(view);
                view.layout(leftOffset, nextTop, rightOffset, nextTop + getItemHeight());
                nextTop = nextTop + getItemHeight();
            }
            // findCenterViewIndex throws when there are no children, so an empty adapter must skip
            // this call.
            if (getChildCount() > 0) {
                notifyChildrenAboutProximity(false);
            }
            if (anchor == null) {
                int pos = getFirstPosition() + (mPushFirstHigher ? 1 : 0);
                // For example, mFirstPosition 3 with mPushFirstHigher gives pos 4, and with
                // 160-pixel items that is an absolute scroll of 640.
                setAbsoluteScroll(pos * getItemHeight());
            }
        }

        private void setAbsoluteScroll(int value) {
            mAbsoluteScroll = value;
            for (OnScrollListener listener : mOnScrollListeners) {
                listener.onAbsoluteScrollChange(mAbsoluteScroll);
            }
        }

        @Override
        public void scrollToPosition(int position) {
            // Keeps one item laid out above the target. Position 0 has nothing above it. The
            // children are removed, so the layout requested here places them from the default
            // start rather than from the old first child's top.
            if (position > 0) {
                mFirstPosition = position - 1;
                mPushFirstHigher = true;
            } else {
                mFirstPosition = position;
                mPushFirstHigher = false;
            }
            removeAllViews();
            requestLayout();
        }

        private void measureView(View view) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int widthUsed = getPaddingLeft() + getPaddingRight() + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            int heightUsed = getPaddingTop() + getPaddingBottom() + layoutParams.topMargin
                    + layoutParams.bottomMargin;
            int childWidthSpec = getChildMeasureSpec(getWidth(), widthUsed, layoutParams.width,
                    canScrollHorizontally());
            // The height passed as the child size is always half the list height, whatever the
            // item's layout params say. Only the width follows the params.
            int childHeightSpec = getChildMeasureSpec(getHeight(), heightUsed, getHeight() / HALF,
                    canScrollVertically());
            view.measure(childWidthSpec, childHeightSpec);
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int childCount = getChildCount();
            if (childCount == 0) {
                return 0;
            }
            int result = 0;
            final int leftMargin = getPaddingLeft();
            final int rightMargin = getWidth() - getPaddingRight();

            // Dragging the finger upwards dy>0, the list will scroll downwards dy<0
            if (dy < 0) {
                while (result > dy) {
                    final View topView = getChildAt(0);
                    if (getFirstPosition() <= 0) {
                        // At the first item: scroll what remains of dy, at most until it reaches
                        // the middle.
                        final int delta = result - dy;
                        mPushFirstHigher = false;
                        int bottom = getHeight() / HALF;
                        // Stops once the first item's top reaches the middle of the list. For a
                        // height of 320, top 100 and dy -100, bottomDelta is 60, so only 60 is
                        // scrolled and -60 is returned.
                        int bottomDelta = bottom - topView.getTop();
                        int distance = Math.min(delta, bottomDelta);
                        result -= distance;
                        offsetChildrenVertical(distance);
                        break;
                    }
                    // Scrolls only until the top child's top reaches 0. Any remaining distance is
                    // covered by adding the previous item above it and looping again.
                    int distance = Math.min(result - dy, Math.max(-topView.getTop(), 0));
                    result -= distance;
                    offsetChildrenVertical(distance);
                    if (getFirstPosition() <= 0 || result <= dy) {
                        break;
                    }
                    mFirstPosition--;
                    View view = recycler.getViewForPosition(getFirstPosition());
                    addView(view, 0);
                    measureView(view);
                    int top = topView.getTop();
                    // The new item is placed exactly one item height above the old top child,
                    // without a gap.
                    view.layout(leftMargin, top - getItemHeight(), rightMargin, top);
                }
            } else if (dy > 0) {
                int height = getHeight();
                while (result < dy) {
                    final View bottomView = getChildAt(getChildCount() - 1);
                    // The last adapter item is already laid out, so scrolling is clamped to stop
                    // when its bottom reaches the middle.
                    if (getItemCount() <= mFirstPosition + getChildCount()) {
                        // What remains of dy, negative.
                        int delta = result - dy;
                        int bottom = bottomView.getBottom();
                        int bottomDelta = height / HALF - bottom;
                        // For example, with a height of 320, a bottom at 250 and dy 100,
                        // bottomDelta is 160 - 250 = -90. The distance is max(-100, -90) = -90, so
                        // 90 is returned instead of 100.
                        int distance = Math.max(delta, bottomDelta);
                        result -= distance; // negative
                        offsetChildrenVertical(distance);
                        break;
                    }
                    // Negative distance. It moves the children up by whatever remains of dy, but
                    // no further than the bottom child still reaches below the list's bottom edge.
                    int distance = -Math.min(dy - result, Math.max(bottomView.getBottom() - height, 0));
                    result -= distance;
                    offsetChildrenVertical(distance);
                    if (result >= dy) {
                        break;
                    }
                    // The next adapter position is the one just after the last child, and it is
                    // placed directly under that child.
                    View view = recycler.getViewForPosition(mFirstPosition + getChildCount());
                    final int topOffset = getChildAt(getChildCount() - 1).getBottom();
                    addView(view);
                    measureView(view);
                    view.layout(leftMargin, topOffset, rightMargin, topOffset + getItemHeight());
                }
            }
            // Views are recycled only after all offsets are applied, so the visibility tests use
            // the final positions. Proximity and listeners then see the recycled set.
            recycleViewsOutOfBounds(recycler);
            notifyChildrenAboutProximity(true);
            onScroll(result);
            // The absolute scroll is kept by adding up each returned result. It is recomputed from
            // scratch only when onLayoutChildren runs without an anchor.
            setAbsoluteScroll(mAbsoluteScroll + result);
            return result;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext(), this);
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private int getItemHeight() {
            return getHeight() / HALF;
        }

        /**
         * Recycle any views that are outside of the visible area, keeping focused views.
         */
        private void recycleViewsOutOfBounds(RecyclerView.Recycler recycler) {
            final int childCount = getChildCount();
            final int parentWidth = getWidth();
            final int parentHeight = getHeight();
            int firstIndexVisible = 0;
            int lastIndexVisible = 0;
            boolean foundFirst = false;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Focused children count as visible even when off screen, so they are never
                // recycled here.
                if (child.hasFocus() || (child.getRight() >= 0
                        && child.getLeft() <= parentWidth
                        && child.getBottom() >= 0
                        && child.getTop() <= parentHeight)) {
                    if (!foundFirst) {
                        firstIndexVisible = i;
                        foundFirst = true;
                    }
                    lastIndexVisible = i;
                }
            }
            // Recycle starting from item on the bottom.
            for (int i = childCount - 1; i > lastIndexVisible; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
            // Recycle items on top in case if they are off screen.
            for (int i = firstIndexVisible - 1; i >= 0; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
            if (getChildCount() == 0) {
                mFirstPosition = 0;
            } else {
                if (firstIndexVisible > 0) {
                    mPushFirstHigher = true;
                    // mFirstPosition moves forward by the number of children removed from the top,
                    // so it still matches child 0.
                    mFirstPosition += firstIndexVisible;
                }
            }
        }

        @Override
        public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
            // With no children left, the next layout has no anchor and uses the initial top
            // offset.
            removeAllViews();
        }

        @Override
        public boolean canScrollVertically() {
            return true;
        }

        public int getFirstPosition() {
            return this.mFirstPosition;
        }
    }

    /**
     * The scroll listener is added to the {@link GolfshotWearableListView}.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // "Proxy" the event to the registered listeners.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && getChildCount() > 0) {
                // When scrolling settles, the center child is animated to its resting place. A
                // null event never counts as a tap.
                handleTouchUp(null);
            }
            for (OnScrollListener listener : mOnScrollListeners) {
                listener.onScrollStateChanged(newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Sets "greedy touch mode": when enabled, a predominantly vertical gesture asks the parent
     * views not to intercept touch events.
     */
    public void setGreedyTouchMode(boolean greedyTouchMode) {
        this.mGreedyTouchMode = greedyTouchMode;
    }

    /**
     * Sets an extra top offset, in pixels, for the first laid-out item. The default value is 0.
     * @param initialTop The initial offset of the top item.
     */
    public void setInitialTop(int initialTop) {
        this.mInitialTop = initialTop;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(findCenterViewIndex());
        int position = getChildPosition(child);
        // At either end of the list in the direction of the fling, the default RecyclerView fling
        // is used instead of snapping.
        if (position == 0 && velocityY < 0
                || position == getAdapter().getItemCount() - 1 && velocityY > 0) {
            return super.fling(velocityX, velocityY);
        }
        if (Math.abs(velocityY) < mMinFlingVelocity) {
            return false;
        }
        int clampedVelocityY = Math.max(Math.min(velocityY, mMaxFlingVelocity),
                -mMaxFlingVelocity);
        if (mScroller == null) {
            mScroller = new Scroller(getContext(), null, true /* useVelocityMode*/);
        }
        mScroller.fling(0, 0, 0, clampedVelocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

        // The fling distance is converted into whole items. For example, a final y of 500 with a
        // height of 320 moves 500 / 160 = 3 positions.
        int positionDelta = mScroller.getFinalY() / (getHeight() / HALF);
        if (positionDelta == 0) {
            // A fling that travels less than one item still advances one position in its
            // direction.
            positionDelta = clampedVelocityY > 0 ? 1 : -1;
        }
        // Clamped to the valid adapter range, 0 to itemCount - 1.
        int positionToSmoothScroll = Math.max(0, Math.min(getAdapter().getItemCount() - 1,
                position + positionDelta));
        smoothScrollToPosition(positionToSmoothScroll);
        return true;
    }

    @Override
    public ViewHolder getChildViewHolder(View child) {
        return (ViewHolder) super.getChildViewHolder(child);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private static final String TAG = "WearableListView";
        public static final long DEFAULT_ANIMATION_DURATION = 150;

        private ObjectAnimator mScalingUpAnimator = null;
        private ObjectAnimator mScalingDownAnimator = null;
        private float mMinValue = 0.0f;
        private float mMaxValue = 0.0f;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof Item) {
                Item listItem = ((Item) itemView);
                mMinValue = listItem.getProximityMinValue();
                // Items start at their minimum value, so none appears enlarged before the first
                // proximity update.
                listItem.setScalingAnimatorValue(mMinValue);
                mMaxValue = listItem.getProximityMaxValue();
                // Maximize item size.
                mScalingUpAnimator = ObjectAnimator.ofFloat(listItem,
                        "scalingAnimatorValue", mMinValue, mMaxValue);
                mScalingUpAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
                // Minimize item size
                mScalingDownAnimator = ObjectAnimator.ofFloat(listItem,
                        "scalingAnimatorValue", mMaxValue, mMinValue);
                mScalingDownAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
            }
        }

        public void onCenterProximity(boolean isCentral, boolean animate) {
            // Views that are not an Item have no animators, so they must return here before any
            // animator is touched.
            if (!(itemView instanceof Item)) {
                return;
            }
            Item listItem = (Item) itemView;
            if (isCentral) {
                if (animate) {
                    mScalingDownAnimator.cancel();
                    if (!mScalingUpAnimator.isRunning()) {
                        // The animation starts from the current value, so a reversed animation
                        // continues from where the previous one stopped. A running animation is
                        // not restarted.
                        mScalingUpAnimator.setFloatValues(listItem.getCurrentProximityValue(),
                                mMaxValue);
                        mScalingUpAnimator.start();
                    }
                } else {
                    mScalingUpAnimator.cancel();
                    listItem.setScalingAnimatorValue(listItem.getProximityMaxValue());
                }
            } else {
                mScalingUpAnimator.cancel();
                if (animate) {
                    if (!mScalingDownAnimator.isRunning()) {
                        mScalingDownAnimator.setFloatValues(listItem.getCurrentProximityValue(),
                                mMinValue);
                        mScalingDownAnimator.start();
                        listItem.onScaleDownStart();
                    }
                } else {
                    mScalingDownAnimator.cancel();
                    listItem.setScalingAnimatorValue(listItem.getProximityMinValue());
                }
            }
            if (isCentral) {
                listItem.onScaleUpStart();
            } else {
                listItem.onScaleDownStart();
            }
        }
    }

    /** Smooth scroller that centers the target item. */
    private static class SmoothScroller extends LinearSmoothScroller {
        private static final float MILLISECONDS_PER_INCH = 100f;

        private final LayoutManager mLayoutManager;

        public SmoothScroller(Context context, LayoutManager layoutManager) {
            super(context);
            mLayoutManager = layoutManager;
        }

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // For a screen at 320 dpi, this gives 100 / 320 = 0.3125 ms per pixel.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                int snapPreference) {
            // Always centers the view in the box and ignores snapPreference. For a view at 0 to
            // 160 in a box of 0 to 320, this returns 160 - 80 = 80.
            int viewMid = (viewStart + viewEnd) / 2;
            int boxMid = (boxStart + boxEnd) / 2;
            return boxMid - viewMid;
        }

        /**
         * Scrolls up when the target lies before the first laid-out item, otherwise down.
         */
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            PointF direction = null;
            // The direction depends only on the first laid-out position. It is always vertical.
            if (targetPosition < mLayoutManager.getFirstPosition()) {
                direction = new PointF(0, -1);
            } else {
                direction = new PointF(0, 1);
            }
            return direction;
        }
    }

    /**
     * Returns the index of the child whose center is closest to the vertical center of the list.
     */
    private int findCenterViewIndex() {
        int minCenterOffset = Integer.MAX_VALUE;
        int currentCenterIndex = -1;
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            int adjustedChildCenter = child.getTop() + child.getHeight() / 2;
            int childCenterOffset = getHeight() / 2 - adjustedChildCenter;

            // Strict comparison, so on a tie the earlier child wins. With no children the index
            // stays -1 and the method throws.
            if (Math.abs(childCenterOffset) < minCenterOffset) {
                minCenterOffset = Math.abs(childCenterOffset);
                currentCenterIndex = i;
            }
        }

        if (currentCenterIndex == -1) {
            throw new IllegalStateException("Can't find central view.");
        }

        return currentCenterIndex;
    }

    /**
     * Scrolls the current center child into its resting position.
     */
    public void animateToCenter() {
        int currentCenterIndex = findCenterViewIndex();
        final List<Animator> animators = new ArrayList<Animator>();
        View centerView = getChildAt(currentCenterIndex);
        startScrollAnimation(animators,
                (int) (getHeight() / FOURTH - centerView.getY()),
                CENTERING_ANIMATION_DURATION_MS,
                0,
                new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clicks become possible again only after a centering animation finishes
                        // without being cancelled. After a drag, mCanClick stays false until then.
                        if (!wasCanceled()) {
                            mCanClick = true;
                        }
                    }
                });
    }

    /**
     * Centers the child at {@code newCenterIndex} in the list.
     */
    private void animateToMiddle(int newCenterIndex, int currentCenterIndex) {
        // The target must differ from the current center, because an animation of distance 0 is
        // not wanted.
        if (newCenterIndex == currentCenterIndex) {
            throw new IllegalArgumentException("newCenterIndex must be different from "
                    + "oldCenterIndex");
        }
        List<Animator> animators = new ArrayList<Animator>();
        View childToCenterOn = getChildAt(newCenterIndex);
        startScrollAnimation(animators,
                (int) (getHeight() / FOURTH - childToCenterOn.getY()),
                CENTERING_ANIMATION_DURATION_MS);
    }

    /**
     * Starts a {@link android.animation.AnimatorSet} that shifts WearableListView up
     * by {@code scrollDistance} pixels in {@code duration} milliseconds.
     */
    private void startScrollAnimation(List<Animator> animators, int scrollDistance, long duration) {
        startScrollAnimation(animators, scrollDistance, duration, 0);
    }

    /**
     * Starts a {@link android.animation.AnimatorSet} that shifts the RecyclerView up by {@code
     * scrollDistance} pixels in {@code duration} milliseconds, with an initial delay of
     * {@code delay} milliseconds.
     */
    private void startScrollAnimation(List<Animator> animators,
            int scrollDistance, long duration, long delay) {
        startScrollAnimation(animators, scrollDistance, duration, delay, null);
    }

    private void startScrollAnimation(List<Animator> animators, int scrollDistance,
            long duration, long delay, Animator.AnimatorListener listener) {
        // The way we perform animations is by starting by the previously animated part of the
        // animation and ending in the currently requested end scroll value.
        if (mScrollAnimator != null) {
            // The old animation is cancelled before mLastScrollChange is reset, so its last frames
            // cannot apply deltas against the new baseline.
            mScrollAnimator.cancel();
        }
        mLastScrollChange = 0;
        // The animator moves from 0 to -scrollDistance, so a positive distance moves the children
        // down. For example, a distance of 30 becomes scrollBy(0, -30), and the layout manager
        // shifts the children by +30.
        animators.add(ObjectAnimator.ofInt(this,
                "scrollVertically",
                new int[] {0, -scrollDistance}));

        mScrollAnimator = new AnimatorSet();
        mScrollAnimator.playTogether(animators);
        mScrollAnimator.setDuration(duration);
        if (listener != null) {
            mScrollAnimator.addListener(listener);
        }
        if (delay > 0) {
            mScrollAnimator.setStartDelay(delay);
        }
        mScrollAnimator.start();
    }

    /**
     * Handles the checking to see if the user tapped on items.
     */
    private boolean checkForTap(MotionEvent event) {
        float rawY = event.getRawY();
        boolean didHandleTap = false;
        int currentCenterIndex = findCenterViewIndex();
        ViewHolder vh = getChildViewHolder(getChildAt(currentCenterIndex));
        // currentCenterIndex is a child index, not an adapter position. So "== 0" below means the
        // first laid-out child is the centered one.
        if (rawY > mTopTapRegion && rawY < mBottomTapRegion) {
            if (mClickListener != null) {
                mClickListener.onClick(vh);
            }
            didHandleTap = true;
        } else if (currentCenterIndex > 0 && rawY <= mTopTapRegion) {
            // Animate to the item above the one that's currently centered.
            animateToMiddle(currentCenterIndex - 1, currentCenterIndex);
            didHandleTap = true;
        } else if (currentCenterIndex < getChildCount() - 1 && rawY >= mBottomTapRegion) {
            // Animate to the item that's below the one that's currently centered.
            animateToMiddle(currentCenterIndex + 1, currentCenterIndex);
            didHandleTap = true;
        } else if (currentCenterIndex == 0 && rawY <= mTopTapRegion) {
            if (mClickListener != null) {
                mClickListener.onTopEmptyRegionClick();
            }
            didHandleTap = true;
        }
        return didHandleTap;
    }

    private void handleTouchUp(MotionEvent event) {
        // A handled tap skips the centering. Centering also waits if the list is still scrolling.
        if (!mCanClick || event == null || !checkForTap(event)) {
            if (getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            animateToCenter();
        }
    }

    private void handleTouchDown(MotionEvent event) {
        // The touch position is not recorded while clicks are blocked, so the slop check in
        // onTouchEvent compares against the last recorded tap.
        if (!mCanClick) {
            return;
        }
        mTapPositionX = (int) event.getX();
        mTapPositionY = (int) event.getY();
        float rawY = event.getRawY();
        if (rawY > mTopTapRegion && rawY < mBottomTapRegion) {
            View centerView = getChildAt(findCenterViewIndex());
            if (centerView instanceof Item) {
                mPressedItem = centerView;
                // Show the pressed state after the tap timeout; moving past the touch slop
                // cancels it.
                mPressedHandler.postDelayed(mPressedRunnable, ViewConfiguration.getTapTimeout());
            }
        }
    }

    /**
     * Called through the "scrollVertically" property by the ObjectAnimator in
     * startScrollAnimation, which supplies absolute values starting at 0. Only the change since
     * the previous frame is scrolled: for values 0, 30, 70 this scrolls by 30 and then 40.
     * mLastScrollChange must be reset to 0 before each new animation starts.
     */
    public void setScrollVertically(int scrollDistance) {
        scrollBy(0, scrollDistance - mLastScrollChange);
        mLastScrollChange = scrollDistance;
    }

    private void notifyChildrenAboutProximity(boolean animate) {
        int count = getChildCount();
        int centralChild = findCenterViewIndex();
        int minI = Math.max(0, centralChild - 1);
        // Only the central child and its immediate neighbours are updated. Children farther away
        // keep whatever scale they last had.
        int maxI = Math.min(centralChild + 2, count);
        for (int i = minI; i < maxI; i++) {
            getChildViewHolder(getChildAt(i)).onCenterProximity(i == centralChild, animate);
        }
        int central = getChildViewHolder(getChildAt(centralChild)).getPosition();
        // Listeners are told only when the adapter position changes. Because mPreviousCentral
        // starts at 0, position 0 is not reported initially.
        if (central != mPreviousCentral) {
            for (OnScrollListener listener : mOnScrollListeners) {
                listener.onCentralPositionChanged(central);
            }
            mPreviousCentral = central;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }
}
