/*
 * Shows a titled list in a dialog and passes any row tap straight to the caller's listener. The
 * caller supplies the adapter, prompt id and listener before showing it. On re-creation, only the
 * prompt id comes back from the saved bundle.
 */
package com.dalnotia.golfshot.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

public class SelectionDialog extends DialogFragment {
    public static final String TAG = SelectionDialog.class.getSimpleName();

    private ListAdapter mAdapter;
    /**
     * A string resource id, passed to TextView.setText and so resolved when the dialog is built.
     */
    private int mPromptResId;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog re-created by the system takes back the prompt saved for it.
        if (savedInstanceState != null) {
            mPromptResId = savedInstanceState.getInt("promptResId");
        }
        Dialog dialog = new Dialog(getActivity());
        // The title feature must be turned off before setContentView is called.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_selection_setting, null);
        dialog.setContentView(view);

        TextView promptTextView = (TextView) view.findViewById(R.id.prompt);
        promptTextView.setText(mPromptResId);

        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        // The dialog does not dismiss itself on a tap, so the listener must close it.
        listView.setOnItemClickListener(mOnItemClickListener);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the prompt id is written; the adapter and listener are held in fields alone.
        outState.putInt("promptResId", mPromptResId);
    }

    public void setAdapter(ListAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setPromptResId(int resourceId) {
        this.mPromptResId = resourceId;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
