/*
 * Shows a progress bar while a TeeTimeShareImageTask loader builds the share card, then displays
 * the bitmap. It also writes the bitmap as a PNG into the app cache and hands an ACTION_SEND
 * intent for that file to the menu's share action provider. newInstance stores the tee-time values
 * as arguments, onCreate reads them back, and onCreateLoader passes them to the task. The views
 * are found in onCreateView and the provider is taken in onCreateOptionsMenu; onLoadFinished
 * depends on both.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.share.ShareRoundActionProvider;
import com.dalnotia.golfshot2.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

public class TeeTimeShareImageFragment extends DalnotiaFragment implements LoaderManager
        .LoaderCallbacks<Bitmap> {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String COURSE_NAME = "course_name";
    private static final String GOLFER_COUNT = "golfer_count";
    private static final String DATE = "date";
    private static final String BANNER_URLS = "banner_urls";
    private static final String FEATURES = "features";

    private String mCourseName;
    private int mGolferCount;
    private long mDate;
    private String mBannerUrls;
    private String mFeatures;
    /**
     * Set only when the options menu is built; onLoadFinished writes the share intent into it.
     */
    private ShareRoundActionProvider mShareActionProvider;
    private MenuItem mMenuItemShare;
    /**
     * mShareImageView View to display.
     */
    private ImageView mShareImageView;
    private ProgressBar mProgressBar;

    /**
     * Creates a new instance of this fragment. Data parameters are inserted into a bundle used to
     * restoring this fragment.
     *
     * @param courseName Course Name
     * @param golferCount Golfer Count
     * @param date Tee Time Date
     * @param bannerUrls Comma separated course banner URLs
     * @param features Tee Time features
     * @return New fragment with the specified parameters.
     */
    public static Fragment newInstance(String courseName, int golferCount, long date, String
            bannerUrls, String features) {
        Fragment fragment = new TeeTimeShareImageFragment();

        // Add the data to the arguments
        Bundle args = new Bundle();
        args.putString(COURSE_NAME, courseName);
        args.putInt(GOLFER_COUNT, golferCount);
        args.putLong(DATE, date);
        args.putString(BANNER_URLS, bannerUrls);
        args.putString(FEATURES, features);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be an AppCompatActivity.
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(getString(R.string.share_tee_time));
        }

        // Runs after onCreateView, so both views exist; the image stays hidden until a bitmap
        // arrives.
        mShareImageView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments, args is null
        // and the reads below throw.
        Bundle args = getArguments();

        mCourseName = args.getString(COURSE_NAME);
        mGolferCount = args.getInt(GOLFER_COUNT);
        mDate = args.getLong(DATE);
        mBannerUrls = args.getString(BANNER_URLS);
        mFeatures = args.getString(FEATURES);

        // Without this, onCreateOptionsMenu is never called and no share provider is obtained.
        setHasOptionsMenu(true);
    }

    @Override
    public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
        // Every loader gets the values read from the arguments in onCreate.
        return new TeeTimeShareImageTask(getActivity(), mCourseName, mGolferCount, mDate,
                mBannerUrls, mFeatures);
    }

    @Override
    public void onLoaderReset(Loader<Bitmap> loader) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);

        mMenuItemShare = menu.findItem(R.id.share);
        mShareActionProvider = (ShareRoundActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.share));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fragment manager attaches the returned layout to the container
        View rootView = inflater.inflate(R.layout.fragment_tee_time_share_image, container, false);
        mShareImageView = (ImageView) rootView.findViewById(R.id.shareImage);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart with id 0 and this fragment as callbacks, so the card is requested
        // again each time the fragment starts.
        restartLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
        // A null bitmap keeps the spinner showing and sets no share intent.
        if (data != null) {
            mShareImageView.setImageBitmap(data);
            mShareImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            try {
                // A single mkdir creates only the last folder, so the cache directory itself must
                // already exist.
                File imagesFolder = new File(FileUtils.getCacheDir(getActivity()), "shareImages");
                if (!imagesFolder.exists()) {
                    imagesFolder.mkdir();
                }
                // The file name is fixed, so each new card replaces the previous file; deleting
                // and recreating it leaves an empty file for the write.
                File png = new File(imagesFolder, "TeeTime.png");
                if (png.exists()) {
                    png.delete();
                }
                png.createNewFile();
                FileOutputStream out = new FileOutputStream(png);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                boolean success = data.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The stream is closed whether or not compress succeeded, and errors on close are
                // ignored.
                IOUtils.closeQuietly(out);
                if (success) {
                    // For FileProvider, the authority must match a provider declared in the
                    // manifest whose paths cover this cache folder; otherwise getUriForFile
                    // throws, and the catch below takes it.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
                            "com.dalnotia.golfshot2.FileProvider", png));
                    // Lets the receiving app read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Requires onCreateOptionsMenu to have run first; a null provider throws here,
                    // and the catch below leaves no share intent set.
                    mShareActionProvider.setShareIntent(shareIntent);
                }
            } catch (Exception e) {
                // Any failure while writing or sharing is only printed, and the image stays
                // visible.
                e.printStackTrace();
            }
        }
        else {
            mShareImageView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
