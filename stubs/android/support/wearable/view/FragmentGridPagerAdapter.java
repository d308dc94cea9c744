// Stand-in for the Wear support library's FragmentGridPagerAdapter (com.google.android.support:wearable, not
// served here): a grid of pages, each a fragment that the subclass makes; a destroyed page's fragment is removed.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class FragmentGridPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public void destroyItem(ViewGroup container, int row, int column, Object object) {
        fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
    }
}
