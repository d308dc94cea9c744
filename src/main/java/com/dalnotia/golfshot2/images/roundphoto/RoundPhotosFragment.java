package com.dalnotia.golfshot2.images.roundphoto;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotFragment;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.round.CleanUpRoundTask;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.upload.RoundGroupUploadWorker;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Displays the photos of a round in a grid.
 *
 * A launch point for the photo gallery activity.
 */
public class RoundPhotosFragment extends GolfshotFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    // Class name for logging.
    private static final String TAG = "RoundPhotosFragment";

    /**
     * Saved-state keys for the capture in progress.
     */
    private static final String PHOTO_UUID = "photo_uuid";
    private static final String PHOTO_PATH = "photo_path";

    /**
     * Argument key for the round group ID.
     */
    private static final String ROUND_GROUP_ID = "round_group_id";

    /**
     * Argument key for the edit mode flag.
     */
    private static final String IS_EDIT_MODE = "is_edit_mode";

    /**
     * Request code for intent.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Number of columns.
     */
    private static final int NUM_COLUMNS = 3;

    /**
     * The thumbnail size starts from the dimen resource and is replaced by the computation in
     * onGlobalLayout.
     */
    private boolean mIsTablet;
    private int mImageThumbSize;
    private int mImageThumbSpacing;

    /**
     * Grid view for displaying the round photo gallery images in a tabular view.
     */
    private GridView mRoundPhotoGallery;

    /**
     * Cursor adapter for the round photos.
     */
    private RoundPhotoGalleryAdapter mGalleryAdapter;

    /**
     * Round group whose photos are shown.
     */
    private String mRoundGroupId;

    /**
     * Whether or not we are in edit mode.
     */
    private boolean mIsEditMode;

    /**
     * UUID of the photo being captured.
     */
    private String mCurrentPhotoUid;

    private String mCurrentPhotoPath;

    /**
     * Content URI of the photo being captured.
     */
    private Uri mImageUri;

    private final AdapterView.OnItemClickListener mOnPhotoClickedListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tablet branch assumes the host is a RoundPhotosActivity. The cursor must have
            // "path" and "unique_id" columns, or getColumnIndexOrThrow throws.
            if (!mIsTablet) {
                // Regular layout
                RoundPhotoGalleryActivity.start(getActivity(), mRoundGroupId, -1, position);
            } else {
                // Tablet layout
                Cursor cursor = (Cursor) mGalleryAdapter.getItem(position);
                String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                String uniqueId = cursor.getString(cursor.getColumnIndexOrThrow("unique_id"));
                ((RoundPhotosActivity) getActivity()).setRoundPhotoDetail(id, uniqueId, path);
            }
        }
    };

    /**
     * ViewTreeObserver to allow us to get the view's height and width.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // If the number of photos per row is already set, don't bother doing this again.
            if (mGalleryAdapter.getNumColumns() != 0) {
                return;
            }

            int i;
            View view = getView();
            if (view != null) {
                int maxHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
                int maxWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                // Uses the smaller side, so three square thumbnails fit across the grid in either
                // orientation.
                int maxWhichever = Math.min(maxWidth, maxHeight);
                // Subtract spacing from width to calculate thumbnail size.
                mImageThumbSize = (maxWhichever - mImageThumbSpacing * NUM_COLUMNS) / NUM_COLUMNS;

                // Example with side 60 px and spacing 8: thumb = (60 - 24) / 3 = 12 and extraSpace
                // = 60 - 36 = 24. Since 48 > 12, padding is 24 / 3 = 8 on each side. With side
                // 1000 and spacing 10: thumb = 323 and extraSpace = 31. Since 62 < 323, no padding
                // is added.
                int extraSpace = (maxWhichever - mImageThumbSize * NUM_COLUMNS);
                if (extraSpace * 2 > mImageThumbSize) {
                    i = extraSpace / 3;
                    if (i > 0) {
                        mRoundPhotoGallery.setPadding(i, i, i, i);
                    }
                }

                mRoundPhotoGallery.setColumnWidth(mImageThumbSize);
                // These are LinearLayout params, so the grid's parent must be a LinearLayout.
                // Height 0 with weight 1 lets the grid take the space left over after its
                // siblings.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWhichever, 0);
                params.weight = 1.0f;
                mRoundPhotoGallery.setLayoutParams(params);

                // Set number of columns and item height.
                mGalleryAdapter.setNumColumns(NUM_COLUMNS);
                mGalleryAdapter.setItemHeight(mImageThumbSize);
            }
        }
    };

    /**
     * Stores the captured image path as a photo of the round.
     * @param runTimeImagePath user captured image
     */
    private void associateImageToRound(String runTimeImagePath) {

        // Get current location
        Location location = LocationService.getCurrentLocation(getActivity());

        // Get the instance to access the database interface
        Golfshot golfshot = Golfshot.getInstance();

        // Set up the round photo parameters
        RoundPhotosEntity roundPhoto = new RoundPhotosEntity();
        // mCurrentPhotoUid comes from createImageFile, so the database row and the created image
        // file share one UUID.
        roundPhoto.uniqueId = mCurrentPhotoUid;
        roundPhoto.roundGroupId = mRoundGroupId;
        roundPhoto.hole = -1;
        roundPhoto.path = runTimeImagePath;
        roundPhoto.latitude = location.getLatitude();
        roundPhoto.longitude = location.getLongitude();

        // Record the photo
        golfshot.roundDao
                .insertOrUpdateRoundPhoto(roundPhoto);

        // Reloads the cursor so the grid shows the new row.
        restartLoader(0, null, this);

    }

    /**
     * Sets both the capture UUID and path. The path stays the file path while the camera runs.
     */
    private File createImageFile() throws IOException {
        mCurrentPhotoUid = UUID.randomUUID().toString();
        File image = ImageUtils.createImageFile(mCurrentPhotoUid);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Clears both fields before deleting, so a second call returns false. Also returns false when
     * no capture is pending.
     */
    private boolean deleteImageFile() {
        if (mCurrentPhotoPath != null) {
            File file = new File(mCurrentPhotoPath);
            mCurrentPhotoPath = null;
            mCurrentPhotoUid = null;
            if (mImageUri != null) {
                getActivity().getContentResolver().delete(mImageUri, null, null);
                mImageUri = null;
            }
            return file.delete();
        }
        return false;
    }

    /**
     * @param intentData intent data that is on activity result
     */
    private Uri getImageUri(Intent intentData) {
        // The intent's data takes precedence. If the intent is null, or its data is null or empty,
        // the URI created in setImageUri is used.
        Uri imageUri = null;
        if (intentData != null) {
            imageUri = intentData.getData();
        } else {
            imageUri = mImageUri;
        }
        if (imageUri == null || StringUtils.isEmpty(imageUri.toString())) {
            return mImageUri;
        } else {
            return imageUri;
        }
    }

    private final View.OnClickListener onFinishClicked = view -> saveRound();

    private void notifyPhoneGallery(Uri uri) {
        // If we are here, we are displaying the image the user has
        // selected and resize if needed
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        // Looks up the file path behind the content URI. If the cursor is empty, nothing is
        // broadcast or recorded, and the cursor is still closed.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        // Get the cursor
        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(uri,
                filePathColumn,
                null,
                null,
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                String runtimeImagePath = cursor.getString(columnIndex);
                // The resized copy is what gets scanned. The round stores the original path.
                String resizedImagePath = ImageUtils.resizeAndCompressImageBeforeSend(getContext(), runtimeImagePath, "image");
                intent.setData(Uri.fromFile(new File(resizedImagePath)));
                getActivity().sendBroadcast(intent);
                associateImageToRound(runtimeImagePath);
            }

            cursor.close();
        }
    }

    /**
     * Asks whether the round changes should be saved or reverted.
     */
    private void revertChanges() {

        OptionDialog dialog = new OptionDialog.Builder(
                R.string.save_changes, new String[] { getString(R.string.save),
                getString(R.string.dont_save), getString(R.string.cancel) },
                R.layout.simple_option_item_1, R.id.text).build();

        dialog.setOnItemClickListener(mOnConfirmEndRound);
        show(dialog, OptionDialog.TAG);
    }

    private final AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Cases follow the order of the option labels in revertChanges (Save, Don't Save,
            // Cancel). Reordering that array means changing these cases too.
            switch (position) {
                case 0: // Save
                    saveRound();
                    break;
                case 1: // Don't Save
                    // The activity is finished right after starting the task, without waiting for
                    // it to complete.
                    CleanUpRoundTask task = new CleanUpRoundTask(getActivity(),
                            mRoundGroupId, true, true);
                    task.forceLoad();

                    getActivity().finish();
                    break;
                case 2: // Cancel
                    // Nothing to do here.
                    break;
            }
        }
    };

    /**
     * Saves the edited round group, uploads it and returns to the main screen.
     */
    private void saveRound() {
        // The old id is read before the keys are removed below. The upload is given both the new
        // and the old group id.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String uniqueIdOld = preferences.getString("edit_round_group_old", "");
        // Archive the old round group id.
        Golfshot.getInstance().roundDao
                .updateRoundGroupDeletedFlag(uniqueIdOld, 1);
        RoundGroupUploadWorker.doRoundGroupUploadWork(getActivity(),
                "com.dalnotia.tourcaddie.RoundGroupUpload.EDIT", mRoundGroupId, uniqueIdOld);

        // Remove the round being edited from shared preferences.
        preferences.edit()
                .remove("edit_round_group_new")
                .remove("edit_round_group_old")
                .remove("edit_round_id_old")
                .apply();

        StatisticsService.generateRoundStats(getActivity(), mRoundGroupId);

        Intent intent = new Intent(getActivity(), ToolbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityLogged(RoundPhotosFragment.this, intent);
    }

    /**
     * Inserts a new MediaStore image entry for the camera output.
     * @return A uri for the content provider
     */
    private Uri setImageUri() {
        ContentValues values = new ContentValues();
        // Inserts an empty image row. The camera app writes into it through EXTRA_OUTPUT.
        mImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return mImageUri;
    }

    private void takePhotoClicked() {
        // Nothing happens here while permission is missing. A WRITE_EXTERNAL_STORAGE grant calls
        // back into this method from onEventMainThread.
        if (((BaseActivity)requireActivity()).checkAndPromptForPhotoExternalStoragePermission()) {
            Tracker.trackScreenView(getActivity(), "TakePhoto");

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Only continue if a camera application is installed
            if (cameraIntent.resolveActivity(requireActivity().getPackageManager()) != null) {

                File mediaFile = null;
                // Create the File where the photo should go
                try {
                    mediaFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (mediaFile != null) {
                    // setImageUri runs after createImageFile; mCurrentPhotoPath stays the file path
                    // and the UUID from createImageFile is kept.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    // Start the Activity that returns the Bitmap
                    startActivityForResultLogged(this, cameraIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }


    /**
     * Asks whether to save the changes before leaving.
     * @return always false
     */
    public boolean allowBackPress() {
        // Shows the save dialog and returns false. onBackPressed shows the same dialog but returns
        // true.
        revertChanges();
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.round_photos);
        }

        // Starts with no cursor; the cursor arrives in onLoadFinished. mRoundPhotoGallery was
        // already set in onCreateView.
        mGalleryAdapter = new RoundPhotoGalleryAdapter(getActivity(), null);
        mRoundPhotoGallery.setAdapter(mGalleryAdapter);
        mRoundPhotoGallery.setOnItemClickListener(mOnPhotoClickedListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
        // Only the capture request code is handled. Other result codes for it are ignored.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = getImageUri(intentResult);
            if (imageUri != null) {
                notifyPhoneGallery(imageUri);
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled capture removes the file reserved for it.
            boolean deleteSuccessful = deleteImageFile();
            if (intentResult != null && intentResult.getData() != null) {
                Log.d(TAG, "File deleted: " + intentResult.getData().getPath() + " " + deleteSuccessful);
            }
        }
    }

    /**
     * Called when the user hits the back button
     * @return true, the back press is handled
     */
    @Override
    public boolean onBackPressed() {
        revertChanges();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        // getArguments() is expected to be set, as done by newInstance.
        mRoundGroupId = args.getString(ROUND_GROUP_ID);
        mIsEditMode = args.getBoolean(IS_EDIT_MODE);

        setHasOptionsMenu(true);

        Resources res = getResources();
        mImageThumbSize = res.getDimensionPixelSize(R.dimen.round_photo_thumbnail);
        mImageThumbSpacing = res.getDimensionPixelSize(R.dimen.round_photo_thumbnail_spacing);
        mIsTablet = Golfshot.getInstance().isTablet();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new RoundPhotoCursorLoader(getActivity(), mRoundGroupId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.hole_details_photos, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_photos, container, false);
        mRoundPhotoGallery = (GridView) view.findViewById(R.id.round_photo_gallery);

        ViewTreeObserver vto = mRoundPhotoGallery.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(mTreeObserver);

        // Allow a single photo to be checked at a time.
        mRoundPhotoGallery.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

        Button finish = (Button) view.findViewById(R.id.finish);
        finish.setOnClickListener(onFinishClicked);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PermissionEvent event) {
        // A write grant resumes the photo capture. A read grant redraws the grid so thumbnails can
        // load from storage.
        if (StringUtils.equals(event.getPermission(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (event.isGranted()) {
                takePhotoClicked();
            } else {
                Toast.makeText(getActivity(), R.string.enable_storage_permission_toast, Toast.LENGTH_SHORT).show();
            }
        } else if (StringUtils.equals(event.getPermission(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (event.isGranted()) {
                mGalleryAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), R.string.enable_storage_permission_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor when the loader resets, so the adapter no longer holds it.
        mGalleryAdapter.changeCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Actionbar Home/Up button
            case android.R.id.home:
                revertChanges();
                return true;
            case R.id.take_photo:
                takePhotoClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so photos added elsewhere show up.
        restartLoader(0, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture's UUID and path across recreation while the camera app is in
        // front. They are restored in onViewStateRestored.
        outState.putString(PHOTO_UUID, mCurrentPhotoUid);
        outState.putString(PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void onStart() {
        // Prompts on every start. The outcome arrives later as a PermissionEvent.
        super.onStart();
        ((BaseActivity)requireActivity()).checkAndPromptForPhotoExternalStoragePermission();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPhotoUid = savedInstanceState.getString(PHOTO_UUID);
            mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mGalleryAdapter.changeCursor(data);

        // Outside edit mode, an empty result closes the screen. In edit mode, an empty grid stays
        // open so photos can be added.
        if (!mIsEditMode && (data == null || data.getCount() < 1)) {
            getActivity().finish();
        }

    }

    public void refresh() {
        restartLoader(0, null, this);
    }

    /**
     * Creates a new instance of the Round Photos fragment.
     * @param roundGroupId Round Group ID.
     * @param isEditMode Whether or not we are in edit mode.
     * @return Fragment instance.
     */
    public static RoundPhotosFragment newInstance(String roundGroupId, boolean isEditMode) {
        RoundPhotosFragment fragment = new RoundPhotosFragment();
        Bundle args = new Bundle();
        args.putString(ROUND_GROUP_ID, roundGroupId);
        args.putBoolean(IS_EDIT_MODE, isEditMode);
        fragment.setArguments(args);
        return fragment;
    }

    public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        // A null intent is ignored silently after logging.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityLogged(Fragment fragment, Intent intent) {
        // A null intent is ignored silently after logging.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
