/*
 * Shows a round's photos in a three-column grid and lets the user take a new group photo with the
 * camera. A cursor loader for the active round's group id feeds the grid adapter. The loader is
 * restarted on resume, after a photo is filed and when the host calls refresh, and a null or empty
 * result closes the host activity. A capture runs in order: storage permission check, new uid and
 * file path, a media store entry passed to the camera as its output, then onActivityResult, which
 * resizes the image, asks the media scanner to index it and stores a database row. The pending
 * uid, path and uri go into the instance state, so the capture survives recreation.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoCursorLoader;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoGalleryActivity;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoGalleryAdapter;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.utils.PermissionEvent;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * This Fragment contains the list of photos taken during a round.
 */
public class RoundFinishPhotosFragment extends DalnotiaFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Bundle keys for the pending capture, written in onSaveInstanceState and read back in
	 * onViewStateRestored.
	 */
	private static final String PHOTO_UUID = "photo_uuid";
	private static final String PHOTO_PATH = "photo_path";
	private static final String IMAGE_URI = "image_uri";
	private static final int NUM_COLUMNS = 3;
	/**
	 * Request code matched in onActivityResult; results for other codes are ignored.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 1;

	private boolean mIsTablet;
	private RoundPhotoGalleryAdapter mGalleryAdapter;
	/**
	 * Starts as the resource dimension and is replaced by the size computed in the layout
	 * listener.
	 */
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	/**
	 * Uid and absolute path of the photo being captured; set by createImageFile and cleared by
	 * deleteImageFile.
	 */
	private String mCurrentPhotoUid;
	private String mCurrentPhotoPath;
	private String mRoundGroupId;

	private GridView mRoundPhotoGallery;

	/**
	 * Sizes the grid once the view has been measured. The work runs only while the adapter has no
	 * column count, and setting one at the end makes later layouts skip it. Example: an unpadded
	 * 1080 by 1600 view with 12 px spacing gives imageWidth 1080 and a thumb size of (1080 - 36) /
	 * 3 = 348. The leftover is 1080 - 1044 = 36, and because 72 is not above 348, no padding is
	 * added.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener mTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if (mGalleryAdapter.getNumColumns() == 0) {
				final View view = getView();
				if (view != null) {
					int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
					int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
					// Uses the shorter side, so three square thumbnails fit in either orientation.
					int imageWidth = (width < height ? width : height);
					int numImages = NUM_COLUMNS;
					mImageThumbSize = (imageWidth - (numImages * mImageThumbSpacing)) / numImages;

					int defaultPadding = (imageWidth - (numImages * mImageThumbSize));
					// Padding is added only when the leftover is more than half a thumbnail, at
					// leftover / 3 on every side.
					if ((defaultPadding * 2) > mImageThumbSize) {
						int padding = defaultPadding / (numImages);
						if (padding > 0) {
							mRoundPhotoGallery.setPadding(padding, padding, padding, padding);
						}
					}

					mRoundPhotoGallery.setColumnWidth(mImageThumbSize);

					// The grid is as wide as the computed square and takes the remaining height
					// through weight 1 with zero height, which needs a LinearLayout parent.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							imageWidth,
							0
					);
					layoutParams.weight = 1.0f;
					mRoundPhotoGallery.setLayoutParams(layoutParams);
					mGalleryAdapter.setNumColumns(NUM_COLUMNS);
					mGalleryAdapter.setItemHeight(mImageThumbSize);
				}
			}
		}
	};

	/**
	 * Phones open the full gallery at the tapped position. Tablets read the row's unique_id and
	 * path columns and show the photo in the host's detail pane, passing the row id. The tablet
	 * branch needs the host to be RoundFinishPhotosActivity.
	 */
	private final AdapterView.OnItemClickListener mOnPhotoClickedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			if (!mIsTablet) {
				RoundPhotoGalleryActivity.start(getActivity(), mRoundGroupId, -1, i);
			} else {
				Cursor cursor = (Cursor) mGalleryAdapter.getItem(i);
				String uid = cursor.getString(cursor.getColumnIndexOrThrow("unique_id"));
				String filepath = cursor.getString(cursor.getColumnIndexOrThrow("path"));
				((RoundFinishPhotosActivity) getActivity()).setRoundPhotoDetail(l, uid, filepath);
			}

		}
	};

	/**
	 * Prefers the uri returned in the result intent. If that is missing or empty, it falls back to
	 * the media store entry created before launch, and it can still return null when neither
	 * exists.
	 */
	private Uri getImageUri(Intent data) {
		Uri selectedImage = null;

		// Get uri from intent data if present
		if (data != null) {
			selectedImage = data.getData();
		}

		// If uri is null or empty,
		// then just use the uri we created - mImageUri.
		if (selectedImage == null || StringUtils.isEmpty(selectedImage.toString())) {
			selectedImage = mImageUri;
		}

		return selectedImage;
	}

	/**
	 * Media store entry the camera writes into; created by setImageUri, deleted on cancel, saved
	 * across recreation.
	 */
	private Uri mImageUri;
	/**
	 * Keeps the path set by createImageFile.
	 */
	private Uri setImageUri() {
		// Create a new media store entry for the camera to write into.
		mImageUri = getActivity()
				.getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		// The same uri is passed as EXTRA_OUTPUT and kept for getImageUri and for deletion on
		// cancel.
		return mImageUri;
	}

	/**
	 * Looks up the file path behind the uri through the DATA column. The media scanner is told
	 * about the resized copy from ImageUtils, while the original path is the one filed in the
	 * database. Nothing is filed when the query gives null or no row; the cursor is closed in both
	 * of those cases.
	 */
	private void notifyPhoneGallery(Uri selectedImage) {
		// Ask the phone gallery to scan the file to show the picture you just took.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContext().getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		if(null != cursor) {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
				String imagePath = cursor.getString(columnIndex);

				String resizeImage = ImageUtils.resizeAndCompressImageBeforeSend(getContext(), imagePath, "image");
				File f = new File(resizeImage);
				Uri contentUri = Uri.fromFile(f);
				mediaScanIntent.setData(contentUri);
				getActivity().sendBroadcast(mediaScanIntent);
				associateImageToRound(imagePath);
			}
			cursor.close();
		}
	}

	/**
	 * File the image into the db
	 */
	private void associateImageToRound(String imagePath) {

		// With no fix, getCurrentLocation returns an empty location, never null.
		Location currentLocation = LocationService.getCurrentLocation(getActivity());
		Golfshot golfshot = Golfshot.getInstance();

		RoundPhotosEntity roundPhotosEntity = new RoundPhotosEntity();
		// The uid comes from createImageFile, so it relies on that state having been kept or
		// restored since the capture began.
		roundPhotosEntity.uniqueId = mCurrentPhotoUid;
		roundPhotosEntity.roundGroupId = mRoundGroupId;
		// Every photo filed here gets hole -1.
		roundPhotosEntity.hole = -1;
		roundPhotosEntity.path = imagePath;
		roundPhotosEntity.latitude = currentLocation.getLatitude();
		roundPhotosEntity.longitude = currentLocation.getLongitude();
		golfshot.roundDao.insertOrUpdateRoundPhoto(roundPhotosEntity);
		// Reloads the grid so the new photo appears.
		restartLoader(0, null, this);
	}

	/**
	 * When the permission check fails the method just stops; onEventMainThread calls it again once
	 * a READ_EXTERNAL_STORAGE grant arrives.
	 */
	private void takePhotoClicked() {
		if (((BaseActivity) requireActivity()).checkAndPromptForPhotoExternalStoragePermission()) {
			Tracker.trackScreenView(getActivity(), "TakeGroupPhoto");

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				// The file supplies only the uid and path; the camera is given the media store uri
				// instead. An IOException leaves photoFile null, so the camera is not launched.
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					ex.printStackTrace();
					// Error occurred while creating the File
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
					startActivityForResultLogged(this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
				}
			}
		}
	}

	private File createImageFile() throws IOException {
		// A fresh random uid for each capture, which later becomes the database row's unique id.
		mCurrentPhotoUid = UUID.randomUUID().toString();
		File image = ImageUtils.createImageFile(mCurrentPhotoUid);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Clears the pending uid and path before deleting, so a repeat call returns false; otherwise
	 * it returns whether the file was deleted.
	 */
	private boolean deleteImageFile() {
		if (mCurrentPhotoPath != null) {
			File imageFile = new File(mCurrentPhotoPath);
			mCurrentPhotoPath = null;
			mCurrentPhotoUid = null;
			return imageFile.delete();
		}

		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so the grid view already exists; the adapter has no cursor
		// until the loader delivers one.
		mRoundGroupId = ActiveRound.getInstance(getActivity()).getUniqueId();
		mGalleryAdapter = new RoundPhotoGalleryAdapter(getActivity(), null);
		mRoundPhotoGallery.setAdapter(mGalleryAdapter);
		mRoundPhotoGallery.setOnItemClickListener(mOnPhotoClickedListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK and RESULT_CANCELED for the capture request are handled; any other result
		// leaves the pending state as it is.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK){
			Uri selectedImage = getImageUri(data);
			if (selectedImage != null) {
				notifyPhoneGallery(selectedImage);
			}
		} else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
			// If capturing the photo was cancelled then delete the image file and the media entry we created.
			deleteImageFile();
			if (mImageUri != null) {
				// Removes the media store row that was inserted before the camera launched.
				requireActivity().getContentResolver().delete(mImageUri, null, null);
				mImageUri = null;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with unregister in onDestroy; it routes PermissionEvent to onEventMainThread.
		EventBus.getDefault().register(this);

		Resources resources = getResources();
		mImageThumbSize = resources.getDimensionPixelSize(R.dimen.round_photo_thumbnail);
		mImageThumbSpacing = resources.getDimensionPixelSize(R.dimen.round_photo_thumbnail_spacing);
		mIsTablet = Golfshot.getInstance().isTablet();

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored; the loader always queries mRoundGroupId, set in
		// onActivityCreated.
		return new RoundPhotoCursorLoader(getActivity(), mRoundGroupId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_round_finish_photos, container, false);
		mRoundPhotoGallery = (GridView) view.findViewById(R.id.round_photo_gallery);
		// The listener stays attached but does nothing once the adapter has columns.
		mRoundPhotoGallery.getViewTreeObserver().addOnGlobalLayoutListener(mTreeObserver);
		Button groupPhoto = (Button) view.findViewById(R.id.group_photo);
		groupPhoto.setOnClickListener(mOnAddGroupPhotoClicked);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only READ_EXTERNAL_STORAGE events are handled: a grant retries the capture and a denial
	 * shows a toast.
	 */
	public void onEventMainThread(PermissionEvent permissionEvent) {
		if (StringUtils.equals(permissionEvent.getPermission(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
			if (permissionEvent.isGranted()) {
				takePhotoClicked();
			} else {
				Toast.makeText(getActivity(), R.string.enable_storage_permission_toast, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor the loader is about to invalidate.
		mGalleryAdapter.changeCursor(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from the camera.
		restartLoader(0, null, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PHOTO_UUID, mCurrentPhotoUid);
		outState.putString(PHOTO_PATH, mCurrentPhotoPath);
		outState.putParcelable(IMAGE_URI, mImageUri);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Absent on first creation. Otherwise the uid, path and image uri come back from onSaveInstanceState.
		if (savedInstanceState != null) {
			mCurrentPhotoUid = savedInstanceState.getString(PHOTO_UUID);
			mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
			mImageUri = savedInstanceState.getParcelable(IMAGE_URI);
		}
	}

	/**
	 * Called by the host after the detail pane is removed.
	 */
	public void refresh(){
		restartLoader(0, null, this);
	}

	private final View.OnClickListener mOnAddGroupPhotoClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			takePhotoClicked();
		}
	};

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mGalleryAdapter.changeCursor(data);
		// When the round has no photos, the screen closes.
		if (data == null || data.getCount() < 1) {
			getActivity().finish();
		}
	}

	// Logs the call and starts the activity unless the intent is null.
	public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		fragment.startActivityForResult(intent, requestCode);
	}

}
