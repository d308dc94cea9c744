/*
 * Shows one CourseItem as a tappable row of name and hole-count text and reports taps to a
 * listener. Each tap passes the holder's flat adapter position, which counts header rows too,
 * along with the group title fixed at construction.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.course;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class CourseItemViewHolder extends ChildViewHolder implements View.OnClickListener {
	public static final String TAG = "CourseItemViewHolder";

	private TextView mItemName;
	private TextView mCourseHoleNumber;
	private FrameLayout mItemContainer;
	private OnCourseItemClickListener onElementClickListener;
	private Context context;
	private String groupTitle;

	public CourseItemViewHolder(View itemView, Context context, OnCourseItemClickListener onElementClickListener, String groupTitle) {
		super(itemView);
		mItemContainer = (FrameLayout) itemView.findViewById(R.id.item_container);
		mItemName = itemView.findViewById(R.id.course_name);
		mCourseHoleNumber = itemView.findViewById(R.id.course_hole_number);
		this.context = context;
		this.onElementClickListener = onElementClickListener;
		this.groupTitle = groupTitle;
		// The whole row is the click target, handled by this holder's own onClick.
		itemView.setOnClickListener(this);
	}

	public void bind(CourseItem item) {
		mItemName.setText(item.name);
		// A hole count of 0 is blanked. For example, "0 holes" shows empty, while "9 holes" and
		// "10 holes" show as given. A null holeNumber throws.
		if (item.holeNumber.startsWith("0 ")) {
			mCourseHoleNumber.setText("");
		} else {
			mCourseHoleNumber.setText(item.holeNumber);
		}
	}

	@Override
	public void onClick(View v) {
		// Can be RecyclerView.NO_POSITION (-1) while the row is being removed or not yet laid out;
		// that value is passed on unchanged.
		int position = getAdapterPosition();
		onElementClickListener.onCourseItemClick(position, groupTitle);
		Log.i(TAG, "onClick: " +position);
	}

	/**
	 * position is the flat adapter position, not the index inside the group.
	 */
	public interface OnCourseItemClickListener {
		void onCourseItemClick(int position, String groupTitle);
	}
}
