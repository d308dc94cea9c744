package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.UiUtils;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.app.GolfshotFragment;

/**
 * Project class that the app keeps in the support library's package (no library provides it):
 * the list page of the app, the list counterpart of GolfshotFragment. It also works with a custom
 * content view: besides the ListView with the id android.R.id.list, such a layout holds the empty
 * text (android.R.id.empty), the spinner (R.id.progressContainer) and the container of the list
 * and its empty text (R.id.listContainer), which setEmptyText and setListShown use.
 */
public abstract class GolfshotListFragment extends DalnotiaListFragment {

	/**
	 * Set in onCreate only when the activity implements GolfshotFragmentInterface. Otherwise it is
	 * null and activity delivery is skipped.
	 */
	protected GolfshotFragment.GolfshotFragmentInterface backHandlerInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof GolfshotFragment.GolfshotFragmentInterface) {
			this.backHandlerInterface = (GolfshotFragment.GolfshotFragmentInterface) getActivity();
		}

		// Apply the app's font scale adjustment.
		UiUtils.adjustFontScale(getContext());
	}

	/**
	 * Pops the back stack if possible, then delivers the result without data, as
	 * GolfshotFragment.finishFragment does.
	 */
	protected boolean finishFragment(final int resultCode) {
		return finishFragment(resultCode, null);
	}

	/**
	 * Pops the back stack if possible, then delivers the result with the given extras to the
	 * target fragment, or else to the activity when a request code was given.
	 */
	protected boolean finishFragment(final int resultCode, Bundle bundle) {
		boolean shouldFinish = false;

		FragmentManager fragmentManager = getParentFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate();
			shouldFinish = true;
		}
		Intent data = (bundle != null) ? new Intent().putExtras(bundle) : null;
		if (getTargetFragment() != null) {
			getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
		} else if (backHandlerInterface != null && getTargetRequestCode() != 0) {
			backHandlerInterface.onFragmentResult(getTargetRequestCode(), resultCode, data);
			return true;
		}
		return shouldFinish;
	}

	/**
	 * False means nothing was popped and the activity got no result, so the caller still has to
	 * handle the back press.
	 */
	public boolean onBackPressed() {
		return finishFragment(Activity.RESULT_CANCELED);
	}

	@Override
	public void setEmptyText(CharSequence text) {
		View empty = (getView() != null) ? getView().findViewById(android.R.id.empty) : null;
		if (empty instanceof TextView) {
			((TextView) empty).setText(text);
			getListView().setEmptyView(empty);
		} else {
			super.setEmptyText(text);
		}
	}

	@Override
	public void setListShown(boolean shown) {
		if (!showListContainer(shown)) {
			super.setListShown(shown);
		}
	}

	@Override
	public void setListShownNoAnimation(boolean shown) {
		if (!showListContainer(shown)) {
			super.setListShownNoAnimation(shown);
		}
	}

	/**
	 * Shows the list or the spinner of a custom content view. Returns false when the view has no
	 * R.id.progressContainer, that is when it is ListFragment's own.
	 */
	private boolean showListContainer(boolean shown) {
		View root = getView();
		View progressContainer = (root != null) ? root.findViewById(R.id.progressContainer) : null;
		if (progressContainer == null) {
			return false;
		}
		View listContainer = root.findViewById(R.id.listContainer);
		progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
		if (listContainer != null) {
			listContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
		return true;
	}
}
