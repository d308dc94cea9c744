/*
 * Lets the user edit the seven point values of a modified Stableford scoring scheme and save them
 * as one comma-separated setting. onCreate reads the stored setting into the int fields, and
 * onCreateView binds the seven input fields and their wrapping layouts, then copies the ints into
 * the inputs. The click handler either validates and saves the typed text or loads the scheme's
 * defaults back into the fields. The int fields only feed what is displayed; saving reads the
 * input fields directly and closes the hosting activity once the setting is written.
 */
package com.dalnotia.golfshot2.aa.view.ui.rounds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.provider.AppSettings;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ModifiedStablefordFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = ModifiedStablefordFragment.class.getSimpleName();

    /**
     * Each wrapping layout shows the error for the input field of the same score; validation sets
     * it and resetErrorValues clears it.
     */
    private TextInputLayout mBogeyLayout;
    private TextInputLayout mDoubleBogeyLayout;
    private TextInputLayout mParLayout;
    private TextInputLayout mBirdieLayout;
    private TextInputLayout mEagleLayout;
    private TextInputLayout mAlbatrossLayout;
    private TextInputLayout mCondorLayout;

    private TextInputEditText mBogeyText;
    private TextInputEditText mDoubleBogeyText;
    private TextInputEditText mParText;
    private TextInputEditText mBirdieText;
    private TextInputEditText mEagleText;
    private TextInputEditText mAlbatrossText;
    private TextInputEditText mCondorText;

    /**
     * Point values last loaded from settings or from the defaults; setValues copies them into the
     * input fields, and text typed by the user is never written back here.
     */
    private int mBogeyPoints;
    private int mDoubleBogeyMinusPoints;
    private int mParPoints;
    private int mBirdiePoints;
    private int mEaglePoints;
    private int mAlbatrossPoints;
    private int mCondorPoints;

    public ModifiedStablefordFragment () {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so the values wait in fields until onCreateView can show
        // them; Stableford.fromString turns the stored string into the seven values.
        Stableford stableford = Stableford.fromString(AppSettings.getValue(getActivity(), "modifiedStablefordPoints"));
        mDoubleBogeyMinusPoints = stableford.getDoubleBogeyPoints();
        mBogeyPoints = stableford.getBogeyPoints();
        mParPoints = stableford.getParPoints();
        mBirdiePoints = stableford.getBirdiePoints();
        mEaglePoints = stableford.getEaglePoints();
        mAlbatrossPoints = stableford.getAlbatrossPoints();
        mCondorPoints = stableford.getCondorPoints();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_modified_stableford, container, false);

        mDoubleBogeyLayout = view.findViewById(R.id.double_bogey_layout);
        mBogeyLayout = view.findViewById(R.id.bogey_layout);
        mParLayout = view.findViewById(R.id.par_layout);
        mBirdieLayout = view.findViewById(R.id.birdie_layout);
        mEagleLayout = view.findViewById(R.id.eagle_layout);
        mAlbatrossLayout = view.findViewById(R.id.albatross_layout);
        mCondorLayout = view.findViewById(R.id.condor_layout);

        mDoubleBogeyText = view.findViewById(R.id.double_bogey);
        mBogeyText = view.findViewById(R.id.bogey);
        mParText = view.findViewById(R.id.par);
        mBirdieText = view.findViewById(R.id.birdie);
        mEagleText = view.findViewById(R.id.eagle);
        mAlbatrossText = view.findViewById(R.id.albatross);
        mCondorText = view.findViewById(R.id.condor);

        // Must follow the lookups above, since setValues writes into the input fields found there.
        setValues();

        Button updateButton = view.findViewById(R.id.update);
        Button resetButton = view.findViewById(R.id.reset);
        // Both buttons share this fragment as their listener; onClick tells them apart by view id.
        updateButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        return view;
    }

    /**
     * Shows each stored int as decimal text, so -1 becomes "-1"; called when the view is created
     * and after a reset.
     */
    private void setValues() {
        mDoubleBogeyText.setText(String.valueOf(mDoubleBogeyMinusPoints));
        mBogeyText.setText(String.valueOf(mBogeyPoints));
        mParText.setText(String.valueOf(mParPoints));
        mBirdieText.setText(String.valueOf(mBirdiePoints));
        mEagleText.setText(String.valueOf(mEaglePoints));
        mAlbatrossText.setText(String.valueOf(mAlbatrossPoints));
        mCondorText.setText(String.valueOf(mCondorPoints));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update) {
            // Clears every earlier error first, so a field fixed since the last attempt no longer
            // shows one.
            resetErrorValues();
            // Saving happens only when all seven fields pass. The text is then trimmed, parsed and
            // joined in the order double bogey, bogey, par, birdie, eagle, albatross, condor, so
            // fields reading -1, 0, 2, 3, 5, 8 and 10 give the string "-1,0,2,3,5,8,10".
            if(!anyValuesAreNullOrEmpty()) {

                // Set to AppSettings
                String modifiedStablefordString = String.format(Locale.getDefault(), "%d,%d,%d,%d,%d,%d,%d",
                        Integer.valueOf(mDoubleBogeyText.getText().toString().trim()),
                        Integer.valueOf(mBogeyText.getText().toString().trim()),
                        Integer.valueOf(mParText.getText().toString().trim()),
                        Integer.valueOf(mBirdieText.getText().toString().trim()),
                        Integer.valueOf(mEagleText.getText().toString().trim()),
                        Integer.valueOf(mAlbatrossText.getText().toString().trim()),
                        Integer.valueOf(mCondorText.getText().toString().trim()));

                // The current time is passed to AppSettings.setValue together with the new value.
                String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
                AppSettings.setValue(getActivity(), "modifiedStablefordPoints", modifiedStablefordString, timestamp, true);

                // Closes the hosting activity after a successful save; when a check fails, the
                // screen stays open with the errors shown.
                getActivity().finish();
            }
        } else if (id == R.id.reset) {
            // Reset only loads the default scheme into the fields and the display; nothing is
            // stored until Update is pressed.
            mDoubleBogeyMinusPoints = Stableford.getDefault().getDoubleBogeyPoints();
            mBogeyPoints = Stableford.getDefault().getBogeyPoints();
            mParPoints = Stableford.getDefault().getParPoints();
            mBirdiePoints = Stableford.getDefault().getBirdiePoints();
            mEaglePoints = Stableford.getDefault().getEaglePoints();
            mAlbatrossPoints = Stableford.getDefault().getAlbatrossPoints();
            mCondorPoints = Stableford.getDefault().getCondorPoints();

            setValues();
        }
    }

    /**
     * True when the string has no digit at all, so text such as "abc" or "-" is rejected before
     * any parsing is tried.
     */
    private boolean textDoesNotContainNumbers(String string) {
        return (!StringUtils.containsAny(string, "0123456789"));
    }

    /**
     * True when the string cannot be parsed as a whole number or lies outside int range.
     */
    private boolean isNotIntValue(String string) {
        try {
            // Parsing as a long lets values too large for an int reach the range check instead of
            // throwing. "3000000000" parses and then fails against Integer.MAX_VALUE, and "-3"
            // passes. "1.5" or " 4" with a leading space throws and counts as not an int.
            long value = Long.parseLong(string);
            return value > Integer.MAX_VALUE || value < Integer.MIN_VALUE;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Returns true when any field fails; besides empty text, this covers text with no digits,
     * decimals and values outside int range. All seven fields are checked without stopping at the
     * first failure, so each bad field shows its error at once. Checks run on the untrimmed text,
     * so the trim before saving only touches text that already passed here.
     */
    private boolean anyValuesAreNullOrEmpty() {

        // Stays false only if every one of the seven checks passes.
        boolean emptyOrNullValue = false;

        // Error checking for empty, null or not real numbers, also max/min numbers to prevent crash
        if ((mDoubleBogeyText.getText() == null || mDoubleBogeyText.getText().toString().isEmpty() || textDoesNotContainNumbers(mDoubleBogeyText.getText().toString())
                || isNotIntValue(mDoubleBogeyText.getText().toString()))) {
            emptyOrNullValue = true;
            mDoubleBogeyLayout.setError(getString(R.string.error));
        }

        // Error checking for empty, null or not real numbers, also max/min numbers to prevent crash
        if ((mBogeyText.getText() == null || mBogeyText.getText().toString().isEmpty() || textDoesNotContainNumbers(mBogeyText.getText().toString())
                || isNotIntValue(mBogeyText.getText().toString()))) {
            emptyOrNullValue = true;
            mBogeyLayout.setError(getString(R.string.error));
        }

        // Error checking for empty, null or not real numbers, also max/min numbers to prevent crash
        if ((mParText.getText() == null || mParText.getText().toString().isEmpty() || textDoesNotContainNumbers(mParText.getText().toString())
                || isNotIntValue(mParText.getText().toString()))) {
            emptyOrNullValue = true;
            mParLayout.setError(getString(R.string.error));
        }

        // Error checking for empty, null or not real numbers, also max/min numbers to prevent crash
        if ((mBirdieText.getText() == null || mBirdieText.getText().toString().isEmpty() || textDoesNotContainNumbers(mBirdieText.getText().toString())
                || isNotIntValue(mBirdieText.getText().toString()))) {
            emptyOrNullValue = true;
            mBirdieLayout.setError(getString(R.string.error));
        }

        // Error checking for empty, null or not real numbers, also max/min numbers to prevent crash
        if ((mEagleText.getText() == null || mEagleText.getText().toString().isEmpty() || textDoesNotContainNumbers(mEagleText.getText().toString())
                || isNotIntValue(mEagleText.getText().toString()))) {
            emptyOrNullValue = true;
            mEagleLayout.setError(getString(R.string.error));
        }

        // Error checking for empty, null or not real numbers, also max/min numbers to prevent crash
        if ((mAlbatrossText.getText() == null || mAlbatrossText.getText().toString().isEmpty() || textDoesNotContainNumbers(mAlbatrossText.getText().toString())
                || isNotIntValue(mAlbatrossText.getText().toString()))) {
            emptyOrNullValue = true;
            mAlbatrossLayout.setError(getString(R.string.error));
        }

        // Error checking for empty, null or not real numbers, also max/min numbers to prevent crash
        if ((mCondorText.getText() == null || mCondorText.getText().toString().isEmpty() || textDoesNotContainNumbers(mCondorText.getText().toString())
                || isNotIntValue(mCondorText.getText().toString()))) {
            emptyOrNullValue = true;
            mCondorLayout.setError(getString(R.string.error));
        }

        return emptyOrNullValue;
    }

    /**
     * Called at the start of each Update press, before validation, so only failures in the current
     * input are shown.
     */
    private void resetErrorValues() {
        // Clear any previously shown error messages
        mDoubleBogeyLayout.setError(null);
        mBogeyLayout.setError(null);
        mParLayout.setError(null);
        mBirdieLayout.setError(null);
        mEagleLayout.setError(null);
        mAlbatrossLayout.setError(null);
        mCondorLayout.setError(null);
    }
}
