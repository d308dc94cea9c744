package com.dalnotia.golfshot.images.roundphoto;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.common.location.LocationService;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.round.CleanUpRoundTask;
import com.dalnotia.golfshot.statistics.data.StatisticsService;
import com.dalnotia.golfshot.upload.RoundGroupUploadService;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * A grid view of a user's saved round photos.
 * 
 */
public class RoundPhotosFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private static final String IS_EDIT_MODE = "is_edit_mode";
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String PHOTO_UUID = "photo_uuid";
	private static final String PHOTO_PATH = "photo_path";
	
	private static final int NUM_COLUMNS = 3;
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	
	private Button mFinishButton;
	private GridView mRoundPhotoGallery;
	private RoundPhotoGalleryAdapter mGalleryAdapter;
	private String mRoundGroupId;
	private boolean mIsEditMode;
	private boolean mIsTablet;
	private String mCurrentPhotoUid;
	private String mCurrentPhotoPath;
	private int mImageThumbSize;
    private int mImageThumbSpacing;
	
	/**
	 * Returns a new instance of this fragment.
	 * 
	 * @param roundGroupId The id of the round group being edited.
	 * 
	 * @return a new instance of this fragment.
	 */
	public static RoundPhotosFragment newInstance(final String roundGroupId, final boolean isEditMode) {
		final RoundPhotosFragment fragment = new RoundPhotosFragment();
		final Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putBoolean(IS_EDIT_MODE, isEditMode);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the extras from the calling intent
		final Bundle args = getArguments();
		mRoundGroupId = args.getString(ROUND_GROUP_ID);
		mIsEditMode = args.getBoolean(IS_EDIT_MODE);
		setHasOptionsMenu(true);
		
		final Resources r = getResources();
		mImageThumbSize = r.getDimensionPixelSize(R.dimen.round_photo_thumbnail);
		mImageThumbSpacing = r.getDimensionPixelSize(R.dimen.round_photo_thumbnail_spacing);
		final Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_edit_photos, container, false);
		// Get reference to the grid view
		mRoundPhotoGallery = (GridView) view.findViewById(R.id.round_photo_gallery);
		mRoundPhotoGallery.getViewTreeObserver().addOnGlobalLayoutListener(mTreeObserver);
		// Make sure to set single choice mode so we can track the selected item for tablet devices
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) mRoundPhotoGallery.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		
		// Get reference to the finish button
		mFinishButton = (Button) view.findViewById(R.id.finish);
		mFinishButton.setOnClickListener(onFinishClicked);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts with no cursor until the loader delivers one.
		mGalleryAdapter = new RoundPhotoGalleryAdapter(getActivity(), null);
		mRoundPhotoGallery.setAdapter(mGalleryAdapter);
		mRoundPhotoGallery.setOnItemClickListener(mOnPhotoClickedListener);
	}
	
	@Override
    public void onStart() {
		super.onStart();
		
		// Update action bar back to the main title
		final ActionBar ab = getSherlockActivity().getSupportActionBar();
		
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.round_photos);
		}
	}
	
	@Override
    public void onResume() {
		super.onResume();		
		// The photos are reloaded on every resume, for example after returning from the camera or
		// the photo detail screen.
		getLoaderManager().restartLoader(0, null, this);
	}
	
	/**
	 * Manually refresh the round photo gallery.
	 */
	public void refresh() {
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.hole_details_photos, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				revertChanges();
				break;
			case R.id.take_photo:
				takePhotoClicked();
				break;
			default:
                itemSelected = super.onOptionsItemSelected(item);
				break;
		}
        return itemSelected;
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera activity can cause this fragment to be recreated before onActivityResult
		// arrives. The pending photo id and path are saved here and read back in
		// onViewStateRestored.
		outState.putString(PHOTO_UUID, mCurrentPhotoUid);
		outState.putString(PHOTO_PATH, mCurrentPhotoPath);
	}
	
	/**
	 * Respond to a user pressing the back button from the Round Detail screen
	 * and asking the user if they would like to save the changes to
	 * the current round.
	 */
	public boolean allowBackPress() {
		revertChanges();
		// This always returns false after showing the save dialog. The user's choice is handled in
		// mOnConfirmEndRound.
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Both steps read mCurrentPhotoPath, and the insert also uses mCurrentPhotoUid. A
	    // cancelled capture deletes the file prepared for the camera. Any other result code leaves
	    // the file and fields as they are.
	    if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
	    	notifyPhoneGallery();
	    	associateImageToRound();
	    } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
	    	deleteImageFile();
	    }
	}

	/**
	 * Fires the intent to take a new photo for this round.
	 */
	private void takePhotoClicked() {
		
		// Track the number of photos taken from within a round
		Golfshot.getGaTracker()
		.send(MapBuilder.createAppView()
        .set("&cd", "TakePhoto")
        .build());
		
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
	    	// Create the File where the photo should go
	        File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	        // Continue only if the File was successfully created
	        if (photoFile != null) {
	            // The camera writes the full-size image to this file, so the result is found
	            // through mCurrentPhotoPath rather than the returned intent.
	            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
	            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
	        }
	    }
	}
	
	/**
	 * Creates a new image file to be used for the full resolution image.
	 * 
	 * @return a File to write a new image to.
	 * @throws IOException
	 */
	private File createImageFile() throws IOException {
		// Generate a unique id for the uuid
		mCurrentPhotoUid = UUID.randomUUID().toString();
	    // Create an image file name
	    String imageFileName = mCurrentPhotoUid;
	    File storageDir = Environment.getExternalStoragePublicDirectory(
	        Environment.DIRECTORY_PICTURES);
	    // The result of mkdirs is not checked.
	    if (!storageDir.exists()) {
	    	storageDir.mkdirs();
	    }
	    File image = new File(storageDir, imageFileName + ".jpg");
	    // Remember the path of the new file
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}
	
	/**
	 * Deletes the image file from the device storage.
	 */
	private boolean deleteImageFile() {
	    File f = new File(mCurrentPhotoPath);
	    // The pending photo state is cleared before the delete, whatever the delete returns.
	    mCurrentPhotoPath = null;
	    mCurrentPhotoUid = null;
	    return f.delete();
	}
	
	/**
	 * Notify the phone gallery that there is a new photo available.
	 */
	private void notifyPhoneGallery() {
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File f = new File(mCurrentPhotoPath);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    getActivity().sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * Associates the newly taken image with the current round.
	 */
	private void associateImageToRound() {
		// Get the location where the round photo was taken
		Location currentLocation = LocationService.getLocation(getActivity());
		// Create the content values to insert into the round photos table
		ContentValues cv = new ContentValues();
		cv.put("unique_id", mCurrentPhotoUid);
		cv.put("round_group_id", mRoundGroupId);
		cv.put("hole", -1);
		cv.put("path", mCurrentPhotoPath);
		cv.put("latitude", currentLocation.getLatitude());
		cv.put("longitude", currentLocation.getLongitude());
		// Perform the insert
		getActivity().getContentResolver().insert(RoundPhotos.CONTENT_URI, cv);
		// Refresh the loader
		getLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(final int loaderType, final Bundle bundle) {
		// The loader id and bundle are ignored; the loader always queries mRoundGroupId.
		return new RoundPhotoCursorLoader(getActivity(), mRoundGroupId);
	}
	
	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
		mGalleryAdapter.swapCursor(cursor);
		// If the cursor is null or zero count outside edit mode, finish the activity
		if (!mIsEditMode && (cursor == null || cursor.getCount() < 1)) getActivity().finish();
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
		mGalleryAdapter.swapCursor(null);
	}
	
	/**
	 * Sets the number of required grid view columns and item height if
	 * the layout occurs as the result of a rotation. This also supports
	 * handling the layout for the round photos screen when opening
	 * the comment dialog on a smaller device.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
        @SuppressWarnings("deprecation")
		public void onGlobalLayout() {
			if (mGalleryAdapter.getNumColumns() == 0) {
				// Grab the fragment's root view
				View frame = getView();
				// Get the frame height without padding
				int h = frame.getHeight() - frame.getPaddingTop() - frame.getPaddingBottom();
				// Get the min dimension between height and width
				int shortestWidth = h;
                // The shorter of the padded height and width is used so the three columns fit in
                // either orientation.
                int w = frame.getWidth() - frame.getPaddingLeft() - frame.getPaddingRight();
				if (w < shortestWidth) {
					shortestWidth = w;
				}
				// Determine the appropriate thumbnail size for the grid
				final int leftRight = shortestWidth - mImageThumbSpacing * (NUM_COLUMNS) - frame.getPaddingLeft() - frame.getPaddingRight();
				// Ensure that there are three columns total, with appropriate padding on the left, right, and middle
				int availableWidth = shortestWidth - mImageThumbSpacing*(NUM_COLUMNS);
				mImageThumbSize = availableWidth / NUM_COLUMNS;
				int estGridWidth = mImageThumbSize * NUM_COLUMNS;
				int surplusSpace = shortestWidth - estGridWidth;
				// Center items if there's room to spare horizontally
				if (surplusSpace * 2 > mImageThumbSize) {
					// A third of the surplus goes on all four sides of the grid.
					int padding = surplusSpace / 3;
					if (padding > 0) {
						mRoundPhotoGallery.setPadding(padding, padding, padding, padding);
					}
				}
				// Set the number of columns based on available layout space
				mRoundPhotoGallery.setColumnWidth(mImageThumbSize);
				// The grid is fixed to shortestWidth with a height of 0 and a weight of 1, so it
				// takes the remaining vertical space. These params assume the grid's parent is a
				// LinearLayout.
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(shortestWidth, 0);
				lparams.weight = 1f;
				mRoundPhotoGallery.setLayoutParams(lparams);
				// This is set last because it is what stops the check at the top from running the
				// sizing again.
				mGalleryAdapter.setNumColumns(NUM_COLUMNS);
				mGalleryAdapter.setItemHeight(mImageThumbSize);
				
			}
		}
		
	};
	
	/**
     * A listener to handle proper intent and fragment transitions
     * when a round photo is selected.
     */
    private AdapterView.OnItemClickListener mOnPhotoClickedListener = new AdapterView.OnItemClickListener() {

		@Override
        public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
			if (!mIsTablet) {
	    		// Launch the photo detail activity
		        Intent intent = new Intent(getActivity(), RoundPhotoGalleryActivity.class);
		        // On phones, the detail activity gets the row id and round group and opens with
		        // active_round set to false.
		        intent.putExtra("select_round_photo_id", id);
		        intent.putExtra("round_group_id", mRoundGroupId);
		        intent.putExtra("active_round", false);
		        startActivity(intent);
	    	} else {
				// Tablet mode reads the photo path from the cursor row at the clicked position. It
				// requires the host activity to be a RoundPhotosActivity.
				Cursor item = (Cursor)mGalleryAdapter.getItem(position);
				String photoPath = item.getString(item.getColumnIndex("path"));
	    		// Launch the photo detail in the right hand fragment
	    		RoundPhotosActivity activity = (RoundPhotosActivity)getActivity();
	    		activity.setRoundPhotoDetail(id, photoPath);
	    	}
        }

    };
	
	/**
	 * Asks the user whether the changes to the round group should be
	 * saved, discarded or kept for further editing.
	 */
	private void revertChanges() {
		OptionDialog dialog = new OptionDialog();
		dialog.setPromptResId(R.string.save_changes);
		dialog.setOptions(new String[] {
			getString(R.string.save),
			getString(R.string.dont_save),
			getString(R.string.cancel) },
			R.layout.simple_option_item_1, R.id.text);
		dialog.setOnItemClickListener(mOnConfirmEndRound);
		dialog.show(getChildFragmentManager(), OptionDialog.TAG);
	}
	
	/**
     * A click listener for the finish button.
     */
    private View.OnClickListener onFinishClicked = new View.OnClickListener() {

    	@Override
        public void onClick(View view) {
    		// Save the round and navigate to the main activity
    		saveRound();
        }
        
    };

    /**
     * Saves the round without returning to the previous screen.
     */
    private void saveRound() {
    	// Get the default preferences
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The old round group is the round group that was being edited
		String oldRoundGroupId = prefs.getString("edit_round_group_old", "");
		// Mark the old round group as deleted
		ContentValues values = new ContentValues();
		values.put("deleted", 1);
		// The old round group row is flagged as deleted, not removed. The upload is queued with
		// both the new and old ids.
		getActivity().getContentResolver().update(RoundGroups.CONTENT_URI, values,
			"unique_id=?", new String[] { oldRoundGroupId });
		// Queue the round group edit for upload
		RoundGroupUploadService.queueRoundGroupEdit(getActivity(), mRoundGroupId, oldRoundGroupId);
		// Clear the preferences used to edit the round
		final SharedPreferences.Editor editor = prefs.edit();
		editor.remove("edit_round_group_new");
		editor.remove("edit_round_group_old");
		// commit writes synchronously, so the keys are gone before statistics start and
		// MainActivity opens.
		editor.commit();
		
		// Generate the statistics for this round
		Intent generateStatistics = new Intent(getActivity(), StatisticsService.class);
		generateStatistics.setAction("action_generate_round_stats");
		generateStatistics.putExtra("round_group_id", mRoundGroupId);
		getActivity().startService(generateStatistics);
		
		// Go back to MainActivity
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
		// finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
    
    /**
     * A list item click listener that controls the user's selection
     * when confirming that a round should be ended.
     */
    private AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {

    	@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		// Positions follow the option order built in revertChanges: 0 Save, 1 Don't save,
    		// anything else Cancel. Reordering those options requires changing these cases.
    		switch (position) {
    			case 0:
    				// Save round changes
    				saveRound();
    				break;
    			case 1:
    				// Do not save changes
    				// Delete any holes which were added with this round group
    				CleanUpRoundTask cleanup = new CleanUpRoundTask(getActivity(), mRoundGroupId);
    				// The task is started directly with forceLoad rather than through a
    				// LoaderManager.
    				cleanup.forceLoad();
    				// Clear the edit round preferences
    				// Get the default preferences
    				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    				String editRoundId = prefs.getString("edit_round_group_new", null);
    				// Both edit keys are removed only when the new round group key is present.
    				if (editRoundId != null) {
    					final SharedPreferences.Editor editor = prefs.edit();
    					editor.remove("edit_round_group_new");
    					editor.remove("edit_round_group_old");
    					editor.commit();
    				}
    				// Finish the current activity
    				getActivity().finish();
    				break;
    			default:
    				// Cancel
    				break;
    		}
        }

    };
    
}
