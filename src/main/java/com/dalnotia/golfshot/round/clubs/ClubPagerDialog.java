package com.dalnotia.golfshot.round.clubs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.equipment.Club;
import com.dalnotia.golfshot.equipment.ClubUtility;
import com.dalnotia.golfshot.holepreview.HolePreviewActivity;
import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * Dialog pairing a pager of club panels with a ribbon of club cells that follows the pager.
 * setClubs must be called before it is shown, because onCreateDialog and setupClubRibbon walk
 * mClubs; without a club list (as when the system recreates it) it closes.
 */
@SuppressLint("ValidFragment")
public class ClubPagerDialog extends DialogFragment {

    private static final int CLUB_CELL_PADDING = 8;
    private static final int SCROLL_VIEW_HEIGHT = 56;

    ClubPanelPagerAdapter mAdapter;

    TextView mClubNameTextView;
    ViewPager mViewPager;
    LinearLayout mClubListLinearLayout;
    HorizontalScrollView mClubListScrollView;
    Button mSelectClubButton;
    ImageButton mPreviewButton;
    Button mCancelButton;

    ClubPanelSelectionListener mSelectionListener;
    List<Club> mClubs;
    String mSelectedClubKey;
    float mDensity;

    /**
     * Used by the system to recreate the dialog. The clubs and listener live only in fields, so a
     * recreated dialog has no club list and closes itself (see setupClubRibbon).
     */
    public ClubPagerDialog() {
    }

    public ClubPagerDialog(String selectedClub) {
        mSelectedClubKey = selectedClub;
    }

    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The scroll view's width is only known after layout. The outer padding leaves room
            // for one centred cell of 56dp plus 8dp margins each side. For example, width 360px at
            // density 2 gives 360 - 112 - 32 = 216, so 108px of padding on each side.
            float sizeDiff = mClubListScrollView.getWidth() - SCROLL_VIEW_HEIGHT * mDensity
                - 2 * CLUB_CELL_PADDING * mDensity;
            mClubListLinearLayout.setPadding((int) (sizeDiff / 2), 0, (int) (sizeDiff / 2), 0);

            // Select the selected club, if any.
            if (mSelectedClubKey != null) {
                // Ribbon cells and pager pages are built from the same mClubs in the same order,
                // so the list index is the page position. If no club matches, the first page stays.
                int i = 0;
                for (Club club : mClubs) {
                    if (club.club.equals(mSelectedClubKey)) {
                        selectItem(i);
                        break;
                    }
                    i++;
                }
            }

            // The pager does not report its initial page, so name the first club here.
            if (mViewPager.getCurrentItem() == 0 && mClubs != null && !mClubs.isEmpty()) {
                onPageChangeListener.onPageSelected(0);
            }

            // Clean up the observer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                removeLayoutListener_JellyBean(mClubListScrollView, this);
            } else {
                removeLayoutListener(mClubListScrollView, this);
            }
        }
    };

    /**
     * A version of {@link ViewTreeObserver#removeOnGlobalLayoutListener} for devices on or
     * after {@link android.os.Build.VERSION_CODES#JELLY_BEAN}.
     * 
     * @param view
     *            The view to remove the listener from.
     * @param listener
     *            The listener.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void removeLayoutListener_JellyBean(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * A version of {@link ViewTreeObserver#removeOnGlobalLayoutListener} for devices before
     * {@link android.os.Build.VERSION_CODES#JELLY_BEAN}, using the deprecated
     * {@link ViewTreeObserver#removeGlobalOnLayoutListener}.
     * 
     * @param view
     *            The view to remove the listener from.
     * @param listener
     *            The listener.
     */
    @SuppressWarnings("deprecation")
    void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
    }

    View.OnClickListener onClubItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the club's index in mClubs, set in setupClubRibbon.
            int position = (Integer) view.getTag();

            // Tapping the cell already shown does nothing.
            if (mViewPager.getCurrentItem() != position) {
                mClubListScrollView.scrollTo(view.getWidth() * position, 0);
                selectItem(position);
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int scrollViewWidth = mClubListScrollView.getWidth();
            // Maps pager progress to a fraction of the ribbon content, taking each page as the
            // scroll view's width. For example, width 360, position 2, offset 180 and 5 pages
            // gives 900 / 1800 = 0.5 of the unpadded ribbon width.
            float positionSoFar = scrollViewWidth * position + positionOffsetPixels;
            float totalWidth = scrollViewWidth * mAdapter.getCount();
            float scrollPercentage = positionSoFar / totalWidth;
            float scrollAmount = (mClubListLinearLayout.getWidth()
                - mClubListLinearLayout.getPaddingLeft() - mClubListLinearLayout.getPaddingRight())
                * scrollPercentage;
            mClubListScrollView.scrollTo((int) scrollAmount, 0);
        }

        @Override
        public void onPageSelected(int position) {
            // Update the club name text view.
            Club c = mClubs.get(position);
            // Brand and name are shown only when both are non-empty; otherwise the long name is
            // derived from the club code.
            if (c.brand != null && c.brand.length() > 0 && c.name != null && c.name.length() > 0) {
                mClubNameTextView.setText(c.brand + " " + c.name);
            } else {
                mClubNameTextView.setText(ClubUtility.clubLongName(c.club));
            }
        }
    };

    View.OnClickListener onSelectClubButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            // The pager position indexes mClubs, so the list must not change while the dialog is
            // open.
            Club c = mClubs.get(mViewPager.getCurrentItem());
            if (mSelectionListener != null) {
                mSelectionListener.clubPanelDidSelectClub(c.club);
            }

            // Dismisses even when no listener is set; the listener is called first.
            dismiss();
        }
    };

    View.OnClickListener onPreviewButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Club c = mClubs.get(mViewPager.getCurrentItem());
            Intent intent = new Intent(getActivity(), HolePreviewActivity.class);
            intent.putExtra("club_id", c.club);
            startActivity(intent);
        }
    };

    View.OnClickListener onCancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            dismiss();
        }
    };

    // Inherits from DialogFragment

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate the view for the dialog.
        Dialog dialog = new Dialog(getActivity());
        // A window feature must be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_club_pager, null);

        // Get references to all of our views.
        mViewPager = (ViewPager) layout.findViewById(R.id.pager);
        mClubNameTextView = (TextView) layout.findViewById(R.id.clubNameTextView);
        mClubListLinearLayout = (LinearLayout) layout.findViewById(R.id.clubListLinearLayout);
        mClubListScrollView = (HorizontalScrollView) layout.findViewById(R.id.clubListScrollView);
        mSelectClubButton = (Button) layout.findViewById(R.id.selectClubButton);
        mCancelButton = (Button) layout.findViewById(R.id.cancelButton);
        mPreviewButton = (ImageButton) layout.findViewById(R.id.previewButton);

        // Wire up the event listeners.
        mClubListScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mSelectClubButton.setOnClickListener(onSelectClubButtonListener);
        mPreviewButton.setOnClickListener(onPreviewButtonClickListener);
        mCancelButton.setOnClickListener(onCancelButtonClickListener);

        // Make the scroll view untouchable by the user.
        mClubListScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Read here, before the dialog is shown, because the layout listener and setupClubRibbon
        // use it.
        mDensity = getResources().getDisplayMetrics().density;

        // Create and assign the pager adapter to the pager view.
        mAdapter = new ClubPanelPagerAdapter();
        mAdapter.setClubs(mClubs);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        // Set the remaining dialog properties and return it.
        dialog.setContentView(layout);
        // Clears the default window background so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Golfshot gs = Golfshot.getInstance();

        // On phones the dialog spans the screen width; tablets keep the default dialog size.
        if (!gs.isTablet()) {
          WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
          params.width = WindowManager.LayoutParams.MATCH_PARENT;
          params.height = WindowManager.LayoutParams.WRAP_CONTENT;
          dialog.getWindow().setAttributes(params);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        // Always set up the club ribbon when the dialog is shown.
        setupClubRibbon();

        // The ribbon is rebuilt on every start; setupClubRibbon removes the old cells first so
        // they are not duplicated.
        super.onStart();
    }

    // Public API

    public void setOnClubSelectionListener(ClubPanelSelectionListener listener) {
        mSelectionListener = listener;
    }

    public void setupClubRibbon() {
        // A recreated dialog has no club list to show, so it closes.
        if (mClubs == null) {
            dismiss();
            return;
        }

        // Create the font we will use for the club's text.
        Typeface clubTypeface = Typeface.createFromAsset(getActivity().getAssets(),
            "fonts/TradeGothicLTStd-BdCn20.ttf");

        // Remove all sub-views from the club name scroll view.
        mClubListLinearLayout.removeAllViews();

        // Determine the layout parameters to be used for all club text views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (SCROLL_VIEW_HEIGHT * mDensity),
            (int) (SCROLL_VIEW_HEIGHT * mDensity));
        params.leftMargin = (int) (CLUB_CELL_PADDING * mDensity);
        params.rightMargin = (int) (CLUB_CELL_PADDING * mDensity);

        // Add club text views to the scroll view, one per club.
        int i = 0;
        for (Club club : mClubs) {
            TextView view = new TextView(getActivity());
            view.setText(club.club);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33.6f);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(params);
            view.setTextColor(Color.WHITE);
            view.setTypeface(clubTypeface);
            // The index read back by onClubItemClicked.
            view.setTag(i++);
            view.setOnClickListener(onClubItemClicked);
            mClubListLinearLayout.addView(view);
        }
    }

    public void setClubs(List<Club> clubs) {
        mClubs = clubs;
    }

    /**
     * onPageSelected is called directly because ViewPager only reports a selection when the page
     * actually changes. This way the name text is set even for the current page, at the cost of
     * possibly setting it twice.
     */
    private void selectItem(int position) {
        mViewPager.setCurrentItem(position, true);
        onPageChangeListener.onPageSelected(position);
    }

    /**
     * Receives the club code (Club.club) of the chosen club.
     */
    public interface ClubPanelSelectionListener {
        void clubPanelDidSelectClub(String clubID);
    }
}
