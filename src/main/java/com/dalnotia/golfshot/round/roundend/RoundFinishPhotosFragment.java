package com.dalnotia.golfshot.round.roundend;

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
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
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
 * Shows the active round's photos in a three-column grid and lets the user add a group photo with
 * the camera. The host activity closes whenever the round has no photos.
 */
public class RoundFinishPhotosFragment extends SherlockFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private static final String PHOTO_UUID = "photo_uuid";
	private static final String PHOTO_PATH = "photo_path";
	
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int NUM_COLUMNS = 3;
	
	private RoundPhotoGalleryAdapter mGalleryAdapter;
	private GridView mRoundPhotoGallery;
	private Button mAddGroupPhotoButton;
	
	private boolean mIsTablet;
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	
	private String mRoundGroupId;
	
	private String mCurrentPhotoUid;
	private String mCurrentPhotoPath;
	
	/**
	 * The grid is sized on the first layout pass, when real dimensions are known. A column count
	 * of zero means "not sized yet". Setting it at the end turns later layout passes into no-ops.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
        	if (mGalleryAdapter.getNumColumns() == 0) {
	            final View fragment = getView();
	            
	            final int fragmentHeight = fragment.getHeight()
	            		- fragment.getPaddingTop() - fragment.getPaddingBottom();
	            final int fragmentWidth = fragment.getWidth() - fragment.getPaddingLeft() - fragment.getPaddingRight();
	            // Check to see which dimension is smaller and use that as our basis for
	            // calculating column width
	            final int initialSize = (fragmentHeight < fragmentWidth) ? fragmentHeight : fragmentWidth;
	            
	            // Calculate the column width
	            int columnWidth = (initialSize - (mImageThumbSpacing * NUM_COLUMNS)) / NUM_COLUMNS;
	            // The column width comes from the shorter side. With a 900px side and 10px
	            // spacing, the width is (900 - 3*10) / 3 = 290, and that also becomes the
	            // thumbnail size.
	            mImageThumbSize = columnWidth;
	            final int totalWidth = initialSize;
	            // Check to see if the number of columns will fill the width
	            // and that there is just under a single column width that remains
	            int estGridWidth = mImageThumbSize * NUM_COLUMNS;
	            // Continuing the example, rem = 900 - 870 = 30. Padding is applied only when the
	            // leftover is more than half a column (30*2 > 290 is false here).
	            int rem = initialSize - estGridWidth;
	            if (rem * 2 > mImageThumbSize) {
	            	// If so find a third of the remaining width and apply it as padding on every side
                    // This centers the gridviews child items
	            	int padding = rem / NUM_COLUMNS;
	            	// rem / 3 is zero when the remainder is under 3 pixels, and the existing
	            	// padding is then kept.
	            	if (padding > 0) {
	            		mRoundPhotoGallery.setPadding(padding, padding, padding, padding);
	            	}
	            }
	            // Adjust the GridViews column width
	            mRoundPhotoGallery.setColumnWidth(columnWidth);
	            // Set the layout params for this GridView
	            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(totalWidth, 0);
	            // Width is fixed to the shorter side. Zero height with weight 1 lets the grid take
	            // the remaining vertical space, which assumes the parent is a LinearLayout.
	            lparams.weight = 1;
	            mRoundPhotoGallery.setLayoutParams(lparams);
	            // Notify the adapter so we can resize the images to fit
	            mGalleryAdapter.setNumColumns(NUM_COLUMNS);
	            // The item height equals the column width, so thumbnails are square.
	            mGalleryAdapter.setItemHeight(mImageThumbSize);
        	}
        }
    };
    
    private View.OnClickListener mOnAddGroupPhotoClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Track the group photo button clicked
			Golfshot.getGaTracker().send(MapBuilder
				    .createAppView()
				    .set("&cd", "TakeGroupPhoto")
				    .build()
				);
			
			// The UUID and path of the pending photo live in fields, and are saved across
			// recreation, because the result only arrives later in onActivityResult.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			// Ensure that there is a camera activity to handle the intent
			if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			    // Create the File where the photo should go
			    File photoFile = null;
			    try {
			        // If the file cannot be created, the trace is printed and the camera is not
			        // launched.
			        photoFile = createImageFile();
			    } catch (IOException ex) {
			    	// Error occurred while creating the File
			    	ex.printStackTrace();
			    }
			    // Continue only if the File was successfully created
			    if (photoFile != null) {
			        // The camera writes the full image to this file. The result intent's data is
			        // not read.
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
			    }
			}
		}
    	
    };
    
    private AdapterView.OnItemClickListener mOnPhotoClickedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// On phones this opens the gallery activity at the tapped photo. On tablets the path
			// goes to the host, which must be a RoundFinishPhotosActivity or the cast fails.
			if (!mIsTablet) {
				final Intent intent = new Intent(getActivity(), RoundPhotoGalleryActivity.class);
				intent.putExtra("select_round_photo_id", id);
				intent.putExtra("round_group_id", mRoundGroupId);
				intent.putExtra("active_round", true);
				startActivity(intent);
			} else {
				// get the cursor to grab the file path
				Cursor cursor = (Cursor) mGalleryAdapter.getItem(position);
				// The adapter's cursor must include a "path" column. Position and id refer to the
				// same row.
				String path = cursor.getString(cursor.getColumnIndex("path"));
				RoundFinishPhotosActivity activity = (RoundFinishPhotosActivity) getActivity();
				activity.setRoundPhotoDetail(id, path);
			}
		}
    };

	/**
	 * Called when the fragment is first created. Initialize the call here.
	 * 
	 * @param savedInstanceState Bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	    final Resources resources = getResources();
	    // These are defaults. The thumbnail size is replaced by the computed column width after
	    // the first layout.
	    mImageThumbSize = resources.getDimensionPixelSize(R.dimen.round_photo_thumbnail);
	    mImageThumbSpacing = resources.getDimensionPixelSize(R.dimen.round_photo_thumbnail_spacing);
	    // check for large screen to determine if we need more layout
		final Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_round_finish_photos, container, false);
		mRoundPhotoGallery = (GridView) view.findViewById(R.id.round_photo_gallery);
		
		final ViewTreeObserver vto = mRoundPhotoGallery.getViewTreeObserver();
        // The listener stays registered, and the column-count check keeps repeat layouts from
        // resizing again.
        vto.addOnGlobalLayoutListener(mTreeObserver);
		
		mAddGroupPhotoButton = (Button) view.findViewById(R.id.group_photo);
		mAddGroupPhotoButton.setOnClickListener(mOnAddGroupPhotoClicked);
		
		return view;
	}
	
	/**
	 * This is called when the Activity's onCreate() method has
	 * returned. Finish initializing the fragment here.
	 * 
	 * @param savedInstanceState Bundle
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// get the round group id
		mRoundGroupId = ActiveRound.getUniqueId();
		// The adapter starts without a cursor, and the loader supplies one. It must exist before
		// the first layout pass, because mTreeObserver reads it.
		mGalleryAdapter = new RoundPhotoGalleryAdapter(getActivity(), null);
		mRoundPhotoGallery.setAdapter(mGalleryAdapter);
		mRoundPhotoGallery.setOnItemClickListener(mOnPhotoClickedListener);
	}
	
	/**
	 * Called when the Fragment is visible to the user.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		final ActionBar ab = getSherlockActivity().getSupportActionBar();
		if (ab!=null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(getString(R.string.round_details_photos));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so photos added or removed in the gallery activity are
		// reflected.
		getLoaderManager().restartLoader(0, null, this);
	}
	
	/**
	 * Refresh the view.
	 */
	public void refresh() {
		getLoaderManager().restartLoader(0, null, this);
	}
	
	/**
	 * This hook is called whenever an item in your options menu is selected.
	 * The default implementation simply returns false to have the normal
	 * processing happen (calling the item's Runnable or sending a message to
	 * its Handler as appropriate). You can use this method for any items for
	 * which you would like to do processing without those other facilities.
	 * 
	 * <p>Derived classes should call through to the base class for it to
	 * perform the default menu handling.</p>
	 * 
	 * @param item MenuItem
	 * @return boolean Return false to allow normal menu processing to
	 *         proceed, true to consume it here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch(item.getItemId()) {
			case android.R.id.home:
				getActivity().finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**
	 * Called when the fragment's activity has been created and this fragment's
	 * view hierarchy instantiated. Restore any instance state here.
	 * 
	 * @param savedInstanceState Bundle
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Restores the pending photo's UUID and path, so a camera result delivered after
		// recreation can still be stored or its file deleted.
		if (savedInstanceState!=null) {
			mCurrentPhotoUid = savedInstanceState.getString(PHOTO_UUID);
			mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
		}
	}

	/**
	 * Called to save the state of the fragment in case the activity is
	 * temporarily destroyed.
	 * 
	 * @param outState Bundle
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Both are null when no capture is pending.
		outState.putString(PHOTO_UUID, mCurrentPhotoUid);
		outState.putString(PHOTO_PATH, mCurrentPhotoPath);
	}
	
	/**
	 * Receive the result from a previous call to
	 * {@link #startActivityForResult(Intent, int)}.  This follows the
	 * related Activity API as described there in
	 * {@link android.app.Activity#onActivityResult(int, int, Intent)}.
	 * 
	 * @param requestCode int
	 * @param resultCode int
	 * @param data Intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code for the capture request leaves the file and the fields unchanged.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			// Add it to the gallery
			notifyPhoneGallery();
			// Add it to the round
			associateImageToRound();
		} else {
			if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
				// User cancelled the image capture
				deleteImageFile();
			}
		}
	}
	
	/**
	 * Create the image file that we will write out.
	 * 
	 * @return File
	 * @throws IOException
	 */
	private File createImageFile() throws IOException {
	    // Create an image file name
		mCurrentPhotoUid = UUID.randomUUID().toString();
	    // The same UUID names the file and becomes the photo row's unique_id, which keeps the file
	    // and the row matched.
	    String imageFileName = mCurrentPhotoUid;
	    File storageDir = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);
	    if (!storageDir.exists()) {
	    	storageDir.mkdirs();
	    }
	    // This only builds the path. The camera app creates the file when it writes the image.
	    File image = new File(storageDir, imageFileName + ".jpg");
	    // Save a file: path for use with ACTION_VIEW intents
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}
	
	/**
	 * Delete the image file on cancel.
	 * @return boolean
	 */
	private boolean deleteImageFile() {
		// The fields are cleared before deleting. delete() returns false if the camera never wrote
		// the file.
		final File imageFile = new File(mCurrentPhotoPath);
		mCurrentPhotoPath = null;
		mCurrentPhotoUid = null;
		return imageFile.delete();
	}
	
	/**
	 * Notify the phone's gallery that we created a new image.
	 */
	private void notifyPhoneGallery() {
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File f = new File(mCurrentPhotoPath);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    // The media scanner broadcast makes the new photo appear in the device gallery.
	    getActivity().sendBroadcast(mediaScanIntent);
	}
    
    /**
     * Add the image if it belongs to a round
     */
    private void associateImageToRound() {
    	// The location is read when the photo is saved, not when it was taken.
    	final Location currentLocation = LocationService.getLocation(getActivity());
    	
    	// Associate the image to the round
		ContentValues cv = new ContentValues();
		cv.put("unique_id", mCurrentPhotoUid);
		// The loader filters on mRoundGroupId, which is taken from the same ActiveRound id.
		cv.put("round_group_id", ActiveRound.getUniqueId());
		// Photos taken from this screen are stored with hole -1.
		cv.put("hole", -1);
		cv.put("path", mCurrentPhotoPath);
		cv.put("latitude", currentLocation.getLatitude());
		cv.put("longitude", currentLocation.getLongitude());
		getActivity().getContentResolver().insert(RoundPhotos.CONTENT_URI, cv);
		
		// Reloads so the new photo shows in the grid.
		getLoaderManager().restartLoader(0, null, this);
    }

	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle bundle) {
		// This is called in place of a cursor query as we are making this
		// call in a loader in order to prevent blocking the UI thread.
		return new RoundPhotoCursorLoader(getActivity(), mRoundGroupId);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The cursor is swapped in before any finish, so the adapter never keeps an old cursor.
		mGalleryAdapter.swapCursor(cursor);
		// A null or empty result closes the host activity, including after the last photo is
		// removed.
		if (cursor == null || cursor.getCount() < 1) {
			getActivity().finish();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		 // This is called when the last cursor provided to onLoadFinished()
		 // above is about to be closed. We need to clear any references
		 // to it, entirely setting its value to null.
		 mGalleryAdapter.swapCursor(null);
	}
}
