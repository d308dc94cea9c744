/*
 * Collects an optional note and up to two camera photos, a front and a back, for a course's
 * scorecard, and uploads them through a loader, then shows a thank-you or error dialog. A photo
 * flows from a click through takePhoto, which checks permissions, creates a local file, swaps it
 * for a new MediaStore entry and launches the camera; onActivityResult then either looks up the
 * entry's file path, resizes a copy and shows a thumbnail, or deletes the entry and file on
 * cancel. Front and back share every code path, chosen by a boolean, and the photo UIDs, paths and
 * pending image URI are fields saved and restored across recreation. Sending needs validateInput
 * to pass, and the loader result is posted to a Handler so the progress dialog is swapped for a
 * message dialog from handleMessage.
 */
package com.dalnotia.golfshot2.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.web.core.loaders.CreateScorecardPhotoLoader;
import com.dalnotia.golfshot2.web.core.responses.CreateScorecardPhotoResponse;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment is its own click, handler, loader and dialog-click listener, so each callback below
 * switches on a view id, message code or loader id.
 */
public class SendUpdatedScorecardFragment extends GolfshotDialogFragment implements View.OnClickListener, Handler.Callback,
		LoaderManager.LoaderCallbacks<CreateScorecardPhotoResponse>, BaseDialog.OnDialogClickListener {

	/**
	 * Also used as the log tag when the MediaStore insert fails in setImageUri.
	 */
	public static final String TAG = "SendUpdatedScorecardFragment";
	
	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	private static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
	private static final String EXTRA_BACK_COURSE_ID = "back_course_id";
	private static final String EXTRA_NUM_HOLES = "num_holes";
	private static final String EXTRA_FACILITY_NAME = "facility_name";
	private static final String EXTRA_FRONT_COURSE_NAME = "front_course_name";
	private static final String EXTRA_BACK_COURSE_NAME = "back_course_name";
	private static final String EXTRA_CITY = "city";
	private static final String EXTRA_STATE = "state";
	private static final String EXTRA_COUNTRY = "country";

	/**
	 * The same request code is handed to the permission checks and to the camera launch, and is
	 * compared again in onActivityResult and onEventMainThread.
	 */
	private static final int FRONT_REQUEST_IMAGE_CAPTURE = 1;
	private static final int BACK_REQUEST_IMAGE_CAPTURE = 2;

	/**
	 * Message codes for mHandler; handleMessage returns false for any other value.
	 */
	private static final int CLOSE_AND_SUCCESS = 1;
	private static final int CLOSE_AND_ERROR = 2;

	/**
	 * The only loader id handled; onCreateLoader returns null for any other id.
	 */
	private static final int LOADER = 1;

	private String mNote;
	private LinearLayout mFrontPhotoButton;
	private LinearLayout mBackPhotoButton;
	private ImageView mFrontPhoto;
	private ImageView mBackPhoto;
	/**
	 * Read both by validateInput and by onCreateLoader, trimmed each time.
	 */
	private EditText problemText;
	/**
	 * Visible only while problemText has focus, toggled by onCreateView_divider.
	 */
	private View divider;
	/**
	 * Decides in onDialogClick whether only this dialog is dismissed or the hosting activity is
	 * finished.
	 */
	private boolean mIsTablet;

	/**
	 * Saved-state keys; IMAGE_URI is restored only in onCreate, the other four also in
	 * onViewStateRestored.
	 */
	private static final String FRONT_PHOTO_UUID = "front_photo_uuid";
	private static final String FRONT_PHOTO_PATH = "front_photo_path";
	private static final String BACK_PHOTO_UUID = "back_photo_uuid";
	private static final String BACK_PHOTO_PATH = "back_photo_path";
	private static final String IMAGE_URI = "image_uri";

	/**
	 * Each UID is set by createImageFile and cleared by deleteImageFile. Each path first holds the
	 * created file, then the MediaStore URI path from setImageUri, then the queried file path
	 * stored by refreshPhotoViews.
	 */
	private String mFrontPhotoUid;
	private String mFrontPhotoPath;
	private String mBackPhotoUid;
	private String mBackPhotoPath;

	/**
	 * Copied from the arguments in onCreate.
	 */
	private String mFrontCourseId;
	private String mBackCourseId;
	private int mNumHoles;
	private String mFacilityName;
	private String mFrontCourseName;
	private String mBackCourseName;
	private String mCity;
	private String mState;
	private String mCountry;
	/**
	 * The MediaStore entry the camera writes into. One field serves both sides, so it refers to
	 * the latest capture; it is the fallback in getImageUri and the entry deleted on cancel.
	 */
	private Uri mImageUri;

	/**
	 * Created anew for each send in onClick and dismissed in handleMessage.
	 */
	private ProgressDialog mLoadingDialog;

	/**
	 * Built with this fragment as its callback on the looper of the thread that constructs the
	 * fragment; onLoadFinished posts its outcome here.
	 */
	private Handler mHandler = new Handler(this);

	/**
	 * Creates a new image file for the front or back photo and stores its UID and path.
	 * 
	 * @param forFront
	 *            True for the front photo, false for the back photo.
	 * @return The created image {@link File}.
	 * @throws IOException
	 *             Thrown if there was an error creating the image file.
	 */
	private File createImageFile(boolean forFront) throws IOException {
		File imageFile;
		if (forFront) {
			// A new random UUID names the file for each capture. If ImageUtils.createImageFile
			// throws, the new UID stays set while the path keeps its earlier value.
			mFrontPhotoUid = UUID.randomUUID().toString();
			imageFile = ImageUtils.createImageFile(mFrontPhotoUid);
			mFrontPhotoPath = imageFile.getAbsolutePath();
		} else {
			mBackPhotoUid = UUID.randomUUID().toString();
			imageFile = ImageUtils.createImageFile(mBackPhotoUid);
			mBackPhotoPath = imageFile.getAbsolutePath();
		}
		return imageFile;
	}

	/**
	 * Deletes the front or back image file and clears its path and UID.
	 *
	 * @param forFront
	 *            True for the front photo, false for the back photo.
	 * @return The result of deleting the image file.
	 */
	private boolean deleteImageFile(boolean forFront) {
		File imageFile;
		if (forFront) {
			// The fields are cleared before the delete result is known, so a failed delete still
			// leaves the side marked as having no photo for validateInput.
			imageFile = new File(mFrontPhotoPath);
			mFrontPhotoPath = null;
			mFrontPhotoUid = null;
		} else {
			imageFile = new File(mBackPhotoPath);
			mBackPhotoPath = null;
			mBackPhotoUid = null;
		}
		return imageFile.delete();
	}

	/**
	 * Gets the image URI either from the specified Intent data or from the Fragment.
	 * 
	 * @param data
	 *            Intent data from an {@link android.app.Activity#onActivityResult(int, int, Intent)}
	 *            callback.
	 * @return The {@link Uri}of the taken photo if found, null if not.
	 */
	private Uri getImageUri(Intent data) {
		Uri uri = null;
		
		// A URI in the result intent wins over the stored one. For an intent whose getData() is
		// null, this branch yields null and the check below substitutes mImageUri.
		if (data != null) {
			uri = data.getData();
		} else if (mImageUri != null) {
			uri = mImageUri;
		}

		// If not null check if it is an empty string
		if (uri == null || StringUtils.isEmpty(uri.toString())) {
			uri = mImageUri;
		}

		// Null only when neither the intent nor the field holds a non-empty URI; onActivityResult
		// then skips the gallery step.
		return uri;
	}

	/**
	 * Called from the focus listener set on problemText in onCreateView.
	 */
	private void onCreateView_divider(boolean hasFocus) {
        if (hasFocus) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }
	/**
	 * Stores the course details in the argument Bundle so they survive fragment recreation;
	 * onCreate reads them back.
	 */
	public static SendUpdatedScorecardFragment newInstance(String frontCourseId, String backCourseId, int holes,
			String facilityName, String frontCourseName, String backCourseName, String city, String state,
			String country) {
		SendUpdatedScorecardFragment fragment = new SendUpdatedScorecardFragment();
		Bundle args = new Bundle();

		args.putString(EXTRA_FRONT_COURSE_ID, frontCourseId);
		args.putString(EXTRA_BACK_COURSE_ID, backCourseId);
		args.putInt(EXTRA_NUM_HOLES, holes);
		args.putString(EXTRA_FACILITY_NAME, facilityName);
		args.putString(EXTRA_FRONT_COURSE_NAME, frontCourseName);
		args.putString(EXTRA_BACK_COURSE_NAME, backCourseName);
		args.putString(EXTRA_CITY, city);
		args.putString(EXTRA_STATE, state);
		args.putString(EXTRA_COUNTRY, country);

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Triggers a broadcast intent for the newly take image to sync with the gallery.
	 * 
	 * @param forFront
	 *            True for the front photo, false for the back photo.
	 */
	private void notifyPhoneGallery(Uri imageUri, boolean forFront) {
		File sendImageFile = null;
		String filePath = null;
		final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		final String[] projection = { MediaStore.Images.Media.DATA };
		
		// Query the image on a separate thread with a timeout
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// The content resolver query runs on a one-thread executor so the wait below can be
		// bounded.
		Future<Cursor> future = executor.submit(() ->
			requireActivity().getContentResolver().query(imageUri, projection, null, null, null));
		Cursor cursor = null;
		try {
			// Waits at most one second. On timeout, interruption or a failed query the cursor
			// stays null, so no broadcast is sent and the thumbnail is left unchanged.
			cursor = future.get(1, TimeUnit.SECONDS);
		} catch (    
			ExecutionException |
			InterruptedException |
			TimeoutException ex
		) {
			ex.printStackTrace();
			// Close the cursor if the abandoned query still returns one.
			executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(future));
		}
		// Shutdown accepts no new tasks but still runs the queued close task from the catch block.
		executor.shutdown();

		if (cursor != null) {
			// Only the first row is used.
			if(cursor.moveToFirst()) {
				final int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				filePath = cursor.getString(column_index_data);
				// The resized copy produced by ImageUtils is what the media scanner is told about,
				// while the thumbnail and the stored path use the original queried path.
				sendImageFile = new File(
				ImageUtils.resizeAndCompressImageBeforeSend(getContext(), filePath, "image"));
				mediaScanIntent.setData(Uri.fromFile(sendImageFile));
				requireActivity().sendBroadcast(mediaScanIntent);

				refreshPhotoViews(forFront, true, filePath);
			}

			// Closed whether or not the cursor had a row.
			cursor.close();
		}
	}

	/**
	 * Refreshes the picture view based on user input or manually deleted image.
	 * 
	 * @param forFront
	 *            True for the front photo, false for the back photo.
	 * @param imageExists
	 *            Does the image exist.
	 * @param imagePath
	 *            The filePath to the image file.
	 */
	private void refreshPhotoViews(boolean forFront, boolean imageExists, String imagePath) {
		// The add button and the image swap visibility; only when an image exists is the stored
		// path overwritten and the file loaded with Picasso, scaled to fit inside the view.
		if (forFront) {
			if (imageExists) {
				mFrontPhotoButton.setVisibility(View.GONE);
				mFrontPhoto.setVisibility(View.VISIBLE);
				mFrontPhotoPath = imagePath;
				Picasso.get().load(new File(imagePath)).fit().centerInside().into(mFrontPhoto);
			} else {
				mFrontPhotoButton.setVisibility(View.VISIBLE);
				mFrontPhoto.setVisibility(View.GONE);
				mFrontPhoto.setImageBitmap(null);
			}
		} else {
			if (imageExists) {
				mBackPhotoButton.setVisibility(View.GONE);
				mBackPhoto.setVisibility(View.VISIBLE);
				mBackPhotoPath = imagePath;Picasso.get().load(new File(imagePath)).fit().centerInside().into(mBackPhoto);
			} else {
				mBackPhotoButton.setVisibility(View.VISIBLE);
				mBackPhoto.setVisibility(View.GONE);
				mBackPhoto.setImageBitmap(null);
			}
		}
	}

	/**
	 * Sets the Image Uri on the {@link SendUpdatedScorecardFragment#mImageUri} member variable for
	 * the the two photo views being taken.
	 * 
	 * @param forFront
	 *            True for the front photo, false for the back photo.
	 */
	private Uri setImageUri(boolean forFront) {
		
		// Insert the media entry on a separate thread with a timeout
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// Inserting empty ContentValues creates a new image row whose URI the camera will write
		// to.
		Future<Uri> future = executor.submit(() -> 
			requireActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
		// Shutdown right after submit still lets the submitted insert run.
		executor.shutdown();
		// Reset before the wait so a timeout or failure leaves null and reaches the exception
		// below.
		mImageUri = null;
		try {
			// Waits at most one second for the insert.
			mImageUri = future.get(1, TimeUnit.SECONDS);
		} catch (    
			ExecutionException |
			InterruptedException |
			TimeoutException ex
		) {
			ex.printStackTrace();				
		}

		if (mImageUri != null) {
			if (forFront) {
				// This replaces the file path stored by createImageFile with the path part of the
				// MediaStore URI, so later sends and deletes use the URI path. The created file is
				// removed because the camera writes to the MediaStore entry.
				new File(mFrontPhotoPath).delete();
				mFrontPhotoPath = mImageUri.getPath();
			} else {
				new File(mBackPhotoPath).delete();
				mBackPhotoPath = mImageUri.getPath();
			}
		} else {
			LogUtility.e(TAG, "mImageUri was null.");
			// Signals failure to takePhoto, which catches it and removes the file created just
			// before.
			throw new IllegalArgumentException("Set image URI failed. mImageUri was null.");
		}

		return mImageUri;
	}

	/**
	 * Triggers the taking of a photo based on user input.
	 * 
	 * @param forFront
	 *            True for the front photo, false for the back photo.
	 */
	private void takePhoto(boolean forFront) {

		// Front maps to 1 and back to 2.
		int requestCode = forFront ? FRONT_REQUEST_IMAGE_CAPTURE : BACK_REQUEST_IMAGE_CAPTURE;
		BaseActivity baseActivity = (BaseActivity) getActivity();
		// A detached fragment has no activity, so the tap does nothing.
		if (baseActivity == null) {
			return;
		}

		// Make sure we have storage permission before attempting
		boolean hasPermission;
		// On API 33 and later the media images permission is checked; below that, external
		// storage. onEventMainThread reacts only to READ_EXTERNAL_STORAGE events.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			hasPermission = baseActivity.checkAndPromptForReadMediaImagesPermissions(requestCode);
		} else {
			// The second argument depends on whether the API level is below 29.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				hasPermission = baseActivity.checkAndPromptForPhotoExternalStoragePermission(
						requestCode, true);
			} else {
				hasPermission = baseActivity.checkAndPromptForPhotoExternalStoragePermission(
						requestCode, false);
			}
		}

		if (hasPermission) {
			// Start default camera app for taking photo
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// Ensure that there's a camera activity to handle the intent
			if (imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				// An IOException leaves photoFile null, so neither a MediaStore entry is made nor
				// the camera started.
				try {
					photoFile = createImageFile(forFront);
				} catch (IOException ex) {
					ex.printStackTrace();
				}

				// Continue only if the File was successfully created
				if (photoFile != null) {
					// Have the camera write the photo to a new MediaStore entry.
					Uri imageUri;
					try {
						imageUri = setImageUri(forFront);
					} catch (IllegalArgumentException ex) {
						// Rolls back the file and fields created above so validateInput does not
						// count a photo that was never taken.
						deleteImageFile(forFront);
						return;
					}
					// The camera writes the full-size image into the MediaStore entry rather than
					// returning a thumbnail.
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

					// The result returns to this fragment's onActivityResult with the same request
					// code.
					startActivityForResultLogged(this, imageCaptureIntent, requestCode);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.enable_storage_permission_toast,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks the UI to ensure that there is something to send.
	 * 
	 * @return True if valid, false if not.
	 */
	private boolean validateInput() {
		// A note of only spaces trims to empty. Any single non-empty field is enough; with an
		// empty note and no photo fields set the result is false and onClick shows the incomplete
		// dialog.
		String note = problemText.getText().toString().trim();

		return StringUtils.isNotEmpty(note) || StringUtils.isNotEmpty(mFrontPhotoUid)
				|| StringUtils.isNotEmpty(mFrontPhotoPath) || StringUtils.isNotEmpty(mBackPhotoUid)
				|| StringUtils.isNotEmpty(mBackPhotoPath);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the handler's looper, after onLoadFinished has returned.
		switch (msg.what) {
			case CLOSE_AND_SUCCESS:
				dismiss(mLoadingDialog);
				BaseDialog messageDialog =
						new MessageDialog.Builder(R.string.thank_you,
								R.string.send_scorecard_thank_you).build();
				// Only the success dialog gets this listener, so its button closes the screen
				// through onDialogClick; the error dialog leaves the form open for another try.
				messageDialog.setOnMessageDialogClickListener(this);
				show(messageDialog, MessageDialog.TAG);
				return true;
			case CLOSE_AND_ERROR:
				dismiss(mLoadingDialog);
				show(new MessageDialog.Builder(R.string.error, R.string.web_error_generic)
						.build(), MessageDialog.TAG);
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Records a screen view each time the hosting activity is created.
		Tracker.trackScreenView(this.getActivity(), "ReportProblem");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Four cases, by request code and result; other result codes are ignored, leaving the
		// photo state as it was.
		if (requestCode == FRONT_REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			Uri imageUri = getImageUri(data);
			if (imageUri != null) {
				// A null URI skips the gallery step, so neither thumbnail nor stored path changes.
				notifyPhoneGallery(imageUri, true);
			}
		} else if (requestCode == FRONT_REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
			// On cancel the view is reset, the MediaStore entry removed and the local file and
			// fields cleared.
			refreshPhotoViews(true, false, null);
			if (mImageUri != null) {
				requireActivity().getContentResolver().delete(mImageUri, null, null);
			}
			deleteImageFile(true);
		} else if  (requestCode == BACK_REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			Uri imageUri = getImageUri(data);
			if (imageUri != null) {
				notifyPhoneGallery(imageUri, false);
			}
		} else if (requestCode == BACK_REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
			refreshPhotoViews(false, false, null);
			if (mImageUri != null) {
				requireActivity().getContentResolver().delete(mImageUri, null, null);
			}
			deleteImageFile(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping a shown image first deletes its previous file and clears its fields, then starts
		// a new capture; tapping the button starts a capture directly.
		switch (v.getId()) {
			case R.id.take_front_photo:
			case R.id.take_front_photo_image:
				if (v.getId() == R.id.take_front_photo_image) {
					deleteImageFile(true);
				}
				takePhoto(true);
				break;
			case R.id.take_back_photo:
			case R.id.take_back_photo_image:
				if (v.getId() == R.id.take_back_photo_image) {
					deleteImageFile(false);
				}
				takePhoto(false);
				break;
			case R.id.send_scorecard:
				boolean inputTest = validateInput();
				if (inputTest) {
					mLoadingDialog = new ProgressDialog();
					// Not cancelable, so the user cannot dismiss it during the upload;
					// handleMessage dismisses it.
					mLoadingDialog.setCancelable(false);
					mLoadingDialog.setProgressText(R.string.loading);
					show(mLoadingDialog, ProgressDialog.TAG);
					// Restarting replaces any earlier loader with this id, so the new loader is
					// built from the current note and paths.
					restartLoader(LOADER, null, this);
				} else {
					BaseDialog messageDialog =
							new MessageDialog.Builder(R.string.cannot_send,
									R.string.send_scorecard_incomplete).build();
					show(messageDialog, MessageDialog.TAG);
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for PermissionEvent delivery; onDestroy unregisters.
		EventBus.getDefault().register(this);
		mIsTablet = Golfshot.getInstance().isTablet();
		Bundle args = getArguments();
		// Without arguments the course fields keep their defaults, null strings and zero holes.
		if (args != null) {
			mFrontCourseId = args.getString(EXTRA_FRONT_COURSE_ID);
			mBackCourseId = args.getString(EXTRA_BACK_COURSE_ID);
			mNumHoles = args.getInt(EXTRA_NUM_HOLES);
			mFacilityName = args.getString(EXTRA_FACILITY_NAME);
			mFrontCourseName = args.getString(EXTRA_FRONT_COURSE_NAME);
			mBackCourseName = args.getString(EXTRA_BACK_COURSE_NAME);
			mCity = args.getString(EXTRA_CITY);
			mState = args.getString(EXTRA_STATE);
			mCountry = args.getString(EXTRA_COUNTRY);
		}

		// Restores the photo state; mImageUri is restored only here.
		if (savedInstanceState != null) {
			mFrontPhotoUid = savedInstanceState.getString(FRONT_PHOTO_UUID);
			mFrontPhotoPath = savedInstanceState.getString(FRONT_PHOTO_PATH);
			mBackPhotoUid = savedInstanceState.getString(BACK_PHOTO_UUID);
			mBackPhotoPath = savedInstanceState.getString(BACK_PHOTO_PATH);
			mImageUri = savedInstanceState.getParcelable(IMAGE_URI);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built before onCreateView runs, so onCreateView can look up the content view inside this
		// dialog.
		Dialog dialog = new Dialog(getActivity());
		// requestFeature must come before setContentView or the window rejects it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_send_scorecard, null);
		dialog.setContentView(view);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.report_course_changes);
		return dialog;
	}

	@Override
	public Loader<CreateScorecardPhotoResponse> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case LOADER:
				// Note and paths are captured when the loader is created; later edits do not
				// change an upload in progress.
				return new CreateScorecardPhotoLoader(getActivity(), mFrontCourseId,
						problemText.getText().toString().trim(), mFrontPhotoPath, mBackPhotoPath,
						mNumHoles, mFacilityName, mFrontCourseName, mBackCourseName, mCity, mState,
						mCountry);
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view;
		boolean isDialog = getDialog() != null;
		if (!isDialog) {
			view = inflater.inflate(R.layout.fragment_send_scorecard, container, false);
		} else {
			// In dialog mode the views come from the dialog built in onCreateDialog.
			view = getDialog().findViewById(R.id.content);
		}
		TextView notice = (TextView) view.findViewById(R.id.notice_text);
		// The facility name is placed into the formatted notice string, which is rendered as HTML.
		notice.setText(Html.fromHtml(getString(R.string.course_changes_notice, mFacilityName)));
		TextView description = (TextView) view.findViewById(R.id.take_photo_text);
		description.setText(Html.fromHtml(getString(R.string.course_changes_description)));
		mFrontPhotoButton = (LinearLayout) view.findViewById(R.id.take_front_photo);
		mFrontPhoto = (ImageView) view.findViewById(R.id.take_front_photo_image);
		mBackPhotoButton = (LinearLayout) view.findViewById(R.id.take_back_photo);
		mBackPhoto = (ImageView) view.findViewById(R.id.take_back_photo_image);
		divider = view.findViewById(R.id.divider);
		problemText = (EditText) view.findViewById(R.id.problem_text);
		problemText.setHintTextColor(getContext().getResources().getColor(R.color.gs_dark_gray, null));
		mFrontPhotoButton.setOnClickListener(this);
		mFrontPhoto.setOnClickListener(this);
		mBackPhotoButton.setOnClickListener(this);
		mBackPhoto.setOnClickListener(this);
		problemText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
				onCreateView_divider(hasFocus);
            }
        });
		Button sendScorecard = (Button) view.findViewById(R.id.send_scorecard);
		sendScorecard.setOnClickListener(this);

		// Returning null in dialog mode keeps the dialog's own content instead of a fragment view.
		return isDialog ? null : view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDialogClick(BaseDialog dialog, int which) {
		// On tablets only this dialog fragment closes; on phones the hosting activity finishes.
		if (mIsTablet) {
			dismiss();
		} else {
			requireActivity().finish();
		}
	}

	@Override
	public void onLoadFinished(Loader<CreateScorecardPhotoResponse> loader,
			CreateScorecardPhotoResponse response) {
		// Destroying the loader first stops it from delivering the same result again later.
		destroyLoader(loader.getId());

		switch (loader.getId()) {
			case LOADER:
				// A null response or one without success both count as an error.
				if (response != null && response.getSuccess()) {
					// Posting to the handler runs the dialog changes after this callback returns
					// rather than inside it.
					mHandler.sendEmptyMessage(CLOSE_AND_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(CLOSE_AND_ERROR);
				}
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<CreateScorecardPhotoResponse> loader) {
	}

	/**
	 * The onEventMainThread name makes EventBus call this on the main thread.
	 */
	public void onEventMainThread(PermissionEvent event) {
		if (StringUtils.equals(event.getPermission(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
			if (event.isGranted()) {
				// Any request code other than 1 retries the capture as the back photo.
				takePhoto(event.requestCode == FRONT_REQUEST_IMAGE_CAPTURE ? true : false);
			} else {
				Toast.makeText(getActivity(), R.string.enable_storage_permission_toast,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the photo fields and the pending URI so a camera round trip that recreates the
		// fragment can still find its entry and files.
		outState.putString(FRONT_PHOTO_UUID, mFrontPhotoUid);
		outState.putString(FRONT_PHOTO_PATH, mFrontPhotoPath);
		outState.putString(BACK_PHOTO_UUID, mBackPhotoUid);
		outState.putString(BACK_PHOTO_PATH, mBackPhotoPath);
		outState.putParcelable(IMAGE_URI, mImageUri);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Restores the four photo fields again; mImageUri was already restored in onCreate.
		if (savedInstanceState != null) {
			mFrontPhotoUid = savedInstanceState.getString(FRONT_PHOTO_UUID);
			mFrontPhotoPath = savedInstanceState.getString(FRONT_PHOTO_PATH);
			mBackPhotoUid = savedInstanceState.getString(BACK_PHOTO_UUID);
			mBackPhotoPath = savedInstanceState.getString(BACK_PHOTO_PATH);
		}
	}

	/**
	 * Logs the call and starts the activity for a result, skipping a null intent.
	 */
	public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
		// Logs a fixed debug string before the launch; a null intent returns after logging without
		// starting anything.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		fragment.startActivityForResult(intent, requestCode);
	}
}
