/*
 * Shows the end-of-round screen, where the golfer rates the course on four scales, adds or views
 * photos for the whole round group, and confirms the round. onCreate reads the values that
 * newInstance put in the arguments. onCreateView resets the ratings and wires the rating bars and
 * buttons. A cursor loader over the group's photos that have no hole switches the photo button
 * between an add action, reached after a media permission request, and a gallery action. Taking or
 * picking a photo first creates a pending id and file, then onActivityResult either links the
 * image to the round group or deletes the pending file. Continue saves the ratings, starts upload
 * and statistics, ends the active round and opens RoundFinishActivity.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoCursorLoader;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.statistics.data.CourseHoleStatistics;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.upload.RoundGroupUploadWorker;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as its own loader callback, so onResume and associateImageToRound can pass this to
 * restartLoader and the results arrive back in onLoadFinished.
 */
public class RoundExperienceFragment extends DalnotiaFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "RoundExperienceFragment";

    /**
     * Argument keys written by newInstance and read once in onCreate; only the group id key is
     * public.
     */
    public static final String ROUND_GROUP_ID = "round_group_id";
    private static final String FACILITY_NAME = "facility_name";
    private static final String FRONT_COURSE_NAME = "front_course_name";
    private static final String BACK_COURSE_NAME = "back_course_name";
    private static final String HOLE_COUNT = "hole_count";

    /**
     * Keys under which the pending capture state is kept in the saved instance state bundle.
     */
    private static final String PHOTO_UUID = "photo_uuid";
    private static final String PHOTO_PATH = "photo_path";
    private static final String IMAGE_URI = "image_uri";

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick; any
     * other code is ignored there.
     */
    private static final int TAKE_PHOTO_ACTIVITY = 5;
    private static final int CHOOSE_PHOTO_ACTIVITY = 7;
    private static final int REQUEST_IMAGE_CAPTURE = 9;

    private String mRoundGroupId;
    private String mFacilityName;
    private String mFrontCourseName;
    private String mBackCourseName;
    private int mHoleCount;
    private boolean mActive;

    /**
     * Pending capture state: the MediaStore row the camera writes into, the id later used as the
     * photo entity's unique id, and the file deleted on cancel.
     */
    private Uri mImageUri;
    private String mCurrentPhotoUid;
    private String mCurrentPhotoPath;

    /**
     * Each rating holds twice the star value, so half stars stay whole numbers, or -1 while the
     * golfer has not touched that bar.
     */
    private int mConditionsRating;
    private int mPaceOfPlayRating;
    private int mServiceRating;
    private int mValueRating;

    private ButtonWithSubtext mPhotosButton;
    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * fragment is created; a grant goes straight on to takePhoto.
     */
    private final ActivityResultLauncher<String> mPermissionResult;

    public RoundExperienceFragment() {
        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                takePhoto();
            } else {
                Toast.makeText(getActivity(), R.string.enable_storage_permission_toast, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    // This loader is for photos taken outside of a hole score
    private static final int PHOTO_LOADER = 1;
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case PHOTO_LOADER:
                // The -1 hole matches the hole value that associateImageToRound stores, so this
                // cursor covers photos tied to the group rather than to a hole.
                return new RoundPhotoCursorLoader(getActivity(), mRoundGroupId, -1);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting on every resume refreshes the photo count after the gallery or camera screen
        // returns.
        restartLoader(PHOTO_LOADER, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case PHOTO_LOADER:
                int totalPhotoCount;

                // totalPhotoCount is only assigned when data is non-null, so a null cursor and an
                // empty cursor both fall to the add-photo branch.
                if (!(data == null || (totalPhotoCount = data.getCount()) <= 0)) {
                    mPhotosButton.setPrimaryText(getString(R.string.view_photos));
                    mPhotosButton.setSecondaryText(getString(R.string.total_number, totalPhotoCount));
                    mPhotosButton.setOnClickListener(onViewPhotoClicked);
                }
                else {
                    mPhotosButton.setPrimaryText(getString(R.string.add_group_photo));
                    mPhotosButton.setSecondaryText(null);

                    // Picks the media permission for the running API level: READ_MEDIA_IMAGES from
                    // Android 13 on, WRITE_EXTERNAL_STORAGE below Android 10, otherwise
                    // READ_EXTERNAL_STORAGE.
                    String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                            : Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE
                            : Manifest.permission.READ_EXTERNAL_STORAGE;
                    // Only requests the permission; the result callback in the constructor opens
                    // the photo dialog when it is granted.
                    mPhotosButton.setOnClickListener(v -> mPermissionResult.launch(permission));
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case PHOTO_LOADER:
                // Puts the button back into add-photo mode, the same state onLoadFinished sets for
                // an empty cursor, so it never keeps a listener tied to a released cursor.
                mPhotosButton.setPrimaryText(getString(R.string.add_group_photo));
                mPhotosButton.setSecondaryText(null);
                String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                        : Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE
                        : Manifest.permission.READ_EXTERNAL_STORAGE;
                mPhotosButton.setOnClickListener(view -> mPermissionResult.launch(permission));
                break;
        }
    }

    /**
     * Only these values reach the fragment; onCreate reads every one back, so building the
     * fragment any other way leaves getArguments null.
     */
    public static RoundExperienceFragment newInstance(String roundGroupId,
                                                      String facilityName,
                                                      String frontCourseName,
                                                      String backCourseName,
                                                      int holeCount) {
        RoundExperienceFragment fragment = new RoundExperienceFragment();
        Bundle args = new Bundle();
        args.putString(ROUND_GROUP_ID, roundGroupId);
        args.putString(FACILITY_NAME, facilityName);
        args.putString(FRONT_COURSE_NAME, frontCourseName);
        args.putString(BACK_COURSE_NAME, backCourseName);
        args.putInt(HOLE_COUNT, holeCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtility.d(TAG, "onCreate");
        Bundle args = getArguments();
        // Assumes the arguments bundle exists, which newInstance guarantees.
        mRoundGroupId = args.getString(ROUND_GROUP_ID);
        mFacilityName = args.getString(FACILITY_NAME);
        mFrontCourseName = args.getString(FRONT_COURSE_NAME);
        mBackCourseName = args.getString(BACK_COURSE_NAME);
        mHoleCount = args.getInt(HOLE_COUNT);
        // Set true when the fragment is created and cleared only after the continue flow has ended
        // the round.
        mActive = true;
    }

    @SuppressLint("CutPasteId")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_round_finish, container, false);

        // Ratings start unrated whenever the view is created, so a rebuilt view does not keep
        // earlier values that its fresh bars no longer show.
        mConditionsRating = -1;
        mPaceOfPlayRating = -1;
        mServiceRating = -1;
        mValueRating = -1;

        // Each section includes the same rating layout, so the bar and label are looked up inside
        // their own section view to keep the four rating and rating_label ids apart.
        View conditionsView = rootView.findViewById(R.id.course_conditions);
        RatingBar ratingBar = conditionsView.findViewById(R.id.rating);
        ratingBar.setOnRatingBarChangeListener(mConditionsRatingBarChangeListener);
        TextView textView = conditionsView.findViewById(R.id.rating_label);
        textView.setText(R.string.course);

        View paceOfPlayView = rootView.findViewById(R.id.course_pace_of_play);
        ratingBar = paceOfPlayView.findViewById(R.id.rating);
        ratingBar.setOnRatingBarChangeListener(mPaceOfPlayRatingBarChangeListener);
        textView = paceOfPlayView.findViewById(R.id.rating_label);
        textView.setText(R.string.pace_of_play);

        View serviceView = rootView.findViewById(R.id.course_service);
        ratingBar = serviceView.findViewById(R.id.rating);
        ratingBar.setOnRatingBarChangeListener(mServiceRatingBarChangeListener);
        textView = serviceView.findViewById(R.id.rating_label);
        textView.setText(R.string.service);

        View valueView = rootView.findViewById(R.id.course_value);
        ratingBar = valueView.findViewById(R.id.rating);
        ratingBar.setOnRatingBarChangeListener(mValueRatingBarChangeListener);
        textView = valueView.findViewById(R.id.rating_label);
        textView.setText(R.string.value);

        mPhotosButton = rootView.findViewById(R.id.group_photo);
        mPhotosButton.setPrimaryText(getString(R.string.add_group_photo));

        Button continueButton = rootView.findViewById(R.id.round_end_continue);
        continueButton.setOnClickListener(continueButtonClickListener);

        return rootView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the pending photo id, path and image uri saved in onSaveInstanceState. This lets a capture
        // that finishes after the fragment is recreated still be linked to the round or deleted.
        if (savedInstanceState != null) {
            mCurrentPhotoUid = savedInstanceState.getString(PHOTO_UUID);
            mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
            mImageUri = savedInstanceState.getParcelable(IMAGE_URI);
        }
    }

    /**
     * Only changes made by the user are stored. For example, 3.5 stars becomes 7 and 5 stars
     * becomes 10.
     */
    private RatingBar.OnRatingBarChangeListener mConditionsRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (fromUser) {
                mConditionsRating = (int) (rating * 2.0);
            }
        }
    };

    private RatingBar.OnRatingBarChangeListener mPaceOfPlayRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (fromUser) {
                mPaceOfPlayRating = (int) (rating * 2.0);
            }
        }
    };

    private RatingBar.OnRatingBarChangeListener mServiceRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (fromUser) {
                mServiceRating = (int) (rating * 2.0);
            }
        }
    };

    private RatingBar.OnRatingBarChangeListener mValueRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (fromUser) {
                mValueRating = (int) (rating * 2.0);
            }
        }
    };

    /**
     * Averages only the ratings that were set and rounds the result to the nearest whole number;
     * it returns -1 when none were set. For example, conditions 7 and value 8 with the others
     * unrated give (7 + 8) / 2 = 7.5, which rounds to 8.
     */
    private int getOverallRating() {
        float overallRating = 0;
        int numberOfRatings = 0;
        if (mConditionsRating != -1) {
            numberOfRatings++;
            overallRating += mConditionsRating;
        }
        if (mPaceOfPlayRating != -1) {
            numberOfRatings++;
            overallRating += mPaceOfPlayRating;
        }
        if (mServiceRating != -1) {
            numberOfRatings++;
            overallRating += mServiceRating;
        }
        if (mValueRating != -1) {
            numberOfRatings++;
            overallRating += mValueRating;
        }
        if (numberOfRatings > 0) {
            overallRating = overallRating / numberOfRatings;
            return Math.round(overallRating);
        }
        else {
            return -1;
        }
    }

    private final View.OnClickListener onViewPhotoClicked = view -> startPhotoGallery();

    private final View.OnClickListener continueButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a group id nothing is saved or ended, and only the error toast is shown.
            if (StringUtils.isNotEmpty(mRoundGroupId)) {
                // One timestamp is shared by the rating update and RoundFinishActivity, so both
                // record the same end time.
                final long when = System.currentTimeMillis();
                final Golfshot app = Golfshot.getInstance();

                // The rating write runs on a one-off background thread; shutdown still lets the
                // queued task finish and then lets the thread end.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> app.roundDao.updateRoundGroupRating(mRoundGroupId, when,
                        mConditionsRating, mPaceOfPlayRating, mServiceRating, mValueRating, getOverallRating()));
                executor.shutdown();

                RoundGroupUploadWorker.doRoundGroupUploadWork(getActivity(), "com.dalnotia.tourcaddie.RoundGroupUpload.CREATE", mRoundGroupId, null);

                // Log the round saved event
                Tracker.sendFirebaseEvent("Round", "Saved");

                // Generate statistics from this round
                StatisticsService.generateRoundStats(getActivity(), mRoundGroupId);

                // Get the current active round
                ActiveRound activeRound = ActiveRound.getInstance(getActivity());

                // Course ids and golfer details are read before activeRound.finish clears the
                // active round, because RoundFinishActivity and the statistics delete need them.
                String frontCourseId = null;
                Course frontCourse = activeRound.getFrontCourse();
                if (frontCourse != null) {
                    frontCourseId = frontCourse.getUniqueId();
                }

                String backCourseId = null;
                Course backCourse = activeRound.getBackCourse();
                if (backCourse != null) {
                    backCourseId = backCourse.getUniqueId();
                }

                String roundId = null;
                String golferName = null;
                // Only the first golfer's round id, first name and score are passed on to the
                // finish screen.
                Golfer golfer = activeRound.getGolfer(0);
                if (golfer != null) {
                    roundId = golfer.getRoundId();
                    golferName = golfer.getFirstName();
                }

                int score = 0;

                if (golfer != null) {
                    // The score is read from the stored hole rows, then the cached hole statistics
                    // rows for the front and back course ids are deleted.
                    score = getRoundScore(roundId);
                    requireActivity().getContentResolver().delete(CourseHoleStatistics.getContentUri(), "course_id=?", new String[]{frontCourseId});
                    requireActivity().getContentResolver().delete(CourseHoleStatistics.getContentUri(), "course_id=?", new String[]{backCourseId});
                }
                else {
                    Toast.makeText(getActivity(), "Error retrieving current round, please try again", Toast.LENGTH_SHORT).show();
                    // Returning here leaves the round active; the rating save, upload, tracking
                    // and statistics calls above have already been issued.
                    return;
                }

                WearableDataService.endRound(getActivity());

                // Log the end of a round
                Tracker.trackRoundSubmit(new Round(activeRound));
                // Clear the active round
                activeRound.finish(getActivity());

                AerialImageDownloadService.queueCancel(getActivity());

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // A round with auto-tracked shots sets a flag for new shot labels; the flag is
                // never cleared here.
                if (settings.getBoolean("last_round_has_auto_tracked_shots", false)) {
                    settings.edit()
                            .putBoolean("should_show_new_shots_round_labels", true)
                            .apply();
                }

                // Flag that this round is no longer active
                mActive = false;

                // Opens the summary screen with the values gathered above; score is 0 when no hole
                // row has positive strokes.
                RoundFinishActivity.start(getActivity(), mRoundGroupId, roundId, golferName, score, mFacilityName, mFrontCourseName, frontCourseId,
                        mBackCourseName, backCourseId, when, mHoleCount);
            }
            else {
                Toast.makeText(getActivity(), "Error retrieving current round, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Adds up the strokes of every hole row for the round and skips rows whose strokes are zero or
     * negative. For example, strokes of 4, 0 and 5 give 9. It returns 0 when the fragment has no
     * activity, the query fails or there are no rows.
     */
    private int getRoundScore(String roundId) {
        int score = 0;

        if (getActivity() != null) {
            Cursor cursor = getActivity().getContentResolver().query(RoundHole.getContentUri(),
                    new String[]{"strokes", "handicap_strokes", "par"},
                    "round_id=?", new String[]{roundId}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int strokesColumn = cursor.getColumnIndex("strokes");
                    int handicapColumn = cursor.getColumnIndex("handicap_strokes");
                    int parColumn = cursor.getColumnIndex("par");
                    do {
                        int strokes = cursor.getInt(strokesColumn);
                        int handicap = cursor.getInt(handicapColumn);
                        int par = cursor.getInt(parColumn);
                        int holeScore = strokes;
                        if (holeScore > 0) {
                            score += holeScore;
                        }
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return score;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the pending photo id, path and image uri across recreation. onViewStateRestored reads them
        // back.
        super.onSaveInstanceState(outState);
        outState.putString(PHOTO_UUID, mCurrentPhotoUid);
        outState.putString(PHOTO_PATH, mCurrentPhotoPath);
        outState.putParcelable(IMAGE_URI, mImageUri);
    }

    private void startPhotoGallery() {
        // Opens the round images screen for the whole group; the true flag is passed through as
        // given.
        RoundImagesActivity.start(getActivity(), mRoundGroupId, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister from the event bus
        EventBus.getDefault().unregister(this);
    }

    /*
    Picking photo / Taking photo
     */
    private void takePhoto() {
        // Assumes the hosting activity is a BaseActivity; the dialog only appears when that
        // activity's storage permission check returns true.
        BaseActivity activity = (BaseActivity) requireActivity();

        if (activity.checkAndPromptForPhotoExternalStoragePermission()) {
            // Track BI screen view
            Tracker.trackScreenView(getActivity(), "TakePhoto");

            // Creating the file first sets the pending id and path. If creation throws, no dialog
            // is shown and the id may still be set.
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Continue only if the file was successfully created
            if (imageFile != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                //lets show user option/intent to select image from gallery or take photo using camera
                builder.setMessage(R.string.set_photo);
                builder.setPositiveButton(R.string.take_photo, (dialog, which) -> {
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // setImageUri inserts a fresh MediaStore row and keeps its uri in mImageUri.
                    // mCurrentPhotoPath stays the created file, which deleteImageFile later uses.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResultLogged(this, intent, TAKE_PHOTO_ACTIVITY);
                });
                builder.setNeutralButton(R.string.select_photo, (dialog, which) -> {
                    // ACTION_OPEN_DOCUMENT returns a document uri, which is why onActivityResult
                    // handles CHOOSE_PHOTO_ACTIVITY apart from the camera path.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResultLogged(this, intent, CHOOSE_PHOTO_ACTIVITY);
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        }
    }

    private Uri setImageUri() {
        // Insert an empty media entry and remember its uri
        mImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

        return mImageUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The camera's and the picker's results: OK links the image (the camera's pending uri, or
        // the document the picker returns); cancel deletes the pending file.
        boolean photo = requestCode == TAKE_PHOTO_ACTIVITY || requestCode == CHOOSE_PHOTO_ACTIVITY;
        if (photo && resultCode == Activity.RESULT_OK) {
            final Uri imageUri = getImageUri(data);
            if (imageUri != null && requestCode == CHOOSE_PHOTO_ACTIVITY) {
                // A picked document has no file path column: its image is copied into a photo
                // file, which is linked to the round.
                try {
                    associateImageToRound(ImageUtils.getBitmapFromGalleryUri(requireActivity(), imageUri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (imageUri != null) {
                notifyPhoneGallery(imageUri);
            }
        }
        else if (photo && resultCode == Activity.RESULT_CANCELED) {
            boolean deleted = deleteImageFile();
            if (requestCode == TAKE_PHOTO_ACTIVITY && mImageUri != null) {
                requireActivity().getContentResolver().delete(mImageUri, null, null);
                mImageUri = null;
            }
            if (data != null && data.getData() != null) {
                Log.d(TAG, "File deleted: " + data.getData().getPath() + " " + deleted);
            }
        }
    }

    /*
    Photo / Round
     */

    private Uri getImageUri(Intent data) {
        // Prefers the uri in the result intent, as for gallery picks. It falls back to the pending
        // camera uri when there is no intent, or when the intent has no data or an empty uri.
        Uri uri = data != null ? data.getData() : mImageUri;

        if (uri == null || StringUtils.isEmpty(uri.toString())) {
            uri = mImageUri;
        }

        return uri;
    }

    private void notifyPhoneGallery(Uri imageUri) {
        // Call intent to add the content to the phone gallery, lets correctly encode a uri from file using File object
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        // The DATA column holds the file path behind the media row; this path is what gets resized
        // and linked.
        String[] mediaFileColumns = {MediaStore.Images.Media.DATA};

        final ContentResolver contentResolver = requireActivity().getContentResolver();

        // If the uri has no row, or no row comes back, nothing is scanned or linked.
        Cursor cursor = contentResolver.query(imageUri, mediaFileColumns, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(mediaFileColumns[0]));

                // Only the resized copy is announced to the media scanner. The broadcast goes
                // to the system media scanner.
                String resizedPath = ImageUtils.resizeAndCompressImageBeforeSend(getContext(), filePath, "image");

                File photoFile = new File(resizedPath);

                // A file uri built from the resized copy is what the scan broadcast carries.
                Uri contentUri = Uri.fromFile(photoFile);
                mediaScanIntent.setData(contentUri);
                requireActivity().sendBroadcast(mediaScanIntent);

                // Link the original image to this round
                associateImageToRound(filePath);
            }

            cursor.close();
        }
    }

    /**
     * Builds a photo entity under the pending id, for the whole group (hole -1), at the current
     * location. It saves it, restarts the loader so the button shows the new count, and opens the
     * gallery. It assumes LocationService returns a location.
     */
    private void associateImageToRound(String path) {
        // Get current location
        Location currentLocation = LocationService.getCurrentLocation(getActivity());

        final Golfshot app = Golfshot.getInstance();
        final RoundPhotosEntity photo = new RoundPhotosEntity();
        // Reusing the id from createImageFile ties this entity to the file created for the same
        // attempt; insertOrUpdate means a repeated id updates the entity.
        photo.uniqueId = mCurrentPhotoUid;
        photo.roundGroupId = mRoundGroupId;
        photo.hole = -1;
        photo.path = path;
        photo.latitude = currentLocation.getLatitude();
        photo.longitude = currentLocation.getLongitude();

        app.roundDao.insertOrUpdateRoundPhoto(photo);
        restartLoader(PHOTO_LOADER, null, this);
        startPhotoGallery();
    }

    /**
     * Clears the pending path and id before deleting, so a later result cannot reuse them. It
     * returns false when nothing was pending or the delete fails.
     */
    private boolean deleteImageFile() {
        boolean removed = false;

        if (mCurrentPhotoPath != null) {
            File file = new File(mCurrentPhotoPath);
            mCurrentPhotoPath = null;
            mCurrentPhotoUid = null;
            removed = file.delete();
        }

        return removed;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        mCurrentPhotoUid = UUID.randomUUID().toString();
        File imageFile = ImageUtils.createImageFile(mCurrentPhotoUid);

        // The absolute path is kept so deleteImageFile can remove the file when the capture is
        // cancelled.
        mCurrentPhotoPath = imageFile.getAbsolutePath();

        return imageFile;
    }

    // Logs the call before starting the activity; does nothing for a null intent
    public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // The result comes back through onActivityResult with this request code.
        fragment.startActivityForResult(intent, requestCode);
    }
}
