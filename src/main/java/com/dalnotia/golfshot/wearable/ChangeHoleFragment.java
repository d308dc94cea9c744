/*
 * Shows a frameless dialog that lists one row per hole of the round, scrolled to the hole given in
 * the arguments, and makes the tapped hole the current one. The row count comes from the stored
 * front and back hole counts. Selecting a row stores its zero-based number as
 * "current_hole_number", sends it to the phone through WearableDataService, posts a sticky
 * CurrentHoleChanged event and closes the dialog.
 */
package com.dalnotia.golfshot.wearable;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot2.R;

import de.greenrobot.event.EventBus;

/**
 * Lets the golfer move to another hole of the round. The chosen hole becomes the current hole on
 * the watch and is sent to the phone.
 */
public class ChangeHoleFragment extends DialogFragment {

    public static final String TAG = "ChangeHoleFragment";

    private static final String COURSE_ID = "course_id";
    private static final String HOLE_NUMBER = "hole_number";

    private int mHoleNumber;
    private int mHoleCount;

    public static ChangeHoleFragment newInstance(String courseId, int holeNumber) {
        ChangeHoleFragment fragment = new ChangeHoleFragment();
        Bundle args = new Bundle();
        args.putString(COURSE_ID, courseId);
        args.putInt(HOLE_NUMBER, holeNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar);
        Bundle args = getArguments();
        if (args != null) {
            mHoleNumber = args.getInt(HOLE_NUMBER);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // A missing key counts as 0, so 9 front and 9 back holes give 18 rows, 9 front and no back
        // holes give 9, and with neither stored the list is empty.
        mHoleCount = prefs.getInt("front_hole_count", 0) + prefs.getInt("back_hole_count", 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_hole, container, false);
        WearableListView listView = view.findViewById(android.R.id.list);
        listView.setAdapter(new HoleAdapter());
        // Row positions are zero-based hole numbers, so mHoleNumber 2 scrolls to the row labelled
        // hole 3.
        listView.scrollToPosition(mHoleNumber);
        return view;
    }

    /**
     * Makes the hole (zero-based) the current hole, on the watch and on the phone.
     */
    void selectHole(int holeNumber) {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putInt("current_hole_number", holeNumber)
                .apply();
        WearableDataService.sendCurrentHole(requireContext(), holeNumber);
        // A sticky post keeps the latest hole for subscribers that register after this dialog is
        // gone.
        EventBus.getDefault().postSticky(new CurrentHoleChanged(holeNumber));
        dismiss();
    }

    private class HoleAdapter extends WearableListView.Adapter {

        @NonNull
        @Override
        public WearableListView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WearableListView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WearableListView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            // The label is one-based: position 0 reads as hole 1.
            textView.setText(getString(R.string.hole_label, position + 1));
            // The position is read when the row is tapped, not when it is bound, so a recycled
            // holder reports the row it shows at that moment; the value is zero-based, as
            // selectHole stores it.
            textView.setOnClickListener(v -> selectHole(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mHoleCount;
        }
    }
}
