/*
 * Shows the photos of one round group in a two-column grid grouped by hole, lets the user add a
 * photo from the camera or a document picker, and offers a multi-select mode for sharing or
 * deleting. Rows come from the view model's query for mRoundGroupId. Each emission rebuilds
 * imageList into header, spacer and photo items, then rebinds the selected strip and re-marks
 * selections by path. Inserts and deletes are queued on a single-thread executor to the round DAO,
 * so the grid changes only when the observed query emits again. onPause hands both lists to the
 * view model and onResume copies them back.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseFragment;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.settings.MainSettingsActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the dialog click listener so that the delete confirmation built in
 * onOptionsItemSelected reports its button back to onDialogClick.
 */
public class RoundImagesFragment extends InjectableBaseFragment implements BaseDialog.OnDialogClickListener {

    private ImageAdapter imageAdapter;
    private SelectedImageAdapter selectedImageAdapter;
    /**
     * The main two-column grid, bound to imageAdapter over imageList.
     */
    private RecyclerView imageRecyclerView;
    /**
     * Horizontal strip of the currently selected photos, bound to selectedImageAdapter over
     * selectedImageList.
     */
    private RecyclerView selectedImageRecyclerView;
    /**
     * Holds the selected strip; moveFabUp slides it into view and moveFabDown pushes it 300 px
     * down.
     */
    private LinearLayout selectedImagesContainer;
    private View rootView;
    private FloatingActionButton fab;

    private RoundImagesViewModel roundImagesViewModel;

    /**
     * Used in onActivityCreated to build the view model. Nothing in this class assigns it, so it
     * must be set before that callback runs.
     */
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Shared with imageAdapter. It first holds raw photos from the query, then setImageList
     * rewrites it in place into the display list of headers (type 1), spacers (type 2) and photos
     * (type 0).
     */
    private ArrayList<ImageModel> imageList;
    /**
     * File paths of the selected photos, newest first because selectImage inserts at index 0. Its
     * size drives menu visibility and the toolbar count, and its paths feed share and delete.
     */
    private ArrayList<String> selectedImageList;
    /**
     * Scratch list that updateSelectedList fills before copying it back into selectedImageList.
     */
    private ArrayList<String> newSelectedImageList;

    /**
     * Taken from the arguments, but onActivityCreated replaces it with the active round's id
     * unless in edit mode.
     */
    private String mRoundGroupId;
    private int mHole;
    private boolean mHasEditedPhotos;

    /**
     * In edit mode a new photo is stored with hole -1, and the round group id from the arguments
     * is kept.
     */
    public boolean mIsEditing;

    /**
     * MediaStore row created for a camera capture. getImageUri falls back to it, and it is deleted
     * when the capture is cancelled.
     */
    private Uri mImageUri;
    /**
     * Path and id of the placeholder file made by createImageFile. The id becomes the stored
     * photo's uniqueId, and the path is deleted when a pick or capture is cancelled.
     */
    private String mCurrentPhotoPath;
    private String mCurrentPhotoUid;

    /**
     * Request codes that tell the camera result from the picker result in onActivityResult.
     */
    private static final int TAKE_PHOTO_ACTIVITY = 17;
    private static final int CHOOSE_PHOTO_ACTIVITY = 16;

    /**
     * Permission request code; a grant under this code makes onRequestPermissionsResult rebuild
     * the screen.
     */
    public static final int STORAGE_PERMISSION = 100;
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Request code for FullImageActivity. An OK result only marks the photos as edited.
     */
    public static final int REQUEST_IMAGE_DELETE = 2;

    /**
     * Maps hole number to photo count. Because it is linked, sections follow the order in which
     * holes first appear in the query result: holes 5,3,5 give {5:2, 3:1}.
     */
    private final LinkedHashMap<Integer, Integer> holePresentedArrayHashMap = new LinkedHashMap<>();

    /**
     * One worker runs DB writes one at a time in the order they were submitted. It is shut down in
     * onDestroy.
     */
    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();

    public static final String TAG = "RoundImagesFragment";

    /**
     * Runs init and observeViewModels again, which replace the lists and adapters and register the
     * query observer, then shows the add-photo prompt.
     */
    private final View.OnClickListener fabClickListener = view -> {
        init();
        observeViewModels();
        takePhotoClicked();
    };

    /**
     * The keys set here must match the ones read in onCreateView. That method reads getArguments
     * without a null check, so the fragment must be created through this factory.
     */
    public static RoundImagesFragment newInstance(String roundGroupId, int hole, boolean isEditing) {
        RoundImagesFragment fragment = new RoundImagesFragment();
        Bundle arguments = new Bundle();
        arguments.putString("round_group_id", roundGroupId);
        arguments.putInt("hole", hole);
        arguments.putBoolean("is_edit_mode", isEditing);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds a photo row from the id set by createImageFile, the current group id, the resolved
     * file path and the device's current location, then queues it for insert or update.
     */
    private void associateImageToRound(@NonNull String path) {
        Location location = LocationService.getCurrentLocation(getActivity());
        Golfshot app = Golfshot.getInstance();
        RoundPhotosEntity entity = new RoundPhotosEntity();
        entity.uniqueId = mCurrentPhotoUid;
        entity.roundGroupId = mRoundGroupId;
        entity.path = path;
        entity.latitude = location.getLatitude();
        entity.longitude = location.getLongitude();

        // Outside edit mode the active round's current hole is used if a round exists; otherwise
        // the entity keeps its default hole. Edit mode always files the photo under hole -1.
        if (!mIsEditing) {
            ActiveRound activeRound = ActiveRound.getInstance(getContext());

            if(activeRound.exists())
                entity.hole = activeRound.getHole();
        } else {
            entity.hole = -1;
        }

        // The insert runs on a background thread. The edited flag is set at once, before the
        // insert completes, and the grid updates when the observed query emits.
        dbExecutor.execute(() -> app.roundDao.insertOrUpdateRoundPhoto(entity));
        mHasEditedPhotos = true;
    }

    /**
     * A fresh random UUID names the file and is kept as the future row id. It runs before the user
     * picks camera or gallery, so both paths share this id.
     */
    private File createImageFile() throws IOException {
        String uuid = UUID.randomUUID().toString();
        mCurrentPhotoUid = uuid;
        File photoFile = ImageUtils.createImageFile(uuid);
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        return photoFile;
    }

    /**
     * Clears the pending path and id before deleting, so a second cancel finds nothing to remove.
     * Returns false when nothing is pending or the file could not be deleted.
     */
    private boolean deleteImageFile() {
        if (mCurrentPhotoPath != null) {
            File imageFile = new File(mCurrentPhotoPath);
            mCurrentPhotoPath = null;
            mCurrentPhotoUid = null;
            return imageFile.delete();
        }
        else {
            return false;
        }
    }

    /**
     * Scales by display density and truncates: at density 2.625, 16 dp gives 42 px and 84 dp gives
     * 220 px.
     */
    private int dpToPx(int dp) {
        Resources r = requireContext().getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Prefers the result intent's data URI. It falls back to mImageUri when the intent, its data
     * or the URI text is null or empty, as with a camera result that carries no data.
     */
    private Uri getImageUri(Intent data) {
        Uri uri = data != null ? data.getData() : mImageUri;
        return uri != null && !StringUtils.isEmpty(uri.toString()) ? uri : mImageUri;
    }

    /**
     * Only URIs whose MIME type contains "image" are stored. The ImageUtils call resolves the URI
     * to a file path, and on IOException the trace is printed and no row is written. It also sets
     * the two static avatar flags.
     */
    private void notifyPhoneGallery(Uri uri) {
        if(uri != null) {
            String mimeType = getMimeType(uri);
            if(mimeType != null && mimeType.contains("image")) {
                MainSettingsActivity.mAvatarUpdated = true;
                ToolbarActivity.avatarUpdated = true;
                try {
                    String imagePath = ImageUtils.getBitmapFromGalleryUri(requireActivity(), uri);
                    associateImageToRound(imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The observer is tied to the view lifecycle and acts only on SUCCESS; other statuses leave
     * the grid unchanged.
     */
    private void observeViewModels() {

        roundImagesViewModel.getRoundPhotosByRoundGroupId(mRoundGroupId).observe(getViewLifecycleOwner(), roundPhotoEntities -> {
            if(roundPhotoEntities != null) {
                switch (roundPhotoEntities.status) {
                    case SUCCESS:
                        List<RoundPhotosEntity> roundPhotosEntityList = roundPhotoEntities.data;
                        if( roundPhotosEntityList.size() > -1) {

                            // Each emission carries the full result, so the shared list is emptied
                            // before it is refilled.
                            imageList.clear();

                            for (RoundPhotosEntity roundPhotosEntity : roundPhotosEntityList) {
                                String path = roundPhotosEntity.path;
                                String uniqueId = roundPhotosEntity.uniqueId;
                                int hole = roundPhotosEntity.hole;
                                ImageModel item = new ImageModel();
                                item.setImage(path);
                                item.setUniqueId(uniqueId);
                                item.setHoleNumber(hole);
                                imageList.add(item);
                            }

                            // Order matters. setImageList turns the raw photos into the display
                            // list. setSelectedImageList then binds a new strip adapter, and
                            // updateSelectedList re-flags grid items and drops selected paths that
                            // are no longer present.
                            setImageList();
                            setSelectedImageList();
                            updateSelectedList();

                            LogUtility.d(TAG, "observeViewModels: items size: " +roundPhotosEntityList.size());
                        }


                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Plays all four animators together over 500 ms.
     */
    private void setAnimation(ObjectAnimator animRight, ObjectAnimator animUp, ObjectAnimator animX, ObjectAnimator animY) {
        AnimatorSet animSetXY = new AnimatorSet();

        animSetXY.playTogether(animRight, animUp, animX, animY);
        animSetXY.setDuration(500);
        animSetXY.start();
    }

    /**
     * Inserts an empty MediaStore image row for the camera to write into. The URI is kept in
     * mImageUri so getImageUri can fall back to it.
     */
    private Uri setImageUri() {
        Uri imageUri = null;
        ContentResolver contentResolver = requireActivity().getContentResolver();
        ContentValues contentValues = new ContentValues();
        // Inserts with no values; the resolver returns null if the row cannot be created, and that
        // null is what the camera intent then receives.
        imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        mImageUri = imageUri;
        return imageUri;
    }

    /**
     * Up to Android 10 the host activity checks for storage permission and may prompt. If it
     * reports false the prompt is not shown, and a later grant only rebuilds the screen. If the
     * placeholder file cannot be created, no dialog appears.
     */
    private void takePhotoClicked() {
        boolean openCamera = true;
        // Storage permission is only needed up to Android 10
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            BaseActivity activity = (BaseActivity) requireActivity();
            openCamera = activity.checkAndPromptForPhotoExternalStoragePermission();
        }

        if (openCamera) {
            Tracker.trackScreenView(getActivity(), "TakePhoto");
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (photoFile != null) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(R.string.set_photo);

                // The MediaStore row is created only when the camera is chosen. The camera writes
                // into it, and the result handler reaches it through getImageUri's fallback.
                dialog.setPositiveButton(R.string.take_photo, (dialogInterface, i) -> {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    Uri photoURI = setImageUri();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivityForResult(takePictureIntent, TAKE_PHOTO_ACTIVITY);

                });

                // The document picker returns the chosen image URI in the result intent's data.
                dialog.setNeutralButton(R.string.select_photo, (dialogInterface, i) -> {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, CHOOSE_PHOTO_ACTIVITY);
                });

                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();

            }

        }

    }

    /**
     * While photos are selected (isDown false), an 84 dp bottom margin keeps the raised strip from
     * covering the last grid row. The new params also fix 16 dp side margins and wrap_content
     * size.
     */
    private void toggleMargins(boolean isDown) {
        int marginInDP = 84;
        int marginInPX = dpToPx(marginInDP);

        int bottomMargin = !isDown ? marginInPX : 0;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(16), 0, dpToPx(16), bottomMargin);
        imageRecyclerView.setLayoutParams(params);
    }

    /**
     * Casts the host to RoundImagesActivity, so this fragment must run inside that activity.
     * Callers pass either the photos string or the selection count.
     */
    private void updateToolbarTitle(String title) {
        ActionBar supportActionBar = ((RoundImagesActivity) requireActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        }
    }

    /**
     * Each selected path becomes a content URI through FileProvider, whose authority string must
     * match the app's declared provider. The read grant lets the receiving app open those URIs.
     */
    public void buildShareIntent() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ArrayList<Uri> files = new ArrayList<>();

        for (String path : selectedImageList) {
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(requireContext(), "com.dalnotia.golfshot2.FileProvider", file);
            files.add(uri);

        }
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        startActivity(Intent.createChooser(share, "Share Images"));
    }

    /**
     * Does nothing when nothing is selected. Otherwise it queues a DB delete for each selected
     * path, unselects the matching grid items, leaves select mode and lowers the FAB.
     */
    public void deleteSelectedImages() {

        LogUtility.d(TAG, "deleteSelectedImages call");

        if (selectedImageList.size() > 0) {

            Golfshot app = Golfshot.getInstance();

            // Each delete is queued on a background thread, so deletions may finish after the UI
            // has already left select mode.
            for (String path : new ArrayList<>(selectedImageList)) {
                dbExecutor.execute(() -> app.roundDao.deleteRoundPhotoByPath(path));
                // Every grid item whose path equals the deleted path is unselected; headers and
                // spacers have a null image and never match.
                for (int i = 0; i < imageList.size(); i++) {
                    if (path.equals(imageList.get(i).getImage())) {
                        unselectImage(i);
                    }
                }
            }

            selectedImageList.clear();
            imageAdapter.selectMode = false;
            imageAdapter.notifyDataSetChanged();
            selectedImageAdapter.notifyDataSetChanged();
            requireActivity().invalidateOptionsMenu();
            updateToolbarTitle(getString(R.string.photos));
            moveFabDown();
            mHasEditedPhotos = true;
        }
    }

    public String getMimeType(Uri uri) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = requireActivity().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Binds the views and creates new lists and a new grid adapter. Each call therefore drops the
     * earlier selection and grid contents until the next query emission. It ends with moveFabDown
     * so the strip starts hidden.
     */
    public void init() {
        selectedImagesContainer = rootView.findViewById(R.id.selected_images_container);
        imageRecyclerView = rootView.findViewById(R.id.recycler_view);
        selectedImageRecyclerView = rootView.findViewById(R.id.selected_recycler_view);
        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(fabClickListener);
        selectedImageList = new ArrayList<>();
        newSelectedImageList = new ArrayList<>();
        imageList = new ArrayList<>();
        imageAdapter = new ImageAdapter(getContext(), imageList);

        imageRecyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View view) {

                // Only photo items (type 0) respond; headers and spacers ignore taps.
                if (imageList.get(position).getItemType() == 0) {

                    // In select mode a tap toggles the item. Otherwise the photo opens in
                    // FullImageActivity with a shared-element transition, started through the
                    // activity under REQUEST_IMAGE_DELETE.
                    if (imageAdapter.selectMode) {

                        try {
                            if (!imageList.get(position).isSelected) {
                                selectImage(position);
                            } else {
                                unselectImage(position);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    } else {

                        Intent imageIntent = new Intent(getActivity(), FullImageActivity.class);
                        imageIntent.putExtra("image_extra", imageList.get(position).image);
                        imageIntent.putExtra("unique_id_extra", imageList.get(position).uniqueId);

                        String transitionName = getString(R.string.transition);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(),
                                view,
                                transitionName);

                        ActivityCompat.startActivityForResult(requireActivity(), imageIntent, REQUEST_IMAGE_DELETE, options.toBundle());
                    }
                }
            }

            // A long press on an unselected photo selects it and switches the grid into select
            // mode. A long press on a selected photo changes nothing.
            @Override
            public void onItemLongClick(int position, View view) {
                if (imageList.get(position).getItemType() == 0) {
                    try {
                        if (!imageList.get(position).isSelected) {
                            selectImage(position);
                            imageAdapter.selectMode = true;
                            imageAdapter.notifyDataSetChanged();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }
            }

        });

        moveFabDown();

    }

    /**
     * Returns the FAB to its resting offset, pushes the selected strip 300 px down out of view and
     * removes the grid's bottom margin.
     */
    public void moveFabDown() {
        toggleMargins(true);
        ObjectAnimator animAppear = ObjectAnimator.ofFloat(fab, "translationY", 0);
        ObjectAnimator animFabStart = ObjectAnimator.ofFloat(fab, "translationX", 0);
        ObjectAnimator animAppearContainerPhotos = ObjectAnimator.ofFloat(selectedImagesContainer, "translationY", 300);
        ObjectAnimator animFabContainerPhotos = ObjectAnimator.ofFloat(selectedImagesContainer, "translationX", 0);
        setAnimation(animFabStart, animAppear, animFabContainerPhotos, animAppearContainerPhotos);
    }

    /**
     * Lifts the FAB 220 px and slides the selected strip up to its laid-out position, making room
     * for it with the grid margin.
     */
    public void moveFabUp() {
        toggleMargins(false);
        ObjectAnimator animAppear = ObjectAnimator.ofFloat(fab, "translationY", -220);
        ObjectAnimator animFabStart = ObjectAnimator.ofFloat(fab, "translationX", 0);
        ObjectAnimator animAppearContainerPhotos = ObjectAnimator.ofFloat(selectedImagesContainer, "translationY", 0);
        ObjectAnimator animFabContainerPhotos = ObjectAnimator.ofFloat(selectedImagesContainer, "translationX", 0);
        setAnimation(animFabStart, animAppear, animFabContainerPhotos, animAppearContainerPhotos);
    }

    /**
     * Runs after onCreateView, so rootView and the arguments are ready. init must come before
     * observeViewModels because the observer writes into the lists and adapters that init creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mIsEditing)
            mRoundGroupId = ActiveRound.getInstance(getActivity()).getUniqueId();

        roundImagesViewModel = ViewModelProviders.of(this, viewModelFactory).get(RoundImagesViewModel.class);
        roundImagesViewModel.init();
        init();
        observeViewModels();

    }

    /**
     * Both OK branches store the picked or captured photo and then leave select mode. A cancelled
     * pick deletes only the placeholder file. A cancelled capture also deletes the empty
     * MediaStore row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSE_PHOTO_ACTIVITY && resultCode == Activity.RESULT_OK) {
            Uri uri = getImageUri(data);
            if (uri != null) {
                notifyPhoneGallery(uri);
            }

            imageAdapter.selectMode = false;
            selectedImageList.clear();
            if(selectedImageAdapter != null) {
                selectedImageAdapter.notifyDataSetChanged();
            }
            imageAdapter.notifyDataSetChanged();
            requireActivity().invalidateOptionsMenu();
            updateToolbarTitle(getString(R.string.photos));
            moveFabDown();

        } else if (requestCode == CHOOSE_PHOTO_ACTIVITY && resultCode == Activity.RESULT_CANCELED) {
            deleteImageFile();
        } else if (requestCode == TAKE_PHOTO_ACTIVITY && resultCode == Activity.RESULT_OK) {
            Uri uri = getImageUri(data);
            if (uri != null) {
                notifyPhoneGallery(uri);
            }

            imageAdapter.selectMode = false;
            selectedImageList.clear();
            if(selectedImageAdapter != null) {
                selectedImageAdapter.notifyDataSetChanged();
            }
            imageAdapter.notifyDataSetChanged();
            requireActivity().invalidateOptionsMenu();
            updateToolbarTitle(getString(R.string.photos));
            moveFabDown();
        } else if (requestCode == TAKE_PHOTO_ACTIVITY && resultCode == Activity.RESULT_CANCELED) {
            if (mImageUri != null) {
                requireActivity().getContentResolver().delete(mImageUri, null, null);
                mImageUri = null;
            }
            deleteImageFile();
        } else if (requestCode == REQUEST_IMAGE_DELETE && resultCode == Activity.RESULT_OK) {
            mHasEditedPhotos = true;
        }
    }

    /**
     * Enables the options menu and the action bar home button. The cast requires a
     * RoundImagesActivity host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        ActionBar supportActionBar = ((RoundImagesActivity) requireActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }

    }

    /**
     * Every item in the photos menu is shown only while at least one photo is selected. Each
     * invalidateOptionsMenu call re-runs this check.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.photos, menu);

        if (selectedImageList.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(true);
            }
        } else {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
            }
        }
    }

    /**
     * Only inflates and reads arguments. Missing keys fall back to hole -1 and edit mode off, but
     * a missing Bundle would fail here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.round_images, container, false);
        Bundle bundle = getArguments();

        mRoundGroupId = bundle.getString("round_group_id");
        mHole = bundle.getInt("hole", -1);
        mIsEditing = bundle.getBoolean("is_edit_mode", false);

        return rootView;
    }

    /**
     * shutdown lets writes already queued finish but rejects new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dbExecutor.shutdown();
    }

    /**
     * Only the positive button deletes; the neutral cancel button just closes the dialog.
     */
    @Override
    public void onDialogClick(BaseDialog dialog, int which) {
        if (which == BaseDialog.POSITIVE_BUTTON) {
            deleteSelectedImages();
        }
    }

    /**
     * Delete asks for confirmation first, while share opens the chooser at once. Unhandled items
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.delete_images:
                BaseDialog baseDialog = new MessageDialog.Builder("", getString(R.string.delete_selected_photos))
                        .showPositiveButton(R.string.delete)
                        .showNeutralButton(R.string.cancel)
                        .build();
                baseDialog.setOnMessageDialogClickListener(this);
                show(baseDialog, MessageDialog.TAG);
                break;
            case R.id.share:
                buildShareIntent();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Hands the current list references to the view model so onResume can restore them.
     */
    @Override
    public void onPause() {
        super.onPause();
        roundImagesViewModel.setImageList(imageList);
        roundImagesViewModel.setSelectedImageList(selectedImageList);
    }

    /**
     * A storage grant under STORAGE_PERMISSION rebuilds the views and observer; the add-photo
     * prompt is not shown again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            init();
            observeViewModels();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtility.d(TAG, "onResume call");

        // These lists are restored only when the ViewModel holds them, that is, after a
        // previous onPause.
        ArrayList<ImageModel> savedImageList = roundImagesViewModel.getImageList();
        if (savedImageList != null) {
            // When the saved list is the same instance, clearing it first would also empty the
            // source before addAll, so copying happens only for a different instance.
            if (savedImageList != imageList) {
                imageList.clear();
                imageList.addAll(savedImageList);
            }
            imageAdapter.notifyDataSetChanged();
        }

        ArrayList<String> savedSelectedImageList = roundImagesViewModel.getSelectedImageList();
        if (savedSelectedImageList != null) {
            if (savedSelectedImageList != selectedImageList) {
                selectedImageList.clear();
                selectedImageList.addAll(savedSelectedImageList);
            }
            // Re-flags grid items for the restored paths and drops any path no longer in the grid.
            updateSelectedList();
            if (selectedImageAdapter != null) {
                selectedImageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * A path already in the selection is not added twice. A new path goes to the front, and the
     * title shows the new count, such as "3". The FAB rises whenever the selection is non-empty.
     */
    public void selectImage(int position) {
        if (!selectedImageList.contains(imageList.get(position).getImage())) {
            imageList.get(position).setSelected(true);
            selectedImageList.add(0, imageList.get(position).getImage());
            selectedImageAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            requireActivity().invalidateOptionsMenu();
            updateToolbarTitle(String.valueOf(selectedImageList.size()));
        }

        if (selectedImageList.size() > 0) {
            moveFabUp();
        }
    }

    /**
     * Expects imageList to hold only photos; a second call on the display list would count headers
     * and spacers too. With photos on holes 3, 3 and 5, the map is {3:2, 5:1} and the output is
     * H3, spacer, p, p, H5, spacer, p, spacer.
     */
    public void setImageList() {
        imageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        List<ImageModel> list = new ArrayList<>();

        holePresentedArrayHashMap.clear();

        // Count photos per hole
        for (ImageModel model : imageList) {
            if (!holePresentedArrayHashMap.containsKey(model.getHoleNumber())) {
                holePresentedArrayHashMap.put(model.getHoleNumber(), 1);
            } else {
                holePresentedArrayHashMap.put(model.getHoleNumber(), holePresentedArrayHashMap.get(model.getHoleNumber()) + 1);
            }
        }

        // Per hole: a header row (hole number + spacer), its photos, and a spacer to fill an odd last row
        for (Integer i : holePresentedArrayHashMap.keySet()) {
            int numberOfElements = holePresentedArrayHashMap.get(i);

            ImageModel holeNumbers = new ImageModel();
            holeNumbers.setHoleNumber(i);
            holeNumbers.setItemType(1);

            ImageModel emptyItems = new ImageModel();
            emptyItems.setHoleNumber(i);
            emptyItems.setItemType(2);

            list.add(holeNumbers);
            list.add(emptyItems);


                for (ImageModel model : imageList) {
                    if (model.getHoleNumber() == i) {
                        // Photos are marked type 0 here, which is the type the click handlers
                        // respond to.
                        model.setItemType(0);
                        list.add(model);
                    }
                }

                if (numberOfElements % 2 != 0) {
                    ImageModel lastEmpty = new ImageModel();
                    lastEmpty.setHoleNumber(i);
                    lastEmpty.setItemType(2);
                    list.add(lastEmpty);
                }
        }

        // Copies back into the same instance so the adapter, which was given this list, sees the
        // new contents.
        imageList.clear();

        for (ImageModel model : list) {
            imageList.add(model);
        }

    }

    /**
     * Binds a new horizontal adapter over selectedImageList on each call, including every query
     * emission.
     */
    public void setSelectedImageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        selectedImageRecyclerView.setLayoutManager(layoutManager);

        selectedImageAdapter = new SelectedImageAdapter(getContext(), selectedImageList);

        selectedImageRecyclerView.setAdapter(selectedImageAdapter);
    }

    /**
     * Removes the tapped photo's path and clears its flag; items with no image are skipped. When
     * the selection becomes empty, select mode ends, the title resets and the strip slides away.
     */
    public void unselectImage(int position) {
        for (int i = 0; i < selectedImageList.size(); i++) {
            if (imageList.get(position).getImage() != null) {
                if (selectedImageList.get(i).equals(imageList.get(position).getImage())) {
                    imageList.get(position).setSelected(false);
                    selectedImageList.remove(i);
                    selectedImageAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                    requireActivity().invalidateOptionsMenu();
                    updateToolbarTitle(String.valueOf(selectedImageList.size()));
                }
            }
        }

        if (selectedImageList.size() == 0) {
            imageAdapter.selectMode = false;
            selectedImageAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            updateToolbarTitle(getString(R.string.photos));
            moveFabDown();
        }
    }

    /**
     * Reconciles the selected paths with the current grid. Each path is kept once per grid item it
     * matches, ignoring case, and those items are re-flagged. With [a, b] selected and only a left
     * in the grid, the result is [a] and the title shows "1". An empty selection leaves everything
     * untouched.
     */
    public void updateSelectedList() {
        LogUtility.d(TAG, "updateSelectedList call");

        newSelectedImageList.clear();

        if (selectedImageList.size() > 0) {

            for (int j = 0; j < selectedImageList.size(); j++) {
                String s = selectedImageList.get(j);
                for (int i = 0; i < imageList.size(); i++) {
                    String image = imageList.get(i).getImage();
                    if (image != null) {
                        if (image.equalsIgnoreCase(s)) {
                            newSelectedImageList.add(image);
                            imageList.get(i).setSelected(true);
                        }
                    }
                }
            }

            selectedImageList.clear();
            selectedImageList.addAll(newSelectedImageList);
            selectedImageAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            requireActivity().invalidateOptionsMenu();
            updateToolbarTitle(String.valueOf(selectedImageList.size()));
        }
    }

    /**
     * Read by the host to learn whether photos were added, deleted or changed in the full-image
     * screen; setHasEditedPhotos lets other code set the same flag.
     */
    public boolean hasEditedPhotos() {
        return mHasEditedPhotos;
    }

    public void setHasEditedPhotos() {
        mHasEditedPhotos = true;
    }

}
