/*
 * Shows the chosen item of an adapter as a settings row and opens a list dialog to change it.
 * setAdapter wraps the caller's adapter in a nullable adapter and then in DropDownAdapter, and an
 * observer on that adapter picks a default selection whenever the data changes. A tap opens
 * SelectionDialog; a chosen row is turned into a position, the row view is rebuilt from the
 * adapter and the item listener is told. When null selection is allowed, the list gains a first
 * row, so positions are shifted by one and -1 means nothing chosen.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.dialog.SelectionDialog;

public class SelectionSetting extends Setting implements AdapterView.OnItemClickListener {
    public static final String TAG = SelectionSetting.class.getSimpleName();

    /**
     * Returned as the selection position when nothing is chosen, matching NULL_POSITION.
     */
    public static final long NULL_ID = -1;
    public static final int NULL_POSITION = -1;

    /** If the user selects the null item, an OnItemSelectedListener has
     * onNothingSelected called with <code>null</code> for the AdapterView. */
    AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    DropDownAdapter mAdapter;

    SelectionDialog mDialog;

    private CharSequence mTitle;
    private int mTitleResId;
    private CharSequence mSummary;
    private int mSummaryResId;
    private CharSequence mPrompt;
    private int mPromptResId;
    /**
     * 1 selects the first item, 2 selects nothing, 3 selects nothing unless there is just one
     * item; read from XML.
     */
    private int mDefaultNullSelectionMode;
    private boolean mAllowNullSelection;
    /**
     * Position in the caller's items, or NULL_POSITION.
     */
    private int mSelectedItemPosition;

    public SelectionSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectionSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectionSetting, defStyle, 0);
        try {
            final int N = a.getIndexCount();
            for (int i = N - 1; i >= 0; i--) {
                final int attr = a.getIndex(i);
                switch (attr) {
                    // Each text attribute gives both a resource id, or 0 when given as a literal,
                    // and its string.
                    case R.styleable.SelectionSetting_settingPrompt:
                        mPromptResId = a.getResourceId(attr, 0);
                        mPrompt = a.getString(attr);
                        break;
                    case R.styleable.SelectionSetting_settingTitle:
                        mTitleResId = a.getResourceId(attr, 0);
                        mTitle = a.getString(attr);
                        break;
                    case R.styleable.SelectionSetting_settingSummary:
                        mSummaryResId = a.getResourceId(attr, 0);
                        mSummary = a.getString(attr);
                        break;
                    case R.styleable.SelectionSetting_allowNullSelection:
                        mAllowNullSelection = a.getBoolean(attr, false);
                        break;
                    case R.styleable.SelectionSetting_defaultNullSelectionMode:
                        // 1 is the fallback when the attribute holds no integer.
                        mDefaultNullSelectionMode = a.getInt(attr, 1);
                        break;
                }
            }
        } finally {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }
    }

    /**
     * Must be called after construction, as it reads mAllowNullSelection and
     * mDefaultNullSelectionMode set from XML.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null) {
            // The observer leaves the old adapter so it does not react to two data sources.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        if (adapter != null) {
            SpinnerAdapter nullableAdapter = new NullableSpinnerAdapter(adapter, mAllowNullSelection);
            mAdapter = new DropDownAdapter(nullableAdapter);
            mAdapter.registerDataSetObserver(mDataSetObserver);

            // In mode 2 the row shows the null item at once, before any data change fires the
            // observer.
            if ((mDefaultNullSelectionMode == 2) && (adapter instanceof NullableSelection)) {
                setLayout(NULL_POSITION);
            }
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    private void show() {
        Context context = getContext();

        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // Without a prompt resource the prompt text is the title; with neither the toolbar
            // is hidden.
            SelectionDialog.Builder builder = (getPromptResId() != 0)
                    ? new SelectionDialog.Builder(getPromptResId())
                    : new SelectionDialog.Builder(mPrompt != null ? mPrompt.toString() : null);
            mDialog = builder.build();
            // The dialog list uses the wrapped adapter, so it contains the null row when that is
            // allowed.
            mDialog.setAdapter(mAdapter);
            mDialog.setOnItemClickListener(this);
            mDialog.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    private void dismiss() {
        if (mDialog != null) {
            // Used after a row is chosen, because SelectionDialog does not close itself.
            mDialog.dismiss();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        if (isEnabled()) {
            this.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a null row first, the tapped position is shifted: row 0 becomes -1, which is
        // NULL_POSITION, and row 3 becomes item 2.
        if (mAllowNullSelection) {
            position = position - 1;
        }

        setSelectedItem(position);
        dismiss();
    }

    public void setSelectedItem(int position) {
        // Positions not below the adapter's count are ignored without any callback.
        if (position < mAdapter.getCount()) {
            mSelectedItemPosition = position;
            this.setLayout(mSelectedItemPosition);

            if (mOnItemSelectedListener != null) {
                // The null choice reports onNothingSelected with a null view, as the field comment
                // states.
                if (position == NULL_POSITION) {
                    mOnItemSelectedListener.onNothingSelected(null);
                } else {
                    // The id comes from the wrapped adapter for the same position.
                    final long adapterId = mAdapter.getItemId(mSelectedItemPosition);
                    mOnItemSelectedListener.onItemSelected(null, getLayout(), mSelectedItemPosition, adapterId);
                }
            }
        }
    }

    /**
     * Shows the item at the position as selected without telling the OnItemSelectedListener.
     */
    public void setSelectedItemWithoutCallingListener(int position) {
        // Same bounds check as setSelectedItem, but no listener is told.
        if (position < mAdapter.getCount()) {
            mSelectedItemPosition = position;
            this.setLayout(mSelectedItemPosition);
        }
    }

    private void setLayout(int position) {
        final View layout = this.getLayout();
        // Reads the row view from the nullable adapter itself, not the dropdown view, and passes
        // the current layout for reuse.
        ViewGroup parent = (ViewGroup) mAdapter.mAdapter.getView(position, layout, this);
        super.setLayout(parent);
    }

    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    public void setTitle(CharSequence title) {
        // Only a real change of text clears the resource id, so setting equal text keeps the id.
        if ((title == null && mTitle != null) || (title != null && !title.equals(mTitle))) {
            mTitleResId = 0;
            mTitle = title;
        }
    }

    public void setTitle(int titleResId) {
        // The id is stored after the text, because setTitle(CharSequence) clears it to 0 when the
        // text changes.
        setTitle(getContext().getString(titleResId));
        mTitleResId = titleResId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public CharSequence getSummary() {
        return mSummary;
    }

    public int getSummaryResId() {
        return mSummaryResId;
    }

    public void setSummary(CharSequence summary) {
        if ((summary == null && mSummary != null) || (summary != null && !summary.equals(mSummary))) {
            mSummary = summary;
        }
    }

    public void setSummary(int summaryResId) {
        // Unlike title and prompt, no summary resource id is kept here.
        setSummary(getContext().getString(summaryResId));
    }

    public void setPrompt(CharSequence prompt) {
        if ((prompt == null && mPrompt != null) || (prompt != null && !prompt.equals(mPrompt))) {
            mPromptResId = 0;
            mPrompt = prompt;
        }
    }

    public void setPrompt(int promptResId) {
        // Same order as setTitle(int): the text call clears the id, so it is written back
        // afterwards.
        setPrompt(getContext().getString(promptResId));
        mPromptResId = promptResId;
    }

    public CharSequence getPrompt() {
        return mPrompt;
    }

    public int getPromptResId() {
        return mPromptResId;
    }

    /**
     * Runs whenever the adapter reports a change and picks the default selection for the mode.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            int count = mAdapter.getCount();
            if (mAllowNullSelection) {
                // The count drops by one for the extra null row, so it counts the caller's items:
                // 4 rows with null allowed gives 3.
                count = count - 1;
            }

            // 1: select the first item, 2: select nothing, 3: select nothing unless there is only one item
            if (mDefaultNullSelectionMode == 1) {
                if (count > 0) {
                    setSelectedItem(0);
                }
            } else if (mDefaultNullSelectionMode == 2) {
                setSelectedItem(NULL_POSITION);
            } else if (mDefaultNullSelectionMode == 3) {
                // Mode 3 example: with 3 items nothing is chosen; with 1 item, item 0; with none,
                // nothing changes.
                if (count > 1) {
                    setSelectedItem(NULL_POSITION);
                } else if (count > 0) {
                    setSelectedItem(0);
                }
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    /**
     * Bridges a SpinnerAdapter to the ListAdapter that the dialog's ListView needs, returning
     * empty results while no adapter is set.
     */
    private static class DropDownAdapter implements ListAdapter, SpinnerAdapter {
        private SpinnerAdapter mAdapter;
        private ListAdapter mListAdapter;

        public DropDownAdapter(SpinnerAdapter adapter) {
            this.mAdapter = adapter;

            // Enabled state is taken from a ListAdapter found directly or inside the nullable
            // wrapper; otherwise every row counts as enabled.
            if (adapter instanceof ListAdapter) {
                this.mListAdapter = (ListAdapter) adapter;
            } else if (adapter instanceof NullableSpinnerAdapter) {
                NullableSpinnerAdapter nullableAdapter = (NullableSpinnerAdapter) adapter;
                if (nullableAdapter.getInnerAdapter() instanceof ListAdapter) {
                    this.mListAdapter = (ListAdapter) nullableAdapter.getInnerAdapter();
                }
            }
        }

        @Override
        public int getCount() {
            return mAdapter == null ? 0 : mAdapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public Object getItem(int position) {
            return mAdapter == null ? null : mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter == null ? -1 : mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list rows are drawn with the drop-down views.
            return getDropDownView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return mAdapter == null ? null : mAdapter.getDropDownView(position, convertView, parent);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // One view type is reported for every row, so ListView may pass any recycled row to
            // getDropDownView.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            final ListAdapter adapter = mListAdapter;
            if (adapter != null) {
                return adapter.areAllItemsEnabled();
            } else {
                return true;
            }
        }

        @Override
        public boolean isEnabled(int position) {
            final ListAdapter adapter = mListAdapter;
            if (adapter != null) {
                return adapter.isEnabled(position);
            } else {
                return true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes an open dialog when the row leaves the window, so the dialog does not stay up
        // without its setting.
        if (mDialog != null){
            mDialog.dismiss();
        }
    }
}
