package com.dalnotia.golfshot.promo;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalnotia.golfshot.images.ImageURLDownloadService;
import com.dalnotia.golfshot.subscriptions.ActionUrlToIntentAdapter;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the activity promo image stored in preferences, downloads it through a bound
 * ImageURLDownloadService and counts each display.
 */
public class PromoDialog extends DialogFragment implements ImageURLDownloadService.ImageURLDownloadServiceListener {
	
	private ImageURLDownloadService mService;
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
		String imageURL = prefs.getString(ActivityPromoPrefs.IMAGE_URL, "");
		if (StringUtils.isNotEmpty(imageURL)) {
			// mService is normally still null here because binding starts in onResume;
			// onServiceConnected requests the image in that case.
			if (mService != null) {
				mService.getImageFromURL(imageURL);
			}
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
	public void onResume() {
		// Connecting runs onServiceConnected, which registers this dialog as a listener and
		// requests the image.
		getActivity().bindService(new Intent(getActivity(), ImageURLDownloadService.class), mImageDownloadServiceConnection, Context.BIND_AUTO_CREATE);
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// mService is null when never connected or already disconnected; unbinding is done only
		// while it is set.
		if (mService != null) {
			mService.removeListener(this);
			getActivity().unbindService(mImageDownloadServiceConnection);
		}
				
		super.onDestroy();
	}

	@Override
	public void onImageURLDownloadComplete(String URL, final Bitmap image) {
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
	@Override
	public void onImageURLDownloadError(String URL, String message) {
	}
	
	private ServiceConnection mImageDownloadServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
        	mService = ((ImageURLDownloadService.ImageURLDownloadServiceBinder)service).getService();
        	mService.addListener(PromoDialog.this);
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    		String imageURL = prefs.getString(ActivityPromoPrefs.IMAGE_URL, "");
    		if (StringUtils.isNotEmpty(imageURL)) {
    			mService.getImageFromURL(imageURL);
    		}
        }

        public void onServiceDisconnected(ComponentName className) {
        	// Clearing the reference makes onDestroy skip the unbind.
        	mService.removeListener(PromoDialog.this);
        	mService = null;
        }
    };
    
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
