/*
 * Builds the share card bitmap on a loader's background thread. It downloads the first banner URL
 * with Picasso and falls back to a bundled default image. It then sizes a bitmap from that image's
 * aspect ratio and lets TeeTimeShareBitmap paint onto it. onStartLoading delivers mResult when it
 * is set and otherwise forces loadInBackground.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class TeeTimeShareImageTask extends AsyncTaskLoader<Bitmap> {
    private Context mContext;
    private String mCourseName;
    private int mGolferCount;
    private long mDate;
    private String mBannerUrls;
    private String mFeatures;

    // We hold a reference to the Loader's data here.
    Bitmap mResult = null;

    public TeeTimeShareImageTask(Context context, String courseName, int golferCount, long date,
                                 String bannerUrls, String features) {
        super(context);
        mContext = context;
        mCourseName = courseName;
        mGolferCount = golferCount;
        mDate = date;
        mBannerUrls = bannerUrls;
        mFeatures = features;
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            // If we currently have a result available, deliver it immediately.
            deliverResult(mResult);
        }
        else {
            // Otherwise force a load
            forceLoad();
        }
    }

    @Override
    public Bitmap loadInBackground() {
        // Requires mBannerUrls to be non-null and uses only its first comma-separated entry. An
        // empty string splits to [""], which the trimmed check below sends to the default image.
        String[] imageUrls = mBannerUrls.split(",");
        Bitmap courseImage = null;

        if (imageUrls.length > 0 && !imageUrls[0].trim().isEmpty()) {
            try {
                // get() blocks until the download ends, which loadInBackground's worker thread
                // allows; an IOException is printed and the default image is used.
                courseImage = Picasso.get().load(imageUrls[0]).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (courseImage == null) {
            courseImage = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.infographic_default_course_image);
        }

        Drawable courseDrawable = new BitmapDrawable(mContext.getResources(), courseImage);
        // Example: a 1240 x 800 image gives scale 0.5 and containersHeight 400, so the bitmap is
        // 620 x 1000.
        float scale = (float) TeeTimeShareBitmap.BITMAP_WIDTH / courseDrawable.getIntrinsicWidth();
        int containersHeight = (int) (courseDrawable.getIntrinsicHeight() * scale);
        Bitmap returnedBitmap = Bitmap.createBitmap(TeeTimeShareBitmap.BITMAP_WIDTH,
                (int) (containersHeight * 2.5), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        TeeTimeShareBitmap bitmap = new TeeTimeShareBitmap(mContext.getResources(), returnedBitmap,
                containersHeight, courseDrawable, mCourseName, mGolferCount, mDate, mFeatures);
        // getBitmap returns the bitmap given to the drawable's constructor, which this canvas just
        // painted, so the result is returnedBitmap with the card on it.
        bitmap.draw(canvas);

        return bitmap.getBitmap();
    }
}
