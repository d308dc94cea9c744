/*
 * Shows two wrist choices and highlights the one matching the stored dominant hand. Tapping a
 * choice updates the highlight and reports to a hosting HandednessSettingsActivity whether the
 * hand now differs from the value before the tap. The fragment never writes the setting itself, so
 * when hosted elsewhere a selection only changes the display.
 */
package com.dalnotia.golfshot2.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseFragment;
import com.dalnotia.golfshot2.provider.AppSettings;

public class HandednessSettingsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HandednessSettingsFragment";

    /**
     * Field names are crossed relative to the ids: this field is bound to right_wrist_layout and
     * the next to left_wrist_layout. The rest of the class follows the field names.
     */
    private LinearLayout leftHandedRightWristLayout;
    private LinearLayout rightHandedLeftWristLayout;
    private ImageView leftWristCheckedView;
    private ImageView rightWristCheckedView;
    private boolean mUserIsRightHanded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_handedness, container, false);

        leftHandedRightWristLayout = (LinearLayout) view.findViewById(R.id.right_wrist_layout);
        rightHandedLeftWristLayout = (LinearLayout) view.findViewById(R.id.left_wrist_layout);

        leftWristCheckedView = (ImageView) view.findViewById(R.id.left_wrist_checked);
        rightWristCheckedView = (ImageView) view.findViewById(R.id.right_wrist_checked);

        leftHandedRightWristLayout.setOnClickListener(this);
        rightHandedLeftWristLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Tapping the left wrist layout means right-handed, and the right wrist layout means
        // left-handed. Any other id leaves the value as it was, which then reports no change.
        int id = v.getId();
        boolean originalUserValue = mUserIsRightHanded;
        if (id == R.id.left_wrist_layout) {
            mUserIsRightHanded = true;
        } else if (id == R.id.right_wrist_layout) {
            mUserIsRightHanded = false;
        }

        setHandednessSelectedUi();

        FragmentActivity activity = getActivity();
        // The first argument is true exactly when the value flipped, original XOR new. For
        // example, a right-handed user tapping the right wrist gives true, and tapping the left
        // wrist gives false.
        if (activity instanceof HandednessSettingsActivity) {
            ((HandednessSettingsActivity) activity).setHandednessSettingChanged(
                    (originalUserValue && !mUserIsRightHanded)
                            || (!originalUserValue && mUserIsRightHanded),
                    mUserIsRightHanded);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded here rather than in onCreate because setHandednessSelectedUi needs the views
        // bound in onCreateView, which has returned by the time this runs.
        mUserIsRightHanded = AppSettings.isUserRightHanded(AppSettings.getValue(getActivity(), "dominantHand"));
        setHandednessSelectedUi();
    }

    /**
     * The selected choice gets the highlighted border, full opacity and its check mark. The other
     * gets the plain border, half opacity and a hidden check.
     */
    private void setHandednessSelectedUi() {
        if (mUserIsRightHanded) {
            rightHandedLeftWristLayout.setBackgroundResource(R.drawable.border_filled_white_blue);
            rightHandedLeftWristLayout.setAlpha(1.0f);
            leftWristCheckedView.setVisibility(View.VISIBLE);
            leftHandedRightWristLayout.setBackgroundResource(R.drawable.round_setup_border);
            leftHandedRightWristLayout.setAlpha(0.5f);
            rightWristCheckedView.setVisibility(View.GONE);
        } else {
            rightHandedLeftWristLayout.setBackgroundResource(R.drawable.round_setup_border);
            rightHandedLeftWristLayout.setAlpha(0.5f);
            leftWristCheckedView.setVisibility(View.GONE);
            leftHandedRightWristLayout.setBackgroundResource(R.drawable.border_filled_white_blue);
            leftHandedRightWristLayout.setAlpha(1.0f);
            rightWristCheckedView.setVisibility(View.VISIBLE);
        }
    }

}
