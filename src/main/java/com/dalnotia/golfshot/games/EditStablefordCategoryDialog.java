/*
 * Shows a small untitled dialog with one numeric text field, prefilled from the value passed to
 * newInstance, and hands the parsed integer to a registered listener on save. newInstance stores
 * the title resource and the value in the fragment arguments, and onCreateDialog reads them back
 * and builds the view. setListener must be called before save is pressed, or the entered value
 * goes nowhere. The title resource id is passed back to the listener as the category, so a caller
 * can tell which field was edited.
 */
package com.dalnotia.golfshot.games;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.R;

public class EditStablefordCategoryDialog extends DialogFragment {
  
  public static final String TAG = EditStablefordCategoryDialog.class.getSimpleName();
  
  private static final String EXTRA_TITLE_RESOURCE = "title_resource";
  private static final String EXTRA_VALUE = "value";
  
  public interface EditStablefordCategoryListener {
    void onValueSet(int category, int value);
  }
  
  private Button mSaveButton;
  private Button mCancelButton;
  private EditText mValueEditText;
  
  private int mTitleResource;
  private int mValue;
  
  private EditStablefordCategoryListener mListener;
  
  public static EditStablefordCategoryDialog newInstance(int titleResource, int value) {
    final EditStablefordCategoryDialog d = new EditStablefordCategoryDialog();
    Bundle args = new Bundle();
    args.putInt(EXTRA_TITLE_RESOURCE, titleResource);
    args.putInt(EXTRA_VALUE, value);
    d.setArguments(args);
    return d;
  }
  
  private View.OnClickListener mOnSaveClicked = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (mListener != null) {
        final int value;
        // Text that is not a whole number makes parseInt throw, including an empty field or a
        // number outside the int range; returning here keeps the dialog open with no callback.
        try {
          value = Integer.parseInt(mValueEditText.getText().toString());
        } catch (NumberFormatException e) {
          return;
        }
        mListener.onValueSet(mTitleResource, value);
      }
      // Reached after a successful callback, or at once when no listener is set, in which case the
      // text is never parsed.
      dismiss();
    }
    
  };
  
  private View.OnClickListener mOnCancelClicked = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      dismiss();
    }
    
  };
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    if (args != null) {
      mTitleResource = args.getInt(EXTRA_TITLE_RESOURCE);
      mValue = args.getInt(EXTRA_VALUE);
    }
    Dialog dialog = new Dialog(getActivity());
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // Asks for the soft keyboard to show when the dialog opens and for the window to resize around
    // it.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_stableford_category, null);
    dialog.setContentView(view);
    
    TextView titleTextView = (TextView) view.findViewById(R.id.title);
    titleTextView.setText(mTitleResource);
    
    mValueEditText = (EditText) view.findViewById(R.id.edit_text);
    mValueEditText.setText(String.valueOf(mValue));
    // Puts the cursor after the last digit, so typing appends; for "12" that is position 2.
    mValueEditText.setSelection(String.valueOf(mValue).length());
    
    
    mSaveButton = (Button) view.findViewById(R.id.save);
    mSaveButton.setOnClickListener(mOnSaveClicked);
    
    mCancelButton = (Button) view.findViewById(R.id.cancel);
    mCancelButton.setOnClickListener(mOnCancelClicked);

    // Back press and outside touches no longer close the dialog; only save or cancel do.
    setCancelable(false);
    
    Golfshot app = Golfshot.getInstance();
    // On non-tablet devices the window is stretched to the full screen width and sized to its
    // content height.
    if (!app.isTablet()) {
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.width = WindowManager.LayoutParams.FILL_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setAttributes(params);
    }
    
    return dialog;
  }
  
  public void setListener(EditStablefordCategoryListener listener) {
    mListener = listener;
  }
  
}
