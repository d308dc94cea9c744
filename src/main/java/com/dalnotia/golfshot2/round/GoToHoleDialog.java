/*
 * Shows a grid of numbered holes in a title-less dialog and reports the tapped hole back to the
 * fragment that opened it. newInstance stores the hole count and current hole in the arguments
 * bundle. onCreateDialog reads them back and builds a GridAdapter with one cell per hole.
 * onItemClick sends the zero-based position to the target fragment's onActivityResult, so the
 * caller must set a target fragment and request code before showing the dialog.
 */
package com.dalnotia.golfshot2.round;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;

public class GoToHoleDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = GoToHoleDialog.class.getSimpleName();

    private static final String EXTRA_HOLE_COUNT = "extra_hole_count";
    private static final String EXTRA_CURRENT_HOLE = "extra_current_hole";

    private int holeCount;
    private int currentHole;

    /**
     * The framework recreates dialog fragments through this no-argument constructor, which is why
     * state travels in the arguments bundle rather than in constructor parameters.
     */
    public GoToHoleDialog() {

    }

    public static GoToHoleDialog newInstance(int holeCount, int currentHole) {
        GoToHoleDialog goToHoleDialog = new GoToHoleDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_HOLE_COUNT, holeCount);
        args.putInt(EXTRA_CURRENT_HOLE, currentHole);
        goToHoleDialog.setArguments(args);
        return goToHoleDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Values are read from the arguments each time the dialog is created, so they survive a
        // rebuild after rotation.
        holeCount = getArguments().getInt(EXTRA_HOLE_COUNT);
        currentHole = getArguments().getInt(EXTRA_CURRENT_HOLE);
        GridAdapter adapter = new GridAdapter(getActivity(), holeCount);

        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, otherwise the window rejects it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_go_to_hole, null);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.go_to_hole);
        GridView grid = view.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        dialog.setContentView(view);

        // Set the dialog to full width on phones, keep default
        // settings for tablets
        if (!Golfshot.getInstance().isTablet()) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attributes);
        }
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell positions and currentHole are both zero-based. Tapping the cell labelled 5 sends
        // hole 4, and tapping the current hole only dismisses without a result.
        if (position != currentHole) {
            Intent intent = new Intent();
            intent.putExtra("hole", position);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismiss();
    }

    /**
     * Backs the grid with the numbers 0 to holeCount minus 1; both the item and the id of a cell
     * are its position.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int holeCount;

        public GridAdapter(Context context, int holeCount) {
            this.inflater = LayoutInflater.from(context);
            this.holeCount = holeCount;
        }

        @Override
        public int getCount() {
            return holeCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and only their label is rewritten.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.dialog_item_hole, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.hole);
            // Labels are one-based, so position 0 shows 1.
            textView.setText("" + (position + 1));
            return convertView;
        }
    }
}
