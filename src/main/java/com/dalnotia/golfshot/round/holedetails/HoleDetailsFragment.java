/*
 * Shows one hole of the active round with three buttons: scorecard, photos and playing notes. The
 * round id, hole, par, handicap and distance are read from ActiveRound once the activity exists.
 * On each resume two loaders count this hole's photos and notes, and the results switch each
 * button between its add or take action and its view action. To take a photo, a UUID-named file
 * path is chosen first and handed to the camera. On success the file is scanned, recorded as a
 * round photo and the gallery opens; on cancel the file is deleted. The photo id and path survive
 * recreation through the saved state.
 */
package com.dalnotia.golfshot.round.holedetails;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.common.location.LocationService;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoCursorLoader;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.playingnotes.AddNoteDialog;
import com.dalnotia.golfshot.playingnotes.HoleNotesActivity;
import com.dalnotia.golfshot.playingnotes.RoundPlayingNotesCursorLoader;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.scorecard.ScorecardActivity;
import com.dalnotia.golfshot.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * A fragment that allows the user to take or view photos,
 * view or add a playing note and view scorecard
 */
public class HoleDetailsFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Bundle keys that keep the pending photo's id and path across recreation while the camera is
	 * open.
	 */
	private static final String PHOTO_UUID = "photo_uuid";
	private static final String PHOTO_PATH = "photo_path";

	/**
	 * Loader ids, matched again through loader.getId() in the result and reset callbacks.
	 */
	private static final int PHOTO_LOADER = 0;
	private static final int NOTE_LOADER = 1;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a note-dialog result.
	 */
	private static final int REQUEST_IMAGE_CAPTURE	= 1;
	private static final int REQUEST_ADD_NOTE = 2;

	/**
	 * mHole is shown plus one in the title, so it is a zero-based hole number: 0 appears as hole
	 * 1.
	 */
	private int mHole;
	private int mPar;
	private int mDistance;
	private int mHandicap;
	private String mRoundGroupId;
	/**
	 * Set by createImageFile before the camera starts, read when its result arrives, and cleared
	 * by deleteImageFile on cancel.
	 */
	private String mCurrentPhotoUid;
	private String mCurrentPhotoPath;
	/**
	 * These buttons get their click listeners swapped by the loader callbacks, depending on
	 * whether photos or notes exist.
	 */
	private ButtonWithSubtext mScorecardButton;
	private ButtonWithSubtext mPhotosButton;
	private ButtonWithSubtext mPlayingNotesButton;

	private View.OnClickListener mOnViewScorecardClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ScorecardActivity.class);
			intent.putExtra("RoundGroupUID", mRoundGroupId);
			startActivity(intent);
		}
	};

	private View.OnClickListener mOnTakePhotoClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			takePhoto();
		}
	};

	private View.OnClickListener mOnViewPhotoClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startPhotoGallery();
		}
	};

	private View.OnClickListener mOnAddNoteClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AddNoteDialog dialog = AddNoteDialog.newInstance(mRoundGroupId, mHole);
			// Making this fragment the target with REQUEST_ADD_NOTE routes the dialog's result
			// back to onActivityResult.
			dialog.setTargetFragment(HoleDetailsFragment.this, REQUEST_ADD_NOTE);
			dialog.show(getFragmentManager(), AddNoteDialog.TAG);
		}
	};

	private View.OnClickListener mOnViewNotesClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startNotesGallery();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed so onOptionsItemSelected receives the action bar's home item.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.fragment_hole_details, container, false);
		
		// Set the view scorecard button
		mScorecardButton = (ButtonWithSubtext) view.findViewById(R.id.view_scorecard);
		// The photo and note buttons start on their add and take actions until the loaders report
		// a count.
		mScorecardButton.setOnClickListener(mOnViewScorecardClicked);
		
		// Set the add note button
		mPlayingNotesButton = (ButtonWithSubtext) view.findViewById(R.id.view_playing_notes);
		mPlayingNotesButton.setOnClickListener(mOnAddNoteClicked);
		
		// Set the take photos button
		mPhotosButton = (ButtonWithSubtext) view.findViewById(R.id.take_photo);
		mPhotosButton.setOnClickListener(mOnTakePhotoClicked);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// These fields must be set before onResume restarts the loaders, because onCreateLoader
		// passes mRoundGroupId and mHole to them.
		super.onActivityCreated(savedInstanceState);

		// Read the details of the active round and hole
		mRoundGroupId = ActiveRound.getUniqueId();
		mHole = ActiveRound.getHole();
		mPar = ActiveRound.getPar();
		mHandicap = ActiveRound.getHandicap();
		mDistance = ActiveRound.getYardage();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Get the action bar from the activity
		ActionBar ab = getSherlockActivity().getSupportActionBar();

		// If the action bar isn't null then customize it
		if (ab != null) {  
			ab.setDisplayHomeAsUpEnabled(true);

			// Set the ActionBar title
			final String title = getString(R.string.hole_n_details, mHole + 1);
			// With mHole 0 the title string receives 1.
			ab.setTitle(title);

			// Set the ActionBar subtitle 
			final String subtitle = getString(R.string.par_x_handicap_y_z_yards, mPar, mHandicap, mDistance);
			ab.setSubtitle(subtitle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// When the fragment resumes, the loaders are restarted
		// so the photo/note counts stay current.
		getLoaderManager().restartLoader(PHOTO_LOADER, null, this);
		getLoaderManager().restartLoader(NOTE_LOADER, null, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean consumed = false;

		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home closes the hosting activity instead of going to a parent screen.
			getActivity().finish();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Restore taking photo state if we have rotated
		if (savedInstanceState != null) {
			// Without these values, a result that arrives after recreation would build a File from
			// a null path in notifyPhoneGallery or deleteImageFile.
			mCurrentPhotoUid = savedInstanceState.getString(PHOTO_UUID);
			mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save the state of any photo we have taken
		outState.putString(PHOTO_UUID, mCurrentPhotoUid);
		outState.putString(PHOTO_PATH, mCurrentPhotoPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// If we have taken a photo
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

			// The file is scanned and recorded under mCurrentPhotoUid before the gallery opens.
			// Any other result is ignored.
			notifyPhoneGallery();
			associateImageToRound();
			startPhotoGallery();

			// If the photo capture was cancelled
		} else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
			// The camera gave no picture, so the reserved path and its id are dropped.
			deleteImageFile();
		} else if (requestCode == REQUEST_ADD_NOTE && resultCode == Activity.RESULT_OK) {
			startNotesGallery();
		}
	}

	// Open the camera interface
	private void takePhoto() {

		// Tracking
		Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "TakePhoto").build());

		// If no camera app can handle this intent, the method does nothing and no path is
		// reserved.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

			// Create the File where the photo should go
			File photoFile = null;
			// If the file cannot be created, the stack trace is printed and the camera is not
			// started.
			try {
				photoFile = createImageFile();
			} catch (IOException e) {
				// Error occurred while creating the File
				e.printStackTrace();
			}

			// Continue only if the File was successfully created
			if (photoFile != null) {
				// EXTRA_OUTPUT makes the camera write the full image to this path, so the returned
				// data intent is never read.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			}
		}
	}

	/**
	 * Builds a File object only, without creating it on disk; the camera writes it. As a side
	 * effect it sets both pending-photo fields, naming the file "<uuid>.jpg" in the shared public
	 * Pictures directory.
	 */
	private File createImageFile() throws IOException {

		// Image file name
		mCurrentPhotoUid = UUID.randomUUID().toString();
		String imageFileName = mCurrentPhotoUid;

		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		// Check if our directory exists
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}

		// Create the actual file
		File image = new File(storageDir, imageFileName + ".jpg");

		// Remember the file's path
		mCurrentPhotoPath = image.getAbsolutePath();

		return image;
	}

	/**
	 * Clears both fields before deleting, so a later cancel has no stale path. The delete result
	 * is returned but onActivityResult ignores it.
	 */
	private boolean deleteImageFile() {

		File f = new File(mCurrentPhotoPath);
		mCurrentPhotoPath = null;
		mCurrentPhotoUid = null;

		return f.delete();
	}

	private void notifyPhoneGallery() {

		// Broadcasting the file's URI asks the media scanner to index the new picture so other
		// apps can see it.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		getActivity().sendBroadcast(mediaScanIntent);
	}

	private void associateImageToRound() {

		// Get our current location
		Location currentLocation = LocationService.getLocation(getActivity());

		// Build our content values
		ContentValues cv = new ContentValues();

		// Add data
		cv.put("unique_id", mCurrentPhotoUid);
		// The round id and hole come from ActiveRound again here, not from mRoundGroupId and
		// mHole.
		cv.put("round_group_id", ActiveRound.getUniqueId());
		cv.put("hole", ActiveRound.getHole());
		cv.put("path", mCurrentPhotoPath);
		cv.put("latitude", currentLocation.getLatitude());
		// The row stores the location at the moment the result is handled, not when the shutter
		// was pressed.
		cv.put("longitude", currentLocation.getLongitude());

		// Insert photo
		getActivity().getContentResolver().insert(RoundPhotos.CONTENT_URI, cv);

		// Update the photo loader
		getLoaderManager().restartLoader(PHOTO_LOADER, null, this);
	}

	/**
	 * The gallery activity gets no extras.
	 */
	private void startPhotoGallery() {
		final Intent intent = new Intent(getActivity(), HoleDetailsPhotosActivity.class);
		startActivity(intent);
	}

	private void startNotesGallery() {
		final Intent intent = new Intent(getActivity(), HoleNotesActivity.class);
		// These extra keys must match what HoleNotesActivity reads.
		intent.putExtra("round_group_id", mRoundGroupId);
		intent.putExtra("hole", mHole);
		startActivity(intent);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle bundle) {

		// An unknown loader id returns null.
		CursorLoader loader = null;

		switch (loaderType) {
		case PHOTO_LOADER:
			loader = new RoundPhotoCursorLoader(getActivity(), mRoundGroupId, mHole);
			break;

		case NOTE_LOADER:
			loader = new RoundPlayingNotesCursorLoader(getActivity(), mRoundGroupId, mHole);
			break;

		default:
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		switch (loader.getId()) {

		case PHOTO_LOADER:

			// A cursor with rows switches the button to view mode and shows the count, for example
			// a total of 3. A null or empty cursor puts it back in take-photo mode.
			if (cursor != null && cursor.getCount() > 0) {
				mPhotosButton.setPrimaryText(getString(R.string.view_photos));
				mPhotosButton.setSecondaryText(getString(R.string.total_number, cursor.getCount()));
				mPhotosButton.setOnClickListener(mOnViewPhotoClicked);
			} else {
				mPhotosButton.setPrimaryText(getString(R.string.take_photo));
				mPhotosButton.setSecondaryText(null);
				mPhotosButton.setOnClickListener(mOnTakePhotoClicked);
			}

			break;

		case NOTE_LOADER:

			// The notes button follows the same rule: view mode with a count, otherwise add-note
			// mode.
			if (cursor != null && cursor.getCount() > 0) {
				mPlayingNotesButton.setPrimaryText(getString(R.string.view_playing_notes));
				mPlayingNotesButton.setSecondaryText(getString(R.string.total_number, cursor.getCount()));
				mPlayingNotesButton.setOnClickListener(mOnViewNotesClicked);
			} else {
				mPlayingNotesButton.setPrimaryText(getString(R.string.add_playing_note));
				mPlayingNotesButton.setSecondaryText(null);
				mPlayingNotesButton.setOnClickListener(mOnAddNoteClicked);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		switch (loader.getId()) {

		case PHOTO_LOADER:
			// On reset each button goes back to its starting add or take state, as set in
			// onCreateView.
			mPhotosButton.setPrimaryText(getString(R.string.take_photo));
			mPhotosButton.setSecondaryText(null);
			mPhotosButton.setOnClickListener(mOnTakePhotoClicked);
			break;

		case NOTE_LOADER:
			mPlayingNotesButton.setPrimaryText(getString(R.string.add_playing_note));
			mPlayingNotesButton.setSecondaryText(null);
			mPlayingNotesButton.setOnClickListener(mOnAddNoteClicked);
			break;

		default:
			break;
		}		
	}
}
