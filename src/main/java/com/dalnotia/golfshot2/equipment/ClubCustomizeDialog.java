package com.dalnotia.golfshot2.equipment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.R;

import java.util.Arrays;
import java.util.List;

/**
 * Dialog for customizing equipment
 * 
 *
 */
public class ClubCustomizeDialog extends DialogFragment {
	
	EditText mLoftEditText, mLengthEditText;
    Spinner mFlexSpinner;
    Button mSaveButton;
    String mLoft;
    String mLength;
    String mFlex;
    
    /**
     * Required interface for a club customize dialog listener
     *
     */
    public interface ClubCustomizeDialogListener {
		void didFinishCustomizing(String loft, String length, String flex);
	}

    View.OnClickListener onDoneClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Get the values from the fields
			mLoft = mLoftEditText.getText().toString();
	        mLength = mLengthEditText.getText().toString();
	        
	        // The spinner shows full flex names; the listener receives the short letter form.
	        String flex = (String) mFlexSpinner.getSelectedItem();
	        mFlex = ClubUtility.flexLetterForFullString(flex);
	        
			Activity activity = getActivity();
			// Only an activity implementing the listener gets the values; the dialog closes even
			// when none is delivered.
			if (activity instanceof ClubCustomizeDialogListener) {
				((ClubCustomizeDialogListener) activity).didFinishCustomizing(mLoft, mLength, mFlex);
			}
			dismiss();
		}
	};
    
    /**
     * Makes a dialog preset with the given fitted values
     */
    public static ClubCustomizeDialog getInstance(String fittedLoft, String fittedLength, String fittedFlex) {
        return new ClubCustomizeDialog(fittedLoft, fittedLength, fittedFlex);
    }

    /**
     * The constructor the system calls when it re-creates the dialog; the dialog's saved view
     * state then brings back the values it showed.
     */
    public ClubCustomizeDialog() {
    }

    /**
     * Constructor
     * @param fittedLoft The fitted loft value to preset the field with
     * @param fittedLength The fitted length value to preset the field with
     * @param fittedFlex The fitted flex value to preset the field with
     */
    public ClubCustomizeDialog(String fittedLoft, String fittedLength, String fittedFlex) {
        // Presets live only in these fields and are read once in onCreateDialog; they are not put
        // in the fragment arguments.
        mLoft = fittedLoft;
        mLength = fittedLength;
        mFlex = fittedFlex;
    }
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Create a new dialog
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// Inflate the dialog layout
		View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_club_customize, null);
		dialog.setContentView(dialogView);
		
		// Get handles to the views
		TextView titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
		mLoftEditText = (EditText) dialogView.findViewById(R.id.loftEditText);
		mLengthEditText = (EditText) dialogView.findViewById(R.id.lengthEditText);
		mSaveButton = (Button) dialogView.findViewById(R.id.saveButton);
		mSaveButton.setOnClickListener(onDoneClicked);
		
		// Set the title text
		titleTextView.setText(R.string.customize);
		
		// Set the font for the loft field
		Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), 
		        "fonts/TabletGothicNarrow-Regular.otf");
		// Only the loft field gets this font.
		mLoftEditText.setTypeface(fontFace);
		
		// Arrays.asList gives a fixed-size list over the array; the adapter cannot add or remove
		// entries.
		List<String> flexValues = Arrays.asList(ClubUtility.getFlexValues());

        
        // List of selectable flex Values
        mFlexSpinner = (Spinner) dialogView.findViewById(R.id.flexSpinner);
        ArrayAdapter<String> flexArrayAdapter = new ArrayAdapter<String>(
        		getActivity(), android.R.layout.simple_list_item_1, 
        		android.R.id.text1, flexValues
        	);
        mFlexSpinner.setAdapter(flexArrayAdapter);
        // The stored flex is a letter, so it is mapped back to the full name to find its spinner
        // position.
        if (mFlex != null && mFlex.length() > 0) {
            mFlexSpinner.setSelection(
            		flexValues.indexOf(ClubUtility.fullFlexStringForLetter(mFlex))
            	);
        }
		
		// Set the values
        if (mLoft != null && mLoft.length() > 0) {
        	mLoftEditText.setText(mLoft);
        }
        
        if (mLength != null && mLength.length() > 0) {
        	mLengthEditText.setText(mLength);
        }

		
		// If this is a phone, set the dialog to full width
	    Golfshot app = Golfshot.getInstance();
	    // On phones the dialog fills the screen width; tablets keep the default size.
	    if (!app.isTablet()) {
	        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
	        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        dialog.getWindow().setAttributes(layoutParams);
	    }

	    return dialog;
	}
	
}
