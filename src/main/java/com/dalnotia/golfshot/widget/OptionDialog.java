/*
 * Shows a list of strings as a one-tap choice and hands the tapped row to a caller's listener. A
 * caller sets the options, the row layout ids and the prompt before showing it. onCreateDialog
 * then builds the view from those fields, or from the saved bundle when the fragment is
 * re-created. A prompt resource id is turned into text in onAttach, because resources need an
 * attached activity. Every tap forwards the click and then closes the dialog.
 */
package com.dalnotia.golfshot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

public class OptionDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = OptionDialog.class.getSimpleName();

    private ArrayAdapter<String> mAdapter;
    private CharSequence mPrompt;
    private TextView mPromptTextView;
    /**
     * -1 means no prompt resource was set, so onAttach keeps any prompt text given directly.
     */
    private int mPromptResId = -1;
    private String[] mOptions;
    private int mLayoutResource;
    private int mTextResource;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved bundle is used only when setOptions has not already filled the fields, so
        // values set by the caller win over saved ones.
        if (mOptions == null && savedInstanceState != null) {
            mOptions = savedInstanceState.getStringArray("options");
            mLayoutResource = savedInstanceState.getInt("layoutResource");
            mTextResource = savedInstanceState.getInt("textResource");
        }
        Dialog dialog = new Dialog(getActivity());
        // The title feature must be turned off before setContentView, or requestFeature fails.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_option, null);
        dialog.setContentView(view);

        mPromptTextView = (TextView) view.findViewById(R.id.prompt);
        mPromptTextView.setText(mPrompt);

        // mLayoutResource is the row layout and mTextResource the TextView id inside it where each
        // option string is written.
        mAdapter = new ArrayAdapter<>(getActivity(), mLayoutResource, mTextResource, mOptions);

        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle holds the options and the two layout ids.
        outState.putStringArray("options", mOptions);
        outState.putInt("layoutResource", mLayoutResource);
        outState.putInt("textResource", mTextResource);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The prompt resource is resolved here rather than in setPromptResId, which can run before
        // the fragment has resources.
        if (mPromptResId != -1) {
            mPrompt = getResources().getString(mPromptResId);
        }
    }

    /**
     * Must be called before the dialog is shown, since onCreateDialog reads these fields to build
     * the adapter.
     */
    public void setOptions(String[] options, int layout, int text) {
        this.mOptions = options;
        this.mLayoutResource = layout;
        this.mTextResource = text;
    }

    public void setPrompt(CharSequence prompt) {
        mPrompt = prompt;

        // If the dialog is showing, update it now
        if (mPromptTextView != null) {
            mPromptTextView.setText(mPrompt);
        }
    }

    public void setPromptResId(int resourceId) {
        mPromptResId = resourceId;

        // If the dialog is showing, update it now
        if (getActivity() != null){
            mPrompt = getResources().getString(mPromptResId);
            mPromptTextView.setText(mPrompt);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The caller's listener sees the click first, then the dialog closes, so any click on a row
     * closes the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }

        dismiss();
    }
}
