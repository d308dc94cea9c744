package com.dalnotia.golfshot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

/**
 * A dialog that shows a prompt, a message and up to three buttons.
 */
public class MessageDialog extends DialogFragment implements View.OnClickListener {
	public static final String TAG = MessageDialog.class.getSimpleName();
	private TextView mMessageTextView;
	private TextView mPromptTextView;
	private Button mNegativeButton;
	private Button mNeutralButton;
	private Button mPositiveButton;
	
	/** The resource Id of the prompt to be shown above the message */
	private int mPromptResId = -1;
	
	/** The prompt to be shown above the message */ 
	private CharSequence mPrompt;

	/** The resource Id of the message to be shown */
	private int mMessageResId = -1;

	/** The message to be shown */
	private CharSequence mMessage;
	
	/** The resource Id of the negative button */
	private int mNegativeTextResId = -1;
	
	/** The negative text. A null value hides the button */
	private CharSequence mNegativeText;
	
	/** The resource Id of the neutral button */
	private int mNeutralTextResId = -1;

	/**
	 * The neutral text. A null value hides the button.
	 */
	private CharSequence mNeutralText;
	
	/** The resource Id of the positive button */
	private int mPositiveTextResId = -1;

	/**
	 * The positive text. A null value hides the button.
	 */
	private CharSequence mPositiveText;

	/**
	 * These flags are set only by the text setters (and kept over a re-creation by the system) and
	 * default to false, so a button never given text stays hidden.
	 */
	private boolean mShowPositiveButton;
	private boolean mShowNeutralButton;
	private boolean mShowNegativeButton;

	private OnMessageDialogClickListener mOnClickListener;
	
	/**
	 * These values are passed as which to OnMessageDialogClickListener.
	 */
	public static final int NEGATIVE_BUTTON = 1;
	public static final int NEUTRAL_BUTTON = 2;
	public static final int POSITIVE_BUTTON = 3;

    /**
     * Creates the message dialog.
     * @param savedInstanceState
     * @return the dialog.
     */
    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views exist only from here on. Values set earlier are applied now, and later setters
        // update text through the cached views.
        // A dialog re-created by the system takes back the texts and buttons saved for it.
        if (savedInstanceState != null) {
            mPrompt = savedInstanceState.getCharSequence("prompt");
            mMessage = savedInstanceState.getCharSequence("message");
            mNegativeText = savedInstanceState.getCharSequence("negativeText");
            mNeutralText = savedInstanceState.getCharSequence("neutralText");
            mPositiveText = savedInstanceState.getCharSequence("positiveText");
            mShowNegativeButton = savedInstanceState.getBoolean("showNegativeButton");
            mShowNeutralButton = savedInstanceState.getBoolean("showNeutralButton");
            mShowPositiveButton = savedInstanceState.getBoolean("showPositiveButton");
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        // Initialize the view and insert it into the dialog.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message, null);
        dialog.setContentView(layout);
        
        // Find and cache the prompt text view.
        mPromptTextView = (TextView)layout.findViewById(R.id.prompt);
		mPromptTextView.setText(mPrompt);		
		
        // Find and cache the message text view.
        mMessageTextView = (TextView)layout.findViewById(R.id.message);
		mMessageTextView.setText(mMessage);
        
        // Find and cache the negative button
        mNegativeButton = (Button)layout.findViewById(R.id.negative);
        mNegativeButton.setText(mNegativeText);
        mNegativeButton.setOnClickListener(this);
        // Visibility is fixed here at creation; later setter calls change only the text.
        if (!mShowNegativeButton) {
        	mNegativeButton.setVisibility(View.GONE);
        }
        
        mNeutralButton = (Button)layout.findViewById(R.id.neutral);
        mNeutralButton.setText(mNeutralText);
        mNeutralButton.setOnClickListener(this);
        if (!mShowNeutralButton) {
        	mNeutralButton.setVisibility(View.GONE);
        }
        
        mPositiveButton = (Button)layout.findViewById(R.id.positive);
        mPositiveButton.setText(mPositiveText);
        mPositiveButton.setOnClickListener(this);
        if (!mShowPositiveButton) {
        	mPositiveButton.setVisibility(View.GONE);
        }
        
        return dialog;
    }

	/**
	 * Called when the fragment is attached to its parent Activity.
	 * We use this method to resolve the strings that were set by
	 * resource Id.
	 */
	@Override
	public void onAttach(Activity activity) {
		// onAttach runs before onCreateDialog, so resource ids given before the fragment was added
		// are resolved in time.
		super.onAttach(activity);
		// -1 means no resource id was given; text set directly as a CharSequence is kept.
		if (mPromptResId != -1) {
			mPrompt = this.getResources().getString(mPromptResId);
		}
		if (mMessageResId != -1) {
			mMessage = this.getResources().getString(mMessageResId);
		}		
		if (mNegativeTextResId != -1) {
			mNegativeText = this.getResources().getString(mNegativeTextResId);
		}
		if (mNeutralTextResId != -1) {
			mNeutralText = this.getResources().getString(mNeutralTextResId);
		}
		if (mPositiveTextResId != -1) {
			mPositiveText = this.getResources().getString(mPositiveTextResId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharSequence("prompt", mPrompt);
		outState.putCharSequence("message", mMessage);
		outState.putCharSequence("negativeText", mNegativeText);
		outState.putCharSequence("neutralText", mNeutralText);
		outState.putCharSequence("positiveText", mPositiveText);
		outState.putBoolean("showNegativeButton", mShowNegativeButton);
		outState.putBoolean("showNeutralButton", mShowNeutralButton);
		outState.putBoolean("showPositiveButton", mShowPositiveButton);
	}
	
	/**
	 * Sets the on message dialog click listener called when a button is clicked.
	 * @param listener The listener that will be called.
	 */
	public void setOnMessageDialogClickListener(OnMessageDialogClickListener listener) {
		mOnClickListener = listener;
	}
	
	/**
	 * Sets the prompt shown.
	 * @param prompt The prompt to set.
	 */
	public void setPrompt(CharSequence prompt) {
		mPrompt = prompt;
		// Before creation only the field is stored, and onCreateDialog applies it.
		if (mPromptTextView != null) {
			mPromptTextView.setText(mPrompt);
		}
	}
	
	/**
	 * Sets the prompt to be shown in the text view.
	 * @param resId The resource Id of the prompt string to be shown.
	 */
	public void setPrompt(int resId) {
		mPromptResId = resId;
		// Once attached, the string is resolved at once; otherwise onAttach resolves it later.
		if (this.getActivity() != null) {
			mPrompt = this.getResources().getString(mPromptResId);
			if (mPromptTextView != null) {
				mPromptTextView.setText(mPrompt);
			}
		}
	}
	
	/**
	 * Sets the message shown.
	 * @param message The message to set.
	 */
	public void setMessage(CharSequence message) {
		mMessage = message;
		if (mMessageTextView != null) {
			mMessageTextView.setText(mMessage);
		}
	}
	
	/**
	 * Sets the message to be shown in the text view.
	 * @param resId The resource Id of the message string to be shown.
	 */
	public void setMessage(int resId) {
		mMessageResId = resId;
		if (this.getActivity() != null) {
			mMessage = this.getResources().getString(mMessageResId);
			if (mMessageTextView != null) {
				mMessageTextView.setText(mMessage);
			}
		}
	}
	
	/**
	 * Sets the negative button's text.
	 * @param text The text of the button.
	 */
	public void setNegativeText(CharSequence text) {
		// Null hides the button. Any non-null text shows it, even empty text.
		mShowNegativeButton = (text != null);
    	mNegativeText = text;
    	if (mNegativeButton != null) {
    		mNegativeButton.setText(mNegativeText);
    	}
	}
	
	/**
	 * Sets the negative button's text.
	 * @param resId The resource Id of the text of the button.
	 */
	public void setNegativeText(int resId) {
		// -1 hides the button; any other id shows it.
		mShowNegativeButton = resId != -1;
		mNegativeTextResId = resId;
		if (this.getActivity() != null) {
			mNegativeText = this.getResources().getString(mNegativeTextResId);
	    	if (mNegativeButton != null) {
	    		mNegativeButton.setText(mNegativeText);
	    	}
		}
	}
	
	/**
	 * Sets the neutral button's text.
	 * @param text The text of the button.
	 */
	public void setNeutralText(CharSequence text) {
		mShowNeutralButton = (text != null);
    	mNeutralText = text;
    	if (mNeutralButton != null) {
    		mNeutralButton.setText(mNeutralText);
    	}
	}
	
	/**
	 * Sets the neutral button's text.
	 * @param resId The resource Id of the text of the button.
	 */
	public void setNeutralText(int resId) {
		mShowNeutralButton = resId != -1;
		mNeutralTextResId = resId;
		if (this.getActivity() != null) {
			mNeutralText = this.getResources().getString(mNeutralTextResId);
	    	if (mNeutralButton != null) {
	    		mNeutralButton.setText(mNeutralText);
	    	}
		}
	}
	
	/**
	 * Sets the positive button's text.
	 * @param text The text of the button.
	 */
	public void setPositiveText(CharSequence text) {
		mShowPositiveButton = (text != null);
    	mPositiveText = text;
    	if (mPositiveButton != null) {
    		mPositiveButton.setText(mPositiveText);
    	}
	}
	
	/**
	 * Sets the positive button's text.
	 * @param resId The resource Id of the text of the button.
	 */
	public void setPositiveText(int resId) {
		mShowPositiveButton = resId != -1;
		mPositiveTextResId = resId;
		if (this.getActivity() != null) {
			mPositiveText = this.getResources().getString(mPositiveTextResId);
			if (mPositiveButton != null) {
				mPositiveButton.setText(mPositiveText);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Buttons are told apart by view id and mapped to the public button constants.
		switch (view.getId()) {
			case R.id.negative:
				onDialogButtonClick(NEGATIVE_BUTTON);
				break;
			case R.id.neutral:
				onDialogButtonClick(NEUTRAL_BUTTON);
				break;
			case R.id.positive:
				onDialogButtonClick(POSITIVE_BUTTON);
				break;
		}
	}

	/**
	 * The listener is called before dismiss. The dialog closes whether or not a listener is set.
	 */
	private void onDialogButtonClick(int which) {
		if (mOnClickListener != null) {
			mOnClickListener.onMessageDialogClick(this, which);
		}
		dismiss();
	}
}
