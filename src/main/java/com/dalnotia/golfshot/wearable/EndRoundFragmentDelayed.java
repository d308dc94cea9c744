/*
 * Shows a frameless dialog that confirms the end of the round with a DelayedConfirmationView. The
 * first tap starts a countdown. A tap during the countdown resets the view and closes the dialog.
 * When the countdown runs out, WearableDataService.openEndRound asks the phone to end the round
 * and the dialog closes. mTimerRunning records whether the countdown is in progress.
 */
package com.dalnotia.golfshot.wearable;

import android.os.Bundle;
import android.support.wearable.view.DelayedConfirmationView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot2.R;

/**
 * Asks to end the round. A tap starts a short countdown that another tap cancels; when it runs
 * out, the phone is asked to open the end of the round.
 */
public class EndRoundFragmentDelayed extends DialogFragment implements DelayedConfirmationView.DelayedConfirmationListener {

    public static final String TAG = "EndRoundFragmentDelayed";

    /**
     * Countdown length in milliseconds, passed to setTotalTimeMs.
     */
    private static final long DELAY_TIME = 2000;

    private DelayedConfirmationView mConfirmationView;
    private boolean mTimerRunning;

    public static EndRoundFragmentDelayed newInstance() {
        return new EndRoundFragmentDelayed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_end_round, container, false);
        mConfirmationView = view.findViewById(R.id.confirmation);
        mConfirmationView.setListener(this);
        return view;
    }

    @Override
    public void onTimerSelected(View view) {
        if (mTimerRunning) {
            mTimerRunning = false;
            mConfirmationView.reset();
            dismiss();
        } else {
            mTimerRunning = true;
            // The total time is set before each start.
            mConfirmationView.setTotalTimeMs(DELAY_TIME);
            mConfirmationView.start();
        }
    }

    @Override
    public void onTimerFinished(View view) {
        // The flag check means that a finish arriving after a cancelling tap does nothing, so the
        // round is not ended.
        if (mTimerRunning) {
            mTimerRunning = false;
            WearableDataService.openEndRound(requireContext());
            dismiss();
        }
    }
}
