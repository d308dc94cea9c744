package android.support.v4.app;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The project's base for pagers of fragments (the play pages, the edited round's holes, the
 * handicap pages): a FragmentStatePagerAdapter whose pages keep their state while off screen.
 */
public abstract class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	public MyFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
