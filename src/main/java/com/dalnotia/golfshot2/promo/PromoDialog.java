package com.dalnotia.golfshot2.promo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.subscriptions.ActionUrlToIntentAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the activity promo image stored in preferences, downloads it with Picasso and counts each
 * display.
 */
public class PromoDialog extends DialogFragment {
	
	/** Held here: Picasso keeps only a weak reference to its target. */
	private Target mImageTarget;
	private ImageView mImageView;
	private ProgressBar mProgressBar;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater factory = LayoutInflater.from(getActivity());
		final View promoView = factory.inflate(R.layout.activity_promo, null);
		dialog.setContentView(promoView);
		mImageView = (ImageView)promoView.findViewById(R.id.imageView);
		mProgressBar = (ProgressBar)promoView.findViewById(R.id.progressBar);
		
		// Setup the image URL from the prefs if it exists
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final String imageURL = prefs.getString(ActivityPromoPrefs.IMAGE_URL, "");
		if (StringUtils.isNotEmpty(imageURL)) {
			mImageTarget = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					onImageURLDownloadComplete(imageURL, bitmap);
				}

				@Override
				public void onBitmapFailed(Exception e, Drawable errorDrawable) {
					onImageURLDownloadError(imageURL, e.getMessage());
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}
			};
			Picasso.get().load(imageURL).into(mImageTarget);
			
			// The image is clickable only when a promo image URL is stored.
			mImageView.setOnClickListener(onAdImageClicked);
		}
		
		// Increment ad view count
		int displayCount = prefs.getInt(ActivityPromoPrefs.DISPLAY_COUNT, 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// Counts every onCreateDialog call, so a recreated dialog counts again.
		prefsEditor.putInt(ActivityPromoPrefs.DISPLAY_COUNT, displayCount + 1);
		prefsEditor.apply();
		
		return dialog;
	}	

	@Override
	public void onDestroy() {
		// A download still running is dropped.
		if (mImageTarget != null) {
			Picasso.get().cancelRequest(mImageTarget);
		}
				
		super.onDestroy();
	}

	private void onImageURLDownloadComplete(String URL, final Bitmap image) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String originalImageURL = prefs.getString(ActivityPromoPrefs.IMAGE_URL, "");
		// Results for any other URL are ignored, as are results after the stored URL has changed.
		// The match is case-insensitive.
		if (originalImageURL.equalsIgnoreCase(URL)) {
			final Bitmap fImage = image;
			// The callback's thread is not known, so the views are touched only on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// We know the size of our image canonically, so scale it to the actual width and then adjust the height
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					int canonicalSizeX = prefs.getInt(ActivityPromoPrefs.CANONICAL_SIZE_X, -1);
					int canonicalSizeY = prefs.getInt(ActivityPromoPrefs.CANONICAL_SIZE_Y, -1);
					
					// Keeps the canonical aspect ratio at the view's width, e.g. width 1080 and
					// canonical 640x100 give ratio 1.6875 and height 168.
					float ratio = (float)mImageView.getWidth() / (float)canonicalSizeX;
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
					layoutParams.height = (int)(canonicalSizeY * ratio);
					mImageView.setLayoutParams(layoutParams);

					mImageView.setImageBitmap(fImage);
					// Fade in
					AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f); 
					anim.setDuration(500); 
					mImageView.startAnimation(anim);

					// Fade out
					AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.0f); 
					anim2.setDuration(500);
					// Keeps the progress bar at alpha 0 after the fade ends instead of snapping
					// back to visible.
					anim2.setFillAfter(true);
					mProgressBar.startAnimation(anim2);
				}
			});
		}
	}

	/**
	 * Download errors are ignored; the progress bar stays visible.
	 */
	private void onImageURLDownloadError(String URL, String message) {
	}
	
    /**
     * Handles when the ad image is clicked
     */
    View.OnClickListener onAdImageClicked = new View.OnClickListener() {
        public void onClick(final View view) {
        	// Get the action URL
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    		String actionURL = prefs.getString(ActivityPromoPrefs.ACTION_URL, "");
        	// A null intent means the action URL could not be mapped; the dialog is dismissed
        	// either way.
        	Intent intent = ActionUrlToIntentAdapter.getIntent(actionURL);
        	
        	// If we could find a way to handle this, then launch it
        	if (intent != null) {
        		startActivity(intent);
        	}
        	
        	// Dismiss the dialog
        	PromoDialog.this.dismiss();
        }
    };

}
