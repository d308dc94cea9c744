/*
 * Classic round header with a large distance readout, a weak-GPS indicator, and two radio buttons
 * choosing between the GPS view and a list-only view. The two buttons are kept mutually exclusive
 * by hand. When the user changes either one, the other is flipped, the list-only choice is saved
 * in default preferences, and a SwitchViewsEvent is posted on EventBus. setGpsEnabled sets both
 * buttons with their listeners detached, so it neither saves nor posts. setGpsSignal picks the
 * normal or the weak-signal readout from location accuracy, and setDistanceToTarget writes the
 * distance into both readouts.
 */
package com.dalnotia.golfshot2.round.headerviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.widget.AutoResizeTextView;
import com.dalnotia.golfshot2.round.SwitchViewsEvent;

import de.greenrobot.event.EventBus;

public class ClassicHeaderView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Compared with Location.getAccuracy, which is in meters; a fix reported as worse than 34 m
     * counts as weak.
     */
    private static final int ACCURACY_THRESHOLD = 34;
    private RadioButton mGpsToggleButton;
    private RadioButton mListToggleButton;
    private AutoResizeTextView mDistanceToTargetTextView;
    private AutoResizeTextView mWeakGpsDistanceToTargetTextView;
    private View mWeakGpsSignalView;

    public ClassicHeaderView(Context context){
        super(context);
        init(context, null, 0);
    }

    public ClassicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ClassicHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_view_classic, this);

        mWeakGpsSignalView = view.findViewById(R.id.weak_signal_indicator);
        mWeakGpsDistanceToTargetTextView = view.findViewById(R.id.weakGpsDistanceToTargetTextView);
        mDistanceToTargetTextView = view.findViewById(R.id.distanceToTargetTextView);

        mGpsToggleButton = view.findViewById(R.id.radio_button_gps);
        mGpsToggleButton.setOnCheckedChangeListener(this);
        mListToggleButton = view.findViewById(R.id.radio_button_list);
        mListToggleButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.radio_button_gps:
                // Flipping the other button runs this method again for that button with the
                // opposite state. The nested call writes the same preference value and posts an
                // event with the same flag.
                mListToggleButton.setChecked(!isChecked);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                // The list-only preference is the inverse of the GPS button; checking GPS stores
                // false.
                editor.putBoolean("use_list_view_only_pref", !isChecked);
                editor.apply();

                // The event carries the list-only flag, so true means switch to the list.
                EventBus.getDefault().post(new SwitchViewsEvent(!isChecked));
                break;
            case R.id.radio_button_list:
                mGpsToggleButton.setChecked(!isChecked);

                editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putBoolean("use_list_view_only_pref", isChecked);
                editor.apply();

                EventBus.getDefault().post(new SwitchViewsEvent(isChecked));
                break;
        }
    }

    public void setDistanceToTarget(final int distance){
        if (mDistanceToTargetTextView != null) {
            // Resetting to 65 before each value means every distance starts from the same size
            // before resizeText runs.
            mDistanceToTargetTextView.setTextSize(65);
            mDistanceToTargetTextView.setText(String.valueOf(distance));
            mDistanceToTargetTextView.resizeText();
        }
        // Both readouts are kept current, so whichever one setGpsSignal makes visible already
        // shows the right number.
        if (mWeakGpsDistanceToTargetTextView != null) {
            mWeakGpsDistanceToTargetTextView.setTextSize(65);
            mWeakGpsDistanceToTargetTextView.setText(String.valueOf(distance));
            mWeakGpsDistanceToTargetTextView.resizeText();
        }
    }

    public void setGpsEnabled(final boolean enabled){
        // Listeners are detached so that this programmatic change neither saves the preference nor
        // posts an event, and they are reattached after.
        mGpsToggleButton.setOnCheckedChangeListener(null);
        mListToggleButton.setOnCheckedChangeListener(null);
        mGpsToggleButton.setChecked(enabled);
        mListToggleButton.setChecked(!enabled);
        mGpsToggleButton.setOnCheckedChangeListener(this);
        mListToggleButton.setOnCheckedChangeListener(this);
    }

    public void setGpsSignal(Location location){
        // Nothing changes if the layout has no weak-signal indicator.
        if (mWeakGpsSignalView != null) {
            // A null location, or a reported accuracy of, say, 50 m, shows the weak view; 20 m, or
            // a fix with no accuracy at all, shows the normal readout.
            if (location == null || (location.hasAccuracy() && location.getAccuracy() > ACCURACY_THRESHOLD)) {
                mWeakGpsSignalView.setVisibility(View.VISIBLE);
                mDistanceToTargetTextView.setVisibility(View.GONE);
            } else {
                mWeakGpsSignalView.setVisibility(View.GONE);
                mDistanceToTargetTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
