package com.dalnotia.golfshot.round.holedetails;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.common.location.LocationService;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoCursorLoader;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoGalleryActivity;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoGalleryAdapter;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Shows the photos for the active round's current course hole in a square grid, lets the user add
 * one through the camera app, and closes the host activity once no photos remain.
 */
public class HoleDetailsPhotosFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final int NUM_COLUMNS = 3;

	// Request codes
	private static final int REQUEST_IMAGE_CAPTURE = 1;

	/**
	 * Bundle keys that keep the pending capture's UUID and path across a recreation while the
	 * camera activity is in front, so onActivityResult can still find the file.
	 */
	private static final String PHOTO_UUID = "photo_uuid";
	private static final String PHOTO_PATH = "photo_path";

	private GridView mRoundPhotoGallery;

	private RoundPhotoGalleryAdapter mGalleryAdapter;

	private int mImageThumbSize;
	private int mImageThumbSpacing;

	private String mCurrentPhotoPath;
	private String mCurrentPhotoUid;

	private String mRoundGroupId;

	private int mHole;

	private boolean mIsTablet;

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		final Resources r = getResources();
		mImageThumbSize = r.getDimensionPixelSize(R.dimen.round_photo_thumbnail);
		mImageThumbSpacing = r.getDimensionPixelSize(R.dimen.round_photo_thumbnail_spacing);

		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_hole_details_photos, container, false);
		mRoundPhotoGallery = (GridView) view.findViewById(R.id.round_photo_gallery);
		mRoundPhotoGallery.getViewTreeObserver().addOnGlobalLayoutListener(mTreeObserver);

		return view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Read once here; the loader and the gallery intent use this round group and
		// round hole, the hole photos are stored under, not later changes to ActiveRound.
		mRoundGroupId = ActiveRound.getUniqueId();
		mHole = ActiveRound.getHole();
		mGalleryAdapter = new RoundPhotoGalleryAdapter(getActivity(), null);
		mRoundPhotoGallery.setAdapter(mGalleryAdapter);
		mRoundPhotoGallery.setOnItemClickListener(mOnPhotoClickedListener);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Configure the action bar
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			// mHole is the round hole counted from 0, so 1 is added for display (index 3 shows as
			// hole 4).
			actionBar.setTitle(getString(R.string.hole_n_photos, mHole+1));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-query on every resume so the grid shows photos added or deleted while another
		// activity was on top.
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Lets the host activity force the same reload as onResume.
	 */
	public void refresh() {
		getLoaderManager().restartLoader(0, null, this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.hole_details_photos, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home finishes the host activity; it does not navigate up.
			case android.R.id.home:
				getActivity().finish();
				break;
			case R.id.take_photo:
				takePhotoClicked();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onViewStateRestored(android.os.Bundle)
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Null on a first start. Otherwise this restores the capture fields saved in
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			mCurrentPhotoUid = savedInstanceState.getString(PHOTO_UUID);
			mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Persist details of the photo being captured
		outState.putString(PHOTO_UUID, mCurrentPhotoUid);
		outState.putString(PHOTO_PATH, mCurrentPhotoPath);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the user has taken a photo and clicked OK, associate it in the UI
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			// The scan broadcast and the insert both read mCurrentPhotoPath, so they must run
			// before anything clears it.
			notifyPhoneGallery();
			associateImageToRound();
		}
		// If the user cancels out of the image capture, delete the file
		else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
			// Other result codes leave the file and the capture fields untouched.
			deleteImageFile();
		}
	}

	/**
	 * Launch an intent to the phone's camera app via {@code MediaStore.ACTION_IMAGE_CAPTURE}.
	 */
	private void takePhotoClicked() {
		Golfshot.getGaTracker()
				.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "TakePhoto").build());

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			// On failure photoFile stays null and the camera is not launched.
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// With EXTRA_OUTPUT the camera writes the full image to this file, so the result
				// is read from mCurrentPhotoPath, not from the returned intent.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			}
		}
	}

	/**
	 * Create the File where the photo should go
	 *
	 * @return Returns the image file
	 *
	 * @throws IOException
	 */
	private File createImageFile() throws IOException {
		// Side effect: a fresh UUID and path are stored for every capture attempt, so earlier
		// photos are never overwritten. The file is named "<uuid>.jpg".
		mCurrentPhotoUid = UUID.randomUUID().toString();

		// Use the UUID string as the image file name
	    String imageFileName = mCurrentPhotoUid;

		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);

		if (!storageDir.exists()) {
			// The result of mkdirs is not checked; a failure shows up only when the camera tries
			// to write.
			storageDir.mkdirs();
		}

	    // Only the path is built here; the file itself is created by the camera app.
	    File image = new File(storageDir, imageFileName + ".jpg");

	    mCurrentPhotoPath = image.getAbsolutePath();

	    return image;
	}

	/**
	 * Delete the captured image file and clear the current photo details.
	 *
	 * @return true if file was successfully deleted
	 */
	private boolean deleteImageFile() {
		File imageFile = new File(mCurrentPhotoPath);

		// The fields are cleared before deleting, so they end up null even when delete() returns
		// false, for example when the camera never wrote the file.
		mCurrentPhotoPath = null;
		mCurrentPhotoUid = null;

		return imageFile.delete();
	}

	/** Useful to get the photo in the phone's default gallery app */
	private void notifyPhoneGallery() {
		// Asks the media scanner to index the new file so it shows in the system gallery.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File imageFile = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(imageFile);
		mediaScanIntent.setData(contentUri);
		getActivity().sendBroadcast(mediaScanIntent);
	}

	/**
	 * Associate the newly-creation image to the round in the DB.
	 */
	private void associateImageToRound() {
		// Get current location - lat & long
		Location currentLocation = LocationService.getLocation(getActivity());

		ContentValues cv = new ContentValues();
		cv.put("unique_id", mCurrentPhotoUid);
		cv.put("round_group_id", ActiveRound.getUniqueId());	// Round Group UUID
		// Stores the round-wide hole from getHole(), the hole the loader filters with.
		cv.put("hole", ActiveRound.getHole()); 				// round hole number
		cv.put("path", mCurrentPhotoPath);
		cv.put("latitude", currentLocation.getLatitude());
		cv.put("longitude", currentLocation.getLongitude());

		getActivity().getContentResolver().insert(RoundPhotos.CONTENT_URI, cv);

		// Update the UI w/ the new photo
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Callback that is called when a view has been clicked.
	 */
	private AdapterView.OnItemClickListener mOnPhotoClickedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// If the phone is a handset, start an activity to view the image
			if (!mIsTablet) {
				Intent intent = new Intent(getActivity(), RoundPhotoGalleryActivity.class);

				intent.putExtra("select_round_photo_id", id);
				intent.putExtra("round_group_id", mRoundGroupId);
				intent.putExtra("round_hole", mHole);
				intent.putExtra("active_round", true);

				startActivity(intent);
			}
			// Else, we are in dual-pane layout so we show the round photo detail in the HoleDetailsPhotosActivity
			else {
				// The adapter returns its cursor already moved to this row.
				Cursor item = (Cursor) mGalleryAdapter.getItem(position);
				String path = item.getString(item.getColumnIndex("path"));

				HoleDetailsPhotosActivity activity = (HoleDetailsPhotosActivity) getActivity();
				activity.setRoundPhotoDetail(id, path);
			}
		}
	};

	/** This listener is used to get the final size of the view and then calculate
	 * the width of each column. The column width is used to set the height
	 * of each view so each cell is square.*/
	private ViewTreeObserver.OnGlobalLayoutListener mTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
		// Global layout fires many times. The column count stays 0 until the first pass finishes,
		// so the sizing runs once and the listener is never removed.
		@Override
		public void onGlobalLayout() {
			// Only calculate once, while the column count is still unset
			if (mGalleryAdapter.getNumColumns() == 0) {
				final int numColumns = NUM_COLUMNS;

				int w = HoleDetailsPhotosFragment.this.getView().getHeight()
						- HoleDetailsPhotosFragment.this.getView().getPaddingTop()
						- HoleDetailsPhotosFragment.this.getView().getPaddingBottom();

				// Account for orientation
				int wp = HoleDetailsPhotosFragment.this.getView().getWidth()
						- HoleDetailsPhotosFragment.this.getView().getPaddingLeft()
						- HoleDetailsPhotosFragment.this.getView().getPaddingRight();

				// Get narrowest dimension
				w = (wp < w) ? wp : w;

				// Store child view width
				final int childWidth = (w - (mImageThumbSpacing * NUM_COLUMNS)) / NUM_COLUMNS;
				// Example with a 1080x1700 content area and 8px spacing: w = 1080, childWidth =
				// (1080 - 24) / 3 = 352, leftover = 1080 - 1056 = 24.
				mImageThumbSize = childWidth;

				// Let's inset child views if we generated a square NxN size smaller than available space
				final int availableSpace = w - (childWidth * numColumns);
				// Padding is added only when twice the leftover exceeds one cell. In the example
				// 48 is not greater than 352, so no inset is applied.
				if ((availableSpace * 2) > mImageThumbSize) {
					final int inset = availableSpace / numColumns;
					if (inset > 0) {
						mRoundPhotoGallery.setPadding(inset, inset, inset, inset);
					}
				}
				mRoundPhotoGallery.setColumnWidth(childWidth);
				// The grid becomes a w by w square; these params require its parent to be a
				// LinearLayout.
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(w, w);
				mRoundPhotoGallery.setLayoutParams(lparams);

				// A non-zero column count is what stops later layout passes from recomputing.
				mGalleryAdapter.setNumColumns(NUM_COLUMNS);
				mGalleryAdapter.setItemHeight(mImageThumbSize);
			}
		}
	};

	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle bundle) {
		// The id and bundle are ignored; there is only one loader.
		return new RoundPhotoCursorLoader(getActivity(), mRoundGroupId, mHole);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mGalleryAdapter.swapCursor(cursor);

		// If the last image has been deleted...
		if (cursor == null || cursor.getCount() < 1) {
			getActivity().finish();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor reference once the loader no longer owns it.
		mGalleryAdapter.swapCursor(null);
	}
}
