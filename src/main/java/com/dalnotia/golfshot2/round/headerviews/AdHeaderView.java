/*
 * Header for a round screen that shows a Mobile Ads banner, or, if the ad fails to load, an image
 * that opens the upgrade screen when tapped. Every constructor inflates the layout and requests an
 * ad at once. The ad listener switches visibility between the banner and the fallback image and
 * reports the outcome, with the hole number, to an optional AdReceivedListener. The host must
 * forward onPause, onResume and onDestroy to the banner. The listener is cleared on detach, so
 * later outcomes only change visibility.
 */
package com.dalnotia.golfshot2.round.headerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.subscriptions._UpgradeActivity;

import java.util.ArrayList;
import java.util.List;

public class AdHeaderView extends RelativeLayout{

    static final String TAG = "AdHeaderView";
    private ImageView mAdImageView;
    private AdView mAdView;

    private int mHoleNumber;

    private AdReceivedListener mAdReceivedListener;

    /**
     * Receives whether the banner loaded and the hole this header belongs to.
     */
    public interface AdReceivedListener{ void onAdReceived(boolean isLoaded, int holeNumber); }

    View.OnClickListener onGolfshotUpgradeClicked = this::onUpgradeClicked;

    public AdHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AdHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The other constructors leave the hole number at 0, and that is then what the listener
     * receives.
     */
    public AdHeaderView(Context context, int hole){
        super(context);
        init(context);
        mHoleNumber = hole;
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_view_ads, this);

        mAdImageView = view.findViewById(R.id.adImageView);
        mAdImageView.setOnClickListener(onGolfshotUpgradeClicked);
        mAdView = findViewById(R.id.ad);
        // The listener is attached before loadAd, so the first outcome reaches it.
        mAdView.setAdListener(mAdListener);
        // Set app to testmode on development devices.
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("d6ebf4207c238515");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The request configuration applies to the whole process, so each new header sets the same
        // configuration again.
        MobileAds.setRequestConfiguration(configuration);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loading starts during construction; an outcome that arrives before
        // setOnAdReceivedListener still updates the views but is not reported.
        mAdView.loadAd(adRequest);
    }

    public void setOnAdReceivedListener(AdReceivedListener listener){
        mAdReceivedListener = listener;
    }

    private void onUpgradeClicked(View view){
        _UpgradeActivity.start(getContext());
    }

    public void onDestroy(){
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAdReceivedListener = null;
    }

    public void onPause(){
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void onResume(){
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it.
     */
    private final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (mAdImageView != null) {
                mAdImageView.setVisibility(VISIBLE);
            }
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
            if (mAdReceivedListener != null) {
                mAdReceivedListener.onAdReceived(false, mHoleNumber);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (mAdImageView != null) {
                mAdImageView.setVisibility(View.GONE);
            }
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
            if (mAdReceivedListener != null) {
                mAdReceivedListener.onAdReceived(true, mHoleNumber);
            }
        }
    };
}
