/*
 * Shows a dialog where the user pages through a list of clubs, one ClubPanelView page per club,
 * with a row of club-id cells that follows the pager. The caller builds it with newInstance, which
 * stores the preselected club id. It must then hand over the list with setClubs, and may register
 * a ClubPanelSelectionListener, before the dialog is shown. onCreateDialog wires the views and
 * adapter, onStart fills the ribbon, and a one-shot global layout listener then pads the ribbon
 * and selects the requested club. Swipes, cell taps and selectItem all end in onPageSelected,
 * which sets the toolbar title and the single highlighted cell, while the select button and the
 * track menu item report the current club before dismissing.
 */
package com.dalnotia.golfshot2.round.clubs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.holepreview.HolePreviewActivity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@SuppressLint("ValidFragment")
public class ClubPagerDialog extends DialogFragment {

    /**
     * Argument key under which newInstance stores the preselected club id for onCreateDialog to
     * read back.
     */
    private static final String CLUB_ID = "club_id";
    /**
     * Cell spacing in dp, used as the left and right margin of each ribbon cell; setupClubRibbon
     * also adds twice this value, in raw pixels, to the cell width.
     */
    private static final int CLUB_CELL_PADDING = 4;
    /**
     * Ribbon cell size in dp: the height of each cell and the base of its width, also used when
     * centring the row in onGlobalLayout.
     */
    private static final int SCROLL_VIEW_HEIGHT = 46;

    // Cached objects
    String mSelectedClubKey;
    /**
     * Set by setClubs before the dialog is shown; a position in this list is at once a pager page
     * and a ribbon cell index, so the three must stay in step.
     */
    List<StatisticsClub> mClubs;
    ClubPanelPagerAdapter mAdapter;
    /**
     * Display density, set in onCreateDialog; it converts the dp constants to pixels in
     * setupClubRibbon and onGlobalLayout, both of which run after it.
     */
    float mDensity;
    /**
     * Optional; every use is null-checked, so without it the select button and track item just
     * dismiss the dialog.
     */
    ClubPanelSelectionListener mSelectionListener;

    // UI objects
    Toolbar mToolbar;
    ViewPager mViewPager;
    LinearLayout mClubListLinearLayout;
    HorizontalScrollView mClubListScrollView;
    Button mSelectClubButton;
    Button mCancelButton;

    private Toolbar.OnMenuItemClickListener mOnMenuItemClickedListener = new Toolbar
            .OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.preview) {
                // Both menu branches act on the club of the page currently shown.
                StatisticsClub club = mClubs.get(mViewPager.getCurrentItem());
                HolePreviewActivity.start(getActivity(), club.getClubId());
            } else if (itemId == R.id.track) {
                StatisticsClub club = mClubs.get(mViewPager.getCurrentItem());
                ClubPanelSelectionListener listener = mSelectionListener;
                if (listener != null) {
                    // True marks the choice as coming from the track menu item, while the select
                    // button passes false.
                    listener.onClubSelected(club.getClubId(), true);
                }
                // Dismiss the dialog
                dismiss();
            }
            return false;
        }

    };

    /**
     * Only the club id travels in the arguments; the club list and listener are plain fields, set
     * afterwards with setClubs and setOnClubSelectionListener.
     */
    public static ClubPagerDialog newInstance(String selectedClub) {
        ClubPagerDialog fragment = new ClubPagerDialog();
        Bundle args = new Bundle();
        args.putString(CLUB_ID, selectedClub);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the id of the chosen club; fromAction tells the track menu path (true) from the
     * select button path (false).
     */
    public interface ClubPanelSelectionListener {
        void onClubSelected(String club, boolean fromAction);
    }

    /**
     * Runs after a layout pass, once the scroll view has a real width and onStart has built the
     * ribbon cells, and unregisters itself at the end so it acts only once.
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            float scrollViewWidth = mClubListScrollView.getWidth();
            // Side padding is half of what is left after one cell: a 1080 px wide scroll view at
            // density 3 gives (1080 - 138 - 24) / 2 = 459 px, which lets the first and last cells
            // scroll to near the centre of the strip.
            float width = (scrollViewWidth - SCROLL_VIEW_HEIGHT * mDensity - CLUB_CELL_PADDING * 2
                    * mDensity) / 2;
            mClubListLinearLayout.setPadding((int) width, 0, (int) width, 0);
            // With no matching club id nothing is selected, and the pager stays on the first page.
            if (mSelectedClubKey != null && mClubs != null) {
                // iterate over the list of clubs and select the one that matches the club key
                // passed in via args
                int index = 0;
                for (StatisticsClub club : mClubs) {
                    // StringUtils.equals is null-safe, and the loop stops at the first match, so
                    // with duplicate ids the earliest club wins.
                    if (StringUtils.equals(club.getClubId(), mSelectedClubKey)) {
                        selectItem(index);
                        break;
                    }
                    index++;
                }
            }
            // The pager does not report its initial page, so the first club is named here.
            if (mViewPager.getCurrentItem() == 0 && mClubs != null && !mClubs.isEmpty()) {
                onPageChangeListener.onPageSelected(0);
            }
            // Removing the listener keeps later layouts, such as those caused by the padding and
            // page change above, from repeating this work.
            removeLayoutListener(mClubListScrollView, this);
        }

    };

    /*
     * Listener for when a club view is selected.
     */
    View.OnClickListener onClubItemClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Iterate of our clubs panel bar and gray out any that are currently colored
            for (int i = 0; i < mClubListLinearLayout.getChildCount(); i++) {
                TextView textView = (TextView)mClubListLinearLayout.getChildAt(i);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gs_dark_gray));
            }

            // The tag is the list index set in setupClubRibbon, so it is also the pager position.
            int viewIndex = (Integer) v.getTag();
            if (mViewPager.getCurrentItem() != viewIndex) {
                // The jump uses the cell width only, without its margins; the pager scroll that
                // follows also moves the ribbon through onPageScrolled.
                mClubListScrollView.scrollTo(viewIndex * v.getWidth(), 0);
            }
            selectItem(viewIndex);
        }

    };

    /*
     * Listeners and callbacks for swipe functionality via viewpager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager
            .OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int scrollViewWidth = mClubListScrollView.getWidth();
            // Maps swipe progress to a fraction of all pages, taking each page as wide as the
            // scroll view: with 4 clubs, a 1000 px width, position 1 and no offset this is 1000 /
            // 4000 = 0.25.
            float scrollPosition = (float) (positionOffsetPixels + position * scrollViewWidth) /
                    (scrollViewWidth * mAdapter.getCount());
            // The fraction is applied to the cell row without its side padding, so 0.25 scrolls
            // the ribbon a quarter of the way along the cells.
            int scrollAmount = mClubListLinearLayout.getWidth() - mClubListLinearLayout
                    .getPaddingLeft() - mClubListLinearLayout.getPaddingRight();
            int finalAmount = (int) (scrollAmount * scrollPosition);
            mClubListScrollView.scrollTo(finalAmount, 0);
        }

        @Override
        public void onPageSelected(int position) {
            // Called by the ViewPager on page changes and directly by selectItem and
            // onGlobalLayout; position must index both mClubs and a ribbon cell.
            StatisticsClub club = mClubs.get(position);
            // Brand and name are shown only when both are non-empty; otherwise the title falls
            // back to the long name ClubUtility derives from the club id.
            if (StringUtils.isNotEmpty(club.getBrand()) && StringUtils.isNotEmpty(club.getName())) {
                mToolbar.setTitle(club.getBrand() + " " + club.getName());
            } else {
                mToolbar.setTitle(ClubUtility.clubLongName(club.getClubId()));
            }

            // Iterate of our clubs panel bar and gray out any that are currently colored
            for (int i = 0; i < mClubListLinearLayout.getChildCount(); i++) {
                TextView textView = (TextView)mClubListLinearLayout.getChildAt(i);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gs_dark_gray));
            }

            ((TextView)mClubListLinearLayout.getChildAt(position)).setTextColor(ContextCompat.getColor(getContext(), R.color.gs_blue));
        }

        @Override
        public void onPageScrollStateChanged(int state) {}

    };

    /*
     * Listener for when the select club button is tapped.
     */
    View.OnClickListener onSelectClubButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reports the club on the current page with fromAction false, then closes the dialog
            // whether or not a listener is set.
            StatisticsClub club = mClubs.get(mViewPager.getCurrentItem());
            ClubPanelSelectionListener listener = mSelectionListener;
            if (listener != null) {
                listener.onClubSelected(club.getClubId(), false);
            }
            // Dismiss the dialog
            dismiss();
        }

    };

    /*
     * Listener for when the cancel button is tapped.
     */
    View.OnClickListener onCancelButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismiss the dialog
            dismiss();
        }

    };

    /**
     * Highlights the cell, smooth-scrolls the pager, then calls onPageSelected directly so the
     * title and highlight are refreshed even when the pager reports no change, as when position is
     * already current.
     */
    private void selectItem(int position) {
        ((TextView)mClubListLinearLayout.getChildAt(position)).setTextColor(ContextCompat.getColor(getContext(), R.color.gs_blue));
        mViewPager.setCurrentItem(position, true);
        onPageChangeListener.onPageSelected(position);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView below; Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_club_pager, null);

        // Set the specified club key passed in via args
        mSelectedClubKey = getArguments().getString(CLUB_ID);

        // Initialize our views etc
        mToolbar = (Toolbar)view.findViewById(R.id.toolbar);
        mToolbar.inflateMenu(R.menu.dialog_club_pager_menu);
        mToolbar.setOnMenuItemClickListener(mOnMenuItemClickedListener);
        mViewPager = (ViewPager)view.findViewById(R.id.pager);
        mClubListLinearLayout = (LinearLayout)view.findViewById(R.id.clubListLinearLayout);
        mClubListScrollView = (HorizontalScrollView)view.findViewById(R.id.clubListScrollView);
        mSelectClubButton = (Button)view.findViewById(R.id.selectClubButton);
        mCancelButton = (Button)view.findViewById(R.id.cancelButton);
        // Registered here, but it does its work only after a layout pass, by which time onStart
        // has filled the ribbon.
        mClubListScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mSelectClubButton.setOnClickListener(onSelectClubButtonListener);
        mCancelButton.setOnClickListener(onCancelButtonClickListener);

        // Make sure the scrollview cannot be touched/scrolled
        mClubListScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Return true to prevent the click event from firing
                return true;
            }

        });

        DisplayMetrics dMetrics = getResources().getDisplayMetrics();
        mDensity = dMetrics.density;

        // Instantiate and initialize our club pager adapter with club data
        mAdapter = new ClubPanelPagerAdapter();
        // mClubs may still be null here; the adapter then reports zero pages, and setupClubRibbon
        // later dismisses the dialog.
        mAdapter.setClubs(mClubs);

        // Relate our adapter to the viewpager along with our swipe listener
        mViewPager.setAdapter(mAdapter);
        // This listener keeps the ribbon scroll, title and highlight in step with the pager.
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        dialog.setContentView(view);

        // With a transparent window background only the inflated layout draws anything.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On phones the dialog spans the full screen width and takes its content's height; tablets
        // keep the default window size.
        if (!Golfshot.getInstance().isTablet()) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        // The ribbon is built before super.onStart shows the dialog, and rebuilt on every later
        // start; removeAllViews in setupClubRibbon keeps cells from being added twice.
        setupClubRibbon();
        super.onStart();
    }

    void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener observer) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(observer);
    }

    /*
     * Loops through the list of clubs and generates column views containing club numbers.
     * These will be used in the club ribbon bar.
     */
    public void setupClubRibbon() {
        TypefaceUtils.load(getActivity().getAssets(),
                "fonts/ibm_plex_sans_condensed-Bold.otf");

        mClubListLinearLayout.removeAllViews();

        // Each cell is SCROLL_VIEW_HEIGHT dp high and 8 px wider than that: at density 2 that is
        // 100 x 92 px, with 8 px margins on either side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (SCROLL_VIEW_HEIGHT * mDensity + CLUB_CELL_PADDING * 2),
                (int) (SCROLL_VIEW_HEIGHT * mDensity));
        params.leftMargin = (int) (CLUB_CELL_PADDING * mDensity);
        params.rightMargin = (int) (CLUB_CELL_PADDING * mDensity);

        if (mClubs != null) {
            int index = 0;
            for (StatisticsClub client : mClubs) {
                TextView textView = new TextView(getActivity());
                textView.setText(client.getClubId());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                // Cells start gray; onPageSelected later colours the current one.
                textView.setTextColor(Color.GRAY);
                // The tag holds the list index, which onClubItemClicked reads back as the pager
                // position.
                textView.setTag(index);
                textView.setOnClickListener(onClubItemClicked);
                textView.setSingleLine(true);
                mClubListLinearLayout.addView(textView);
                index++;
            }
        } else {
            // With no club list the dialog closes, and a short toast built from two string
            // resources is shown instead of an empty pager.
            dismiss();
            Toast.makeText(getActivity(), getString(R.string.club_dialog_error) + " " + getString
                    (R.string.about), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must be called before the dialog is created; the list goes to the adapter in onCreateDialog
     * and is read by the ribbon and all the listeners.
     */
    public void setClubs(List<StatisticsClub> clubs) {
        mClubs = clubs;
    }

    public void setOnClubSelectionListener(ClubPanelSelectionListener listener) {
        mSelectionListener = listener;
    }

}
