/*
 * Collects course ratings and a group photo at the end of a round, then saves and hands the round
 * off. Each rating bar's listener stores its value in a field, and the continue button writes
 * those values plus their average to the round row before queuing the upload, starting stats,
 * ending the active round and opening the share screen. The photo flow runs through takePhoto,
 * createImageFile and onActivityResult, with the pending file's uid and path kept in fields across
 * the camera round trip. The photo loader is restarted in onResume and after each insert, and its
 * callbacks set the photos button's label and click listener.
 */
package com.dalnotia.golfshot.round.roundend;

import android.annotation.SuppressLint;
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
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.common.location.LocationService;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoCursorLoader;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.statistics.data.StatisticsService;
import com.dalnotia.golfshot.upload.RoundGroupUploadService;
import com.dalnotia.golfshot.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class RoundFinishFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String FACILITY_NAME = "facility_name";
	private static final String FRONT_COURSE_NAME = "front_course_name";
	private static final String BACK_COURSE_NAME = "back_course_name";
	private static final String HOLE_COUNT = "hole_count";
	/**
	 * Unlike the argument keys above, these two key the saved instance state, so a photo in
	 * progress survives the fragment being recreated while the camera app is in front.
	 */
	private static final String PHOTO_UUID = "photo_uuid";
	private static final String PHOTO_PATH = "photo_path";

	/**
	 * Loader id shared by both restartLoader calls; restarting under the same id throws away the
	 * old loader so the photo count is queried again.
	 */
	private static final int PHOTO_LOADER = 1;

	/**
	 * Request code passed to the camera intent and matched in onActivityResult; results with any
	 * other code are ignored.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 1;

	private String mRoundGroupId;
	private String mFacilityName;
	private String mFrontCourseName;
	private String mBackCourseName;
	private int mHoleCount;

	private RatingBar mConditionsRatingBar;
	private TextView mConditionsTitle;
	/**
	 * Each rating field holds twice the bar's star value, so 3.5 stars is stored as 7, and stays
	 * -1 until the user touches that bar.
	 */
	private int mConditionsRating;

	private RatingBar mPaceOfPlayRatingBar;
	private TextView mPaceOfPlayTextView;
	private int mPaceOfPlayRating;

	private RatingBar mServiceRatingBar;
	private TextView mServiceTextView;
	private int mServiceRating;

	private RatingBar mValueRatingBar;
	private TextView mValueTextView;
	private int mValueRating;

	private ButtonWithSubtext mPhotosButton;
	private Button mContinueButton;

	/**
	 * Identity of the photo handed to the camera: set by createImageFile, read by
	 * notifyPhoneGallery and associateImageToRound, cleared by deleteImageFile.
	 */
	private String mCurrentPhotoUid;
	private String mCurrentPhotoPath;

	/**
	 * Creates and returns a new instance of the RoundFinishFragment.
	 *
	 * @param roundGroupId The UUID associated with the round.
	 * @param facilityName Name of the facility.
	 * @param frontNineName Name of the front nine course.
	 * @param backNineName Name of the back nine course.
	 * @param holeCount Count of the holes.
	 * @return A new instance of RoundFinishFragment
	 */
	public static RoundFinishFragment newInstance(String roundGroupId, String facilityName, String
		frontNineName, String backNineName, int holeCount) {
		// Values go through an arguments Bundle rather than fields, so the framework can rebuild
		// the fragment with them after recreation.
		final RoundFinishFragment fragment = new RoundFinishFragment();
		final Bundle arguments = new Bundle();
		arguments.putString(ROUND_GROUP_ID, roundGroupId);
		arguments.putString(FACILITY_NAME, facilityName);
		arguments.putString(FRONT_COURSE_NAME, frontNineName);
		arguments.putString(BACK_COURSE_NAME, backNineName);
		arguments.putInt(HOLE_COUNT, holeCount);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onOptionsItemSelected would never receive the home/up item.
		setHasOptionsMenu(true);
		final Bundle arguments = getArguments();
		mRoundGroupId = arguments.getString(ROUND_GROUP_ID);
		mFacilityName = arguments.getString(FACILITY_NAME);
		mFrontCourseName = arguments.getString(FRONT_COURSE_NAME);
		mBackCourseName = arguments.getString(BACK_COURSE_NAME);
		mHoleCount = arguments.getInt(HOLE_COUNT);
	}

	/**
	 * The four rating sections share the same child ids, so each bar and label is looked up inside
	 * its own container rather than in the whole view, and these repeated lookups are what the
	 * suppression covers.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_round_finish, container, false);

		// -1 marks a rating that has not been set.
		mConditionsRating = -1;
		// These resets run on every view creation, and getOverallRating leaves out any factor
		// still at -1.
		mPaceOfPlayRating = -1;
		mServiceRating = -1;
		mValueRating = -1;

		View ratingContainer = view.findViewById(R.id.course_conditions);
		mConditionsRatingBar = (RatingBar) ratingContainer.findViewById(R.id.rating);
		mConditionsRatingBar.setOnRatingBarChangeListener(mConditionsRatingBarChangeListener);
		mConditionsTitle = (TextView) ratingContainer.findViewById(R.id.rating_label);
		mConditionsTitle.setText(R.string.course_conditions);

		ratingContainer = view.findViewById(R.id.course_pace_of_play);
		mPaceOfPlayRatingBar = (RatingBar) ratingContainer.findViewById(R.id.rating);
		mPaceOfPlayRatingBar.setOnRatingBarChangeListener(mPaceOfPlayRatingBarChangeListener);
		mPaceOfPlayTextView = (TextView) ratingContainer.findViewById(R.id.rating_label);
		mPaceOfPlayTextView.setText(R.string.pace_of_play);

		ratingContainer = view.findViewById(R.id.course_service);
		mServiceRatingBar = (RatingBar) ratingContainer.findViewById(R.id.rating);
		mServiceRatingBar.setOnRatingBarChangeListener(mServiceRatingBarChangeListener);
		mServiceTextView = (TextView) ratingContainer.findViewById(R.id.rating_label);
		mServiceTextView.setText(R.string.service);

		ratingContainer = view.findViewById(R.id.course_value);
		mValueRatingBar = (RatingBar) ratingContainer.findViewById(R.id.rating);
		mValueRatingBar.setOnRatingBarChangeListener(mValueRatingBarChangeListener);
		mValueTextView = (TextView) ratingContainer.findViewById(R.id.rating_label);
		mValueTextView.setText(R.string.value);

		// Only the label is set here; the button's click listener is set in onLoadFinished or
		// onLoaderReset once the photo count is known.
		mPhotosButton = (ButtonWithSubtext) view.findViewById(R.id.group_photo);
		mPhotosButton.setPrimaryText(getString(R.string.add_group_photo));

		mContinueButton = (Button) view.findViewById(R.id.round_end_continue);
		mContinueButton.setOnClickListener(continueButtonClickListener);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.round_details);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting on every resume reloads the photo count after returning from the camera or
		// the photos screen.
		getLoaderManager().restartLoader(PHOTO_LOADER, null, this);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The bundle is null on first creation; otherwise it restores the pending photo so
		// onActivityResult can still find its file.
		if (savedInstanceState != null) {
			mCurrentPhotoUid = savedInstanceState.getString(PHOTO_UUID);
			mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PHOTO_UUID, mCurrentPhotoUid);
		outState.putString(PHOTO_PATH, mCurrentPhotoPath);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home/up button was pressed
				getActivity().finish();
				handled = true;
				break;
		}
		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The steps run in this order: the media scanner is told about the file, the photo row is
		// inserted and the loader restarted, and then the photos screen opens.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			// Notify the phone gallery of the new image
			notifyPhoneGallery();
			// Add an entry in the database.
			associateImageToRound();
			// Start the photos activity
			startPhotoGallery();
		} else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
			// The camera may not have written anything at the path; File.delete just returns false
			// in that case.
			deleteImageFile();
		}
	}

	private RatingBar.OnRatingBarChangeListener mConditionsRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			if (fromUser) {
				// The fromUser check keeps changes the code itself makes from counting as ratings.
				// Doubling turns half stars into whole numbers, and the int cast drops any
				// fraction that remains.
				mConditionsRating = (int) (rating * 2);
			}
		}
	};

	private RatingBar.OnRatingBarChangeListener mPaceOfPlayRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			if (fromUser) {
				mPaceOfPlayRating = (int) (rating * 2);
			}
		}
	};

	private RatingBar.OnRatingBarChangeListener mServiceRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			if (fromUser) {
				mServiceRating = (int) (rating * 2);
			}
		}
	};

	private RatingBar.OnRatingBarChangeListener mValueRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			if (fromUser) {
				mValueRating = (int) (rating * 2);
			}
		}
	};

	/**
	 * The loader callbacks switch the photos button between this listener and onViewPhotoClicked,
	 * depending on whether the round has any photos.
	 */
	private View.OnClickListener onTakePhotoClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			takePhoto();
		}
	};

	private View.OnClickListener onViewPhotoClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			startPhotoGallery();
		}
	};

	private View.OnClickListener continueButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Validate the Round Group ID. It should never be empty, but lets just treat this gracefully.
			if (StringUtils.isNotEmpty(mRoundGroupId)) {

				// Determine the course name to pass to the share screen.
				Date date = new Date(System.currentTimeMillis());
				// The title is the front name alone unless both names are set and differ. For
				// example, "Pine" and "Oak" give "Pine/Oak", "Pine" and "Pine" give "Pine", and a
				// null front name gives null even when a back name is set.
				String title = mFrontCourseName;
				if (StringUtils.isNotEmpty(mFrontCourseName) && StringUtils.isNotEmpty(mBackCourseName)
					&& !StringUtils.equals(mFrontCourseName, mBackCourseName)) {
					title = mFrontCourseName + "/" + mBackCourseName;
				}

				// Update the round with the ratings.
				final ContentValues values = new ContentValues();
				// Unset ratings are written as -1, and rate_overall is the rounded average of the
				// ones that are set.
				values.put("rate_conditions", mConditionsRating);
				values.put("rate_pace", mPaceOfPlayRating);
				values.put("rate_service", mServiceRating);
				values.put("rate_value", mValueRating);
				values.put("rate_overall", getOverallRating());
				// Only the row whose unique_id equals the round group id is updated. This happens
				// before the upload is queued and the stats service started, so the row already
				// holds the ratings when they run.
				getActivity().getContentResolver().update(RoundGroups.CONTENT_URI, values,
					"unique_id=?", new String[] { mRoundGroupId });

				// Queue the round group for upload.
				RoundGroupUploadService.queueRoundGroupUpload(getActivity(), mRoundGroupId);

				Golfshot.getGaTracker().send(MapBuilder.createEvent("Round", "Saved", "", null).build());

				// Generate statistics from the round group.
				final Intent statsIntent = new Intent(getActivity(), StatisticsService.class);
				statsIntent.setAction("action_generate_round_stats");
				statsIntent.putExtra("round_group_id", mRoundGroupId);
				getActivity().startService(statsIntent);

				// Finish the round.
				ActiveRound.finish(getActivity());

				// Cancel any aerial image downloads.
				Intent result = new Intent(getActivity(), AerialImageDownloadService.class);
				result.setAction("action_cancel");
				getActivity().startService(result);

				// Start the share round activity.
				Intent intent = new Intent(getActivity(), ShareRoundActivity.class);
				intent.putExtra("round_group_uid", mRoundGroupId);
				intent.putExtra("facility_name", mFacilityName);
				// The date is taken when the button is clicked, and Date goes into the intent as a
				// Serializable extra.
				intent.putExtra("date", date);
				intent.putExtra("course_name", title);
				intent.putExtra("hole_count", mHoleCount);
				// This fragment's activity is not finished here; it stays on the back stack under
				// the share screen.
				startActivity(intent);

			} else {
				// This should not happen, but if it does...
				Toast.makeText(getActivity(), "Error retrieving current round, please try again",
					Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Averages only the ratings that are not -1 and rounds with Math.round. For example,
	 * conditions 7 and pace 8 with the other two unset give 15 / 2 = 7.5, which rounds to 8. With
	 * all four unset it returns -1.
	 */
	private int getOverallRating() {
		int overallRating = -1;
		int contributingFactors = 0;
		float contributionTotal = 0f;
		if (mConditionsRating != -1) {
			contributingFactors += 1;
			contributionTotal += mConditionsRating;
		}
		if (mPaceOfPlayRating != -1) {
			contributingFactors += 1;
			contributionTotal += mPaceOfPlayRating;
		}
		if (mServiceRating != -1) {
			contributingFactors += 1;
			contributionTotal += mServiceRating;
		}
		if (mValueRating != -1) {
			contributingFactors += 1;
			contributionTotal += mValueRating;
		}
		if (contributingFactors > 0) {
			overallRating = Math.round(contributionTotal / contributingFactors);
		}
		return overallRating;
	}

	/**
	 * The screen view is logged before checking for a camera app. If no app resolves the intent,
	 * or the file cannot be prepared, nothing starts and the user gets no message.
	 */
	private void takePhoto() {
		Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "TakePhoto").build());
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			}
		}
	}

	/**
	 * Only the path is reserved, a random UUID plus ".jpg" in the public Pictures directory, and
	 * no file is created. As a side effect it sets mCurrentPhotoUid and mCurrentPhotoPath, which
	 * onActivityResult depends on later.
	 */
	private File createImageFile() throws IOException {

		// Generate a UUID.
		mCurrentPhotoUid = UUID.randomUUID().toString();
		String imageFileName = mCurrentPhotoUid;

		// Create the external storage folder
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}

		// Create the file
		File image = new File(storageDir, imageFileName + ".jpg");
		mCurrentPhotoPath = image.getAbsolutePath();

		return image;
	}

	// If the user canceled taking a photo, delete the file that was created.
	private boolean deleteImageFile() {
		// Both fields are cleared before the delete, so the pending photo is forgotten whether or
		// not a file existed.
		File imageFile = new File(mCurrentPhotoPath);
		mCurrentPhotoPath = null;
		mCurrentPhotoUid = null;
		return imageFile.delete();
	}

	private void notifyPhoneGallery() {
		// The scan broadcast lets the device gallery index the new file.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		getActivity().sendBroadcast(mediaScanIntent);
	}

	/**
	 * Hole -1 marks a photo tied to the whole round, the same value onCreateLoader queries. The
	 * insert is followed by a loader restart so the button switches to show the photo count.
	 */
	private void associateImageToRound() {
		// Get the current location
		Location currentLocation = LocationService.getLocation(getActivity());
		// Insert the entry into the database
		ContentValues cv = new ContentValues();
		cv.put("unique_id", mCurrentPhotoUid);
		cv.put("round_group_id", mRoundGroupId);
		cv.put("hole", -1);
		cv.put("path", mCurrentPhotoPath);
		cv.put("latitude", currentLocation.getLatitude());
		cv.put("longitude", currentLocation.getLongitude());
		getActivity().getContentResolver().insert(RoundPhotos.CONTENT_URI, cv);
		getLoaderManager().restartLoader(PHOTO_LOADER, null, this);
	}

	private void startPhotoGallery() {
		// No extras are added, so the photos screen receives none.
		Intent intent = new Intent(getActivity(), RoundFinishPhotosActivity.class);
		startActivity(intent);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle bundle) {
		// The loader type and bundle are ignored. Every loader here lists this round's photos with
		// hole -1.
		return new RoundPhotoCursorLoader(getActivity(), mRoundGroupId, -1);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null or empty cursor falls through to the take-photo state. Otherwise the button shows
		// the count and opens the photos screen.
		if (cursor != null && cursor.getCount() > 0) {
			mPhotosButton.setPrimaryText(getString(R.string.view_photos));
			mPhotosButton.setSecondaryText(getString(R.string.total_number, cursor.getCount()));
			mPhotosButton.setOnClickListener(onViewPhotoClicked);
		} else {
			mPhotosButton.setPrimaryText(getString(R.string.add_group_photo));
			mPhotosButton.setSecondaryText(null);
			mPhotosButton.setOnClickListener(onTakePhotoClicked);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Matches the empty branch of onLoadFinished, so the button still works after the loader's
		// cursor is released.
		mPhotosButton.setPrimaryText(getString(R.string.add_group_photo));
		mPhotosButton.setSecondaryText(null);
		mPhotosButton.setOnClickListener(onTakePhotoClicked);
	}

}
