/*
 * Provides the add-or-edit golfer screen, shown either as a dialog or as a fragment view, where a
 * name, gender, email, handicap, profile photo and front and back tee boxes are set on one
 * GolferItem. The factory methods pack the item and course ids into arguments, onCreate copies
 * them into fields, and onCreateView binds the form and starts cursor loaders for each course's
 * tee boxes. Each loader result rebuilds a one-group expandable tee box list, and a tee box click
 * writes the choice into the item and restarts that loader. Photo actions go from the permission
 * launcher to takePhotoClicked, then to the camera or a picker, and end in onActivityResult. Save,
 * remove and remove-from-list all hand the edited item back to the caller, through an activity
 * result or through finishFragment on tablets.
 */
package com.dalnotia.golfshot2.setup.golfers;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.ColorsUtil;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.games.summary.scorecard.ScorecardListAdapter;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.CourseRatings;
import com.dalnotia.golfshot2.provider.TeeBoxes;
import com.dalnotia.golfshot2.settings.MainSettingsActivity;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxCategory;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxItem;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxItemRecyclerviewAdapter;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxItemViewHolder;
import com.dalnotia.golfshot2.setup.golfers.search.SearchGolfersActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.upload.DeleteGolferUploadService;
import com.dalnotia.golfshot2.upload.events.UploadProfilePhotoCompletedEvent;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.SelectionDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.squareup.picasso.Callback;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as its own loader callback for tee box and contact email cursors, and as the click
 * listener the tee box adapters call with the chosen row.
 */
public class GolferDetailsFragment extends GolfshotDialogFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, TeeboxItemViewHolder.OnTeeboxItemClickListener{

    public static final String TAG = "GolferDetailsFragment";
    /**
     * One key serves both the argument that carries the GolferItem in and the extra or bundle
     * entry that carries the edited item back out.
     */
    public static final String GOLFER_ITEM_EXTRA = "golfer_item";
    private static final String REQUEST_CODE = "request_code";
    private static final String ADDING_GOLFER = "adding_golfer";
    private static final String USING_HANDICAP_SCORING = "using_handicap_scoring";
    private static final String FRONT_COURSE_ID_EXTRA = "front_course_id";
    private static final String BACK_COURSE_ID_EXTRA = "back_course_id";
    private static final String GOLFER_HOLE_COUNT_EXTRA = "golfer_hole_count_extra";
    private static final String GOLFER_FRONT_TEE_NAME_EXTRA = "golfer_front_tee_name";
    private static final String GOLFER_FRONT_TEE_COLOR_EXTRA = "golfer_front_tee_color";
    private static final String GOLFER_BACK_TEE_COLOR_EXTRA = "golfer_back_tee_color";
    private static final String GOLFER_BACK_TEE_NAME_EXTRA = "golfer_back_tee_name";
    /**
     * Holds the camera output URI in the saved state, so a fragment rebuilt while the camera app
     * was open still knows where the picture went.
     */
    private static final String IMAGE_URI = "image_uri";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final static int TAKE_PHOTO_ACTIVITY = 0;
    private final static int CHOOSE_PHOTO_ACTIVITY = 1;
    /**
     * Loader ids; onCreateLoader, onLoadFinished and onLoaderReset all switch on these same
     * values.
     */
    private static final int GET_FRONT_TEE_BOXES = 2;
    private static final int GET_BACK_TEE_BOXES = 3;
    private static final int GET_EMAIL = 4;

    /**
     * Filled by onCreateDialog when the fragment runs as a dialog; onCreateView reuses it instead
     * of inflating a second layout.
     */
    private View mView;
    /**
     * Kept in a field so the item listener inside the gender dialog can dismiss the same dialog it
     * belongs to.
     */
    private SelectionDialog mDialog;

    /**
     * Created in onCreateView with no cursor; onLoaderReset clears their cursors when a tee box
     * loader is reset.
     */
    private GolferTeeBoxSpinnerAdapter mFrontTeeboxAdapter;
    private GolferTeeBoxSpinnerAdapter mBackTeeboxAdapter;

    /**
     * The single GolferItem this form edits in place; every handler mutates it and the result
     * paths return it.
     */
    private GolferItem mGolferItem;
    private boolean mAddingGolfer;
    private boolean mUsingHandicapScoring;

    private TextInputEditText mNameSetting;
    private TextInputEditText mEmailSetting;
    private TextInputEditText mHandicapSetting;
    private ButtonWithSubtext mGenderButton;
    private CircleImageView mPhotoImageView;
    private ProgressBar mProgressBar;
    private RecyclerView frontTeeBoxesRecyclerView;
    private RecyclerView backTeeBoxesRecyclerView;
    private TeeboxItemRecyclerviewAdapter frontTeeBoxesAdapter;
    private TeeboxItemRecyclerviewAdapter backTeeBoxesAdapter;
    /**
     * Each load clears these and adds exactly one category, so onTeeboxItemClick can always read
     * the selection holder at index 0.
     */
    private ArrayList<TeeboxCategory> frontTeeBoxesCategory = new ArrayList<>();
    private ArrayList<TeeboxItem> frontTeeBoxesList = new ArrayList<>();
    private ArrayList<TeeboxCategory> backTeeBoxesCategory = new ArrayList<>();
    private ArrayList<TeeboxItem> backTeeBoxesList = new ArrayList<>();

    /**
     * An empty back course id means a single tee box list: only the front loader runs and the back
     * list is hidden.
     */
    private String mFrontCourseId, mBackCourseId;
    /**
     * Chooses between returning through the host activity's result and returning through
     * finishFragment.
     */
    private boolean mIsTablet;
    private int mRequestCode;
    private boolean mChangedPhoto;
    /**
     * The email shown when the form was bound; the cancel button of the email dialog restores it,
     * and isDetailsChanged compares against the item only when this is not null.
     */
    private String mCurrentEmail;
    /**
     * Holds the entered email while the change-email confirmation dialog is open; both dialog
     * buttons clear it.
     */
    private String mTempEmail;
    /**
     * Reset to true on each save press and set to false only while the email confirmation decides
     * whether to save.
     */
    private boolean finishActivity = true;
    /**
     * The localized gender label set when the form is bound, used by isDetailsChanged for
     * comparison.
     */
    private String mGender;
    private ScrollView scroll;
    /**
     * Text from the arguments; any value containing "9" makes the front list use nine-hole
     * ratings, otherwise eighteen-hole ratings.
     */
    private String mHoleCount;
    /**
     * Becomes true on the first tee box click and stays true, so later loader results skip the
     * second pass that re-reads and localizes the stored selection.
     */
    private boolean isTeeBoxSelectedFromList = false;
    /**
     * Static, so the value written by one factory call or tee box click is seen by every instance
     * of this class. The eleven-argument factory sets it and a tee box click clears it.
     */
    private static boolean isNewlyCreatedGolfer;
    private TextInputLayout mEmailInputLayout;
    /**
     * MediaStore entry created just before launching the camera; onActivityResult falls back to it
     * when the camera result carries no data URI.
     */
    private Uri mImageUri;
    /**
     * Selected tee box names and colors, first taken from the arguments, then overwritten by
     * loader results or clicks, and copied into each rebuilt category.
     */
    String preSelectedFrontTeeName = null;
    String preSelectedFrontTeeColor = null;
    String preSelectedBackTeeName = null;
    String preSelectedBackTeeColor = null;

    /**
     * The framework rebuilds fragments through a public no-argument constructor, so all inputs
     * travel in the arguments bundle rather than in constructor parameters.
     */
    public GolferDetailsFragment() {
    }

    /**
     * The launcher that gets the result of a permission prompt.
     */
    private final ActivityResultLauncher<String> mPermissionResult = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // This launcher is registered in a field initializer, which runs before the
                // fragment is created, as the activity-result API requires. A grant opens the
                // photo source dialog, where the host activity checks the permission again; a
                // refusal only shows a toast.
                if (isGranted) {
                    takePhotoClicked();
                } else {
                    Toast.makeText(getActivity(), R.string.enable_storage_permission_toast, Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Base factory; every key written here is read back in onCreate, and the GolferItem travels as
     * a Parcelable, so the form edits an unpacked instance rather than the caller's object.
     */
    public static GolferDetailsFragment newInstance(int requestCode, GolferItem golferItem, boolean addingGolfer,
                                                    boolean usingHandicapScoring, String frontCourseId, String backCourseId) {
        GolferDetailsFragment fragment = new GolferDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE, requestCode);
        args.putParcelable(GOLFER_ITEM_EXTRA, golferItem);
        args.putBoolean(ADDING_GOLFER, addingGolfer);
        args.putBoolean(USING_HANDICAP_SCORING, usingHandicapScoring);
        args.putString(FRONT_COURSE_ID_EXTRA, frontCourseId);
        args.putString(BACK_COURSE_ID_EXTRA, backCourseId);
        args.putInt(REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the preselected tee box names and colors and the hole count to the base arguments, and
     * raises the static flag that makes onLoadFinished skip re-reading and localizing the stored
     * selection.
     */
    public static GolferDetailsFragment newInstance(int requestCode, GolferItem golferItem, boolean addingGolfer,
                                                    boolean usingHandicapScoring, String frontCourseId, String backCourseId,
                                                    String frontTeeName, String frontTeeColor, String backTeebox,
                                                    String backColor, String holeCount) {
        GolferDetailsFragment fragment = newInstance(requestCode,golferItem,addingGolfer,usingHandicapScoring,frontCourseId,backCourseId);
        // getArguments returns the bundle the base factory attached, so the new keys go into that
        // same bundle before it is set again.
        Bundle args = fragment.getArguments();
        args.putString(GOLFER_FRONT_TEE_NAME_EXTRA, frontTeeName);
        args.putString(GOLFER_FRONT_TEE_COLOR_EXTRA, frontTeeColor);
        args.putString(GOLFER_BACK_TEE_NAME_EXTRA, backTeebox);
        args.putString(GOLFER_BACK_TEE_COLOR_EXTRA, backColor);
        args.putString(GOLFER_HOLE_COUNT_EXTRA, holeCount);
        isNewlyCreatedGolfer = true;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the base factory, with the caller registered as target fragment under the
     * same request code.
     */
    public static GolferDetailsFragment newInstance(Fragment fragment, int requestCode, GolferItem golferItem, boolean addingGolfer,
                                                    boolean usingHandicapScoring, String frontCourseId, String backCourseId) {
        GolferDetailsFragment golferDetailsFragment = newInstance(requestCode,golferItem,addingGolfer,usingHandicapScoring,frontCourseId,backCourseId);
        golferDetailsFragment.setTargetFragment(fragment, requestCode);
        return golferDetailsFragment;
    }

    /**
     * Reports a change only when some field differs from a stored value that is not null. For
     * example, a stored name "Ann" and a typed " Ann " trim to equal values, and an empty handicap
     * field never counts as a change. Gender is compared against the localized label in mGender,
     * not the stored "Male" or "Female".
     */
    protected boolean isDetailsChanged() {
        String name = this.mNameSetting.getText().toString().trim();
        String gender = this.mGenderButton.getSecondaryText();
        String email = this.mEmailSetting.getText().toString().trim();
        String handicap = this.mHandicapSetting.getText().toString().trim();
        boolean changed = true;
        if((null == mGolferItem.getName() || TextUtils.equals(mGolferItem.getName(),name)) &&
                (null == mGender || TextUtils.equals(mGender, gender)) &&
                (null == mCurrentEmail || TextUtils.equals(mGolferItem.getEmail(), email)) &&
                (null == mGolferItem.getHandicapString() || TextUtils.isEmpty(handicap) || TextUtils.equals(mGolferItem.getHandicapString(), handicap)))
            changed = false;

        return changed;
    }

    /**
     * Restores the camera output URI saved by onSaveInstanceState, before any camera result is
     * delivered to the rebuilt fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(IMAGE_URI)) {
            mImageUri = Uri.parse(savedInstanceState.getString(IMAGE_URI));
        }
    }

    /**
     * Handles the two photo request codes. The signed-in account id from default preferences
     * decides whether the golfer is the account owner, whose account photo is also updated. Other
     * request codes and non-OK results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String accountId = defPrefs.getString("account_id", null);

        // Camera branch: resolves the image URI, asks the provider for its file path, compresses
        // that file and shows the result.
        if (requestCode == TAKE_PHOTO_ACTIVITY) {

            if (resultCode == Activity.RESULT_OK) {
                // Figure out if we're dealing with a camera intent or
                // a content provider intent
                Uri imageUri = (data != null ? data.getData() : mImageUri);

                // Fall back to the URI prepared before launching the camera
                if (imageUri == null || StringUtils.isEmpty(imageUri.toString())) {

                    imageUri = mImageUri;
                }

                // From here the work needs a content URI, taken from the camera data or from the
                // one prepared in setImageUri.
                if (imageUri != null) {

                    // The URI should be a MediaStore URI, we can load the bitmap from it
                    Cursor cursor = null;

                    // Only the DATA column is asked for, because the file path is what the
                    // compression helper takes.
                    String filePathColumn[] = {MediaStore.Images.Media.DATA};
                    final Uri queryUri = imageUri;
                    // The query runs on a one-thread executor and is waited on for at most one
                    // second, so a slow provider holds the UI thread no longer than that. On
                    // timeout or failure the cursor stays null and the pending future is handed to
                    // RoundDaoDefaults.closeCursorWhenDone.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Future future = executor.submit(() -> requireActivity().getContentResolver()
                            .query(queryUri, filePathColumn, null, null,null ));
                    try {
                        cursor = (Cursor)future.get(1, TimeUnit.SECONDS);
                    } catch(ExecutionException | InterruptedException | TimeoutException e) {
                        e.printStackTrace();
                        executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(future));
                    }
                    // shutdown still lets tasks already queued run, including the close task
                    // queued in the catch block.
                    executor.shutdown();

                    String media = "";
                    if (cursor != null) {
                        cursor.moveToFirst();

                        //  Save image path before compression
                        int pathIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        // The first row's DATA value is the image's file path before compression.
                        media = cursor.getString(pathIndex);
                        cursor.close();
                    }
                    // Without a file path the photo is left as it was and nothing is shown.
                    if (StringUtils.isEmpty(media)) {
                        return;
                    }
                    // A path with at least six "/"-separated parts supplies arr[5]. For example,
                    // "/storage/emulated/0/DCIM/Camera/x.jpg" splits into "", "storage",
                    // "emulated", "0", "DCIM", "Camera", "x.jpg". arr[5] is then "Camera", and
                    // imageName becomes "_Camera". A shorter path gives just "_".
                    String[] arr = media.split("/");
                    String imageName = "_" + (arr.length > 5 ? arr[5] : "");
                    //Image compression
                    media = ImageUtils.resizeAndCompressImageBeforeSend(getContext(), media, imageName);
                    // The compressed file path becomes a file URI for the item and for Picasso.
                    Uri compressedImage = Uri.fromFile(new File(media));

                    mGolferItem.setProfilePhotoUri(compressedImage);

                    // Only when this golfer's unique id equals the signed-in account id; the
                    // account gets the original content URI, not the compressed file.
                    if (accountId != null && accountId.equals(this.mGolferItem.mUniqueId)) {
                        Account.updateAccountProfilePhoto(getContext(), "account_profile_photo_url", imageUri);
                    }

                    // Load the image
                    Picasso.get()
                            .load(compressedImage)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(R.drawable.ic_profile_default)
                            .error(R.drawable.ic_profile_default)
                            .fit()
                            .centerCrop()
                            .into(mPhotoImageView);
                }
            }
        } else if (requestCode == CHOOSE_PHOTO_ACTIVITY) {
            // Picker branch: only results whose MIME type contains "image" are accepted; anything
            // else shows the upload error dialog.
            if (resultCode == Activity.RESULT_OK) {
                Uri result_uri = data.getData();
                if (result_uri != null) {
                    String mime = getMimeType(result_uri);
                    if (mime != null && mime.contains("image")) {
                        String result_path = null;
                        Uri compressedImage = null;

                        // For the account owner the picked URI is queried for a file path,
                        // compressed under the name "image", and also pushed to the account photo.
                        // Other golfers get a path from ImageUtils.getBitmapFromGalleryUri
                        // instead.
                        if (accountId != null && accountId.equals(this.mGolferItem.mUniqueId)) {
                            // The URI should be a MediaStore URI, we can load the bitmap from it
                            Cursor cursor = null;
                            String imageName = "image";
                            String filePathColumn[] = {MediaStore.Images.Media.DATA};

                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            Future future = executor.submit(() -> requireActivity().getContentResolver().query(result_uri, filePathColumn, null,
                                    null, null));
                            try {
                                // The same one-second bounded query as the camera branch; a
                                // timeout leaves result_path null, so no compressed URI is built.
                                cursor = (Cursor)future.get(1, TimeUnit.SECONDS);
                            } catch(ExecutionException | InterruptedException | TimeoutException e) {
                                e.printStackTrace();
                                executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(future));
                            }
                            executor.shutdown();

                            if (cursor != null) {
                                cursor.moveToFirst();

                                //  Save image path before compression
                                int pathIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                result_path = cursor.getString(pathIndex);
                                cursor.close();
                            }
                            //Image compression
                            if (result_path != null) {
                                result_path = ImageUtils.resizeAndCompressImageBeforeSend(getContext(), result_path, imageName);
                                compressedImage = Uri.fromFile(new File(result_path));
                            }

                            Account.updateAccountProfilePhoto(getContext(), "account_profile_photo_url", result_uri);
                        } else {
                            try {
                                // An IOException here leaves result_path null, and the item then
                                // receives a null photo URI.
                                result_path = ImageUtils.getBitmapFromGalleryUri(requireActivity(), result_uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if(result_path != null) {
                                compressedImage = Uri.fromFile(new File(result_path));
                            }
                        }

                        // compressedImage is null whenever no file path was obtained on either
                        // branch.
                        mGolferItem.setProfilePhotoUri(compressedImage);
                        Picasso.get()
                                .load(compressedImage)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .placeholder(R.drawable.ic_profile_default)
                                .error(R.drawable.ic_profile_default)
                                .fit()
                                .centerCrop()
                                .into(mPhotoImageView);
                        // Marks that a picked photo replaced the previous one; only this branch
                        // sets it.
                        mChangedPhoto = true;
                    } else {
                        // Shown when the picked content has no MIME type or a type without "image"
                        // in it.
                        show(new MessageDialog.Builder(R.string.error, R.string.profile_photo_upload_error).build(), MessageDialog.TAG);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Assumes the fragment came from a newInstance factory; keys not written by the chosen
        // factory read back as null, false or zero.
        Bundle args = getArguments();
        mRequestCode = args.getInt(REQUEST_CODE);
        mGolferItem = args.getParcelable(GOLFER_ITEM_EXTRA);
        mAddingGolfer = args.getBoolean(ADDING_GOLFER, false);
        mUsingHandicapScoring = args.getBoolean(USING_HANDICAP_SCORING, false);
        mFrontCourseId = args.getString(FRONT_COURSE_ID_EXTRA);
        mBackCourseId = args.getString(BACK_COURSE_ID_EXTRA);
        preSelectedFrontTeeName = args.getString(GOLFER_FRONT_TEE_NAME_EXTRA);
        preSelectedFrontTeeColor = args.getString(GOLFER_FRONT_TEE_COLOR_EXTRA);
        preSelectedBackTeeName = args.getString(GOLFER_BACK_TEE_NAME_EXTRA);
        preSelectedBackTeeColor = args.getString(GOLFER_BACK_TEE_COLOR_EXTRA);
        mHoleCount = args.getString(GOLFER_HOLE_COUNT_EXTRA);
        // Read once here; later result paths depend on it.
        mIsTablet = Golfshot.getInstance().isTablet();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Used when the fragment is shown as a dialog; the layout inflated here becomes mView, so
        // onCreateView afterwards finds it set and returns null, leaving the dialog as its owner.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_golfer_details, null);

        dialog.setContentView(mView);

        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        // The toolbar title tells apart adding a new golfer from editing one.
        if (mAddingGolfer) {
            toolbar.setTitle(R.string.add_golfer);
        } else {
            toolbar.setTitle(R.string.edit_golfer);
        }

        return dialog;
    }

    /**
     * Builds a projection with every course rating column followed by every tee box column; for
     * example three rating columns and four tee box columns give a seven-entry array with the tee
     * box columns at indexes 3 to 6. The email loader is filtered by the item's contact lookup key
     * and returns null when there is none.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader<Cursor> loader = null;
        int ratingsLength = courseRatingsProjection.length;
        int teeBoxesLength = teeBoxesProjection.length;
        String[] final_projection = new String[ratingsLength + teeBoxesLength];
        System.arraycopy(courseRatingsProjection, 0, final_projection, 0, ratingsLength);
        System.arraycopy(teeBoxesProjection, 0, final_projection, ratingsLength, teeBoxesLength);
        switch (id) {
            case GET_FRONT_TEE_BOXES:
                // The course id selects the tee box rows of that course; rows come back in
                // provider order, and the stored tee box ids are positions in that order.
                loader = new CursorLoader(getActivity(), TeeBoxes.getUri(mFrontCourseId), final_projection, null, null, null);
                break;

            case GET_BACK_TEE_BOXES:
                loader = new CursorLoader(getActivity(), TeeBoxes.getUri(mBackCourseId), final_projection, null, null, null);
                break;

            case GET_EMAIL:
                if (mGolferItem != null && StringUtils.isNotEmpty(mGolferItem.getLookupKey())) {
                    loader = new CursorLoader(getActivity(),
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                            ContactsContract.CommonDataKinds.Email.LOOKUP_KEY + "=?",
                            new String[]{mGolferItem.getLookupKey()}, null);
                }
                break;
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view already built by onCreateDialog is bound again but not returned, because it
        // already belongs to the dialog.
        final boolean recreatingView = (mView != null);
        if (!recreatingView) {
            mView = inflater.inflate(R.layout.fragment_golfer_details, container, false);
        }
        // Reports a screen view each time the view is created, including when the dialog layout is
        // reused.
        Tracker.trackScreenView(getActivity(), "GolferDetails");

        mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);

        mNameSetting = (TextInputEditText) mView.findViewById(R.id.nameEditText);
        mGenderButton = (ButtonWithSubtext) mView.findViewById(R.id.gender);
        mPhotoImageView = (CircleImageView) mView.findViewById(R.id.profile_avatar);
        mEmailSetting = (TextInputEditText) mView.findViewById(R.id.email);
        mEmailInputLayout = (TextInputLayout) mView.findViewById(R.id.emailInputLayout);
        // While focused the hint is the plain email label; on losing focus an empty field switches
        // back to the required-for-scorecard hint.
        mEmailSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mEmailInputLayout.setHint(getString(R.string.email));
                } else {
                    if (StringUtils.isEmpty(mEmailSetting.getText().toString().trim())) {
                        mEmailInputLayout.setHint(getString(R.string.required_for_sending_scorecard));
                    } else {
                        mEmailInputLayout.setHint(getString(R.string.email));
                    }
                }
            }
        });
        mHandicapSetting = (TextInputEditText) mView.findViewById(R.id.handicap);

        Button saveButton = (Button) mView.findViewById(R.id.saveButton);
        Button removeButton = (Button) mView.findViewById(R.id.removeButton);
        Button removeFromListButton = (Button) mView.findViewById(R.id.removeFromListButton);
        View photoButton = mView.findViewById(R.id.photoLayout);

        // A missing golfer item closes the whole host activity after a toast, and no view is
        // returned.
        if (mGolferItem == null) {
            Toast.makeText(getActivity(), R.string.error_loading_golfer, Toast.LENGTH_SHORT).show();
            requireActivity().finish();
            return null;
        }
        String golferName = mGolferItem.getName();

        //  Fall back to the first name when no name is set
        if (StringUtils.isEmpty(golferName)) {
            golferName = mGolferItem.getFirstName();
        }
        mNameSetting.setText(golferName);

        //  If the gender is unknown, then set it to male
        if (StringUtils.isEmpty(mGolferItem.getGender())
                || StringUtils.equalsIgnoreCase(mGolferItem.getGender(), "Unknown")) {
            mGolferItem.setGender("Male");
        }

        //  Set the gender button text
        if (mGolferItem != null && StringUtils.equalsIgnoreCase(mGolferItem.getGender(), "Female")) {
            mGender = getString(R.string.female);
            mGenderButton.setSecondaryText(mGender);
        } else {
            mGender = getString(R.string.male);
            mGenderButton.setSecondaryText(mGender);
        }

        // The same hint rule as the focus listener, applied once to the stored email.
        if (StringUtils.isEmpty(mGolferItem.getEmail())) {
            mEmailInputLayout.setHint(getString(R.string.required_for_sending_scorecard));
        } else {
            mEmailInputLayout.setHint(getString(R.string.email));
        }

        mEmailSetting.setText(mGolferItem.getEmail());
        // Snapshot used later to revert a declined email change and to detect edits.
        mCurrentEmail = mGolferItem.getEmail();
        // Shown until picassoCallback hides it; each of the three image loads below passes that
        // callback, so it is hidden on success or failure.
        mProgressBar.setVisibility(View.VISIBLE);
        // Order of preference: remote photo URL, then local photo URI, then the default drawable.
        // The remote load skips the memory cache, so a photo replaced at the same URL is fetched
        // fresh.
        if (StringUtils.isNotEmpty(mGolferItem.getProfilePhotoURL())) {
            Picasso.get()
                    .load(mGolferItem.getProfilePhotoURL())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.ic_grey_circle)
                    .error(R.drawable.ic_profile_default)
                    .into(mPhotoImageView, picassoCallback);
        } else if (mGolferItem.getProfilePhotoUri() != null) {
            Picasso.get()
                    .load(mGolferItem.getProfilePhotoUri())
                    .placeholder(R.drawable.ic_grey_circle)
                    .error(R.drawable.ic_profile_default)
                    .into(mPhotoImageView, picassoCallback);
        } else {
            Picasso.get()
                    .load(R.drawable.ic_profile_default)
                    .placeholder(R.drawable.ic_profile_default)
                    .into(mPhotoImageView, picassoCallback);
        }

        // The stored handicap text is shown only when the item says it has one; otherwise the
        // field stays empty and saving will raise the missing handicap prompt.
        if (mGolferItem.hasHandicap()) {
            mHandicapSetting.setText(mGolferItem.getHandicapString());
        }

        // The distance unit setting decides whether tee box lengths show in meters or yards.
        String unit = AppSettings.getValue(getActivity(), "distanceUnit");
        boolean isMetric = AppSettings.isMetric(unit);

        mFrontTeeboxAdapter = new GolferTeeBoxSpinnerAdapter(getActivity(), null, isMetric);
        mBackTeeboxAdapter = new GolferTeeBoxSpinnerAdapter(getActivity(), null, isMetric);

        if (StringUtils.isEmpty(mBackCourseId)) { // Without a back course only the front tee boxes are loaded
            if (StringUtils.isNotEmpty(mFrontCourseId)) {
                this.initLoader(GET_FRONT_TEE_BOXES, null, GolferDetailsFragment.this);
            }
        } else { // Load both front and back tee boxes
            if (StringUtils.isNotEmpty(mFrontCourseId)) {
                this.initLoader(GET_FRONT_TEE_BOXES, null, GolferDetailsFragment.this);
            }
            if (StringUtils.isNotEmpty(mBackCourseId)) {
                this.initLoader(GET_BACK_TEE_BOXES, null, GolferDetailsFragment.this);
            }
        }

        // The permission depends on the SDK level: 33 and above asks for READ_MEDIA_IMAGES, below
        // 29 WRITE_EXTERNAL_STORAGE, and levels in between READ_EXTERNAL_STORAGE. For example, a
        // device on level 30 is asked for READ_EXTERNAL_STORAGE.
        photoButton.setOnClickListener((v) -> {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_IMAGES : Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                    Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;

            // The photo dialog is shown once the permission is granted
            mPermissionResult.launch(permission);
        });

        mGenderButton.setOnClickListener(onGenderClicked);

        saveButton.setOnClickListener(onSaveClicked);

        removeButton.setOnClickListener(onRemoveClicked);

        removeFromListButton.setOnClickListener(onRemoveFromListClicked);

        // The scroll container is kept so the tee box expand and collapse listeners can animate
        // it.
        scroll = (ScrollView)mView.findViewById(R.id.scroll_container);
        frontTeeBoxesRecyclerView = (RecyclerView) mView.findViewById(R.id.frontRecyclerview);
        frontTeeBoxesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        backTeeBoxesRecyclerView = (RecyclerView) mView.findViewById(R.id.backRecyclerview);
        backTeeBoxesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // When adding, remove is hidden, and remove-from-list stays only for a golfer that is not
        // primary and has a last round id. When editing, remove-from-list is always hidden; the
        // primary golfer also loses remove, and a GHIN handicap type locks gender and handicap.
        if (mAddingGolfer) {
            removeButton.setVisibility(View.GONE);

            if (mGolferItem.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM
                    || StringUtils.isEmpty(mGolferItem.getLastRoundId())) {

                removeFromListButton.setVisibility(View.GONE);      // Hide Remove Golfer Button
            }
        } else {

            removeFromListButton.setVisibility(View.GONE);      // Hide Remove Golfer Button

            if (mGolferItem.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                removeButton.setVisibility(View.GONE);

                saveButton.setVisibility(View.VISIBLE);
                removeFromListButton.setVisibility(View.GONE);

                if (StringUtils.equals(mGolferItem.getHandicapType(), "GHIN")) {
                    mGenderButton.setEnabled(false);
                    mHandicapSetting.setEnabled(false);
                }
            }
        }

        // Returning null when the view was reused leaves the dialog's content view in place.
        return recreatingView ? null : mView;
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered, between onStart and
     * onStop. The photo URL is read from the same preference key the account photo update writes
     * under.
     */
    public void onEventMainThread(UploadProfilePhotoCompletedEvent event) {

        // Reload the avatar from the uploaded photo URL
        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String imageUrl = defPrefs.getString("account_profile_photo_url", null);
        loadImageFromNet(imageUrl);
    }

    /**
     * Picasso's fetch loads the image with no target, only to fill its cache. The static flags on
     * the other screens are set right away, without waiting for the fetch to finish.
     */
    private void loadImageFromNet(String imageUrl) {
        Picasso.get()
                .load(imageUrl)
                .placeholder(R.drawable.ic_profile_default)
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
        MainSettingsActivity.mAvatarUpdated = true;
        ToolbarActivity.avatarUpdated = true;
        GolfersListViewAdapter.avatarUpdated = true;
        ScorecardListAdapter.avatarUpdatedUri = true;
        ScorecardListAdapter.avatarUpdatedUrl = true;
    }

    /**
     * Drops the spinner adapters' cursors when a tee box loader is reset; the email loader has no
     * case here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case GET_FRONT_TEE_BOXES:
                mFrontTeeboxAdapter.swapCursor(null);
                break;
            case GET_BACK_TEE_BOXES:
                mBackTeeboxAdapter.swapCursor(null);
                break;
        }
    }

    /**
     * Only a camera URI that was actually created is saved; onActivityCreated reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mImageUri != null) {
            outState.putString(IMAGE_URI, mImageUri.toString());
        }
    }

    /**
     * Registration is paired with the unregister in onStop. The email loader is restarted on each
     * start, so a golfer with no email but a contact lookup key is looked up again.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

        if (mGolferItem != null && StringUtils.isEmpty(mGolferItem.getEmail()) && StringUtils.isNotEmpty(mGolferItem.getLookupKey())) {
            getLoaderManager().restartLoader(GET_EMAIL, null, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * position counts the group header row, so the tee box index is position minus one. For
     * example, position 3 picks frontTeeBoxesList.get(2) and stores tee box id 2. The chosen name
     * and color go into both the category and the preselected fields, so the rebuilt list keeps
     * them.
     */
    @Override
    public void onTeeboxItemClick(boolean front,int position, String abbv) {
        isTeeBoxSelectedFromList = true;
        isNewlyCreatedGolfer = false;
        if(front){
            // The list at this point is the one built by the latest front loader result, so
            // indexes match that cursor's rows.
            TeeboxItem teebox = frontTeeBoxesList.get(position-1);
            TeeboxCategory selectedTeeboxCategory = frontTeeBoxesCategory.get(0);
            preSelectedFrontTeeName = selectedTeeboxCategory.selectedItemName = teebox.name;
            preSelectedFrontTeeColor = selectedTeeboxCategory.selectedItemColor = teebox.color;
            mGolferItem.setFrontTeeboxId(position - 1);

            // Restarting rebuilds the list and its adapter so the new selection is shown.
            getLoaderManager().restartLoader(GET_FRONT_TEE_BOXES, null, GolferDetailsFragment.this);
        } else {
            TeeboxItem teebox = backTeeBoxesList.get(position-1);
            TeeboxCategory selectedTeeboxCategory = backTeeBoxesCategory.get(0);
            preSelectedBackTeeName = selectedTeeboxCategory.selectedItemName = teebox.name;
            preSelectedBackTeeColor = selectedTeeboxCategory.selectedItemColor = teebox.color;
            mGolferItem.setBackTeeboxId(position - 1);
            getLoaderManager().restartLoader(GET_BACK_TEE_BOXES, null, GolferDetailsFragment.this);
        }

        // Logged with the raw adapter position, before subtracting the header row.
        Log.i(TAG, "onElementClick: "+position);
    }

    /**
     * The dialog lists male then female; position 0 or 1 sets the localized button text and stores
     * the English value the rest of the code compares against.
     */
    View.OnClickListener onGenderClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show selection dialog
                    mDialog = new SelectionDialog.Builder(R.string.gender).build();

                    Resources res = getResources();

                    String genderNames[] = {res.getString(R.string.male),
                            res.getString(R.string.female)};

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getActivity(), R.layout.simple_spinner_dropdown_item, R.id.text1, genderNames);

                    mDialog.setAdapter(adapter);
                    mDialog.setOnItemClickListener((parent, view, position, id) -> {
                        // Update the value
                        if (position == 0) {
                            mGenderButton.setSecondaryText(getString(R.string.male));
                            mGolferItem.setGender("Male");
                        } else if (position == 1) {
                            mGenderButton.setSecondaryText(getString(R.string.female));
                            mGolferItem.setGender("Female");
                        }
                        dismiss(mDialog);
                    });

                    show(mDialog, "");
                }
            };

    /**
     * Stores the trimmed name again, then returns RESULT_OK with the item. On a tablet inside the
     * search or add-golfer activity, or on any phone, the host activity's result carries it and
     * the activity finishes. Any other tablet host gets it through finishFragment and the dialog
     * is dismissed.
     */
    private void saveAndFinish() {

        final String name = mNameSetting.getText().toString().trim();

        mGolferItem.setName(name);

        if (mIsTablet) {
            if (getActivity() instanceof SearchGolfersActivity || getActivity() instanceof AddGolferListActivity) {
                Intent data = new Intent();
                data.putExtra(GOLFER_ITEM_EXTRA, mGolferItem);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {
                Bundle data = new Bundle();
                data.putParcelable(GOLFER_ITEM_EXTRA, mGolferItem);
                finishFragment(Activity.RESULT_OK, data);
                dismiss();
            }
        } else {
            Intent data = new Intent();
            data.putExtra(GOLFER_ITEM_EXTRA, mGolferItem);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Validation runs in a fixed order and stops at the first prompt: a name is required, an empty
     * handicap opens a prompt, the handicap must parse and lie within range, and a changed account
     * email needs confirmation before saveAndFinish runs.
     */
    private final View.OnClickListener onSaveClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String name = mNameSetting.getText().toString().trim();

                    // A golfer needs a name; an empty one is refused with the app's message.
                    if (StringUtils.isEmpty(name)) {
                        show(new MessageDialog.Builder(R.string.cannot_save, R.string.enter_golfer_name).build(), MessageDialog.TAG);
                        return;
                    }

                    if (!StringUtils.isEmpty(name))
                        mGolferItem.setName(name);

                    //  Set the handicap
                    String handicap = mHandicapSetting.getText().toString().trim();

                    // Saving stops here; mOnMissingHandicapsClicked decides whether to continue.
                    if (StringUtils.isEmpty(handicap)) {
                        BaseDialog messageDialog = new MessageDialog.Builder(
                                R.string.missing_handicaps,
                                R.string.missing_handicaps_golfer).
                                showNeutralButton(R.string.go_back).
                                showPositiveButton(R.string.continue_).
                                build();
                        messageDialog.setOnMessageDialogClickListener(mOnMissingHandicapsClicked);
                        show(messageDialog, MessageDialog.TAG);
                        return;
                    }

                    try {
                        //    Entries without "+" are stored as negative handicaps
                        handicap = (!handicap.contains("+") ? "-"+ handicap : handicap);
                        // For example, "12.4" is parsed as "-12.4", while "+2" is passed on
                        // unchanged.
                        double hdcpValue = HandicapUtility.parseHandicapEntry(handicap);

                        // Any parsed value whose magnitude exceeds 54 is refused; for example, an
                        // entry parsing to -60 shows the invalid handicap dialog and saves
                        // nothing.
                        if (Math.abs(hdcpValue) > 54.0) {

                            MessageDialog messageDialog =
                                    new MessageDialog.Builder(R.string.cannot_save,
                                            R.string.entered_invalid_handicap).build();
                            show(messageDialog, MessageDialog.TAG);

                            // A refused handicap also clears the item's has-handicap flag, even
                            // though the form stays open.
                            mGolferItem.setHasHandicap(false);
                            return;
                        } else {

                            mGolferItem.setHandicap(hdcpValue);
                            mGolferItem.setHasHandicap(true);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        show(new MessageDialog.Builder(R.string.cannot_save,
                                R.string.entered_invalid_handicap).build(), MessageDialog.TAG);
                        return;
                    }

                    // Cleared before the email step so the outcome of a previous press cannot
                    // suppress this save.
                    finishActivity = true;

                    //  Set the email
                    String email = mEmailSetting.getText().toString().trim();

                    // An empty email field leaves the item's stored email unchanged.
                    if (!StringUtils.isEmpty(email)) {

                        //  If this golfer is the signed-in user and the entered email differs
                        //  from the account email, ask for confirmation
                        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        String accountId = defPrefs.getString("account_id", null);
                        String accountEmail = defPrefs.getString("account_email", null);

                        // Account ids and emails are compared ignoring case; an account owner
                        // whose entered email matches the account email goes straight to saving
                        // without the item's email being set here.
                        if (accountId != null && accountId.equalsIgnoreCase(mGolferItem.mUniqueId)) {
                            if (!email.equalsIgnoreCase(accountEmail)) {
                                mTempEmail = email;

                                BaseDialog messageDialog = new MessageDialog.Builder(
                                        R.string.please_confirm,
                                        R.string.change_email_message).
                                        showPositiveButton(R.string.change_it).
                                        showNeutralButton(R.string.cancel).
                                        build();
                                messageDialog.setOnMessageDialogClickListener(mOnEmailDialogClickListener);
                                show(messageDialog, TAG);

                                // Saving is deferred to mOnEmailDialogClickListener, which calls
                                // saveAndFinish only on the positive button.
                                finishActivity = false;
                            }
                        } else {
                            // For any golfer other than the account owner, the entered email is
                            // stored without confirmation.
                            mGolferItem.setEmail(email);
                        }
                    }

                    if (finishActivity) {
                        saveAndFinish();
                    }
                }
            };

    private final BaseDialog.OnDialogClickListener mOnEmailDialogClickListener = new BaseDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(BaseDialog dialog, int which) {
                    // The neutral button reverts the field and item to the email shown when the
                    // form opened. The positive button applies the entered email and saves.
                    switch (which) {
                        // Reverting leaves the form open; no save happens on this button.
                        case BaseDialog.NEUTRAL_BUTTON:
                            // Revert to the cached email
                            mEmailSetting.setText(mCurrentEmail);
                            mGolferItem.setEmail(mCurrentEmail);
                            mTempEmail = null;
                            break;
                        // The held email is written to both the field and the item before saving,
                        // so the returned item carries the confirmed value.
                        case BaseDialog.POSITIVE_BUTTON:
                            mEmailSetting.setText(mTempEmail);
                            mGolferItem.setEmail(mTempEmail);
                            mTempEmail= null;
                            saveAndFinish();
                            break;
                    }
                }
    };

    private final BaseDialog.OnDialogClickListener mOnMissingHandicapsClicked = new BaseDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(BaseDialog dialog, int which) {
                    // The neutral button keeps the form open for a handicap to be entered. The
                    // positive button saves with the handicap marked as ignored.
                    switch (which) {
                        case BaseDialog.NEUTRAL_BUTTON:
                            // Going back leaves the form open with the ignore flag cleared, so the
                            // golfer can type a handicap and save again.
                            mGolferItem.setIgnoreHandicap(false);
                            break;
                        case BaseDialog.POSITIVE_BUTTON:
                            // The handicap value and has-handicap flag are left as they were; only
                            // the ignore flag is set before saving.
                            mGolferItem.setIgnoreHandicap(true);
                            saveAndFinish();
                            break;
                    }
                }
    };

    /**
     * Uses the same three return paths as saveAndFinish but with RESULT_FIRST_USER, so the caller
     * can tell a removal from a save. Nothing is written to storage here.
     */
    private final View.OnClickListener onRemoveClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsTablet) {
                        if (getActivity() instanceof SearchGolfersActivity || getActivity() instanceof AddGolferListActivity) {
                            Intent data = new Intent();
                            data.putExtra(GOLFER_ITEM_EXTRA, mGolferItem);
                            getActivity().setResult(Activity.RESULT_FIRST_USER, data);
                            getActivity().finish();
                        } else {
                            Bundle data = new Bundle();
                            data.putParcelable(GOLFER_ITEM_EXTRA, mGolferItem);
                            finishFragment(Activity.RESULT_FIRST_USER, data);
                            dismiss();
                        }
                    } else {
                        Intent data = new Intent();
                        data.putExtra(GOLFER_ITEM_EXTRA, mGolferItem);
                        getActivity().setResult(Activity.RESULT_FIRST_USER, data);
                        getActivity().finish();
                    }
                }
            };

    /**
     * Stamps the golfer's removal time in the golfer table, matched by unique id, queues a server
     * delete keyed by the last round id, and then returns RESULT_FIRST_USER like the remove
     * button. The table update is not waited on.
     */
    private final View.OnClickListener onRemoveFromListClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mark the golfer as removed
                    ContentValues cv = new ContentValues();
                    cv.put("golfer_removed_on", System.currentTimeMillis());
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(() -> requireActivity().getContentResolver().update(GolferEntity.getContentUri(), cv,
                                "unique_id=?", new String[] { mGolferItem.getUniqueId() }));
                    // shutdown lets the submitted update finish; it only stops new tasks from
                    // being accepted.
                    executor.shutdown();

                    // Queue deleting the golfer on the server
                    DeleteGolferUploadService.queueGolferDelete(getActivity(), mGolferItem.getLastRoundId());

                    if (mIsTablet) {
                        if (getActivity() instanceof SearchGolfersActivity || getActivity() instanceof AddGolferListActivity) {
                            Intent data = new Intent();
                            data.putExtra(GOLFER_ITEM_EXTRA, mGolferItem);
                            getActivity().setResult(Activity.RESULT_FIRST_USER, data);
                            getActivity().finish();
                        } else {
                            Bundle data = new Bundle();
                            data.putParcelable(GOLFER_ITEM_EXTRA, mGolferItem);
                            finishFragment(Activity.RESULT_FIRST_USER, data);
                            dismiss();
                        }
                    } else {
                        Intent data = new Intent();
                        data.putExtra(GOLFER_ITEM_EXTRA, mGolferItem);
                        requireActivity().setResult(Activity.RESULT_FIRST_USER, data);
                        requireActivity().finish();
                    }
                }
            };

    /**
     * Content URIs ask the content resolver. Other URIs use the extension in the URL text,
     * lowercased before the lookup; for example ".../photo.JPG" gives "jpg" and then "image/jpeg".
     * The result can be null, which the caller treats as not an image.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Instance field initializers, so both arrays are set at construction, before onCreateLoader
     * can run.
     */
    String[] courseRatingsProjection = CourseRatings.DEFAULT_PROJECTION;
    String[] teeBoxesProjection = TeeBoxes.DEFAULT_PROJECTION;
    /**
     * Animates both scroll axes over one second toward the measured size; vertically the target is
     * the height plus 100 pixels, so an 800-pixel-tall ScrollView gets a target of 900. The
     * ScrollView keeps the final position within its scroll range.
     */
    public void scrollToBottom() {
        int width = scroll.getMeasuredWidth();
        int height = scroll.getMeasuredHeight()+100;
        ObjectAnimator xTranslate = ObjectAnimator.ofInt(scroll, "scrollX", width);
        ObjectAnimator yTranslate = ObjectAnimator.ofInt(scroll, "scrollY", height);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(xTranslate,yTranslate);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The unit is read again on each result, so a changed setting shows on the next load.
        String unit = AppSettings.getValue(getActivity(), "distanceUnit");
        boolean isMetric = AppSettings.isMetric(unit);
        switch (loader.getId()) {
            case GET_FRONT_TEE_BOXES:
                frontTeeBoxesCategory.clear();
                frontTeeBoxesList.clear();
                if(null!=cursor){
                    // Nine-hole ratings are used when the hole count text contains "9"; null, "18"
                    // or any text without a 9 gives 18.
                    int holes =  9;
                    if (mHoleCount == null || !mHoleCount.contains("9")) {
                        holes = 18;
                    }
                    // Replaces the list object, so the list onTeeboxItemClick indexes always
                    // matches this latest cursor.
                    frontTeeBoxesList = getTeeBoxesList(cursor,isMetric,holes);

                    // The stored front tee box id is a row position in this cursor; an
                    // out-of-range id makes moveToPosition fail and keeps the earlier preselected
                    // values. An empty color falls back to the name.
                    if(cursor.moveToPosition((int)mGolferItem.getFrontTeeboxId())) {
                        preSelectedFrontTeeName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        preSelectedFrontTeeColor = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                        if (StringUtils.isEmpty(preSelectedFrontTeeColor)) {
                            preSelectedFrontTeeColor = preSelectedFrontTeeName;
                        }
                    }

                    // This second pass runs only before any tee box click and only when the static
                    // newly-created flag is false; it also translates the name when the default
                    // language is not English.
                    if (!isTeeBoxSelectedFromList) {
                        if(!isNewlyCreatedGolfer) {
                            if(cursor.moveToPosition((int)mGolferItem.getFrontTeeboxId())) {
                                preSelectedFrontTeeName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                                preSelectedFrontTeeColor = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                                if(StringUtils.isEmpty(preSelectedFrontTeeColor)){
                                    preSelectedFrontTeeColor = preSelectedFrontTeeName;
                                }

                                String language = Locale.getDefault().getLanguage();
                                if(!language.startsWith("en")){
                                    preSelectedFrontTeeName = ColorsUtil.getLocalizedColor(getActivity(),preSelectedFrontTeeName);
                                }
                            }
                        } else {
                            if(StringUtils.isEmpty(preSelectedFrontTeeColor)){
                                preSelectedFrontTeeColor = preSelectedFrontTeeName;
                            }
                        }

                    }
                }

                String frontTeeBoxLName;
                // With no back course the front list takes the generic tee box title and the back
                // list is hidden; otherwise both show, labelled front and back.
                if (StringUtils.isEmpty(mBackCourseId)) {
                    // single tee box
                    backTeeBoxesRecyclerView.setVisibility(View.GONE);
                    frontTeeBoxLName = getString(R.string.teebox);
                }else{
                    backTeeBoxesRecyclerView.setVisibility(View.VISIBLE);
                    frontTeeBoxLName = getString(R.string.front_teebox);
                }

                // One category wraps every tee box row; its selected name and color come from the
                // preselected fields, which the adapter uses to mark the current choice.
                TeeboxCategory frontTBCategory = new TeeboxCategory(frontTeeBoxLName,"","",frontTeeBoxesList);
                frontTBCategory.selectedItemName = preSelectedFrontTeeName;
                frontTBCategory.selectedItemColor = preSelectedFrontTeeColor;
                frontTeeBoxesCategory.add(frontTBCategory);
                // A fresh adapter is built on each result, because onTeeboxItemClick restarts the
                // loader instead of updating the adapter in place.
                frontTeeBoxesAdapter = new TeeboxItemRecyclerviewAdapter(this.frontTeeBoxesCategory, this,true);
                frontTeeBoxesRecyclerView.setAdapter(this.frontTeeBoxesAdapter);
                frontTeeBoxesAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                    @Override
                    public void onGroupExpanded(ExpandableGroup group) {
                        // Posting runs the scroll on a later turn of the main thread, after the
                        // expand change has been handled.
                        scroll.post(() -> scrollToBottom());
                    }

                    @Override
                    public void onGroupCollapsed(ExpandableGroup group) {
                        scroll.post(new Runnable() {
                            public void run() {
                                scrollToBottom();
                            }
                        });
                    }
                });
                break;

            case GET_BACK_TEE_BOXES:

                backTeeBoxesCategory.clear();
                backTeeBoxesList.clear();
                if(null!=cursor){
                    // Back tee boxes always use the nine-hole front rating and slope columns,
                    // whatever the hole count.
                    backTeeBoxesList = getTeeBoxesList(cursor,isMetric,9);

                    // Same stored-position lookup as the front list, using the back tee box id.
                    if(cursor.moveToPosition((int)mGolferItem.getBackTeeboxId())) {
                        preSelectedBackTeeName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        preSelectedBackTeeColor = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                        if (StringUtils.isEmpty(preSelectedBackTeeColor)) {
                            preSelectedBackTeeColor = preSelectedBackTeeName;
                        }
                    }

                    if (!isTeeBoxSelectedFromList) {
                        if(!isNewlyCreatedGolfer) {
                            if(cursor.moveToPosition((int)mGolferItem.getBackTeeboxId())) {
                                preSelectedBackTeeName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                                preSelectedBackTeeColor = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                                if(StringUtils.isEmpty(preSelectedBackTeeColor)){
                                    preSelectedBackTeeColor = preSelectedBackTeeName;
                                }

                                String language = Locale.getDefault().getLanguage();
                                if(!language.startsWith("en")){
                                    preSelectedBackTeeName = ColorsUtil.getLocalizedColor(getActivity(), preSelectedBackTeeName);
                                }
                            }
                        } else {
                            if(StringUtils.isEmpty(preSelectedBackTeeColor)){
                                preSelectedBackTeeColor = preSelectedBackTeeName;
                            }

                        }

                    }

                }

                // Built the same way as the front category, always under the back tee box title.
                TeeboxCategory teeBoxCategory = new TeeboxCategory(getString(R.string.back_teebox),"","",backTeeBoxesList);
                teeBoxCategory.selectedItemName = preSelectedBackTeeName;
                teeBoxCategory.selectedItemColor = preSelectedBackTeeColor;
                backTeeBoxesCategory.add(teeBoxCategory);
                backTeeBoxesAdapter = new TeeboxItemRecyclerviewAdapter(this.backTeeBoxesCategory, this,false);
                backTeeBoxesRecyclerView.setAdapter(this.backTeeBoxesAdapter);
                backTeeBoxesAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                    @Override
                    public void onGroupExpanded(ExpandableGroup group) {
                        scroll.post(new Runnable() {
                            public void run() {
                           scrollToBottom();
                            }
                        });
                    }

                    @Override
                    public void onGroupCollapsed(ExpandableGroup group) {
                        scroll.post(new Runnable() {
                            public void run() {
                               scrollToBottom();
                            }
                        });
                    }
                });
                break;
            case GET_EMAIL:
                // Takes the first address that does not contain "@facebook.com"; when every row
                // does, the item's email is left unchanged.
                if (cursor != null && cursor.moveToFirst()) {
                    int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                    do {
                        String email = cursor.getString(emailIndex);
                        // Skip addresses at facebook.com
                        if (!StringUtils.contains(email, "@facebook.com")) {
                            mGolferItem.setEmail(email);
                            if (StringUtils.isNotEmpty(mGolferItem.getEmail())) {
                                mEmailSetting.setText(mGolferItem.getEmail());
                            }
                            break;
                        }
                    } while(cursor.moveToNext());
                }
                // Destroyed after one result so the same query does not deliver again; onStart
                // restarts it when needed.
                getLoaderManager().destroyLoader(GET_EMAIL);
                break;
        }
    }

    /**
     * Builds items with only a length label. Metric yardages are converted to meters and rounded,
     * so a converted 365.76 becomes "366" plus a space and the first letter of the uppercased
     * meters string; otherwise the raw yardage is followed by the first letter of the yards
     * string.
     */
    private ArrayList<TeeboxItem> getTeeBoxesList(Cursor cursor, boolean isMetric) {
        ArrayList<TeeboxItem> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                if(StringUtils.isEmpty(color)){
                    color = name;
                }
                int yardage = cursor.getInt(cursor.getColumnIndexOrThrow("yardage"));
                String teeBoxLength;

                if (isMetric) {
                    teeBoxLength = String.valueOf((int) Math.round(ConversionUtils.yardsToMeters(yardage)));
                    teeBoxLength = teeBoxLength + " " + getActivity().getString(R.string.meters).toUpperCase().substring(0, 1);
                } else {
                    teeBoxLength = String.valueOf(yardage);
                    teeBoxLength = teeBoxLength + " " + getActivity().getString(R.string.yards).toUpperCase().substring(0, 1);
                }

                list.add(new TeeboxItem(name, color, teeBoxLength));
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Builds items whose subtext joins an estimated rating and slope with the length label, for
     * example "71.3/128, 6500 Y". The length label follows the same unit rule as the two-argument
     * version.
     */
    private ArrayList<TeeboxItem> getTeeBoxesList(Cursor cursor, boolean isMetric, int holes) {
        ArrayList<TeeboxItem> list = new ArrayList<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String accId = preferences.getString("account_id", "");
        Log.d(TAG, "getTeeBoxesList: ");
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                if(StringUtils.isEmpty(color)){
                    color = name;
                }
                int front = cursor.getInt(cursor.getColumnIndexOrThrow("yardage"));
                String teeBoxLength = StringUtils.EMPTY;

                if (isMetric) {
                    teeBoxLength = String.valueOf((int) Math.round(ConversionUtils.yardsToMeters(front)));
                    teeBoxLength = teeBoxLength + " " + getActivity().getString(R.string.meters).toUpperCase().substring(0, 1);
                } else {
                    teeBoxLength = String.valueOf(front);
                    teeBoxLength = teeBoxLength + " " + getActivity().getString(R.string.yards).toUpperCase().substring(0, 1);
                }

                double rating = 0.0;
                double rating_W = 0.0;
                int slope = 0;
                int slope_W = 0;
                // rating and slope come from the womens_* columns, rating_W and slope_W from the
                // mens_* columns. Nine holes read only the front columns.
                if (holes == 9) {
                    rating = cursor.getDouble(cursor.getColumnIndexOrThrow("womens_rating_front"));
                    rating_W = cursor.getDouble(cursor.getColumnIndexOrThrow("mens_rating_front"));
                    slope = cursor.getInt(cursor.getColumnIndexOrThrow("womens_slope_front"));
                    slope_W = cursor.getInt(cursor.getColumnIndexOrThrow("mens_slope_front"));
                } else {
                    // For eighteen holes a zero overall value is replaced by front plus back; for
                    // example an overall rating of 0 with front 35.2 and back 36.1 becomes 71.3,
                    // and slopes are summed the same way.
                    rating = cursor.getDouble(cursor.getColumnIndexOrThrow("womens_rating_overall"));
                    if (rating == 0) {
                        rating += cursor.getDouble(cursor.getColumnIndexOrThrow("womens_rating_front"));
                        rating += cursor.getDouble(cursor.getColumnIndexOrThrow("womens_rating_back"));
                    }

                    rating_W = cursor.getDouble(cursor.getColumnIndexOrThrow("mens_rating_overall"));
                    if (rating_W == 0) {
                        rating_W += cursor.getDouble(cursor.getColumnIndexOrThrow("mens_rating_front"));
                        rating_W += cursor.getDouble(cursor.getColumnIndexOrThrow("mens_rating_back"));
                    }

                    slope = cursor.getInt(cursor.getColumnIndexOrThrow("womens_slope_overall"));
                    if (slope == 0) {
                        slope += cursor.getInt(cursor.getColumnIndexOrThrow("womens_slope_front"));
                        slope += cursor.getInt(cursor.getColumnIndexOrThrow("womens_slope_back"));
                    }

                    slope_W = cursor.getInt(cursor.getColumnIndexOrThrow("mens_slope_overall"));
                    if (slope_W == 0) {
                        slope_W += cursor.getInt(cursor.getColumnIndexOrThrow("mens_slope_front"));
                        slope_W += cursor.getInt(cursor.getColumnIndexOrThrow("mens_slope_back"));
                    }
                }

                // Gender here is the item's stored English value, which onCreateView defaults to
                // "Male" when it is empty or "Unknown".
                boolean isMale = StringUtils.equalsIgnoreCase(mGolferItem.getGender(), "Male");
                double preFilledRating = HandicapUtility.estimateRating2(rating, rating_W, slope,
                        slope_W, holes, front, 4, isMale);
                int preFilledSlope = HandicapUtility.estimateSlope2(rating, rating_W, slope,
                        slope_W, holes, front, 4, isMale);
                // String.valueOf on the double keeps its decimal form, so a rating of 71.3 prints
                // as "71.3" and a whole rating such as 72 prints as "72.0".
                String replaceStr = String.valueOf(preFilledRating) + "/" + String.valueOf(preFilledSlope);
                String subText = replaceStr+", "+teeBoxLength;
                TeeboxItem item = new TeeboxItem(name, color, subText);
                list.add(item);

            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Assumes the host is a BaseActivity; the activity checks the permission again and may prompt,
     * and without it no dialog opens. The dialog offers camera, picker or cancel.
     */
    public void takePhotoClicked() {

        boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? ((BaseActivity) requireActivity()).checkAndPromptForReadMediaImagesPermissions(BaseActivity.CHECK_READ_MEDIA_PERMISSIONS_REQUEST)
                : ((BaseActivity) requireActivity()).checkAndPromptForPhotoExternalStoragePermission();
        if (!hasPermission) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.set_photo);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String accountId = preferences.getString("account_id", null);

        // The camera writes into the MediaStore entry created by setImageUri, which throws when
        // that entry cannot be created.
        builder.setPositiveButton(R.string.take_photo, (d, w) -> {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            startActivityForResult(intent, TAKE_PHOTO_ACTIVITY);
        });
        builder.setNeutralButton(R.string.select_photo, (d, w) -> {
            Intent intent;

            // The account owner's picker uses ACTION_PICK, whose result is queried for a file path
            // in onActivityResult. Other golfers use ACTION_OPEN_DOCUMENT with a read grant and
            // are read through ImageUtils.getBitmapFromGalleryUri.
            if (accountId != null && accountId.equals(mGolferItem.mUniqueId)) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(intent, CHOOSE_PHOTO_ACTIVITY);
        });
        builder.setNegativeButton(R.string.cancel, null);

        builder.show();
    }

    /**
     * Inserts an empty row into external images and waits at most one second for its URI, which is
     * kept in mImageUri so it survives recreation. On timeout or failure mImageUri keeps whatever
     * it held before, and an IllegalArgumentException is thrown only when it is still null.
     */
    public Uri setImageUri() {
        // Create a new media store entry for the captured image
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future future = executor.submit(() -> requireActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues()));
        executor.shutdown();
        try {
            mImageUri = (Uri)future.get(1, TimeUnit.SECONDS);
        } catch(ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }
        if (mImageUri == null) {
            LogUtility.e(TAG, "imageUri was null.");
            throw new IllegalArgumentException("Set image URI failed. mImageUri was null.");
        }
        return mImageUri;
    }

    /**
     * Shared by the three avatar loads in onCreateView; success and failure both just hide the
     * progress bar.
     */
    private final Callback picassoCallback = new Callback() {
                @Override
                public void onSuccess() {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                }
            };

}
