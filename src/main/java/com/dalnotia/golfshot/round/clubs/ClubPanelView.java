/*
 * Fills an inflated panel with one club's numbers (distance, hit percentage, min and max), sizes
 * three bars for left misses, hits and right misses, and shows the club's image. setClub must run
 * first, because it looks up every child view and stores the club that the image path and the
 * download callback read. The image comes from the memory cache when it is there. Otherwise the
 * view binds to the equipment image download service, shows a placeholder with a spinner, and asks
 * the service for the image once connected. The download callback caches the result and swaps it
 * in on the UI thread, and destroy undoes the listener, the binding and the cache.
 */
package com.dalnotia.golfshot.round.clubs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnotia.golfshot.equipment.Club;
import com.dalnotia.golfshot.equipment.ClubUtility;
import com.dalnotia.golfshot.equipment.EquipmentImageDownloadService;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.images.Utils;
import com.dalnotia.golfshot2.R;

public class ClubPanelView extends LinearLayout
        implements EquipmentImageDownloadService.EquipmentImageDownloadServiceListener {

    /**
     * Set by setClub and read by updateClubImage, onServiceConnected and the download callback, so
     * none of those may run before setClub.
     */
    private Club mClub;
    private ImageCache mImageCache;

    // Service Binding and Callback
    private EquipmentImageDownloadService mService;
    /**
     * Holds what bindService returned, so destroy unbinds only a binding that was actually
     * granted.
     */
    private boolean mServiceBound;
    private ServiceConnection mEquipmentServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Registering this view as a listener before requesting the image means the result
            // reaches onEquipmentImageDownloadComplete.
            mService = ((EquipmentImageDownloadService.EquipmentImageDownloadServiceBinder) service).getService();
            mService.addListener(ClubPanelView.this);
            mService.getEquipmentImage(mClub);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the listener and mService are dropped here; mServiceBound stays true, so
            // destroy still calls unbindService.
            mService.removeListener(ClubPanelView.this);
            mService = null;
        }
    };

    // Views
    private ImageView mClubImageView;
    private TextView mClubDistanceTextView;
    private TextView mHitPercentageTextView;
    private ImageView mMissedLeftImageView;
    private View mHitBar;
    private ImageView mMissedRightImageView;
    private ProgressBar mProgressBar;
    private TextView mMinTextView;
    private TextView mMaxTextView;

    // Constructors and Initialization

    public ClubPanelView(Context context) {
        super(context);
        initialize(context);
    }

    public ClubPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ClubPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Only inflates into this view; child references are looked up later, in setClub.
     */
    private void initialize(Context context) {
        // Inflate the layout.
        inflate(context, R.layout.fragment_club_panel, this);
    }

    // Public API

    public void setClub(Club club) {
        mClub = club;
        // The context is cast to FragmentActivity, so this view throws ClassCastException under
        // any other context.
        mImageCache = ImageCache.getInstance(((FragmentActivity) getContext()).getSupportFragmentManager(), 0.35f);
        
        // Find and save references to all of our views.
        mClubImageView = (ImageView) findViewById(R.id.clubImageView);
        mClubDistanceTextView = (TextView) findViewById(R.id.clubDistanceTextView);
        mHitPercentageTextView = (TextView) findViewById(R.id.hitPercentValueTextView);
        mMissedLeftImageView = (ImageView) findViewById(R.id.missedLeftImageView);
        mHitBar = findViewById(R.id.hitBar);
        mMissedRightImageView = (ImageView) findViewById(R.id.missedRightImageView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mMinTextView = (TextView) findViewById(R.id.minValueTextView);
        mMaxTextView = (TextView) findViewById(R.id.maxValueTextView);

        // Setup the distance text view.
        if (mClub.isManual || mClub.numSwings <= 0) {
            mClubDistanceTextView.setText(Long.toString(Math.round(mClub.distance)));
        } else {
            mClubDistanceTextView.setText(Long.toString(Math.round(mClub.computedDistance)));
        }

        // Setup the remaining text view strings.
        mHitPercentageTextView.setText(Long.toString(Math.round(mClub.hit * 100.0d)));
        mMinTextView.setText(Long.toString(Math.round(mClub.min)));
        mMaxTextView.setText(Long.toString(Math.round(mClub.max)));

        // Configure the left and right bars showing how the current player misses.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMissedLeftImageView.getLayoutParams();
        // The three bars share their parent's space in proportion to left, hit and right, so 0.2,
        // 0.7 and 0.1 give a 2:7:1 split. A GONE bar takes no space, and its share goes to the
        // others.
        params.weight = (float) mClub.left;
        mMissedLeftImageView.setLayoutParams(params);
        // A side is hidden when its miss rate is under 0.1 (for example, left 0.05) or when every
        // shot was a hit.
        if (mClub.left < .1 || mClub.hit >= 1.0) {
            mMissedLeftImageView.setVisibility(View.GONE);
        }
        
        params = (LinearLayout.LayoutParams) mHitBar.getLayoutParams();
        params.weight = (float) mClub.hit;
        mHitBar.setLayoutParams(params);
        
        params = (LinearLayout.LayoutParams) mMissedRightImageView.getLayoutParams();
        params.weight = (float) mClub.right;
        mMissedRightImageView.setLayoutParams(params);
        if (mClub.right < .1 || mClub.hit >= 1.0) {
            mMissedRightImageView.setVisibility(View.GONE);
        }

        // Update the club image.
        updateClubImage();
    }

    // Private API

    private void updateClubImage() {
        // Clubs without an image URL get the placeholder with no spinner, and never bind to the
        // service.
        if (mClub.imageURL != null && mClub.imageURL.length() > 0) {
            if (mImageCache != null) {
                // Attempt to use the standard cache.
                BitmapDrawable image = mImageCache.getBitmapFromMemCache(mClub.equipmentUID);
                if (image != null) {
                    // Set the club image.
                    mClubImageView.setImageDrawable(image);
                } else {
                    // Bind to and use the service as a fallback.
                    mServiceBound = getContext().bindService(new Intent(getContext(), EquipmentImageDownloadService.class),
                        mEquipmentServiceConnection, Context.BIND_AUTO_CREATE);
                    // The placeholder and spinner stay until a matching download arrives.
                    setDefaultClubImage(true);
                }
            } else {
                // Bind to and use the service as a fallback.
                mServiceBound = getContext().bindService(new Intent(getContext(), EquipmentImageDownloadService.class),
                    mEquipmentServiceConnection, Context.BIND_AUTO_CREATE);
                setDefaultClubImage(true);
            }
        } else {
            setDefaultClubImage(false);
        }
    }

    /**
     * The placeholder is picked from the club's type string, so it is available even with no
     * network.
     */
    private void setDefaultClubImage(boolean showLoadingIndicator) {
        // Load the placeholder bitmap and set it.
        Drawable placeholderImage = getResources().getDrawable(
            ClubUtility.getDefaultImageResourceForClub(mClub.club));
        mClubImageView.setImageDrawable(placeholderImage);

        // Show the progress indicator if requested.
        if (showLoadingIndicator) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    // EquipmentImageDownloadServiceListener Implementation

    @Override
    public void onEquipmentImageDownloadComplete(Club club, Bitmap bitmap) {
        // Callbacks for other clubs are ignored by comparing equipmentUID. A null bitmap leaves
        // the placeholder and spinner in place.
        if (club.equipmentUID.equals(mClub.equipmentUID) && bitmap != null) {
            // Wrap the bitmap in a drawable; pre-Honeycomb devices use a recycling one.
            final BitmapDrawable loadedDrawable;
            if (Utils.hasHoneycomb()) {
                loadedDrawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                loadedDrawable = new RecyclingBitmapDrawable(getResources(), bitmap);
            }

            // Save the drawable to the image cache.
            if (mImageCache != null) {
                mImageCache.addBitmapToCache(club.equipmentUID, loadedDrawable);
            }

            // Show the new drawable on the UI thread.
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mClubImageView.setImageDrawable(loadedDrawable);
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onEquipmentImageDownloadError(Club club, String error) {
    }

    // Clean Up

    public void destroy() {
        // mService is only set once the connection is established; the binding is released
        // whenever it was requested, even before onServiceConnected has run.
        if (mService != null) {
            // mService is set only after the connection is made, so this step is skipped when
            // destroy runs before onServiceConnected.
            mService.removeListener(this);
            mService = null;
        }
        if (mServiceBound) {
            getContext().unbindService(mEquipmentServiceConnection);
            mServiceBound = false;
        }

        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }
}
