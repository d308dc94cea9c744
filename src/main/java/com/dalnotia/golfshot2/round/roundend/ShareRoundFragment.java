/*
 * Builds and shares an image summarising one round. onStart restarts a GetRoundShareImageTask
 * loader with the round details. When it reports success, onLoadFinished shows the bitmap as a
 * square, writes it as a PNG to the public Downloads directory, and wraps it in an ACTION_SEND
 * intent through a FileProvider content URI. The menu and the loader can finish in either order,
 * so the intent is kept in pendingShareIntent and handed to the share action provider by whichever
 * comes second. Picking a share target records a tracking event naming the target's package.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.share.GetRoundShareImageTask;
import com.dalnotia.golfshot2.share.ShareRoundActionProvider;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class ShareRoundFragment extends DalnotiaFragment
        implements LoaderManager.LoaderCallbacks<Boolean>, ShareActionProvider.OnShareTargetSelectedListener {

    public static final String TAG = "ShareRoundFragment";

    private static final String ROUND_GROUP_UID = "round_group_uid";
    private static final String ROUND_ID = "round_id";
    private static final String NAME = "name";
    private static final String SCORE = "score";
    private static final String FACILITY_NAME = "facility_name";
    private static final String COURSE_NAME = "course_name";
    private static final String DATE = "date";
    private static final String HOLE_COUNT = "hole_count";

    /**
     * Round details read from the arguments in onCreate and sent again to the loader on each
     * onStart.
     */
    private String roundGroup;
    private String roundId;
    private String name;
    private int score;
    private String facilityName;
    private String courseName;
    private Date date;
    private int holeCount;

    private ImageView shareImageView;
    private ShareRoundActionProvider shareActionProvider;
    /**
     * Last successful share intent; it outlives menu recreation, so a new provider gets it in
     * onCreateOptionsMenu.
     */
    private Intent pendingShareIntent;

    public static ShareRoundFragment newInstance(String roundGroupId, String roundId, String name, int score, String facilityName, String courseName, long date, int holeCount) {

        ShareRoundFragment fragment = new ShareRoundFragment();

        Bundle args = new Bundle();
        args.putString(ROUND_GROUP_UID, roundGroupId);
        args.putString(ROUND_ID, roundId);
        args.putString(NAME, name);
        args.putInt(SCORE, score);
        args.putString(FACILITY_NAME, facilityName);
        args.putString(COURSE_NAME, courseName);
        args.putLong(DATE, date);
        args.putInt(HOLE_COUNT, holeCount);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        roundGroup = args.getString(ROUND_GROUP_UID);
        roundId = args.getString(ROUND_ID);
        name = args.getString(NAME);
        score = args.getInt(SCORE);
        facilityName = args.getString(FACILITY_NAME);
        courseName = args.getString(COURSE_NAME);
        // A missing date reads as 0L, giving the epoch rather than null.
        date = new Date(args.getLong(DATE));
        holeCount = args.getInt(HOLE_COUNT);

        // Because date is always a freshly built object, only a null round group or facility name
        // reaches this throw.
        if(roundGroup == null || facilityName == null || date == null) {
            throw new IllegalArgumentException("Must supply a round group,facility name, and date to show the share round fragment");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        // args is the bundle built in onStart; the id is not checked because only loader 0 is
        // used.
        return new GetRoundShareImageTask(getActivity(), args);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);
        MenuItem shareItem = menu.findItem(R.id.share);
        // The cast requires the menu's share item to declare a ShareRoundActionProvider; a null
        // provider just skips the wiring.
        shareActionProvider = (ShareRoundActionProvider) MenuItemCompat.getActionProvider(shareItem);
        if(shareActionProvider != null) {
            shareActionProvider.setOnShareTargetSelectedListener(this);
            if (pendingShareIntent != null) {
                shareActionProvider.setShareIntent(pendingShareIntent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_round, container, false);
        shareImageView = (ImageView)rootView.findViewById(R.id.share_image);
        return rootView;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        // Intents without an explicit component are not tracked; Round is built from the group id
        // only for the tracking call.
        if((intent != null) && (intent.getComponent() != null)) {
            Tracker.trackRoundShare(new Round(getActivity(), roundGroup), intent.getComponent().getPackageName());
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = new Bundle();
        // The loader receives these keys, not the fragment's argument keys, and it gets the date
        // as a Serializable Date rather than a long.
        args.putString("RoundGroupUID", roundGroup);
        args.putString("round_id", roundId);
        args.putString("name", name);
        args.putInt("score", score);
        args.putString("FacilityName", facilityName);
        args.putString("CourseName", courseName);
        args.putSerializable("Date", date);
        args.putInt("HoleCount", holeCount);
        // Restarting on every onStart rebuilds the image each time the screen returns to the
        // foreground.
        restartLoader(0, args, this);
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean response) {

        // A false result leaves the image view and the share intent unchanged.
        if(response) {

            GetRoundShareImageTask task = (GetRoundShareImageTask)loader;
            shareImageView.setImageBitmap(task.getBitmap());

            final ViewGroup.LayoutParams layoutParams = shareImageView.getLayoutParams();
            // The height is set to the view's current width to make the image square.
            layoutParams.height = shareImageView.getWidth();
            shareImageView.setLayoutParams(layoutParams);

            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, task.getSubject());
            intent.putExtra(Intent.EXTRA_TEXT, task.getText());
            intent.setType("image/*");
            try {
                // Each success writes to the same fixed file name, so it replaces the previous
                // share image.
                final File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_golfshot.png");
                if(image.exists()) image.delete();
                image.createNewFile();
                final FileOutputStream outputStream = new FileOutputStream(image);
                // PNG is lossless, so the quality value of 100 does not change the output.
                final boolean success = task.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                IOUtils.closeQuietly(outputStream);
                // The share intent is only replaced when compression succeeds. On failure or an
                // exception, the provider keeps whatever intent it had. A menu made later takes it
                // in onCreateOptionsMenu.
                if(success) {
                    // getUriForFile throws when the file is outside the paths configured for this
                    // authority; the catch below handles that case.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), "com.dalnotia.golfshot2.FileProvider", image));
                    // Grants the receiving app read access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pendingShareIntent = intent;
                    if (shareActionProvider != null) {
                        shareActionProvider.setShareIntent(intent);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reset releases nothing here; the shown bitmap and the pending intent stay as they were.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Boolean> loader) { }
}
