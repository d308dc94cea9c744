package com.dalnotia.golfshot.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.images.ImageURLDownloadService;
import com.dalnotia.golfshot.promo.PromoService;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * An activity that launches the main activity after a delay.
 * The logo, footer text and sponsor data (if available)
 * are displayed on the activity before departing
 */
public class LaunchActivity extends GolfshotActivity implements ImageURLDownloadService.ImageURLDownloadServiceListener {
	
	/** This activities local broadcast manager object */
	private LocalBroadcastManager mLocalBroadcastManager;
	
	/** Textview that displays the sponsor footer text */
	private TextView mFooterTextView;
	/** Imageview that displays the sponsors logo */
	private ImageView mSponsorImageView;
	/** ImageView that represents the Golfshot logo */
	private ImageView mGolfshotLogo;
	
	/** Variable holding whether or not we have initial sponsorship data upon opening the activity */
	private boolean mHasInitialData;
	
	/** Handler instance used to delay switching to the main activity */
	private Handler mHandler;
	
	/** Whether the image download service has been bound from onResume */
	private boolean mIsBound;
	
	/** 
	 * Our image download service we will use to download urls and parse them 
	 * (used to download the sponsor image)
	 */
	private ImageURLDownloadService mService;

	/**
	 * Receiver to handle broadcasts from the {@link PromoService}
	 */
	private BroadcastReceiver mPromoServiceBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals(PromoService.ACTION_USER_PROMOTIONS_UPDATED)) {
				
				// When sponsor data was already stored at launch, the views were filled in
				// onCreate and the 3 second timer is left alone. A later update then does not
				// lengthen the splash.
				if (!mHasInitialData) {
					
					recievedSponsorshipData();
					
				}
				
			}

		}	
		
	};
	
	/**
	 * Runnable used to delay launching the main activity
	 */
	private Runnable mDismissRunnable = new Runnable() {

		@Override
		public void run() {

			// Start the main activity
			Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and clears anything
			// above it, instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Finishing here removes the splash screen, so Back from MainActivity does not return
			// to it.
			finish();

		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set the location mode before the rest of the view has finished loading
		setLocationMode(0);

		// Request a window without a title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above must run before setContentView; requesting a window feature
		// after content is added throws.
		super.onCreate(savedInstanceState);

		// Set the content view to the launch XML
		setContentView(R.layout.activity_launch);

		// Reference the text views and image views
		mFooterTextView = (TextView)findViewById(R.id.footerTextView);
		mSponsorImageView = (ImageView)findViewById(R.id.sponserImageView);
		mGolfshotLogo = (ImageView)findViewById(R.id.golfshotLogo);

		// Get our shared preferences
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Get the unique sponsor ID if we are saving it to our preferences
		String sponsorID = preferences.getString("promo_sponsor_unique_id", "");

		// A missing or empty sponsor ID means no stored promotion. The views keep their layout
		// defaults until the promo service broadcasts.
		if(StringUtils.isNotEmpty(sponsorID)) {
			
			// Set before recievedSponsorshipData runs, because that method reads this flag to
			// decide whether to restart the dismiss timer.
			mHasInitialData = true;
			recievedSponsorshipData();
			
		} else {
			
			mHasInitialData = false;
			
		}

		// Get the stored auth token (for the promo service)
		String authToken = preferences.getString("auth_token", null);
		String userAgentString = UserAgent.get(this);
		String deviceId = DeviceId.get(this);

		// Start the promo service passing in the auth token
		Intent serviceIntent = new Intent(this, PromoService.class);
		// authToken is null when none is stored, and it is passed on as null.
		serviceIntent.putExtra(PromoService.EXTRA_AUTH_TOKEN, authToken);
		serviceIntent.putExtra(PromoService.EXTRA_USER_AGENT, userAgentString);
		serviceIntent.putExtra(PromoService.EXTRA_DEVICE_ID, deviceId);
		startService(serviceIntent);

		// Register a receiver to receive broadcasts from the promo service
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mPromoServiceBroadcastReceiver, new IntentFilter(PromoService.ACTION_USER_PROMOTIONS_UPDATED));

		// Instantiate the handler
		mHandler = new Handler();

		// Post the delayed action to launch the main activity
		mHandler.postDelayed(mDismissRunnable, 3000);

		// Modify the golfshot logo view dynamically for multi-device support (phones)
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Screen height in dp. For example, 1920 px at density 3.0 gives 640 dp.
		float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		int sideMarginPx;
		// Landscape layouts inset the logo 300 dp on each side, and other layouts 40 dp.
		if(getResources().getBoolean(R.bool.use_landscape_mode)) {
			sideMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
		} else {
			sideMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		}
		
		// The top margin places the logo 128 dp above the vertical centre. With 640 dp: 640 / 2 -
		// 128 = 192 dp. Screens shorter than 256 dp give a negative margin.
		int topMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight / 2.0f - 128.0f, getResources().getDisplayMetrics());
		
		// Margins: left, top, right, bottom
		params.setMargins(sideMarginPx, topMarginPx, sideMarginPx, 0);
		
		mGolfshotLogo.setLayoutParams(params);

	}
	
	@Override
	public void onResume() {

		// Bind our image download service
		Intent bindIntent = new Intent(LaunchActivity.this, ImageURLDownloadService.class);
		// Image downloads need the bound service. They are requested from onServiceConnected once
		// the binding completes.
		bindService(bindIntent, mImageDownloadServiceConnection, BIND_AUTO_CREATE);
		mIsBound = true;

		super.onResume();

	}
	
	@Override
	public void onDestroy() {

		// Stop the pending launch and broadcast handling for this instance
		mHandler.removeCallbacks(mDismissRunnable);
		mLocalBroadcastManager.unregisterReceiver(mPromoServiceBroadcastReceiver);

		// mService is set only in onServiceConnected. Without a connection, the listener removal
		// is skipped.
		if(mService != null) {

			mService.removeListener(this);		

		}

		if(mIsBound) {

			unbindService(mImageDownloadServiceConnection);
			mIsBound = false;

		}

		super.onDestroy();

	}
	
	/**
	 * Method sets the text and the layout of the sponsor views
	 * upon receiving a broadcast from the {@link PromoService}
	 */
	private void recievedSponsorshipData() {
		
		// Get our shared preferences
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Get the unique sponsor ID if we are saving it to our preferences
		String sponsorID = preferences.getString("promo_sponsor_unique_id", "");

		// If we have a sponsor ID
		if(StringUtils.isNotEmpty(sponsorID)) {
		
			// Update the text & begin the animation to change it
			String footerText = preferences.getString("promo_sponsor_footer_text", "");
			String footerImageURL = preferences.getString("promo_sponsor_image_url", "");
			String activityImageURL = preferences.getString("promo_activity_image_url", "");
			mFooterTextView.setText(footerText);

			// Download the sponsor image
			if(mService != null) {
				
				// If the service is not bound yet, nothing is requested here. onServiceConnected
				// reads the same preference keys and requests them then.
				if(StringUtils.isNotEmpty(footerImageURL)) {
					
					mService.getImageFromURL(footerImageURL);
					
				}
				
				if(StringUtils.isNotEmpty(activityImageURL)) {
					
					mService.getImageFromURL(activityImageURL);
					
				}

			}

			// Animate the text change
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500);
			mFooterTextView.startAnimation(animation);

		}

		// Only restart the delay if the data was not available upon opening
		if(!mHasInitialData) {
			
			// Prevents re-posting once the dismiss runnable has already called finish().
			if(!isFinishing()){
			
				// Post the delayed action to dismiss the activity (after 3 seconds)
				mHandler.removeCallbacks(mDismissRunnable); // stop any previous calls to start the main activity
				// Removing first keeps at most one launch pending, so MainActivity is not started
				// twice.
				mHandler.postDelayed(mDismissRunnable, 3000); // start it with a 3 second delay
				
			}

		}
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		int sideMarginPx;
		if(getResources().getBoolean(R.bool.use_landscape_mode)) {
			sideMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
		} else {
			sideMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		}
		int topMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight / 2.0f - 128.0f, getResources().getDisplayMetrics());
		
		// Margins: left, top, right, bottom
		params.setMargins(sideMarginPx, topMarginPx, sideMarginPx, 0);
		
		// The sponsor image gets the same margins as the Golfshot logo, so it occupies the logo's
		// position. This runs even when no sponsor ID is stored.
		mSponsorImageView.setLayoutParams(params);
		
	}

	/**
	 * ServiceConnection that handles binding and unbinding of our
	 * image download service.
	 */
	private ServiceConnection mImageDownloadServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {		
			// The cast requires the binder to be ImageURLDownloadService's own binder, which holds
			// only while the service runs in this process.
			mService = ((ImageURLDownloadService.ImageURLDownloadServiceBinder)service).getService();
			mService.addListener(LaunchActivity.this);

			// Get the shared preferences
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LaunchActivity.this);
			String sponsorImageURL = preferences.getString("promo_sponsor_image_url", "");
			String activityImageURL = preferences.getString("promo_activity_image_url", "");

			// Download the sponsor image
			if(StringUtils.isNotEmpty(sponsorImageURL)) {
				mService.getImageFromURL(sponsorImageURL);
			}

			// Download the activity image
			if(StringUtils.isNotEmpty(activityImageURL)) {
				mService.getImageFromURL(activityImageURL);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService.removeListener(LaunchActivity.this);
			mService = null;
		}
	};

	@Override
	public void onImageURLDownloadError(String imageURL, String error) {
	}

	@Override
	public void onImageURLDownloadComplete(String imageURL, final Bitmap image) {

		// Get the shared preferences
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String sponsorImageURL = preferences.getString("promo_sponsor_image_url", "");

		// Only the sponsor image is shown here. Other completed downloads, such as the activity
		// image, are ignored.
		if(sponsorImageURL.equalsIgnoreCase(imageURL)) {

			final Bitmap fImage = image;

			// View changes are posted to the UI thread because this callback is not guaranteed to
			// arrive on it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// Get the shared preferences
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LaunchActivity.this);

					// Resize the view to match the image
					int oWidth = preferences.getInt("promo_sponsor_canonical_size_x", -1);
					int oHeight = preferences.getInt("promo_sponsor_canonical_size_y", -1);
					// Height is scaled to keep the canonical aspect ratio. A 600 px wide view with
					// a 300x100 canonical size gives ratio 2.0 and a height of 200 px.
					float resizeRatio = ((float)mSponsorImageView.getWidth())/((float)oWidth);
					int newHeight = (int) ((float)oHeight*resizeRatio);

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSponsorImageView.getLayoutParams();
					params.height = newHeight;
					mSponsorImageView.setLayoutParams(params);

					// Now we can set the image
					mSponsorImageView.setImageBitmap(fImage);

					// Animate the image change
					AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setDuration(500);
					// Applies the starting alpha of 0 before the animation begins, so the new
					// bitmap does not show at full opacity first.
					animation.setFillBefore(true);
					mSponsorImageView.startAnimation(animation);

					return;
				}
			});
		}
	}
}
