package com.dalnotia.golfshot.round;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.common.location.LocationBus;
import com.dalnotia.common.location.LocationBusListener;
import com.dalnotia.common.location.LocationService;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.account.AdminPrefs;
import com.dalnotia.golfshot.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.aerialimagery.GIS;
import com.dalnotia.golfshot.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot.aerialimagery.imageview.HoleImageView;
import com.dalnotia.golfshot.caddie.CaddieService;
import com.dalnotia.golfshot.equipment.Club;
import com.dalnotia.golfshot.equipment.GetActiveClubsTask;
import com.dalnotia.golfshot.equipment.GetLayupClubsTask;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.holepreview.HolePreviewActivity;
import com.dalnotia.golfshot.holepreview.SwingTrackModel;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.round.clubs.ClubPagerDialog;
import com.dalnotia.golfshot.round.clubs.SetupClubsActivity;
import com.dalnotia.golfshot.round.golfers.EditGolfersListActivity;
import com.dalnotia.golfshot.round.holedetails.HoleDetailsActivity;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.objects.Course;
import com.dalnotia.golfshot.round.objects.Golfer;
import com.dalnotia.golfshot.round.pointofinterest.LitePointOfInterestAdapter;
import com.dalnotia.golfshot.round.pointofinterest.LitePointOfInterestLoader;
import com.dalnotia.golfshot.round.pointofinterest.PointOfInterest;
import com.dalnotia.golfshot.round.pointofinterest.PointOfInterestAdapter;
import com.dalnotia.golfshot.round.pointofinterest.PointOfInterestLoader;
import com.dalnotia.golfshot.round.pointofinterest.PointOfInterestUpdater;
import com.dalnotia.golfshot.round.roundend.RoundFinishActivity;
import com.dalnotia.golfshot.round.scorecard.ScorecardActivity;
import com.dalnotia.golfshot.round.scorecard.entry.ScorecardEntryActivity;
import com.dalnotia.golfshot.round.tracking.TrackingDialog;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot.subscriptions.UpgradeActivity;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot2.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Shows one hole of the active round: aerial image, hazard list, score button and caddie
 * suggestions driven by location and user choices.
 */
public class MapFragment extends SherlockFragment implements
MapImageLoader.MapImageLoaderListener, HoleImageView.HoleImageViewListener,
LocationBusListener, ClubPagerDialog.ClubPanelSelectionListener {
	
	/*
	 * Class Constants
	 */
	static final String TAG = MapFragment.class.getSimpleName();
	
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int REQUEST_GO_TO_HOLE = 2;
	
	private static final String PHOTO_UUID = "photo_uuid";
	private static final String PHOTO_PATH = "photo_path";
	
	public static final String HOLE = "hole";
	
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
	
	private boolean mVisible;
	private boolean mLoadedImages;
	private boolean mImagesDownloaded;
	
	private HoleImageView mImageView;
	private ListView mHazardList;
	private ProgressBar mProgressBar;
	private FrameLayout mClubRibbonContainer;
	private View mResumeCaddieButton;
	private View mTrackSwingButton;
	private View mScoreHoleButton;
	private Button mGetProButton;
	private RoundHeaderFragment mRoundHeaderFragment;
	
	private List<PointOfInterest> mPoiList;
	private PointOfInterestAdapter mPoiAdapter;
	private LitePointOfInterestAdapter mLiteAdapter;
	
	private AerialDownloadReceiver mReceiver = new AerialDownloadReceiver();
	
	/*
	 * Caddie-related variables
	 */
	private boolean mHasCaddieDebug;
	/**
	 * Caddie mode sent with each request: 1 lets the caddie pick target and club, 2 uses
	 * mCaddieTarget, 3 uses mSelectedClubKey. The result receiver ignores replies whose type
	 * differs from this value.
	 */
	private int mCaddieRequestType = 1;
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
	private List<Club> mClubs;
	
	private MapImageLoader mImageLoader;
	private Animation mSlideInAnimation;
	private Animation mSlideOutAnimation;
	private Animation mFadeInAnimation;
	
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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		Bundle args = getArguments();
		
		if (args != null) {
			// This is a 0-based index within the round; the score query adds 1.
			mRoundHole = args.getInt(HOLE, 0);
		}
		
		Golfshot app = Golfshot.getInstance();
		
		mIsTablet = app.isTablet();
		mHasProFeatures = Subscription.hasProOrTrialSubscription(app, true);
		
		/* XXX: DEBUGGING DEBUGGING DEBUGGING */
		boolean allowDebugMode = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "caddyDebug"));
		boolean inDebugMode = AdminPrefs.getBooleanValue(getActivity(), "admin_caddie_debug_mode", false);
		
		// Debug needs both permission (the app setting or the app's debug mode) and the admin
		// toggle being on.
		if ((allowDebugMode || Golfshot.getInstance().debugModeEnabled()) && inDebugMode) {
			mHasCaddieDebug = true;
		} else {
			mHasCaddieDebug = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hole, container, false);
		
		/*
		 * Setup members from the view
		 */
		mProgressBar = (ProgressBar) view.findViewById(R.id.loading_bar);
		mImageView = (HoleImageView) view.findViewById(R.id.image);
		mHazardList = (ListView) view.findViewById(R.id.list);
		mClubRibbonContainer = (FrameLayout) view.findViewById(R.id.clubRibbonContainer);
		mResumeCaddieButton = view.findViewById(R.id.resume_caddie);
		mResumeCaddieButton.setOnClickListener(mOnResumeCaddieClicked);
		mResumeCaddieButton.setVisibility(View.GONE);
		mTrackSwingButton = view.findViewById(R.id.track_swing);
		mTrackSwingButton.setOnClickListener(mOnTrackSwingClicked);
		mScoreHoleButton = view.findViewById(R.id.score_hole);
		mScoreHoleButton.setOnClickListener(mOnScoreHoleClicked);
		mGetProButton = (Button) view.findViewById(R.id.upgrade);
		mGetProButton.setOnClickListener(onAdImageClicked);
		
		/*
		 * Create the header fragment for this view. This is attached to a separate container.
		 */
		mRoundHeaderFragment = new RoundHeaderFragment();
		mRoundHeaderFragment.setClubRibbonClickListener(onClubRibbonClicked);
		mRoundHeaderFragment.setSetupClubsClickListener(onSetupClubsClicked);
		mRoundHeaderFragment.setAdImageClickListener(onAdImageClicked);
		
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(mClubRibbonContainer.getId(), mRoundHeaderFragment);
		transaction.commit();
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Make sure we have a valid latitude and longitude
		Location location = LocationService.getLocation(getActivity());
		mUserPosition = new CoordD(location.getLatitude(), location.getLongitude());
		
		mSlideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_left);
		mSlideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_left);
		mSlideOutAnimation.setAnimationListener(mSlideOutAnimationListener);
		
		mFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		Log.d(TAG, "Is " + mHole + " visible? " + (isVisibleToUser ? "Yes" : "No"));
		
		mVisible = isVisibleToUser;
		
		if (isVisibleToUser) {
			// A newly shown page starts in automatic caddie mode so a manual target or club from
			// an earlier visit is not reused.
			mCaddieRequestType = 1;
			startImageLoader();
		} else {
			stopImageLoader();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (!ActiveRound.exists() || ActiveRound.getCourse(mRoundHole) == null) {
			Log.e(TAG, "Must have active round group to display hole menu");
			getActivity().finish();
		} else {
			mRoundGroupId = ActiveRound.getUniqueId();
			mUniqueCourseId = ActiveRound.getCourse(mRoundHole).getUniqueId();
			mHole = ActiveRound.getCourseHole(mRoundHole);
			mTeeboxId = ActiveRound.getCourse().getTeeBox();
			
			mPoiAdapter = new PointOfInterestAdapter(getActivity(), null, mUseMetric);
			mLiteAdapter = new LitePointOfInterestAdapter(getActivity(), null, mUseMetric,
					ActiveRound.getYardage(mRoundHole),
					ActiveRound.getPar(mRoundHole),
					ActiveRound.getHandicap(mRoundHole));
			
			if (mHasProFeatures) {
				mHazardList.setAdapter(mPoiAdapter);
				mHazardList.setOnItemClickListener(mHazardListClickListener);
				mGetProButton.setVisibility(View.GONE);
			} else {
				mHazardList.setAdapter(mLiteAdapter);
			}
		}
		
		// Distance units
		mUseMetric = AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"));
		// Units are applied after the setting is read, since the adapters above were built before
		// it.
		mPoiAdapter.setUseMetric(mUseMetric);
		mLiteAdapter.setUseMetric(mUseMetric);
		mImageView.setUseMetricSystem(mUseMetric);
		
		// Both caddie receivers are registered here and unregistered in onStop, and the two must
		// stay paired.
		IntentFilter resultFilter = new IntentFilter("com.dalnotia.tourcaddie.CaddieResult");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mCaddieResultReceiver, resultFilter);
		
		IntentFilter debugFilter = new IntentFilter("com.dalnotia.tourcaddie.CaddieDebugResult");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mCaddieDebugResultReceiver, debugFilter);
		
		LocationBus.getInstance().addListener(this);
		
		mImagesDownloaded = false;
		mProgressBar.setVisibility(View.VISIBLE);
		mImageView.setListener(this);
		
		Log.d(TAG, "Image View zoomed - " + mImageView.isZoomed());
		animateHazardList(mImageView.isZoomed());
		
		// The hole request loader chains the hazard and location loaders, so those are not started
		// here.
		getLoaderManager().restartLoader(SCORE_LOADER, null, mScoreCallbacks);
		getLoaderManager().restartLoader(LAYUP_LOADER, null, mClubListCallbacks);
		getLoaderManager().restartLoader(HOLE_REQUEST_LOADER, null, mHoleRequestLoaderCallbacks);
		
		// setUserVisibleHint may have run before onStart, when mUniqueCourseId and mHole were
		// still unset and the load was skipped. This retries it.
		if (mVisible && !mLoadedImages) {
			startImageLoader();
		}
		
		setCaddieDisabled(false);
		
		if (!mHasProFeatures) {
			mRoundHeaderFragment.setAdImage(getResources().getDrawable(R.drawable.temp_gps_ad));
		} else {
			mRoundHeaderFragment.setAdImage(null);
		}
		
		// On tablets visibility follows start/pause rather than setUserVisibleHint, so the page is
		// always treated as visible while started.
		if (mIsTablet) {
			setUserVisibleHint(true);
		}
	}
	
	@Override
	public void onResume() {
		// Get the active clubs shown in the club ribbon
		getLoaderManager().restartLoader(CLUB_LOADER, null, mClubListCallbacks);
		
		super.onResume();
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
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PHOTO_UUID, mCurrentPhotoUid);
		outState.putString(PHOTO_PATH, mCurrentPhotoPath);
	}
	
	/**
	 * A null location means the latest fix from LocationService. The reply comes back through
	 * mCaddieResultReceiver, matched by hole and request type.
	 */
	void sendCaddieRequest(CoordD location) {
		// Make sure we have a valid latitude and longitude
		
		if (location == null) {
			Location currentLocation = LocationService.getLocation(getActivity());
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
		if (mCaddieRequestType == 2 && mCaddieTarget != null) {
			intent.putExtra("latitude_target", mCaddieTarget.latitude);
			intent.putExtra("longitude_target", mCaddieTarget.longitude);
		} else if (mCaddieRequestType == 3 && mSelectedClubKey.length() > 0) {
			intent.putExtra("club_id", mSelectedClubKey);
		}
		
		getActivity().startService(intent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mCaddieResultReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mCaddieDebugResultReceiver);
		LocationBus.getInstance().removeListener(this);
		stopImageLoader();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		mImageView.destroyDrawingCache();
		mClubRibbonContainer = null;
		mRoundHeaderFragment = null;
		mProgressBar = null;
		if (mClubs != null) { mClubs.clear(); }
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
		mGetProButton = null;
		mImageLoader = null;
		mSlideInAnimation = null;
		mSlideOutAnimation = null;
		mFadeInAnimation = null;
		mReceiver = null;
	}
	
	public void preview() {
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), HolePreviewActivity.class);
			
			// The preview gets the same target or club as the live caddie request.
			if (mCaddieRequestType == 2 && mCaddieTarget != null) {
				intent.putExtra("latitude_target", mCaddieTarget.latitude);
				intent.putExtra("longitude_target", mCaddieTarget.longitude);
			} else if (mCaddieRequestType == 3 && mSelectedClubKey.length() > 0) {
				intent.putExtra("club_id", mSelectedClubKey);
			}
			
			startActivity(intent);
		}
	}
	
	public void zoom() {
		if (mImageView != null) {
			mImageView.toggleZoom();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.hole, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		
		switch (item.getItemId()) {
		// Home first leaves zoom, and only finishes the activity when not zoomed.
		case android.R.id.home:
			if (mImageView != null && mImageView.isZoomed()) {
				mImageView.toggleZoom();
			} else {
				getActivity().finish();
			}
			handled = true;
			break;
		case R.id.golfers:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String localGolferId = prefs.getString("account_id", null);
			
			Course frontCourse = ActiveRound.getFrontCourse();
			long frontCourseId = frontCourse.getRowId();
			long frontTeeId = frontCourse.getTeeBox();
			// -1 means the round has no back course.
			long backCourseId = -1;
			long backTeeId = -1;
			
			if (ActiveRound.hasBackCourse()) {
				Course backCourse = ActiveRound.getBackCourse();
				backCourseId = backCourse.getRowId();
				backTeeId = backCourse.getTeeBox();
			}
			
			String gameType = ActiveRound.getGameType().getName();
			String scoringType = ActiveRound.getScoringType().getName();
			String stableford = ActiveRound.getStableford().toString();
			boolean useHandicap = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "handicapScoring"));
			
			Intent intent = new Intent(getActivity(), EditGolfersListActivity.class);
			intent.putExtras(EditGolfersListActivity.getArgs(mRoundGroupId, localGolferId, mRoundHole, frontCourseId, frontTeeId,
					backCourseId, backTeeId, gameType, scoringType, stableford, useHandicap));
			startActivity(intent);
			
			handled = true;
			break;
		case R.id.take_photo:
			Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "TakePhoto").build());
			
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Checking for a camera app first avoids ActivityNotFoundException.
			if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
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
			
			handled = true;
			break;
		case R.id.end_round:
			OptionDialog dialog = new OptionDialog();
			dialog.setPromptResId(R.string.please_confirm);
			dialog.setOptions(
					new String[] {
							getString(R.string.end_and_save_round),
							getString(R.string.end_and_discard_round),
							getString(R.string.cancel)
					},
					R.layout.simple_option_item_1,
					R.id.text);
			dialog.setOnItemClickListener(mOnConfirmEndRound);
			dialog.show(getChildFragmentManager(), OptionDialog.TAG);
			handled = true;
			
			break;
		case R.id.go_to_hole:
			int holeCount = ActiveRound.getHoleCount();
			int currentHole = ActiveRound.getHole();
			
			DialogFragment newFragment = GoToHoleDialog.newInstance(holeCount, currentHole);
			newFragment.setTargetFragment(MapFragment.this, REQUEST_GO_TO_HOLE);
			newFragment.show(getFragmentManager(), GoToHoleDialog.TAG);
			
			handled = true;
			break;
		case R.id.hole_details:
			Intent details = new Intent(getActivity(), HoleDetailsActivity.class);
			startActivity(details);
			
			handled = true;
			break;
		case R.id.scorecard:
			Intent scorecard = new Intent(getActivity(), com.dalnotia.golfshot.scorecard.ScorecardActivity.class);
			scorecard.putExtra("RoundGroupUID", ActiveRound.getUniqueId());
            scorecard.putExtra("RotateToClose", false);
			startActivity(scorecard);
			
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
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
				
				getActivity().startActivity(intent);
			} else {
				RoundActivity activity = (RoundActivity) getActivity();
				activity.setSelectedHole(hole);
			}
			
		}
	}
	
	private File createImageFile() throws IOException {
	    // Create an image file name
	    mCurrentPhotoUid = UUID.randomUUID().toString();
	    String imageFileName = mCurrentPhotoUid;
	    File storageDir = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);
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
	    getActivity().sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * The location recorded is the one at the time of the result, and the hole is
	 * ActiveRound.getHole(). A null uid means the capture state was lost, and this throws.
	 */
	private void associateImageToRound() {
		// Associate this image with the current round in the database
		Location currentLocation = LocationService.getLocation(getActivity());
		
		if (mCurrentPhotoUid == null) {
			throw new RuntimeException();
		}
		
		ContentValues cv = new ContentValues();
		cv.put("unique_id", mCurrentPhotoUid);
		cv.put("round_group_id", mRoundGroupId);
		cv.put("hole", ActiveRound.getHole());
		cv.put("path", mCurrentPhotoPath);
		cv.put("latitude", currentLocation.getLatitude());
		cv.put("longitude", currentLocation.getLongitude());
		getActivity().getContentResolver().insert(RoundPhotos.CONTENT_URI, cv);
	}
	
	private AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions follow the options given to the dialog: 0 save, 1 discard, 2 cancel.
			// Cancel has no case and only dismisses.
			switch(position) {
			case 0:
				String facilityName = ActiveRound.getFacilityName();
				String frontCourseName = ActiveRound.getFrontCourse().getName();
				String backCourseName = ActiveRound.hasBackCourse() ? ActiveRound.getBackCourse().getName() : null;
				int courseHoleCount = ActiveRound.getHoleCount();
				
				Intent intent = new Intent(getActivity(), RoundFinishActivity.class);
				intent.putExtras(RoundFinishActivity.getArgs(mRoundGroupId, facilityName, frontCourseName, backCourseName, courseHoleCount));
				startActivity(intent);
				break;
			case 1:
				// Delete the round, return to main menu
				
				Intent cancelIntent = new Intent(getActivity(), AerialImageDownloadService.class);
				cancelIntent.setAction("action_cancel");
				getActivity().startService(cancelIntent);
				
				Intent mainIntent = new Intent(getActivity(), MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				
				// mRoundGroupId is passed before ActiveRound.finish clears the active round.
				new CleanUpRoundTask(getActivity(), mRoundGroupId).forceLoad();
				ActiveRound.finish(getActivity());
				
				break;
			}
		}
	};
	
	public void onLocationReceived(Location location) {
		// Hazard distances are refreshed only once the hole request is loaded and while the list
		// is shown, not while it is collapsed for zoom.
		if (mHoleRequest != null && mHazardList != null && mHazardList.getVisibility() == View.VISIBLE) {
			getLoaderManager().restartLoader(HAZARD_UPDATER, null, mPoiLoaderCallbacks);
		}
		
		if (mImageView != null) {
			getLoaderManager().restartLoader(LOCATION_LOADER, null, mCurrentLocationsCallbacks);
		}
		
		if (mImageView != null) {
		}
	}
	
	/*
	 * Image and Hazard List Loading
	 */
	
	private void startImageLoader() {
		// Runs at most once per visible period. It needs mUniqueCourseId and mHole, which onStart
		// sets. The receiver is registered before the loader starts so a completion broadcast is
		// not missed.
		if (!mLoadedImages && mUniqueCourseId != null && mHole > -1) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			mLoadedImages = true;
			
			IntentFilter intentFilter = new IntentFilter("action_hole_download_complete");
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
			
			mImageLoader = new MapImageLoader(getActivity(), this, mUniqueCourseId, mHole,
					Bitmap.Config.RGB_565);
			mImageLoader.executeConcurrently();
		}
	}
	
	/**
	 * Frees both bitmaps when the page is hidden or stopped, and resets the flags so the next
	 * visibility starts a fresh load. Unregistering a receiver that was never registered is a
	 * no-op in LocalBroadcastManager.
	 */
	private void stopImageLoader() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		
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
			Intent intent = new Intent(activity, AerialImageDownloadService.class);
			intent.setAction("action_hole_download");
			intent.putExtra("extra_coures_id", mUniqueCourseId);
			intent.putExtra("extra_hole_number", mHole);
			activity.startService(intent);
		}
	}
	
	/**
	 * Clearing mLoadedImages lets startImageLoader run again when AerialDownloadReceiver hears the
	 * service finish. The flow is: local load fails, the service is asked to download, the
	 * broadcast arrives, and the loader is restarted.
	 */
	public void onDownloadFailed() {
		mLoadedImages = false;
		mProgressBar.setVisibility(View.GONE);
		requestImage();
	}
	
	/**
	 * Image geometry is set before the bitmaps so distances are correct as soon as they render.
	 * mImagesDownloaded stops a second completion from showing the images again.
	 */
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
	
	/* Show each image once both have been downloaded. */
	private void showAerial(Bitmap cloud, Bitmap aerial) {
		// Restarting the location loader places the user marker on the newly shown image.
		if (mImageView != null) {
			mImagesDownloaded = true;
			
			mImageView.startAnimation(mFadeInAnimation);
			
			mImageView.setCloud(cloud);
			mImageView.setImageBitmap(aerial);
			mProgressBar.setVisibility(View.GONE);
			
			getLoaderManager().restartLoader(LOCATION_LOADER, null, mCurrentLocationsCallbacks);
		}
	}
	
	/**
	 * Collapsing hides the list only when the slide-out ends, via mSlideOutAnimationListener.
	 * Expanding shows it at once.
	 */
	private void animateHazardList(boolean collapse) {
		if (collapse) {
			mHazardList.startAnimation(mSlideOutAnimation);
		} else {
			mHazardList.startAnimation(mSlideInAnimation);
			mHazardList.setVisibility(View.VISIBLE);
		}
	}
	
	public void onZoomStarted(boolean zoomIn, float scale) {
		animateHazardList(zoomIn);
	}
	
	private void setupScoreHoleButton(int strokes) {
		TextView score = (TextView) getView().findViewById(R.id.score);
		
		// A stroke count of 0 means the hole is unscored, so the label is shown instead.
		if (strokes != 0) {
			score.setText(String.valueOf(strokes));
		} else {
			score.setText(getString(R.string.score));
		}
	}
	
	private LoaderManager.LoaderCallbacks<List<PointOfInterest>> mPoiLoaderCallbacks
	= new LoaderManager.LoaderCallbacks<List<PointOfInterest>>() {

		@Override
		public Loader<List<PointOfInterest>> onCreateLoader(int id, Bundle args) {
			Loader<List<PointOfInterest>> loader = null;
			
			switch(id) {
			case HAZARD_LOADER:
				loader = new PointOfInterestLoader(getActivity(), mUniqueCourseId, mHole, mHoleRequest);
				break;
			case HAZARD_UPDATER:
				loader = new PointOfInterestUpdater(getActivity(), mHoleRequest, mPoiList,
						LocationService.getLocation(getActivity()));
				break;
			case LITE_HAZARD_LOADER:
				loader = new LitePointOfInterestLoader(getActivity(), mUniqueCourseId, mHole, mHoleRequest);
				break;
			}
			
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<List<PointOfInterest>> loader, List<PointOfInterest> newData) {
			switch(loader.getId()) {
			// The initial list places the target on its first point of interest. The updater is
			// then chained to fill in distances from the current location before the adapter sees
			// the data.
			case HAZARD_LOADER:
			case LITE_HAZARD_LOADER:
				mPoiList = newData;
				
				// Used to update the displayed target distance initially when the hole loads
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						mImageView.setTargetPosition(mPoiList.get(0).location);						
					}
				});	

				getLoaderManager().restartLoader(HAZARD_UPDATER, null, this);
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
		public void onLoaderReset(Loader<List<PointOfInterest>> loader) {
			mHazardList= null;
			mPoiAdapter.swapList(null);
		}
	};
	
	private LoaderManager.LoaderCallbacks<HoleRequestParams> mHoleRequestLoaderCallbacks
	= new LoaderManager.LoaderCallbacks<HoleRequestParams>() {
		
		@Override
		public Loader<HoleRequestParams> onCreateLoader(int id, Bundle arg1) {
			Loader<HoleRequestParams> loader = null;
			
			switch(id) {
			case HOLE_REQUEST_LOADER:
				loader = new HoleRequestLoader(MapFragment.this.getActivity(), mUniqueCourseId, mHole, mTeeboxId);
				break;
			}
			
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<HoleRequestParams> loader, HoleRequestParams data) {
			mHoleRequest = data;
			
			// Show where the hole is
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					mImageView.setHolePosition(mHoleRequest.greenCenter);
				}
			});
			
			// Pro and lite users get different hazard loaders. Both report to mPoiLoaderCallbacks.
			if (mHasProFeatures) {
				// Generate the hazard list
				getLoaderManager().restartLoader(HAZARD_LOADER, null, mPoiLoaderCallbacks);
			} else {
				getLoaderManager().restartLoader(LITE_HAZARD_LOADER, null, mPoiLoaderCallbacks);
			}
			
			getLoaderManager().restartLoader(LOCATION_LOADER, null, mCurrentLocationsCallbacks);
		}

		@Override
		public void onLoaderReset(Loader<HoleRequestParams> loader) {
			mHoleRequest = null;
		}
	};
	
	private LoaderManager.LoaderCallbacks<CoordD> mCurrentLocationsCallbacks
	= new LoaderManager.LoaderCallbacks<CoordD>() {

		@Override
		public Loader<CoordD> onCreateLoader(int id, Bundle args) {
			Loader<CoordD> loader = null;
			
			switch(id) {
			case LOCATION_LOADER:
				loader = new LocationLoader(MapFragment.this.getActivity(),
						mHoleRequest, LocationService.getLocation(MapFragment.this.getActivity()));
				break;
			}
			
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<CoordD> loader, CoordD data) {
			mImageView.setUserPosition(data);
			mUserPosition = data;
			
			// If we aren't using a manual target, send a caddie request
			if (!mUserSelectingTarget) {
				sendCaddieRequest(mUserPosition);
			}
		}

		@Override
		public void onLoaderReset(Loader<CoordD> loader) {
			Location location = LocationService.getLocation(getActivity());
			mImageView.setUserPosition(new CoordD(location.getLatitude(), location.getLongitude()));
		}
	};
	
	private Animation.AnimationListener mSlideOutAnimationListener
	= new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) { /* IGNORED */ }
		public void onAnimationRepeat(Animation animation) { /* IGNORED */ }
		public void onAnimationEnd(Animation animation) {
			mHazardList.setVisibility(View.INVISIBLE);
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
	
	private class AerialDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_hole_download_complete")) {
				Bundle bundle = intent.getExtras();
				String courseId = bundle.getString("extra_coures_id");
				int hole = bundle.getInt("extra_hole_number");
				
				// One completion broadcast serves every hole page. Only the page whose course and
				// hole match reloads. The extra keys are spelled exactly as in requestImage.
				if (mUniqueCourseId.equals(courseId) && mHole == hole) {
					// Data context is relevant for this view model.
					Activity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								startImageLoader();
							}
						});
					}
				}
			}
		}
		
	}
	
	BroadcastReceiver mCaddieResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every hole page registers this receiver, so results for other holes are dropped. A
			// result whose request type no longer matches the current mode is also dropped, since
			// the user has changed mode since it was sent. A type 2 result keeps the user's chosen
			// target, and a type 3 result keeps the user's chosen club. Type 1 updates both.
			if (intent.getAction().equals("com.dalnotia.tourcaddie.CaddieResult")) {
				
				int holeNumber = intent.getIntExtra("hole", -1);
				Activity activity = getActivity();
				
				if (holeNumber == mHole && activity != null) {
					int requestType = intent.getIntExtra("request_type", -1);
					
					// Disregard responses from an outdated request type
					if (requestType == mCaddieRequestType) {
						String clubId = intent.getStringExtra("club_id");
						double newTargetLatitude = intent.getDoubleExtra("latitude", Double.NaN);
						double newTargetLongitude = intent.getDoubleExtra("longitude", Double.NaN);
						
						if (requestType != 2) {
							mImageView.setTargetPosition(new CoordD(newTargetLatitude, newTargetLongitude));
						}
						
						if (requestType != 3) {
							mSelectedClubKey = clubId;
							mRoundHeaderFragment.setSelectedClub(getClubForClubId(clubId));
						}
							
						// Debug overlays are cleared for any result whose request type is not 1.
						if (requestType != 1) {
							mImageView.setCaddieDebugText(null);
							mImageView.setCaddieDebugInfo(null);
						}
					}
					
				}
			}
		}
		
	};
	
	BroadcastReceiver mCaddieDebugResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dalnotia.tourcaddie.CaddieDebugResult")) {
				int holeNumber = intent.getIntExtra("hole", -1);
				Activity activity = getActivity();
				
				// The debug overlay is shown only for this hole, with the window focused and
				// caddie debug mode on.
				if (holeNumber == mHole && activity != null && getActivity().hasWindowFocus() && mHasCaddieDebug) {
					String debugText = intent.getStringExtra("request_type");
					
					mImageView.setCaddieDebugText(debugText);
					mImageView.setCaddieDebugInfo(CaddieService.caddieDebugInfoForHole(getActivity(), mUniqueCourseId, mHole, mTeeboxId));
				}
			}
		}
		
	};
	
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
			
			// Orientation changes are paused during swing tracking. mOnTrackDismissed turns them
			// back on.
			if (activity instanceof PlayActivity) {
				PlayActivity playActivity = (PlayActivity) activity;
				playActivity.disableOrientationListener();
			}
			
			SwingTrackModel swingTrackModel = new SwingTrackModel();
			Location startLocation = LocationService.getLocation(getActivity());
			swingTrackModel.startCoord = new CoordD(startLocation.getLatitude(), startLocation.getLongitude());
			swingTrackModel.currentCoord = swingTrackModel.startCoord.copy();
			swingTrackModel.club = mSelectedClubKey;
			swingTrackModel.holeNumber = ActiveRound.getHole();
			swingTrackModel.targetCoord = mImageView.getTargetPosition();
			
			TrackingDialog dialog = new TrackingDialog();
			dialog.setOnDismissListener(mOnTrackDismissed);
			dialog.setSwingTrackModel(swingTrackModel);
			dialog.show(getFragmentManager(), "");
		}
	};
	
	private DialogInterface.OnDismissListener mOnTrackDismissed = new DialogInterface.OnDismissListener() {
		
		public void onDismiss(DialogInterface dialog) {
			Activity activity = getActivity();
			
			if (activity instanceof PlayActivity) {
				PlayActivity playActivity = (PlayActivity) activity;
				playActivity.enableOrientationListener();
			}
		}
		
	};
	
	private OnClickListener mOnScoreHoleClicked = new OnClickListener() {
		
		public void onClick(View v) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String golferId = preferences.getString("account_id", "");
			Golfer golfer = ActiveRound.getGolfer(golferId);
			
			Course course = ActiveRound.getCourse();
			boolean isPickedUp = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "pickedUpBallActive"));
			
			// A single golfer on a phone goes straight to score entry. Tablets and multi-golfer
			// rounds open the scorecard.
			if (ActiveRound.getGolferCount() == 1) {
				if (!mIsTablet) {
					Intent intent = new Intent(getActivity(), ScorecardEntryActivity.class);
					intent.putExtras(ScorecardEntryActivity.getArgs(
							mRoundGroupId,
							golfer.getRoundId(),
							golfer.getUniqueId(),
							golfer.getName(),
							mRoundHole,
							mHole,
							ActiveRound.getScoringType() == ScoringType.STROKE_PLAY,
							isPickedUp,
							course.getFacilityName(),
							course.getName(),
							course.getHoleCount(), // Course Hole Count
							false, // Not Score View
							R.menu.scorecard));
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), ScorecardActivity.class);
					intent.putExtra("show_local", true);
					intent.putExtra("round_hole", mRoundHole);
					startActivity(intent);
				}
			} else {
				// Multiple golfers
				Intent intent = new Intent(getActivity(), ScorecardActivity.class);
				intent.putExtra("round_hole", mRoundHole);
				startActivity(intent);
			}
		}
	};
	
	/*
	 * Hazard List Selection
	 */
	
	private AdapterView.OnItemClickListener mHazardListClickListener
	= new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// Tapping a hazard makes it a fixed target. The caddie stays disabled until the resume
			// button is pressed.
			PointOfInterest poi = (PointOfInterest) mPoiAdapter.getItem(position);
			
			mImageView.setTargetPosition(poi.location);
			mCaddieRequestType = 2;
			mCaddieTarget = poi.location;
			sendCaddieRequest(null); // null means use the most recent location we have in LocationService
			setCaddieDisabled(true);
		}
	};
	
	/**
	 * Gets a club for a given club ID.
	 * @param clubId the ID to look for
	 * @return the club that matches the given ID, or null if not found
	 */
	private Club getClubForClubId(String clubId) {
		Club club = null;
		
		if (mClubs != null) {
			for (Club c : mClubs) {
				if (c.club.equals(clubId)) {
					club = c;
					break;
				}
			}
		}
		
		return club;
	}
	
	OnClickListener onClubRibbonClicked = new OnClickListener() {
		
		public void onClick(View v) {
			ClubPagerDialog clubDialog = new ClubPagerDialog(mSelectedClubKey);
            
            // Set up the clubs to display
            if (mClubs != null) {
            	clubDialog.setClubs(mClubs);
            }
            
            // Set up listeners
            clubDialog.setOnClubSelectionListener(MapFragment.this);
            
            // Launch the club dialog
        	clubDialog.show(getChildFragmentManager(), "");
		}
		
	};
	
	OnClickListener onSetupClubsClicked = new OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), SetupClubsActivity.class);
        	startActivity(intent);
		}
		
	};
	
	OnClickListener onAdImageClicked = new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), UpgradeActivity.class);
            if (!Golfshot.getInstance().isTablet()) {
                intent.putExtra("layout_mode", 0);
                intent.putExtra("upgrade_type", 4);
            } else {
                intent.putExtra("layout_mode", 2);
                intent.putExtra("upgrade_type_center", 4);
            }
			startActivity(intent);
		}
	};
	
	private LoaderManager.LoaderCallbacks<List<Club>> mClubListCallbacks
	= new LoaderManager.LoaderCallbacks<List<Club>>() {

		@Override
		public Loader<List<Club>> onCreateLoader(int loaderType, Bundle args) {
			Loader<List<Club>> loader = null;
			
			switch(loaderType) {
			case CLUB_LOADER:
				loader = new GetActiveClubsTask(getActivity());
				break;
				
			case LAYUP_LOADER:
				loader = new GetLayupClubsTask(getActivity());
				break;
			}
			
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<List<Club>> loader, List<Club> newData) {
			switch (loader.getId()) {
			case CLUB_LOADER:
				// Update clubs and the club ribbon
				mClubs = newData;
				
				// The ribbon asks for setup when there are no active clubs or none is marked
				// favorite.
				if (mClubs.size() == 0) {
					mRoundHeaderFragment.setNeedsSetup(true);
				} else {
					boolean foundFavorites = false;
					
					for (Club c : mClubs) {
						if (c.favorite) {
							foundFavorites = true;
							break;
						}
					}
					
					if (!foundFavorites) {
						mRoundHeaderFragment.setNeedsSetup(true);
					} else {
						mRoundHeaderFragment.setNeedsSetup(false);
					}
				}
				
				break;
				
			case LAYUP_LOADER:
				// Pass layup data to HoleImageView to show markings
				float[] yardages = new float[newData.size()];
				String[] clubNames = new String[newData.size()];
				for (int i = 0; i < yardages.length; i++) {
					Club club = newData.get(i);
					yardages[i] = (float) club.distance;
					clubNames[i] = club.club;
				}
				mImageView.setClubs(yardages, clubNames);
				break;
				
			}
		}

		@Override
		public void onLoaderReset(Loader<List<Club>> loader) {
			// Do nothing
		}
		
	};
	
	/*
	 * Score Loader
	 */
	
	private LoaderManager.LoaderCallbacks<Cursor> mScoreCallbacks
	= new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int loaderType, Bundle args) {
			Loader<Cursor> loader = null;
			
			switch(loaderType) {
			case SCORE_LOADER:
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				String golferId = settings.getString("account_id", "");
				Golfer golfer = ActiveRound.getGolfer(golferId);
				
				// Hole numbers in the table are 1-based, so round hole index 0 queries number "1".
				loader = new CursorLoader(getActivity(),
						RoundHole.CONTENT_URI,
						new String[] { "strokes" },
						"round_id=? AND number=?",
						new String[] { golfer.getRoundId(), String.valueOf(mRoundHole + 1)	},
						null);
				break;
			}
			
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor newData) {
			switch(loader.getId()) {
			case SCORE_LOADER:
				if (newData != null) {
					if (newData.moveToFirst()) {
						int strokes = newData.getInt(newData.getColumnIndex("strokes"));
						setupScoreHoleButton(strokes);
					} else {
						setupScoreHoleButton(0);
					}
					
					newData.close();
				} else {
					setupScoreHoleButton(0);
				}
				
				break;
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// Do nothing
			
		}
		
	};
	
	/*
	 * Club panel and HoleImageViewListener implementations
	 */
	
	public void clubPanelDidSelectClub(String clubId) {
		// Switches to club mode. The caddie stays disabled until the user resumes it.
		mSelectedClubKey = clubId;
		mRoundHeaderFragment.setSelectedClub(getClubForClubId(clubId));
		mCaddieRequestType = 3;
		sendCaddieRequest(null);
		
		// Disable this display temporarily until we hear a result
		setCaddieDisabled(true);
	}
	
	/**
	 * The drag has ended, so automatic requests from location updates resume, now using the
	 * dropped target.
	 */
	public void onTargetPositionSet(CoordD target) {
		mCaddieRequestType = 2;
		mCaddieTarget = target;
		mUserSelectingTarget = false;
		sendCaddieRequest(null);
	}
	
	/**
	 * Automatic requests are held back until the drag ends in onTargetPositionSet.
	 */
	public void onTargetPositionMoved(CoordD target) {
		mUserSelectingTarget = true;
		
		// Disable this display temporarily until we hear a result
		setCaddieDisabled(true);
	}
	
	/**
	 * May be called off the UI thread. The header is checked because onDestroy nulls it.
	 */
	public void onDistanceUpdated(final int distance) {
		getActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				if (mRoundHeaderFragment != null) {
					mRoundHeaderFragment.setDistanceToTarget(distance);
				}
			}
		});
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
				mCaddieRequestType = 1;
				sendCaddieRequest(null);
			}
		}
	}
	
}
