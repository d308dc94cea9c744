package com.dalnotia.golfshot.wearable;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages of the hole screen: the auto shot tracking page (only while AST is enabled), the hole
 * with its distances, and the menu. The menu follows the hole page, so a golfer who reaches the
 * green is one page away from scoring. The fragments are kept by page kind (AST_PAGE, HOLE_PAGE,
 * MENU_PAGE); a page keeps its fragment while AST is switched on or off.
 */
public class ViewPagerFragmentAdapter extends FragmentStateAdapter {

    public static final int AST_PAGE = 1;
    public static final int HOLE_PAGE = 2;
    public static final int MENU_PAGE = 3;

    /**
     * The created fragments by page kind.
     */
    public final Map<Integer, Fragment> fragments = new HashMap<>();

    private final String mFrontCourseId;
    private final int mFrontHoleCount;
    private final String mBackCourseId;
    private final boolean mIsPro;
    private final int mCurrentHole;
    private boolean mIsAstEnabled;
    /** Whether the golfer is on the green; the menu page is the page for the green. */
    private boolean mIsUserOnGreen;

    public ViewPagerFragmentAdapter(FragmentActivity fragmentActivity, Context context, String frontCourseId,
                                    int frontHoleCount, String backCourseId, int holeCount, boolean isPro,
                                    int currentHole, boolean isUserOnGreen, double latitude, double longitude) {
        super(fragmentActivity);
        mFrontCourseId = frontCourseId;
        mFrontHoleCount = frontHoleCount;
        mBackCourseId = backCourseId;
        mIsPro = isPro;
        mCurrentHole = currentHole;
        mIsUserOnGreen = isUserOnGreen;
        mIsAstEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_ast_enabled", false);
    }

    public void setIsAstEnabled(boolean isAstEnabled) {
        mIsAstEnabled = isAstEnabled;
    }

    public void setUserOnGreen(boolean isUserOnGreen) {
        mIsUserOnGreen = isUserOnGreen;
    }

    /**
     * The course of the current hole: holes past the front course's count are on the back course.
     */
    private String getCurrentCourseId() {
        return mCurrentHole < mFrontHoleCount || mBackCourseId == null ? mFrontCourseId : mBackCourseId;
    }

    private int getPageKind(int position) {
        return mIsAstEnabled ? position + AST_PAGE : position + HOLE_PAGE;
    }

    @Override
    public long getItemId(int position) {
        return getPageKind(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemId == HOLE_PAGE || itemId == MENU_PAGE || (itemId == AST_PAGE && mIsAstEnabled);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        int kind = getPageKind(position);
        Fragment fragment;
        if (kind == AST_PAGE) {
            fragment = ASTFragment.newInstance(getCurrentCourseId(), mCurrentHole);
        } else if (kind == HOLE_PAGE) {
            fragment = HoleFragment.newInstance(mFrontCourseId, mBackCourseId, mCurrentHole);
        } else {
            fragment = MenuFragment.newInstance(getCurrentCourseId(), mBackCourseId, mCurrentHole, mIsPro);
        }
        fragments.put(kind, fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mIsAstEnabled ? 3 : 2;
    }
}
