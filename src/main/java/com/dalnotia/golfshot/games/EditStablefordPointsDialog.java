/*
 * Lets the user edit the seven Stableford point values, from double bogey through condor, and
 * returns them as one comma-separated string. onCreateDialog parses the argument string into seven
 * int fields and shows each one on its own button. Tapping a button opens an
 * EditStablefordCategoryDialog with this fragment as its listener, and onValueSet writes the
 * chosen number back to the matching field and button. Save joins the fields in the order
 * Stableford.toString uses and passes the result to the listener set through setListener. Cancel
 * discards the edits.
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

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.R;

public class EditStablefordPointsDialog extends DialogFragment
  implements EditStablefordCategoryDialog.EditStablefordCategoryListener {
  
  public static final String TAG = EditStablefordPointsDialog.class.getSimpleName();
  
  /**
   * Argument key holding the starting point values in Stableford's comma-separated form;
   * newInstance writes it and onCreateDialog reads it.
   */
  public static final String EXTRA_STABLEFORD_STRING = "stableford_string";
  
  public interface EditStablefordPointsListener {
    void onValueSet(String stablefordPoints);
  }
  
  private ButtonWithSubtext mDoubleBogiesMinusButton;
  private ButtonWithSubtext mBogeyButton;
  private ButtonWithSubtext mParButton;
  private ButtonWithSubtext mBirdieButton;
  private ButtonWithSubtext mEagleButton;
  private ButtonWithSubtext mAlbatrossButton;
  private ButtonWithSubtext mCondorButton;
  private Button mSaveButton;
  private Button mCancelButton;
  
  /**
   * Working copies of the seven point values; they change as categories are edited and are sent
   * out only when save is pressed.
   */
  private int mDoubleBogieMinusPoints;
  private int mBogeyPoints;
  private int mParPoints;
  private int mBirdiePoints;
  private int mEaglePoints;
  private int mAlbatrossPoints;
  private int mCondorPoints;
  
  private EditStablefordPointsListener mListener;
  
  /**
   * Shared by all seven value buttons. It finds the clicked button by identity and passes that
   * button's string resource as the title, which comes back as the category in onValueSet. It also
   * passes the current points as the starting value.
   */
  private View.OnClickListener mOnValueClicked = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      EditStablefordCategoryDialog d = null;
      if (v == mDoubleBogiesMinusButton) {
        d = EditStablefordCategoryDialog.newInstance(
          R.string.doublebogiesplus, mDoubleBogieMinusPoints);
      } else if (v == mBogeyButton) {
        d = EditStablefordCategoryDialog.newInstance(
          R.string.bogey, mBogeyPoints);
      } else if (v == mParButton) {
        d = EditStablefordCategoryDialog.newInstance(
          R.string.par, mParPoints);
      } else if (v == mBirdieButton) {
        d = EditStablefordCategoryDialog.newInstance(
          R.string.birdie, mBirdiePoints);
      } else if (v == mEagleButton) {
        d = EditStablefordCategoryDialog.newInstance(
          R.string.eagle, mEaglePoints);
      } else if (v == mAlbatrossButton) {
        d = EditStablefordCategoryDialog.newInstance(
          R.string.albatross, mAlbatrossPoints);
      } else if (v == mCondorButton) {
        d = EditStablefordCategoryDialog.newInstance(
          R.string.condor, mCondorPoints);
      }
      // d stays null for any view other than the seven buttons, so no dialog is shown.
      if (d != null) {
        d.setListener(EditStablefordPointsDialog.this);
        d.show(getFragmentManager(), EditStablefordCategoryDialog.TAG);
      }
    }
    
  };
  
  private View.OnClickListener mOnSaveClicked = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // The order here must match Stableford.toString and fromString; for example, the default
      // values give "0,1,2,3,4,5,6".
      String newStablefordPoints =
        String.format("%d,%d,%d,%d,%d,%d,%d",
          mDoubleBogieMinusPoints, mBogeyPoints, mParPoints, mBirdiePoints,
          mEaglePoints, mAlbatrossPoints, mCondorPoints);
      if (mListener != null) {
        mListener.onValueSet(newStablefordPoints);
      }
      dismiss();
    }
    
  };
  
  private View.OnClickListener mOnCancelClicked = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      dismiss();
    }
    
  };
  
  public static EditStablefordPointsDialog newInstance(String stablefordString) {
    final EditStablefordPointsDialog d = new EditStablefordPointsDialog();
    Bundle args = new Bundle();
    args.putString(EXTRA_STABLEFORD_STRING, stablefordString);
    d.setArguments(args);
    return d;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A null argument falls back to the default scoring, whose string form is parsed straight back
    // on the next line.
    String stablefordString = getArguments().getString(EXTRA_STABLEFORD_STRING);
    if (stablefordString == null) {
      stablefordString = Stableford.getDefault().toString();
    }
    
    // fromString returns the default for a string without exactly seven parts, and throws
    // NumberFormatException if a part is not a whole number.
    Stableford stableford = Stableford.fromString(stablefordString);
    mDoubleBogieMinusPoints = Integer.valueOf(stableford.getDoubleBogeyPoints());
    mBogeyPoints = Integer.valueOf(stableford.getBogeyPoints());
    mParPoints = Integer.valueOf(stableford.getParPoints());
    mBirdiePoints = Integer.valueOf(stableford.getBirdiePoints());
    mEaglePoints = Integer.valueOf(stableford.getEaglePoints());
    mAlbatrossPoints = Integer.valueOf(stableford.getAlbatrossPoints());
    mCondorPoints = Integer.valueOf(stableford.getCondorPoints());
    
    Dialog dialog = new Dialog(getActivity());
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_stableford, null);
    mDoubleBogiesMinusButton = (ButtonWithSubtext) view.findViewById(R.id.double_bogey);
    mDoubleBogiesMinusButton.setSecondaryText(String.valueOf(mDoubleBogieMinusPoints));
    mDoubleBogiesMinusButton.setOnClickListener(mOnValueClicked);
    
    mBogeyButton = (ButtonWithSubtext) view.findViewById(R.id.bogey);
    mBogeyButton.setSecondaryText(String.valueOf(mBogeyPoints));
    mBogeyButton.setOnClickListener(mOnValueClicked);
    
    mParButton = (ButtonWithSubtext) view.findViewById(R.id.par);
    mParButton.setSecondaryText(String.valueOf(mParPoints));
    mParButton.setOnClickListener(mOnValueClicked);
    
    mBirdieButton = (ButtonWithSubtext) view.findViewById(R.id.birdie);
    mBirdieButton.setSecondaryText(String.valueOf(mBirdiePoints));
    mBirdieButton.setOnClickListener(mOnValueClicked);
    
    mEagleButton = (ButtonWithSubtext) view.findViewById(R.id.eagle);
    mEagleButton.setSecondaryText(String.valueOf(mEaglePoints));
    mEagleButton.setOnClickListener(mOnValueClicked);
    
    mAlbatrossButton = (ButtonWithSubtext) view.findViewById(R.id.albatross);
    mAlbatrossButton.setSecondaryText(String.valueOf(mAlbatrossPoints));
    mAlbatrossButton.setOnClickListener(mOnValueClicked);
    
    mCondorButton = (ButtonWithSubtext) view.findViewById(R.id.condor);
    mCondorButton.setSecondaryText(String.valueOf(mCondorPoints));
    mCondorButton.setOnClickListener(mOnValueClicked);
    
    mSaveButton = (Button) view.findViewById(R.id.save);
    mSaveButton.setOnClickListener(mOnSaveClicked);
    
    mCancelButton = (Button) view.findViewById(R.id.cancel);
    mCancelButton.setOnClickListener(mOnCancelClicked);
    
    
    
    dialog.setContentView(view);

    // Stops back press and outside touches from closing the dialog, so edits end only through save
    // or cancel.
    setCancelable(false);
    
    Golfshot app = Golfshot.getInstance();
    // On phones the window is made full width and sized to its content height; tablets keep the
    // size the Dialog chooses.
    if (!app.isTablet()) {
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.width = WindowManager.LayoutParams.FILL_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setAttributes(params);
    }
    
    return dialog;
  }
  
  public void setListener(EditStablefordPointsListener listener) {
    mListener = listener;
  }

  /**
   * Callback from EditStablefordCategoryDialog. The category is the title resource given in
   * mOnValueClicked, so each branch compares against the same resource id used there, and an id
   * that matches none of them changes nothing. The field and the button's subtext are updated
   * together, so the display shows what save will send.
   */
  @Override
  public void onValueSet(int category, int value) {
    if (category == R.string.doublebogiesplus) {
      mDoubleBogieMinusPoints = value;
      mDoubleBogiesMinusButton.setSecondaryText(String.valueOf(value));
    } else if (category == R.string.bogey) {
      mBogeyPoints = value;
      mBogeyButton.setSecondaryText(String.valueOf(value));
    } else if (category == R.string.par) {
      mParPoints = value;
      mParButton.setSecondaryText(String.valueOf(value));
    } else if (category == R.string.birdie) {
      mBirdiePoints = value;
      mBirdieButton.setSecondaryText(String.valueOf(value));
    } else if (category == R.string.eagle) {
      mEaglePoints = value;
      mEagleButton.setSecondaryText(String.valueOf(value));
    } else if (category == R.string.albatross) {
      mAlbatrossPoints = value;
      mAlbatrossButton.setSecondaryText(String.valueOf(value));
    } else if (category == R.string.condor) {
      mCondorPoints = value;
      mCondorButton.setSecondaryText(String.valueOf(value));
    }
  }
  
}
