package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

/**
 * The base Setting element for Preferences to allow elements
 * like Switches, list item, etc. to use similar view setup.
 */
public class Setting extends FrameLayout {

	public static final String TAG = "Setting";

	protected ViewGroup mLayout;

	private boolean mEnabled = true;
	
	private Rect mHitRect = new Rect();
	
	private boolean mIgnoreNextUp;

	/////////////////////////////////////////
	// CONSTRUCTORS
	/////////////////////////////////////////

	public Setting(Context context) {
		this(context, null);
	}

	public Setting(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Setting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Clickable so the superclass call in onTouchEvent keeps tracking pressed state, and
		// accessibility reports the row as clickable.
		setClickable(true);
	}
	
	/////////////////////////////////////////
	// ACCESSIBILITY
	/////////////////////////////////////////
	
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Report this base class name so every subclass is announced the same way.
		event.setClassName(Setting.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(Setting.class.getName());
	}
	
	/////////////////////////////////////////
	// TOUCH
	/////////////////////////////////////////
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		final int action = event.getAction();
		
		// Get the hit rectangle for this instance
		this.getHitRect(mHitRect);
		
		// getX/getY are relative to this view, while the hit rect is in parent coordinates. Adding
		// the rect's left/top puts both in one space: left 40 plus touch x 10 gives 50, tested
		// against a rect starting at 40.
		float x = event.getX() + mHitRect.left;
		float y = event.getY() + mHitRect.top;
		
		switch (action) {
		
			// Once set, the flag stays true even if the finger comes back inside. Only the next UP
			// or CANCEL clears it.
			case MotionEvent.ACTION_MOVE: {
				// Figure out if we should ignore the coming up event
				if (!mIgnoreNextUp) {
					// Ignore it once the touch leaves the bounds
					mIgnoreNextUp = !mHitRect.contains((int)x, (int)y);
				}
				break;
			}
		
			// An UP fires onClick only when no earlier MOVE left the bounds.
			case MotionEvent.ACTION_UP: {
				// If we should ignore this event don't treat this as a "click"
				if (mIgnoreNextUp) {
					mIgnoreNextUp = false;
				} else {
					// Treat this as a click event
					onClick();
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				mIgnoreNextUp = false;
				break;
			}
		}
		
		// Always consume, so the following MOVE and UP events keep arriving here.
		return true;
	}
	
	protected void onClick() {
		// Subclasses override to handle clicks
	}

	/////////////////////////////////////////
	// PUBLIC METHODS
	/////////////////////////////////////////

	/**
	 * Returns the root ViewGroup of this Setting.
	 *
	 * @return The child {@link android.view.ViewGroup} that represents this Setting.
	 */
	protected View getLayout() {
		return mLayout;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Kept so setLayout can apply the current state to a layout attached later.
		mEnabled = enabled;

		// Disable all views in our layout
		if (mLayout != null) {
			final int children = mLayout.getChildCount();
			for (int i = 0; i < children; i++) {
				setEnabled(mLayout.getChildAt(i), enabled);
			}
		}
	}

	/**
	 * The subclass inflates their own layout and makes a call to this
	 * method to put it inside the FrameLayout.
	 *
	 * @param layout The {@link android.view.ViewGroup} to add to the view container.
	 */
	protected void setLayout(ViewGroup layout) {
		// Only one layout child is held at a time; the old one is removed first.
		if (mLayout != null) {
			removeView(mLayout);
		}

		addView(layout);
		mLayout = layout;
		
		// Inherit the enabled status
		setEnabled(mEnabled);
	}

	/////////////////////////////////////////
	// INTERNAL METHODS
	/////////////////////////////////////////

	private void setEnabled(View v, boolean enabled) {
		// Recurses so nested children inside a ViewGroup follow the same state.
		v.setEnabled(enabled);

		if (v instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup)v;
			final int children = parent.getChildCount();
			for (int i = 0; i < children; i++) {
				setEnabled(parent.getChildAt(i), enabled);
			}
		}

	}

}
