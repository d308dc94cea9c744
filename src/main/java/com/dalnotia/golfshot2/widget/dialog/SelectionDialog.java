package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.StringRes;

import com.dalnotia.golfshot2.R;

/**
 * Simple {@link BaseDialog} subclass that shows a list of items to select from.
 */
public class SelectionDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    /**
     * This class uses the Builder pattern to create a new instance of a {@link SelectionDialog}.
     *
     * @see SelectionDialog
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Off by default: the dialog stays open after a row click unless closeOnClick(true) is
         * called.
         */
        private boolean closeOnClick = false;

        /**
         * Construct a new instance of the {@link Builder} class.
         *
         * @param title The title integer resource id to display in the dialog.
         */
        public Builder(@StringRes int title) {
            // The internal selection layout must provide a ListView with id list for
            // setupInternalView.
            super(R.layout.dialog_internal_selection, title);
            // These are now defaults. Can change if needed.
            isCancelable(true);
        }

        /**
         * Construct a new instance of the {@link Builder} class.
         *
         * @param title The title text to display in the dialog.
         */
        public Builder(String title) {
            super(R.layout.dialog_internal_selection, title);
            // These are now defaults. Can change if needed.
            isCancelable(true);
        }

        /**
         * Sets if the dialog should close when one of its options is clicked.
         *
         * @param close True if should close on item click.
         * @return This {@link Builder} instance for chaining.
         */
        public Builder closeOnClick(boolean close) {
            closeOnClick = close;
            return this;
        }

        public SelectionDialog build() {
            return newInstance(this);
        }
    }

    /**
     * Debug string tag used for logging.
     */
    public static final String TAG = "SelectionDialog";

    /**
     * Used to identify extras in the dialog's arguments.
     */
    private static final String EXTRA_CLOSE_ON_CLICK = "close_on_click";

    /**
     * Not stored in the arguments. After recreation it is null and the list stays empty until
     * setAdapter is called again before the view is built.
     */
    private ListAdapter mAdapter;

    private boolean mCloseOnClick;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Construct a new {@link SelectionDialog} instance and set the contents using a {@link Builder}.
     *
     * @param builder The {@link Builder} that contains the {@link Bundle} options used to set up
     *                this dialog.
     * @return An initialized instance of {@link SelectionDialog}.
     */
    protected static SelectionDialog newInstance(SelectionDialog.Builder builder) {
        // Create the dialog
        SelectionDialog dialog = new SelectionDialog();
        // Build up the arguments we want to use to configure the dialog
        Bundle args = getArgs(builder);
        // Set if should close on click
        args.putBoolean(EXTRA_CLOSE_ON_CLICK, builder.closeOnClick);
        // Set the arguments
        dialog.setArguments(args);
        // Return the configured dialog
        return dialog;
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read without a null check, so instances must come from Builder.build()
        // rather than the public constructor.
        super.onCreate(savedInstanceState);
        // Load up the arguments
        Bundle args = getArguments();
        // Store locally
        mCloseOnClick = args.getBoolean(EXTRA_CLOSE_ON_CLICK);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller's callback runs before the optional dismissal, while the list is still
        // attached.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
        if (mCloseOnClick) {
            dismiss();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.dalnotia.golfshot2.widget.dialog.BaseDialog#setupInternalView(android.app.Dialog, android.view.View)
     */
    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        // Clicks route through this dialog so closeOnClick can be applied after the caller's
        // listener.
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
    }

    /**
     * Sets the adapter that provides the data and the views to represent the data
     * in this widget.
     *
     * @param adapter The {@link ListAdapter} to use.
     */
    public void setAdapter(ListAdapter adapter) {
        // Takes effect only if called before setupInternalView. The adapter is read once there,
        // and later calls do not reach the ListView.
        mAdapter = adapter;
    }

    /**
     * Register a callback to be invoked when an item in this SelectionDialog has been clicked.
     *
     * @param onClickListener The callback that will be invoked.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onClickListener) {
        // Replaces any previous listener. It is not restored after the fragment is recreated.
        mOnItemClickListener = onClickListener;
    }

}
