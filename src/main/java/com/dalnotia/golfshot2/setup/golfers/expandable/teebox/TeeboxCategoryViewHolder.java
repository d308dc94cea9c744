/*
 * Renders the header row of one tee box group in an expandable list and turns its arrow to match
 * the open or closed state. bind colors the title and sets the arrow from the title text alone. It
 * then shows the chosen tee's name and color swatch when the group carries them. expand and
 * collapse are called by the expandable list library on toggle and run the same two animations
 * that bind uses.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.teebox;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ColorsUtil;
import com.dalnotia.golfshot2.widget.CircleView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import org.apache.commons.lang3.StringUtils;

public class TeeboxCategoryViewHolder extends GroupViewHolder {

    private TextView mCategoryName;
    private TextView mSelectedItemName;
    private CircleView mSelectedItemColor;
    private LinearLayout mSelectionHolder;
    private ImageView mArrow;
    private Context context;

    public TeeboxCategoryViewHolder(View itemView, Context context) {
        super(itemView);
        mCategoryName = (TextView) itemView.findViewById(R.id.category_tv);
        mSelectedItemName = (TextView) itemView.findViewById(R.id.selected_item_name);
        mSelectedItemColor = (CircleView) itemView.findViewById(R.id.selected_item_color);
        mSelectionHolder = (LinearLayout) itemView.findViewById(R.id.selection_holder);
        mArrow = (ImageView) itemView.findViewById(R.id.arrow);
        this.context = context;
    }

    public void bind(TeeboxCategory category) {
        String selectedItemName = category.getTitle();

        mCategoryName.setText(selectedItemName);
        mCategoryName.setText(selectedItemName);

        // A title equal, ignoring case, to either "select" prompt string marks a group with no tee
        // chosen yet. Such a title is drawn blue with the arrow turned open; any other title is
        // drawn black with the arrow closed.
        if(selectedItemName.equalsIgnoreCase(context.getString(R.string.select_tee_box)) || selectedItemName.equalsIgnoreCase(context.getString(R.string.select_back_tee_box))){
            mCategoryName.setTextColor(context.getColor(R.color.gs_blue));
            animateExpand();
        }
        else{
            mCategoryName.setTextColor(context.getColor(R.color.gs_black));
            animateCollapse();
        }

        // The selection row is hidden only when both name and color are empty, and
        // StringUtils.isEmpty treats null as empty. If only a name is set, the row shows with the
        // circle hidden.
        if(StringUtils.isEmpty(category.selectedItemName) && StringUtils.isEmpty(category.selectedItemColor)){
            mSelectionHolder.setVisibility(View.GONE);
        }else{
            mSelectionHolder.setVisibility(View.VISIBLE);
            mSelectedItemName.setText(category.selectedItemName);
            // The circle is shown and colored only when a color string is present.
            if(!StringUtils.isEmpty(category.selectedItemColor)){
                int color = ColorsUtil.getColor(context, category.selectedItemColor);
                mSelectedItemColor.setColor(color);
                mSelectedItemColor.setVisibility(View.VISIBLE);
            }else{
                mSelectedItemColor.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    /**
     * Animates the arrow collapse.
     */
    private void animateCollapse() {
        // Turns the arrow from 90 to 0 degrees about its own center over 150 ms. setFillAfter
        // keeps the end angle after the animation ends instead of snapping back.
        RotateAnimation rotate =
                new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(150);
        rotate.setFillAfter(true);
        mArrow.setAnimation(rotate);
    }

    /**
     * Animates the arrow expand
     */
    private void animateExpand() {
        // Mirror of animateCollapse, turning the arrow from 0 to 90 degrees.
        RotateAnimation rotate =
                new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(150);
        rotate.setFillAfter(true);
        mArrow.setAnimation(rotate);
    }
}
