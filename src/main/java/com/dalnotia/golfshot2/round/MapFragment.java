package com.dalnotia.golfshot2.round;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseFragment;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.aa.viewmodel.MapFragmentViewModel;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.aerialimagery.imageview.HoleImageView;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.holepreview.HolePreviewActivity;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUpdatedEvent;
import com.dalnotia.golfshot2.playingnotes.AddNoteDialog;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.round.clubs.ClubPagerDialog;
import com.dalnotia.golfshot2.round.headerviews.AdHeaderView;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.pointofinterest.Layup;
import com.dalnotia.golfshot2.round.pointofinterest.LayupLoader;
import com.dalnotia.golfshot2.round.pointofinterest.LitePointOfInterestAdapter;
import com.dalnotia.golfshot2.round.pointofinterest.LitePointOfInterestLoader;
import com.dalnotia.golfshot2.round.pointofinterest.PointOfInterest;
import com.dalnotia.golfshot2.round.pointofinterest.PointOfInterestAdapter;
import com.dalnotia.golfshot2.round.pointofinterest.PointOfInterestLoader;
import com.dalnotia.golfshot2.round.pointofinterest.PointOfInterestUpdater;
import com.dalnotia.golfshot2.round.roundend.RoundExperienceActivity;
import com.dalnotia.golfshot2.round.scorecard.entry.ScorecardEntryActivity;
import com.dalnotia.golfshot2.round.tracking.SwingTrackActivity;
import com.dalnotia.golfshot2.scorecard.SendUpdatedScorecardActivity;
import com.dalnotia.golfshot2.settings.VoiceAndAutoAdvanceSettingsActivity;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * Shows one hole of the active round: aerial image, hazard list, score button and caddie
 * suggestions driven by location and user choices.
 */
public class MapFragment extends BaseFragment implements
MapImageLoader.MapImageLoaderListener, HoleImageView.HoleImageViewListener,
ClubPagerDialog.ClubPanelSelectionListener, AdHeaderView.AdReceivedListener {

	/**
	 * Told each time the fragment has loaded the user's active clubs.
	 */
	public interface OnClubListLoadedListener {
		void onClubListLoaded(List<StatisticsClub> clubs);
	}

	/*
	 * Class Constants
	 */
	static final String TAG = MapFragment.class.getSimpleName();
	
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int REQUEST_GO_TO_HOLE = 2;
	private static final int REQUEST_SETUP_CLUBS = 3;
	private static final int REQUEST_TRACK_SWING = 4;
	private static final int REQUEST_ADD_NOTE = 5;
	
	private static final String PHOTO_UUID = "photo_uuid";
	private static final String PHOTO_PATH = "photo_path";
	
	public static final String HOLE = "hole";

	/**
	 * Whether the round being played or shown has a back course; the course provider reads it to
	 * map the back nine's holes.
	 */
	public static boolean hasBackCourse = false;
	
	/**
	 * Loader IDs must be unique within this fragment's LoaderManager. Several IDs share one
	 * callbacks object and are told apart by ID.
	 */
	private static final int HAZARD_LOADER = 0;
	private static final int HAZARD_UPDATER = 1;
	private static final int HOLE_REQUEST_LOADER = 2;
	private static final int LOCATION_LOADER = 3;
	private static final int CLUB_LOADER = 4;
	private static final int LAYUP_LOADER = 5;
	private static final int SCORE_LOADER = 6;
	private static final int LITE_HAZARD_LOADER = 7;

	/**
	 * Written by MapFragment_MembersInjector.
	 */
	@Inject
	ViewModelProvider.Factory viewModelFactory;
	
	/*
	 * Instance Variables
	 */
	private int mRoundHole = -1;
	/**
	 * This stays -1 until onStart. startImageLoader does nothing while it is -1.
	 */
	private int mHole = -1;
	private int mTeeboxId = -1;
	
	private boolean mUseMetric;
	private boolean mIsTablet;
	private boolean mHasProFeatures;
	private boolean mHasPlusFeatures;
	
	private boolean mVisible;
	private boolean mLoadedImages;
	private boolean mImagesDownloaded;
	
	private ActiveRound mActiveRound;
	private MapFragmentViewModel mViewModel;
	private HoleImageView mImageView;
	private RecyclerView mHazardList;
	private ProgressBar mProgressBar;
	private View mResumeCaddieButton;
	private View mTrackSwingButton;
	private View mScoreHoleButton;
	
	private List<PointOfInterest> mPoiList;
	private PointOfInterestAdapter mPoiAdapter;
	private LitePointOfInterestAdapter mLiteAdapter;
	
	/**
	 * Caddie mode sent with each request: 1 lets the caddie pick target and club, 2 uses
	 * mCaddieTarget, 3 uses mSelectedClubKey. The result handler ignores replies whose type
	 * differs from this value.
	 */
	private int mCaddieRequestType = CaddieService.REQUEST_TYPE_CLUBTARGET;
	private CoordD mCaddieTarget = null;
	/**
	 * While true, location updates stop sending caddie requests so they don't fight a target the
	 * user is dragging. Only onTargetPositionSet clears it.
	 */
	private Boolean mUserSelectingTarget = false;
	
	// TOD: Bad practice: using a fragment as a model
	private HoleRequestParams mHoleRequest;
	private String mRoundGroupId;
	private String mUniqueCourseId;
	private CoordD mUserPosition;
	private String mSelectedClubKey;
	private List<StatisticsClub> mClubs;
	private OnClubListLoadedListener mOnClubListLoadedListener;
	
	private MapImageLoader mImageLoader;
	
	// Photo for showing photo taken on current hole.
	private String mCurrentPhotoUid;
	private String mCurrentPhotoPath;
	
	public static MapFragment newInstance(int hole) {
		MapFragment fragment = new MapFragment();
		
		Bundle args = new Bundle();
		args.putInt(HOLE, hole);
		fragment.setArguments(args);
		
		return fragment;
	}

	public void setOnClubListLoadedListener(OnClubListLoadedListener listener) {
		mOnClubListLoadedListener = listener;
	}

	/**
	 * The clubs the activity has already loaded, shown until this fragment's own load finishes.
	 */
	public void setClubList(List<StatisticsClub> clubs) {
		mClubs = clubs;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		
		if (args != null) {
			// This is a 0-based index within the round; the score query adds 1.
			mRoundHole = args.getInt(HOLE, 0);
		}
		
		Golfshot app = Golfshot.getInstance();
		
		mIsTablet = app.isTablet();
		mHasProFeatures = Subscription.hasProOrTrialSubscription(app, true);
		mHasPlusFeatures = Subscription.hasPlusSubscription(app);
		mActiveRound = ActiveRound.getInstance(app);
		mViewModel = new ViewModelProvider(this).get(MapFragmentViewModel.class);
		mViewModel.init();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hole, container, false);
		
		/*
		 * Setup members from the view
		 */
		mProgressBar = (ProgressBar) view.findViewById(R.id.loading_bar);
		mImageView = (HoleImageView) view.findViewById(R.id.image);
		mHazardList = (RecyclerView) view.findViewById(R.id.list);
		mHazardList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mResumeCaddieButton = view.findViewById(R.id.resume_caddie);
		mResumeCaddieButton.setOnClickListener(mOnResumeCaddieClicked);
		mResumeCaddieButton.setVisibility(View.GONE);
		mTrackSwingButton = view.findViewById(R.id.track_swing);
		mTrackSwingButton.setOnClickListener(mOnTrackSwingClicked);
		mScoreHoleButton = view.findViewById(R.id.score_hole);
		mScoreHoleButton.setOnClickListener(mOnScoreHoleClicked);
		
		mImageView.setHasProFeatures(mHasProFeatures);
		mImageView.setPinLocationMode(mViewModel.isSetPinLocationMode());
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Make sure we have a valid latitude and longitude
		Location location = LocationService.getCurrentLocation(getActivity());
		mUserPosition = new CoordD(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		LogUtility.d(TAG, "Is " + mHole + " visible? " + (isVisibleToUser ? "Yes" : "No"));
		
		mVisible = isVisibleToUser;
		
		if (isVisibleToUser) {
			// A newly shown page starts in automatic caddie mode so a manual target or club from
			// an earlier visit is not reused.
			mCaddieRequestType = CaddieService.REQUEST_TYPE_CLUBTARGET;
			startImageLoader();
		} else {
			stopImageLoader();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (!mActiveRound.exists() || mActiveRound.getCourse(mRoundHole) == null) {
			LogUtility.e(TAG, "Must have active round group to display hole menu");
			requireActivity().finish();
			return;
		}

		mRoundGroupId = mActiveRound.getUniqueId();
		mUniqueCourseId = mActiveRound.getCourse(mRoundHole).getUniqueId();
		mHole = mActiveRound.getCourseHole(mRoundHole);
		mTeeboxId = mActiveRound.getCourse(mRoundHole).getTeeBox();
		hasBackCourse = mActiveRound.hasBackCourse();
		
		// Distance units
		mUseMetric = AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"));
		
		mPoiAdapter = new PointOfInterestAdapter(getActivity(), null, mUseMetric, true, false, mRoundHole, false);
		mLiteAdapter = new LitePointOfInterestAdapter(getActivity(), null, mUseMetric,
				mActiveRound.getYardage(mRoundHole),
				mActiveRound.getPar(mRoundHole),
				mActiveRound.getHandicap(mRoundHole), false, mRoundHole);
		
		if (mHasProFeatures) {
			mHazardList.setAdapter(mPoiAdapter);
		} else {
			mHazardList.setAdapter(mLiteAdapter);
		}
		mImageView.setUseMetricSystem(mUseMetric);
		
		// Caddie results, location updates and downloaded aerials all come over the EventBus. The
		// registration is undone in onStop.
		EventBus.getDefault().register(this);
		
		mImagesDownloaded = false;
		mProgressBar.setVisibility(View.VISIBLE);
		mImageView.setListener(this);
		
		// The hole request loader chains the hazard and location loaders, so those are not started
		// here.
		LoaderManager loaderManager = LoaderManager.getInstance(this);
		loaderManager.restartLoader(SCORE_LOADER, null, mScoreCallbacks);
		loaderManager.restartLoader(HOLE_REQUEST_LOADER, null, mHoleRequestLoaderCallbacks);
		loaderManager.restartLoader(CLUB_LOADER, null, mClubListCallbacks);
		
		// setUserVisibleHint may have run before onStart, when mUniqueCourseId and mHole were
		// still unset and the load was skipped. This retries it.
		if (mVisible && !mLoadedImages) {
			startImageLoader();
		}
		
		setCaddieDisabled(false);
		
		// On tablets visibility follows start/pause rather than setUserVisibleHint, so the page is
		// always treated as visible while started.
		if (mIsTablet) {
			setUserVisibleHint(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (mIsTablet) {
			setUserVisibleHint(true);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (mIsTablet) {
			setUserVisibleHint(false);
		}
	}
	
	@Override
	public void onViewStateRestored (Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The camera activity runs while this fragment may be recreated. The uid and path must
		// survive for onActivityResult to find the file.
		if (savedInstanceState != null) {
			mCurrentPhotoUid = savedInstanceState.getString(PHOTO_UUID);
			mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
		}
	}
	
	@Override
	public void onSaveInstanceState (@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PHOTO_UUID, mCurrentPhotoUid);
		outState.putString(PHOTO_PATH, mCurrentPhotoPath);
	}
	
	/**
	 * A null location means the latest fix from LocationService. The reply comes back as a
	 * CaddieResult, matched by hole and request type.
	 */
	void sendCaddieRequest(CoordD location) {
		// Make sure we have a valid latitude and longitude
		
		if (location == null) {
			Location currentLocation = LocationService.getCurrentLocation(getActivity());
			location = new CoordD(currentLocation.getLatitude(), currentLocation.getLongitude());
		}
		
		Intent intent = new Intent(getActivity(), CaddieService.class);
		intent.putExtra("course_unique_id", mUniqueCourseId);
		intent.putExtra("hole", mHole);
		intent.putExtra("tee_box", mTeeboxId);
		intent.putExtra("latitude", location.latitude);
		intent.putExtra("longitude", location.longitude);
		intent.putExtra("is_preview", false);
		intent.putExtra("is_lite_user", !mHasProFeatures);
		intent.putExtra("request_type", mCaddieRequestType);
		
		// The target or club is attached only for the mode that uses it.
		if (mCaddieRequestType == CaddieService.REQUEST_TYPE_TARGET && mCaddieTarget != null) {
			intent.putExtra("latitude_target", mCaddieTarget.latitude);
			intent.putExtra("longitude_target", mCaddieTarget.longitude);
		} else if (mCaddieRequestType == CaddieService.REQUEST_TYPE_CLUB && mSelectedClubKey.length() > 0) {
			intent.putExtra("club_id", mSelectedClubKey);
		}
		
		CaddieService.start(requireActivity(), intent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		stopImageLoader();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mImageView != null) {
			mImageView.destroyDrawingCache();
		}
		mProgressBar = null;
		mClubs = null;
		mResumeCaddieButton = null;
		mTrackSwingButton = null;
		mScoreHoleButton = null;
		mHoleRequest = null;
		mHazardList = null;
		mPoiList = null;
		if (mPoiAdapter != null) { mPoiAdapter.swapList(null); }
		mPoiAdapter = null;
		if (mLiteAdapter != null) { mLiteAdapter.swapList(null); }
		mLiteAdapter = null;
		mImageLoader = null;
	}
	
	public void preview() {
		if (getActivity() != null) {
			// The preview gets the same target or club as the live caddie request.
			if (mCaddieRequestType == CaddieService.REQUEST_TYPE_TARGET && mCaddieTarget != null) {
				HolePreviewActivity.start(getActivity(), mCaddieTarget.latitude, mCaddieTarget.longitude);
			} else if (mCaddieRequestType == CaddieService.REQUEST_TYPE_CLUB && mSelectedClubKey.length() > 0) {
				HolePreviewActivity.start(getActivity(), mSelectedClubKey);
			} else {
				HolePreviewActivity.start(getActivity());
			}
		}
	}
	
	public void zoom() {
		if (mImageView != null) {
			mImageView.toggleZoom();
		}
	}

	/**
	 * Asks to end the round: save it, discard it or go on playing.
	 */
	public void endRound() {
		OptionDialog dialog = (new OptionDialog.Builder(R.string.please_confirm,
				new String[] {
						getString(R.string.end_and_save_round),
						getString(R.string.end_and_discard_round),
						getString(R.string.cancel)
				},
				R.layout.simple_option_item_1,
				R.id.text)).build();
		dialog.setOnItemClickListener(mOnConfirmEndRound);
		show(dialog, OptionDialog.TAG);
	}

	public void goToHole() {
		int holeCount = mActiveRound.getHoleCount();
		int currentHole = mActiveRound.getHole();
		
		DialogFragment newFragment = GoToHoleDialog.newInstance(holeCount, currentHole);
		newFragment.setTargetFragment(MapFragment.this, REQUEST_GO_TO_HOLE);
		newFragment.show(getParentFragmentManager(), GoToHoleDialog.TAG);
	}

	/**
	 * Opens a note for the hole being played, stored at the current position.
	 */
	public void startPlayingNotes() {
		AddNoteDialog dialog = AddNoteDialog.newInstance(mRoundGroupId, mRoundHole);
		dialog.setTargetFragment(MapFragment.this, REQUEST_ADD_NOTE);
		dialog.show(getParentFragmentManager(), "");
	}

	/**
	 * The drawer's notes item follows the notes stored for the round.
	 */
	public void updateNotesMenuItem() {
		Activity activity = getActivity();
		if (activity instanceof PlayActivity) {
			((PlayActivity) activity).updateNotesMenuItem();
		}
	}

	public void takeHolePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Checking for a camera app first avoids ActivityNotFoundException.
		if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
			File photoFile = null;
		    try {
		        photoFile = createImageFile();
		    } catch (IOException ex) {
		        ex.printStackTrace();
		    }
		    // Continue only if the File was successfully created
		    if (photoFile != null) {
		    	// With EXTRA_OUTPUT the camera writes to this file, and the path is kept in
		    	// fields rather than read from the result intent.
		    	takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
		    			Uri.fromFile(photoFile));
		        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
		    }
		} else {
			Toast.makeText(getActivity(), "No photo app loaded?", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The golfers of the round are edited in the round's scorecard.
	 */
	public void golfersUpdate() {
		com.dalnotia.golfshot2.round.scorecard.ScorecardActivity.start(requireActivity(), 0, mRoundHole, true);
	}

	public void voiceAutoAdvanceSetup() {
		startActivity(new Intent(getActivity(), VoiceAndAutoAdvanceSettingsActivity.class));
	}

	/**
	 * Drops the stored aerials of this hole and downloads them again.
	 */
	public void reloadAerials() {
		Course front = mActiveRound.getFrontCourse();
		Course back = mActiveRound.getBackCourse();
		stopImageLoader();
		AerialImageDownloadService.queueReload(requireActivity(),
				front != null ? front.getUniqueId() : null,
				back != null ? back.getUniqueId() : null,
				new String[] { mUniqueCourseId }, new int[] { mHole }, new int[] { mRoundHole }, mRoundHole);
		startImageLoader();
	}

	/**
	 * Opens the form that reports changes of the course's scorecard.
	 */
	public void sendScorecard() {
		Course front = mActiveRound.getFrontCourse();
		Course back = mActiveRound.getBackCourse();
		SendUpdatedScorecardActivity.start(requireActivity(),
				front.getUniqueId(),
				back != null ? back.getUniqueId() : null,
				mActiveRound.getHoleCount(),
				mActiveRound.getFacilityName(),
				front.getName(),
				back != null ? back.getName() : null,
				mActiveRound.getCity(),
				mActiveRound.getState(),
				mActiveRound.getCountry());
	}
	
	// Determine if the user can go back from our hole fragment
	public boolean allowBackPress() {
		boolean allowBack;
		
		// Back is consumed to leave zoom. Otherwise it passes through.
		if (mImageView != null && mImageView.isZoomed()) {
			mImageView.toggleZoom();
			allowBack = false;
		} else {
			allowBack = true;
		}
		
		return allowBack;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A saved photo is added to the gallery and recorded against the round. A cancelled
		// capture deletes the file created for it.
		if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			notifyPhoneGallery();
			associateImageToRound();
		} else if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
			deleteImageFile();
		} else if (requestCode == REQUEST_GO_TO_HOLE && resultCode == Activity.RESULT_OK) {
			// Phones relaunch PlayActivity on the chosen hole, clearing activities above it.
			// Tablets switch the hole in the current RoundActivity.
			int hole = data.getIntExtra("hole", 0);
			
			if (!mIsTablet) {
				Intent intent = new Intent(getActivity(), PlayActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("hole", hole);
				intent.putExtra("called_from", PlayActivity.GO_TO_HOLE_DIALOG);
				
				requireActivity().startActivity(intent);
			} else {
				RoundActivity activity = (RoundActivity) getActivity();
				activity.setSelectedHole(hole, false);
			}
			
		} else if (requestCode == REQUEST_SETUP_CLUBS || requestCode == REQUEST_ADD_NOTE) {
			// The bag or the notes may have changed.
			LoaderManager.getInstance(this).restartLoader(CLUB_LOADER, null, mClubListCallbacks);
			updateNotesMenuItem();
		}
	}
	
	private File createImageFile() throws IOException {
	    // Create an image file name
	    mCurrentPhotoUid = UUID.randomUUID().toString();
	    String imageFileName = mCurrentPhotoUid;
	    File storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    if (!storageDir.exists()) {
	    	storageDir.mkdirs();
	    }
	    File image = new File(storageDir, imageFileName + ".jpg");

	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}
	
	private boolean deleteImageFile() {
		File f = new File(mCurrentPhotoPath);
		// The fields are cleared before deleting so they never point at a removed file.
		mCurrentPhotoPath = null;
		mCurrentPhotoUid = null;
		return f.delete();
	}
	
	private void notifyPhoneGallery() {
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File f = new File(mCurrentPhotoPath);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    requireActivity().sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * The location recorded is the one at the time of the result, and the hole is
	 * the round's current hole. A null uid means the capture state was lost, and this throws.
	 */
	private void associateImageToRound() {
		// Associate this image with the current round in the database
		Location currentLocation = LocationService.getCurrentLocation(getActivity());
		
		if (mCurrentPhotoUid == null) {
			throw new RuntimeException();
		}
		
		ContentValues cv = new ContentValues();
		cv.put(RoundPhotos.UNIQUE_ID, mCurrentPhotoUid);
		cv.put(RoundPhotos.ROUND_GROUP_ID, mRoundGroupId);
		cv.put(RoundPhotos.HOLE, mActiveRound.getHole());
		cv.put(RoundPhotos.PATH, mCurrentPhotoPath);
		cv.put(RoundPhotos.LATITUDE, currentLocation.getLatitude());
		cv.put(RoundPhotos.LONGITUDE, currentLocation.getLongitude());
		requireActivity().getContentResolver().insert(RoundPhotos.getContentUri(), cv);
	}
	
	private android.widget.AdapterView.OnItemClickListener mOnConfirmEndRound = new android.widget.AdapterView.OnItemClickListener() {
		
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Positions follow the options given to the dialog: 0 save, 1 discard, 2 cancel.
			// Cancel has no case and only dismisses.
			switch(position) {
			case 0:
				String facilityName = mActiveRound.getFacilityName();
				String frontCourseName = mActiveRound.getFrontCourse().getName();
				String backCourseName = mActiveRound.hasBackCourse() ? mActiveRound.getBackCourse().getName() : null;
				int courseHoleCount = mActiveRound.getHoleCount();
				
				RoundExperienceActivity.start(getActivity(), mRoundGroupId, facilityName, frontCourseName, backCourseName, courseHoleCount);
				break;
			case 1:
				// Delete the round, return to the home screen
				
				AerialImageDownloadService.queueCancel(requireActivity());
				
				// mRoundGroupId is passed before finish clears the active round.
				new CleanUpRoundTask(requireActivity(), mRoundGroupId, true, true).forceLoad();
				mActiveRound.finish(requireActivity());
				
				Intent mainIntent = new Intent(getActivity(), ToolbarActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(mainIntent);
				
				break;
			}
		}
	};
	
	public void onEventMainThread(LocationUpdatedEvent event) {
		// Hazard distances are refreshed only once the hole request is loaded and while the list
		// is shown, not while it is collapsed for zoom.
		if (mHoleRequest != null && mHazardList != null && mHazardList.getVisibility() == View.VISIBLE) {
			LoaderManager.getInstance(this).restartLoader(HAZARD_UPDATER, null, mPoiLoaderCallbacks);
		}
		
		if (mImageView != null && mHoleRequest != null) {
			LoaderManager.getInstance(this).restartLoader(LOCATION_LOADER, null, mCurrentLocationsCallbacks);
		}
	}
	
	/*
	 * Image and Hazard List Loading
	 */
	
	private void startImageLoader() {
		// Runs at most once per visible period. It needs mUniqueCourseId and mHole, which onStart
		// sets.
		if (!mLoadedImages && mUniqueCourseId != null && mHole > -1) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			mLoadedImages = true;
			
			mImageLoader = new MapImageLoader(getActivity(), this, mUniqueCourseId, mHole,
					Bitmap.Config.RGB_565);
			mImageLoader.executeConcurrently();
		}
	}
	
	/**
	 * Frees both bitmaps when the page is hidden or stopped, and resets the flags so the next
	 * visibility starts a fresh load.
	 */
	private void stopImageLoader() {
		if (mImageLoader != null) {
			mImageLoader.cancel(true);
		}
		
		if (mImageView != null) {
			mImageView.setImageBitmap(null);
			mImageView.setCloud(null);
		}
		
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		mImagesDownloaded = false;
		mLoadedImages = false;
	}
	
	private void requestImage() {
		// Request that the service download the images.
		Activity activity = getActivity();
		if (activity != null) {
			AerialImageDownloadService.queueHoleDownload(activity, mUniqueCourseId, mHole, mRoundHole);
		}
	}
	
	/**
	 * Clearing mLoadedImages lets startImageLoader run again when the service reports the hole
	 * downloaded. The flow is: local load fails, the service is asked to download, the
	 * completion event arrives, and the loader is restarted.
	 */
	@Override
	public void onDownloadFailed(boolean retry) {
		mLoadedImages = false;
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		if (retry) {
			requestImage();
		}
	}
	
	/**
	 * Image geometry is set before the bitmaps so distances are correct as soon as they render.
	 * mImagesDownloaded stops a second completion from showing the images again.
	 */
	@Override
	public void onDownloadComplete(final Bitmap cloud, final Bitmap hole, double topLeftLatitude,
			double topLeftLongitude, double metersPerPixel, double direction) {
		
		CoordD coordinate = new CoordD(topLeftLatitude, topLeftLongitude);
		if (cloud != null && hole != null) {
			// Set parameters of image incase it takes a second to render
			mImageView.setImageParameters(coordinate, metersPerPixel, direction);
			
			Activity activity = getActivity();
			if (activity != null && !mImagesDownloaded) {
				// This callback may arrive off the UI thread, so view work is posted to it.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						showAerial(cloud, hole);
						setCaddieDisabled(false);
					}
				});
			}
		}
	}

	public void onEventMainThread(AerialImageDownloadService.HoleDownloadCompleteEvent event) {
		// One completion event serves every hole page. Only the page whose course and hole match
		// reloads.
		if (mVisible && event.uniqueCourseId.equals(mUniqueCourseId) && event.courseHoleNumber == mHole) {
			startImageLoader();
		}
	}
	
	/* Show each image once both have been downloaded. */
	private void showAerial(Bitmap cloud, Bitmap aerial) {
		// Restarting the location loader places the user marker on the newly shown image.
		if (mImageView != null) {
			mImagesDownloaded = true;
			
			mImageView.setCloud(cloud);
			mImageView.setImageBitmap(aerial);
			mProgressBar.setVisibility(View.GONE);
			
			if (mHoleRequest != null) {
				LoaderManager.getInstance(this).restartLoader(LOCATION_LOADER, null, mCurrentLocationsCallbacks);
			}
		}
	}
	
	/**
	 * Zooming in hides the hazard list, zooming out shows it again.
	 */
	private void animateHazardList(boolean collapse) {
		mHazardList.setVisibility(collapse ? View.INVISIBLE : View.VISIBLE);
	}
	
	@Override
	public void onZoomStarted(boolean zoomIn, float scale) {
		mViewModel.setZoomStatus(zoomIn ? 1 : 0);
		animateHazardList(zoomIn);
	}
	
	private void setupScoreHoleButton(int strokes) {
		TextView score = (TextView) requireView().findViewById(R.id.score);
		
		// A stroke count of 0 means the hole is unscored, so the label is shown instead.
		if (strokes != 0) {
			score.setText(String.valueOf(strokes));
		} else {
			score.setText(getString(R.string.score));
		}
	}
	
	private LoaderManager.LoaderCallbacks<List<PointOfInterest>> mPoiLoaderCallbacks
	= new LoaderManager.LoaderCallbacks<List<PointOfInterest>>() {

		@NonNull
		@Override
		public Loader<List<PointOfInterest>> onCreateLoader(int id, Bundle args) {
			Loader<List<PointOfInterest>> loader = null;
			
			switch(id) {
			case HAZARD_LOADER:
				loader = new PointOfInterestLoader(getActivity(), mUniqueCourseId, mHole, mHoleRequest);
				break;
			case HAZARD_UPDATER:
				loader = new PointOfInterestUpdater(getActivity(), mHoleRequest, mPoiList,
						LocationService.getCurrentLocation(getActivity()), mImageView.getTargetPosition());
				break;
			case LITE_HAZARD_LOADER:
				loader = new LitePointOfInterestLoader(getActivity(), mUniqueCourseId, mHole, mHoleRequest);
				break;
			}
			
			return loader;
		}

		@Override
		public void onLoadFinished(@NonNull Loader<List<PointOfInterest>> loader, List<PointOfInterest> newData) {
			switch(loader.getId()) {
			// The initial list places the target on its first point of interest. The updater is
			// then chained to fill in distances from the current location before the adapter sees
			// the data.
			case HAZARD_LOADER:
			case LITE_HAZARD_LOADER:
				mPoiList = newData;
				
				// Used to update the displayed target distance initially when the hole loads
				if (!mPoiList.isEmpty()) {
					mImageView.setTargetPosition(mPoiList.get(0).location);
				}

				LoaderManager.getInstance(MapFragment.this).restartLoader(HAZARD_UPDATER, null, this);
				break;
			case HAZARD_UPDATER:
				mPoiList = newData;
				if (mHasProFeatures){
					mPoiAdapter.swapList(mPoiList);
				} else {
					mLiteAdapter.swapList(mPoiList);
				}
				break;
			}
		}

		@Override
		public void onLoaderReset(@NonNull Loader<List<PointOfInterest>> loader) {
			if (mPoiAdapter != null) {
				mPoiAdapter.swapList(null);
			}
		}
	};
	
	private LoaderManager.LoaderCallbacks<HoleRequestParams> mHoleRequestLoaderCallbacks
	= new LoaderManager.LoaderCallbacks<HoleRequestParams>() {
		
		@NonNull
		@Override
		public Loader<HoleRequestParams> onCreateLoader(int id, Bundle arg1) {
			return new HoleRequestLoader(requireActivity(), mUniqueCourseId, mHole, mTeeboxId);
		}

		@Override
		public void onLoadFinished(@NonNull Loader<HoleRequestParams> loader, HoleRequestParams data) {
			mHoleRequest = data;
			if (!mHoleRequest.isValid) {
				return;
			}
			
			// Show where the hole is
			mImageView.setHolePosition(mHoleRequest.greenCenter);
			mImageView.setGreenCenterPosition(mHoleRequest.greenCenter);
			mImageView.setGreenFrontPosition(mHoleRequest.greenFront);
			mImageView.setGreenBackPosition(mHoleRequest.greenBack);
			
			// Pro and lite users get different hazard loaders. Both report to mPoiLoaderCallbacks.
			LoaderManager loaderManager = LoaderManager.getInstance(MapFragment.this);
			if (mHasProFeatures) {
				// Generate the hazard list
				loaderManager.restartLoader(HAZARD_LOADER, null, mPoiLoaderCallbacks);
			} else {
				loaderManager.restartLoader(LITE_HAZARD_LOADER, null, mPoiLoaderCallbacks);
			}
			
			loaderManager.restartLoader(LOCATION_LOADER, null, mCurrentLocationsCallbacks);
		}

		@Override
		public void onLoaderReset(@NonNull Loader<HoleRequestParams> loader) {
			mHoleRequest = null;
		}
	};
	
	private LoaderManager.LoaderCallbacks<CoordD> mCurrentLocationsCallbacks
	= new LoaderManager.LoaderCallbacks<CoordD>() {

		@NonNull
		@Override
		public Loader<CoordD> onCreateLoader(int id, Bundle args) {
			return new LocationLoader(requireActivity(),
					mHoleRequest, LocationService.getCurrentLocation(requireActivity()));
		}

		@Override
		public void onLoadFinished(@NonNull Loader<CoordD> loader, CoordD data) {
			mImageView.setUserPosition(data);
			mUserPosition = data;
			
			// If we aren't using a manual target, send a caddie request
			if (!mUserSelectingTarget) {
				sendCaddieRequest(mUserPosition);
			}
		}

		@Override
		public void onLoaderReset(@NonNull Loader<CoordD> loader) {
			// Do nothing
		}
	};
	
	private static class LocationLoader extends AsyncTaskLoader<CoordD> {

		private static final double DISTANCE_THRESHOLD = 75;
		
		private HoleRequestParams holeRequest;
		private CoordD gpsLocation;
		private CoordD location;
		
		public LocationLoader(Context context,
				HoleRequestParams holeRequest, Location currentLocation) {
			super(context);
			
			this.holeRequest = holeRequest;
			this.gpsLocation = new CoordD(currentLocation.getLatitude(), currentLocation.getLongitude());
		}
		
		@Override
		protected void onStartLoading() {
			// The computed location is cached, so a restart of the same loader instance delivers
			// it without recomputing.
			if (location == null) {
				forceLoad();
			} else {
				deliverResult(location);
			}
		}

		@Override
		public CoordD loadInBackground() {
			boolean locationRecognizedAsHole = false;
			// A hole request that is missing or invalid yields (0, 0) rather than null.
			if (holeRequest != null && holeRequest.isValid) {
				locationRecognizedAsHole = GIS.isWithinDistanceOfSegments(gpsLocation, DISTANCE_THRESHOLD, holeRequest.segments);
				
				// GPS is used only within DISTANCE_THRESHOLD of the hole's segments. Otherwise the
				// user is drawn on the playing tee box.
				if (locationRecognizedAsHole) {
					// If we're close enough to the hole, show our current location
					location = gpsLocation;
				} else {
					// If not close enough, show the best estimation for the user
					// to begin from, which is the current teebox position
					location = holeRequest.playingTeebox;
				}
			} else {
				location = new CoordD(0, 0);
			}
			
			return location;
		}
		
	}
	
	public void onEventMainThread(CaddieResult result) {
		// Every hole page hears every result, so results for other holes are dropped. A result
		// whose request type no longer matches the current mode is also dropped, since the user
		// has changed mode since it was sent. A type 2 result keeps the user's chosen target, and
		// a type 3 result keeps the user's chosen club. Type 1 updates both.
		Activity activity = getActivity();
		if (result.getHole() == mHole && !result.isPreview() && activity != null && mVisible) {
			int requestType = result.getRequestType();
			
			// Disregard responses from an outdated request type
			if (requestType == mCaddieRequestType) {
				String clubId = result.getClubId();
				
				if (requestType != CaddieService.REQUEST_TYPE_TARGET) {
					// The map draws its rings, lines and labels at the focus, which follows the target.
					CoordD target = new CoordD(result.getLatitude(), result.getLongitude());
					mImageView.setFocusAndTargetPosition(target, target, true);
				}
				
				if (requestType != CaddieService.REQUEST_TYPE_CLUB) {
					mSelectedClubKey = clubId;
					if (activity instanceof PlayActivity) {
						((PlayActivity) activity).setSelectedClub(getClubForClubId(clubId));
					}
				}
					
				// Debug overlays are cleared for any result whose request type is not 1.
				if (requestType != CaddieService.REQUEST_TYPE_CLUBTARGET) {
					mImageView.setCaddieDebugText(null);
					mImageView.setCaddieDebugInfo(null);
				}
			}
		}
	}
	
	private OnClickListener mOnResumeCaddieClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// When clicked, leave the zoomed view and resume the caddie
			if (mImageView != null && mImageView.isZoomed()) {
				mImageView.toggleZoom();
			}
			setCaddieDisabled(false);
		}
		
	};
	
	private OnClickListener mOnTrackSwingClicked = new View.OnClickListener() {
		
		public void onClick(View v) {
			Activity activity = getActivity();
			
			// Orientation changes are paused during swing tracking. PlayActivity.onStart turns them
			// back on when the Play screen shows again.
			if (activity instanceof PlayActivity) {
				PlayActivity playActivity = (PlayActivity) activity;
				playActivity.disableOrientationListener();
			}
			
			Location startLocation = LocationService.getCurrentLocation(getActivity());
			CoordD target = mImageView.getTargetPosition();
			SwingTrackActivity.start(getActivity(), MapFragment.this, mActiveRound.getHole(), mSelectedClubKey,
					startLocation, new Location(startLocation),
					target != null ? target.latitude : 0, target != null ? target.longitude : 0,
					false, false, REQUEST_TRACK_SWING);
		}
	};
	
	private OnClickListener mOnScoreHoleClicked = new OnClickListener() {
		
		public void onClick(View v) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
			String golferId = preferences.getString("account_id", "");
			Golfer golfer = mActiveRound.getGolfer(golferId);
			if (golfer == null) {
				golfer = mActiveRound.getGolfer(0);
			}
			
			Course course = mActiveRound.getCourse(mRoundHole);
			boolean isPickedUp = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "pickedUpBallActive"));
			
			// A single golfer on a phone goes straight to score entry. Tablets and multi-golfer
			// rounds open the scorecard.
			if (mActiveRound.getGolferCount() == 1 && !mIsTablet) {
				ScorecardEntryActivity.start(getActivity(),
						mRoundGroupId,
						golfer.getRoundId(),
						golfer.getUniqueId(),
						golfer.getName(),
						mRoundHole,
						mHole,
						AppSettings.STROKE_PLAY.equals(mActiveRound.getScoringType()),
						isPickedUp,
						course.getFacilityName(),
						course.getName(),
						course.getHoleCount(), // Course Hole Count
						false, // Not Score View
						R.menu.scorecard,
						true,
						false,
						null);
			} else {
				com.dalnotia.golfshot2.round.scorecard.ScorecardActivity.start(requireActivity(), 0, mRoundHole, true);
			}
		}
	};
	
	/**
	 * Gets a club for a given club ID.
	 * @param clubId the ID to look for
	 * @return the club that matches the given ID, or null if not found
	 */
	private StatisticsClub getClubForClubId(String clubId) {
		StatisticsClub club = null;
		
		if (mClubs != null && clubId != null) {
			for (StatisticsClub c : mClubs) {
				if (clubId.equals(c.getClubId())) {
					club = c;
					break;
				}
			}
		}
		
		return club;
	}

	/**
	 * Opens the club picker from the club ribbon.
	 */
	public void clubDialogBuilder() {
		ClubPagerDialog clubDialog = ClubPagerDialog.newInstance(mSelectedClubKey);
        
        // Set up the clubs to display
        if (mClubs != null) {
        	clubDialog.setClubs(mClubs);
        }
        
        // Set up listeners
        clubDialog.setOnClubSelectionListener(MapFragment.this);
        
        // Launch the club dialog
    	clubDialog.show(getChildFragmentManager(), "");
	}
	
	private LoaderManager.LoaderCallbacks<List<StatisticsClub>> mClubListCallbacks
	= new LoaderManager.LoaderCallbacks<List<StatisticsClub>>() {

		@NonNull
		@Override
		public Loader<List<StatisticsClub>> onCreateLoader(int loaderType, Bundle args) {
			return new StatisticsClubsLoader.StatisticsClubsLoaderImpl(requireActivity(), 2);
		}

		@Override
		public void onLoadFinished(@NonNull Loader<List<StatisticsClub>> loader, List<StatisticsClub> newData) {
			// Update clubs and the club ribbon
			mClubs = newData;
			
			// The ribbon asks for setup when there are no active clubs.
			Activity activity = getActivity();
			if (activity instanceof PlayActivity) {
				((PlayActivity) activity).setNeedsSetup(mClubs.size() == 0);
			}
			if (mOnClubListLoadedListener != null) {
				mOnClubListLoadedListener.onClubListLoaded(mClubs);
			}
			
			// The layup rings follow the clubs.
			LoaderManager.getInstance(MapFragment.this).restartLoader(LAYUP_LOADER, null, mLayupCallbacks);
		}

		@Override
		public void onLoaderReset(@NonNull Loader<List<StatisticsClub>> loader) {
			// Do nothing
		}
		
	};

	private LoaderManager.LoaderCallbacks<List<Layup>> mLayupCallbacks
	= new LoaderManager.LoaderCallbacks<List<Layup>>() {

		@NonNull
		@Override
		public Loader<List<Layup>> onCreateLoader(int loaderType, Bundle args) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
			return new LayupLoader(requireActivity(), mHasProFeatures, mHasPlusFeatures,
					prefs.getBoolean("use_club_recommendations", true), mClubs);
		}

		@Override
		public void onLoadFinished(@NonNull Loader<List<Layup>> loader, List<Layup> layups) {
			// Pass layup data to HoleImageView to show markings
			mImageView.setLayups(layups);
		}

		@Override
		public void onLoaderReset(@NonNull Loader<List<Layup>> loader) {
			// Do nothing
		}
	};
	
	/*
	 * Score Loader
	 */
	
	private LoaderManager.LoaderCallbacks<Cursor> mScoreCallbacks
	= new LoaderManager.LoaderCallbacks<Cursor>() {

		@NonNull
		@Override
		public Loader<Cursor> onCreateLoader(int loaderType, Bundle args) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(requireActivity());
			String golferId = settings.getString("account_id", "");
			Golfer golfer = mActiveRound.getGolfer(golferId);
			if (golfer == null) {
				golfer = mActiveRound.getGolfer(0);
			}
			
			// Hole numbers in the table are 1-based, so round hole index 0 queries number "1".
			return new CursorLoader(requireActivity(),
					RoundHole.getContentUri(),
					new String[] { RoundHole.STROKES },
					RoundHole.ROUND_ID + "=? AND " + RoundHole.HOLE_NUMBER + "=?",
					new String[] { golfer.getRoundId(), String.valueOf(mRoundHole + 1)	},
					null);
		}

		@Override
		public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor newData) {
			if (newData != null && newData.moveToFirst()) {
				int strokes = newData.getInt(newData.getColumnIndexOrThrow(RoundHole.STROKES));
				setupScoreHoleButton(strokes);
			} else {
				setupScoreHoleButton(0);
			}
		}

		@Override
		public void onLoaderReset(@NonNull Loader<Cursor> loader) {
			// Do nothing
			
		}
		
	};
	
	/*
	 * Club panel and HoleImageViewListener implementations
	 */
	
	@Override
	public void onClubSelected(String clubId, boolean fromAction) {
		// Switches to club mode. The caddie stays disabled until the user resumes it.
		mSelectedClubKey = clubId;
		Activity activity = getActivity();
		if (activity instanceof PlayActivity) {
			((PlayActivity) activity).setSelectedClub(getClubForClubId(clubId));
		}
		mCaddieRequestType = CaddieService.REQUEST_TYPE_CLUB;
		sendCaddieRequest(null);
		
		// Disable this display temporarily until we hear a result
		setCaddieDisabled(true);
	}
	
	/**
	 * The drag has ended, so automatic requests from location updates resume, now using the
	 * dropped target.
	 */
	@Override
	public void onTargetPositionSet(CoordD target) {
		mCaddieRequestType = CaddieService.REQUEST_TYPE_TARGET;
		mCaddieTarget = target;
		mUserSelectingTarget = false;
		sendCaddieRequest(null);
	}
	
	/**
	 * Automatic requests are held back until the drag ends in onTargetPositionSet.
	 */
	@Override
	public void onFocusPositionMoved(CoordD target) {
		mUserSelectingTarget = true;
		
		// Disable this display temporarily until we hear a result
		setCaddieDisabled(true);
	}

	@Override
	public void onHolePositionMoved(CoordD targetPosition) {
		// The pin is saved only from the pin mode's own button.
	}

	@Override
	public void onHolePositionSet(CoordD targetPosition) {
		mImageView.saveHolePosition(mRoundHole);
	}
	
	/**
	 * May be called off the UI thread.
	 */
	@Override
	public void onDistanceUpdated(final int distance) {
		final Activity activity = getActivity();
		if (activity instanceof PlayActivity) {
			activity.runOnUiThread(new Runnable() {
				
				public void run() {
					((PlayActivity) activity).updateDistance(distance);
				}
			});
		}
	}

	@Override
	public void onAdReceived(boolean isLoaded, int holeNumber) {
		Activity activity = getActivity();
		if (holeNumber == mRoundHole && activity instanceof PlayActivity) {
			((PlayActivity) activity).setAdHeaderViewVisibility(isLoaded);
		}
	}
	
	private boolean mCaddieDisabled;
	/**
	 * Enables or disables the Caddie image and controls
	 * @param disabled true to disable caddie, false to enable caddie
	 */
	private void setCaddieDisabled(boolean disabled) {
		// Acts only on a change of state. Enabling drops any manual target or club, returns to
		// mode 1 and sends a fresh request.
		if (mCaddieDisabled != disabled) {
			mCaddieDisabled = disabled;
			
			if (mCaddieDisabled) {
				mResumeCaddieButton.setVisibility(View.VISIBLE);
				int color = getResources().getColor(R.color.caddie_orange);
				mImageView.setTargetAccentColor(color);
			} else {
				mResumeCaddieButton.setVisibility(View.GONE);
				mImageView.setTargetAccentColor(-1);
				mCaddieRequestType = CaddieService.REQUEST_TYPE_CLUBTARGET;
				sendCaddieRequest(null);
			}
		}
	}
	
}
