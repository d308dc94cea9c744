package com.dalnotia.golfshot.round.roundend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.share.GetRoundShareImageTask;
import com.dalnotia.golfshot.share.ShareRoundActionProvider;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * The screen shown at the end of the round that lets the user view and share an image of the final
 * scores.
 */
public class ShareRoundFragment extends SherlockFragment
        implements LoaderManager.LoaderCallbacks<Bitmap> {

    /**
     * Keys the caller must put in the arguments. ROUND_GROUP_UID, FACILITY_NAME and DATE are
     * required; the others may be absent.
     */
    public static final String ROUND_GROUP_UID = "round_group_uid";
    public static final String FACILITY_NAME   = "facility_name";
    public static final String COURSE_NAME     = "course_name";
    public static final String DATE            = "date";
    public static final String HOLE_COUNT      = "hole_count";

    private String                  roundGroup;
    private String                  facilityName;
    private String                  courseName;
    private Date                    date;
    private int                     holeCount;
    private ImageView               shareImageView;
    private ShareRoundActionProvider shareActionProvider;
    private Button                  endRoundButton;
    private Intent                  pendingShareIntent;

    /**
     * Reads the round group, facility, course, date and hole count from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        roundGroup = args.getString(ROUND_GROUP_UID);
        facilityName = args.getString(FACILITY_NAME);
        courseName = args.getString(COURSE_NAME);
        // DATE is read with get and cast, so it must be stored as a Date. Any other type throws
        // ClassCastException here.
        date = (Date) args.get(DATE);
        holeCount = args.getInt(HOLE_COUNT);
        // Only these three are checked. A missing course name stays null, and a missing hole count
        // reads as 0.
        if (roundGroup == null || facilityName == null || date == null) {
            throw new IllegalArgumentException("Must supply a round group,"
                    + "facility name, and date to show the share round fragment");
        }

        // We have menu items to add to the action bar :-)
        setHasOptionsMenu(true);
    }


    /**
     * Creates the view for this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_round, container, false);

        endRoundButton = (Button) view.findViewById(R.id.end_round);
        endRoundButton.setOnClickListener(endRoundButtonClickListener);

        shareImageView = (ImageView) view.findViewById(R.id.share_image);

        return view;
    }

    /**
     * When the fragment is started, load the share image for this round group and facility.
     */
    @Override
    public void onStart() {
        super.onStart();
        ActionBar ab = getSherlockActivity().getSupportActionBar();
        // Without an action bar, the title and Up setup are skipped but the image still loads.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(R.string.share_round);
        }

        Bundle bundle = new Bundle();
        // Values are re-keyed under the loader task's own names, which may differ from this
        // fragment's argument keys.
        bundle.putString(GetRoundShareImageTask.ROUND_GROUP_UID, roundGroup);
        bundle.putString(GetRoundShareImageTask.FACILITY_NAME, facilityName);
        bundle.putString(GetRoundShareImageTask.COURSE_NAME, courseName);
        bundle.putSerializable(GetRoundShareImageTask.DATE, date);
        bundle.putInt(GetRoundShareImageTask.HOLE_COUNT, holeCount);

        // restartLoader drops any earlier loader with id 0 and builds a new task from this bundle.
        // The image is therefore regenerated each time the fragment starts, not reused from a
        // previous start.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.share, menu);

        MenuItem shareItem = menu.findItem(R.id.share);
        // The share menu item must declare a ShareRoundActionProvider, otherwise this cast throws.
        shareActionProvider = (ShareRoundActionProvider) shareItem.getActionProvider();
        if (pendingShareIntent != null) {
            shareActionProvider.setShareIntent(pendingShareIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                returnToMainMenu();
                result = true;
                break;
        }

        return result;
    }

    /**
     * When the back button is pressed, return the user to the top level activity.
     */
    public boolean onBackPressed() {
        returnToMainMenu();
        // Returning true reports the back press as consumed.
        return true;
    }

    /**
     * Returns the user to the top level activity in the activity stack.
     */
    private void returnToMainMenu() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity, so the round screens
        // leave the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * When the End Round button is pressed, return the user to the main menu.
     */
    private View.OnClickListener endRoundButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            returnToMainMenu();
        }
    };

    // ===========================================================
    // Implementation of the loader callbacks
    // ===========================================================

    @Override
    public Loader<Bitmap> onCreateLoader(int loaderId, Bundle bundle) {
        return new GetRoundShareImageTask(getActivity(), bundle);
    }

    /**
     * When the data has loaded, display the results on screen.
     */
    @Override
    public void onLoadFinished(Loader<Bitmap> loader, Bitmap result) {
        //Set the Bitmap image to the ImageView
        shareImageView.setImageBitmap(result);

        //Scale the ImageView to have a square layout
        ViewGroup.LayoutParams params = shareImageView.getLayoutParams();
        // The height is copied from the view's width at the moment loading finishes. This makes
        // the image area square.
        params.height = shareImageView.getWidth();
        shareImageView.setLayoutParams(params);

        //Extract image so we can create a Uri pointing to it
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.great_round_of_golf_at_x, facilityName));
        shareIntent.setType("image/*");

        try {
            //Creates the file with the image. It will be later overwritten by the new one
            File shareDir = new File(Environment.getExternalStorageDirectory() + "/shareImages");
            if (!shareDir.exists()) {
                shareDir.mkdir();
            }
            // The file name is fixed, so every share overwrites the same file and only the latest
            // image is kept.
            File bitmapFile = new File(shareDir + "/Golfshot.png");

            //If the file exists, delete it, and create a new one
            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }
            bitmapFile.createNewFile();

            //Compress the image
            FileOutputStream out = new FileOutputStream(bitmapFile);
            // PNG is lossless and ignores the quality value. The 100 is only there because the
            // method requires it.
            boolean successfulCompression = result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            //If the image was compressed, set the share Intent
            if (successfulCompression) {
                Uri bitmapUri = FileProvider.getUriForFile(getActivity(), "com.dalnotia.golfshot2.FileProvider", bitmapFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pendingShareIntent = shareIntent;
                if (shareActionProvider != null) {
                    shareActionProvider.setShareIntent(shareIntent);
                }
            }
        } catch (Exception e) {
            // A failed write is only logged. The image still shows on screen but cannot be shared.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader<Bitmap> loader) {

    }
}
