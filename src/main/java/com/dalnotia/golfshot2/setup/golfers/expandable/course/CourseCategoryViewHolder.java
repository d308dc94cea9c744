/*
 * Binds a CourseCategory to a header row made of a title, the chosen item's name and an arrow. The
 * arrow turns to 90 degrees when the group opens and back to 0 when it closes. The library's
 * expand and collapse calls drive the arrow on user toggles, while bind sets it from the title
 * alone.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.course;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.CircleView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class CourseCategoryViewHolder extends GroupViewHolder {
	private TextView mCategoryName;
	private TextView mSelectedItemName;
	private CircleView mSelectedItemColor;
	private ImageView mArrow;
	private Context context;

	public CourseCategoryViewHolder(View itemView, Context context) {
		super(itemView);
		mCategoryName = itemView.findViewById(R.id.category_tv);
		mSelectedItemName = itemView.findViewById(R.id.selected_item_name);
		mArrow = itemView.findViewById(R.id.arrow);
		this.context = context;
	}

	public void bind(CourseCategory category) {
		if (category != null) {
			String title = (category.getTitle() != null) ? category.getTitle() : "";
			mCategoryName.setText(title);
			// Case-insensitive match against the two localized prompts: a prompt title is drawn
			// blue with the arrow turned open, any other title black with it closed. A null title
			// becomes empty first.
			if(title.equalsIgnoreCase(context.getString(R.string.select_course))
				|| title.equalsIgnoreCase(context.getString(R.string.select_back_course))) {
				mCategoryName.setTextColor(context.getColor(R.color.gs_blue));
				animateExpand();
			} else {
				mCategoryName.setTextColor(context.getColor(R.color.gs_black));
				animateCollapse();
			}
			mSelectedItemName.setText(category.selectedItemName);
		}
	}

	@Override
	public void collapse() {
		animateCollapse();
	}

	@Override
	public void expand() {
		animateExpand();
	}

	private void animateExpand() {
		// Pivots about the arrow's center; setFillAfter holds the end angle after the 150 ms run
		// instead of snapping back.
		RotateAnimation rotate =
				new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(150);
		rotate.setFillAfter(true);
		mArrow.setAnimation(rotate);

	}

	private void animateCollapse() {
		RotateAnimation rotate =
				new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(150);
		rotate.setFillAfter(true);
		mArrow.setAnimation(rotate);

	}

}
