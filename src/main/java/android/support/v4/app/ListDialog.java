package android.support.v4.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Project class that the app keeps in the support library's package (no library provides it):
 * a dialog that shows a list from an adapter. A progress indicator stands in its place until the
 * subclass calls setListShown(true), once its data is in.
 */
public class ListDialog extends DialogFragment {

	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private ListView mListView;
	private ProgressBar mProgressBar;
	private boolean mListShown;
	private int mPromptResId;

	/**
	 * The prompt shown as the dialog's title.
	 */
	public void setPromptResId(int promptResId) {
		mPromptResId = promptResId;
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		if (mListView != null) {
			mListView.setAdapter(adapter);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
		if (mListView != null) {
			mListView.setOnItemClickListener(listener);
		}
	}

	public void setListShown(boolean shown) {
		mListShown = shown;
		if (mListView != null) {
			mListView.setVisibility(shown ? View.VISIBLE : View.GONE);
			mProgressBar.setVisibility(shown ? View.GONE : View.VISIBLE);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		mProgressBar = new ProgressBar(inflater.getContext());
		root.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mListView = new ListView(inflater.getContext());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		root.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setListShown(mListShown);
		if (mPromptResId != 0 && getDialog() != null) {
			getDialog().setTitle(mPromptResId);
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mListView = null;
		mProgressBar = null;
	}
}
