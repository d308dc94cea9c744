package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalnotia.golfshot2.R;

/**
 * Simple {@link BaseDialog} subclass that provides an option dialog, similar to a
 * standard Android {@link android.app.AlertDialog} with a message and option choice list.
 */
public class OptionDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    /**
     * This class uses the Builder pattern to create a new instance of a {@link OptionDialog}.
     *
     * @see OptionDialog
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Each entry becomes one row of the list. A null array is shown as an empty list, not an
         * error.
         */
        private final String[] options;

        /**
         * Row layout inflated by the ArrayAdapter for every option. It must contain the view named
         * by textIdResource.
         */
        @LayoutRes
        private final int layoutResource;

        /**
         * Id of the TextView inside layoutResource that receives each option string. ArrayAdapter
         * fails when binding a row if this view is missing or is not a TextView.
         */
        @IdRes
        private final int textIdResource;

        /**
         * Construct a new instance of the {@link Builder} class.
         *
         * @param message  The message resource id to display in the dialog.
         * @param options  The options to display in the dialog.
         * @param resource The layout resource id that contains a TextView.
         *                 This layout will be used for each item in the {@code options} parameter.
         * @param textId   The id of the TextView in {@code resource}.
         */
        public Builder(@StringRes int message, String[] options, int resource, int textId) {
            // Both constructors use the same internal option layout, which must hold a ListView
            // with id list for setupInternalView.
            super(R.layout.dialog_internal_option, message);
            // These are now defaults. Can change if needed.
            isCancelable(true);
            // Store locally
            this.options = options;
            this.layoutResource = resource;
            this.textIdResource = textId;
        }

        /**
         * Construct a new instance of the {@link Builder} class.
         *
         * @param message  The message to display in the dialog.
         * @param options  The options to display in the dialog.
         * @param resource The layout resource id that contains a TextView.
         *                 This layout will be used for each item in the {@code options} parameter.
         * @param textId   The id of the TextView in {@code resource}.
         */
        public Builder(String message, String[] options, int resource, int textId) {
            super(R.layout.dialog_internal_option, message);
            // These are now defaults. Can change if needed.
            isCancelable(true);
            // Store locally
            this.options = options;
            this.layoutResource = resource;
            this.textIdResource = textId;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public OptionDialog build() {
            return newInstance(this);
        }
    }

    /**
     * Debug string tag used for logging.
     */
    public static final String TAG = "OptionDialog";

    /**
     * Used to identify extras in the dialog's arguments.
     */
    private static final String EXTRA_OPTIONS = "options";

    /**
     * Used to identify extras in the dialog's arguments.
     */
    private static final String EXTRA_LAYOUT_RESOURCE = "layout_resource";

    /**
     * Used to identify extras in the dialog's arguments.
     */
    private static final String EXTRA_TEXT_ID_RESOURCE = "text_id_resource";

    @LayoutRes
    private int mLayoutResource;

    @IdRes
    private int mTextIdResource;

    /**
     * Restored from the arguments in onCreate, so the options survive recreation of the fragment.
     */
    private String[] mOptions;

    /**
     * Not part of the arguments. After the fragment is recreated this is null until the caller
     * registers it again, and clicks then only dismiss.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Construct a new {@link OptionDialog} instance and set the contents using a {@link Builder}.
     *
     * @param builder The {@link Builder} that contains the {@link Bundle} options used to set up
     *                this dialog.
     * @return An initialized instance of {@link OptionDialog}.
     */
    protected static OptionDialog newInstance(OptionDialog.Builder builder) {
        // Create the dialog
        OptionDialog dialog = new OptionDialog();
        // Build up the arguments we want to use to configure the dialog
        Bundle args = getArgs(builder);
        // Set the options
        args.putStringArray(EXTRA_OPTIONS, builder.options);
        // Set the layout resource
        args.putInt(EXTRA_LAYOUT_RESOURCE, builder.layoutResource);
        // Set the text resource
        args.putInt(EXTRA_TEXT_ID_RESOURCE, builder.textIdResource);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read without a null check, so instances must come from Builder.build()
        // rather than the public constructor.
        super.onCreate(savedInstanceState);
        // Load up the arguments
        Bundle args = getArguments();
        // Store locally
        mOptions = args.getStringArray(EXTRA_OPTIONS);
        // Missing int extras read back as 0, which is not a usable layout or view id.
        mLayoutResource = args.getInt(EXTRA_LAYOUT_RESOURCE);
        mTextIdResource = args.getInt(EXTRA_TEXT_ID_RESOURCE);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller's callback runs before dismissal, while the list and its adapter are still
        // attached.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
        // Every row click closes the dialog, whether or not a listener is set.
        dismiss();
    }

    /*
     * (non-Javadoc)
     * @see com.dalnotia.golfshot2.widget.dialog.BaseDialog#setupInternalView(android.app.Dialog, android.view.View)
     */
    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        // Use an empty list if we don't have options
        if (mOptions == null) {
            // ArrayAdapter needs a non-null array. An empty one yields an empty list instead of a
            // crash.
            mOptions = new String[0];
        }
        // Create an adapter for the options
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), mLayoutResource, mTextIdResource, mOptions);
        // Find the ListView
        ListView list = (ListView) view.findViewById(R.id.list);
        // Set the adapter
        list.setAdapter(adapter);
        // Set the OnItemClickListener
        list.setOnItemClickListener(this);
    }

    /**
     * Register a callback to be invoked when an item in this OptionDialog has been clicked.
     *
     * @param onClickListener The callback that will be invoked.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onClickListener) {
        // Replaces any previous listener. Passing null leaves row clicks only dismissing the
        // dialog.
        mOnItemClickListener = onClickListener;
    }

}
