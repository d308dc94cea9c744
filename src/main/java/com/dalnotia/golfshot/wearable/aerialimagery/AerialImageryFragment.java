/*
 * Shows one hole's aerial image in a frameless dialog fragment, with the distance from the player
 * to a target and, for pro users, to the front and back of the green. Each start runs a chain of
 * loaders: the hole's segment points, then the hole row with green and tee coordinates, then the
 * aerial bitmap, whose placement values drive the image view. EventBus events, registered between
 * onStart and onStop, deliver location fixes, caddie targets, settings changes, image updates and
 * round deletion. State kept in fields lets onCreateView redraw a new view from whatever has
 * already loaded.
 */
package com.dalnotia.golfshot.wearable.aerialimagery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.aerialimagery.imageview.HoleImageView;
import com.dalnotia.golfshot.wearable.caddie.CaddieService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataSyncService;
import com.dalnotia.golfshot.wearable.events.AerialImageUpdated;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.RoundInfoDeleted;
import com.dalnotia.golfshot.wearable.events.SettingsChanged;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.SegmentTable;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.widget.OutlinedTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AerialImageryFragment extends DialogFragment {

    public static final String TAG = "AerialImageryFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate; each pair must match exactly
     * or the value silently falls back to its default.
     */
    private static final String COURSE_ID = "course_id";
    private static final String HOLE_NUMBER = "hole_number";
    private static final String COURSE_HOLE_NUMBER = "course_hole_number";
    private static final String TARGET_CLUB_ID = "target_club_id";
    private static final String TARGET_LATITUDE = "target_latitude";
    private static final String TARGET_LONGITUDE = "target_longitude";

    /**
     * Loader ids for one LoaderManager shared by two callback objects; they must stay distinct so
     * restartLoader reaches the intended loader.
     */
    private static final int LOADER_HOLE_INFO = 0;
    private static final int LOADER_HOLE_IMAGE = 1;
    private static final int LOAD_SEGMENT_DATA = 2;

    /**
     * Passed to GIS.isWithinDistanceOfSegments in updateUserPosition; a fix farther than this from
     * the hole's segment path is replaced by the playing tee box.
     */
    private static final double DISTANCE_THRESHOLD = 75.0;

    private String mCourseId;
    /**
     * Two hole numbers are kept: the hole and segment queries and caddie results use mHoleNumber,
     * while the image loader and AerialImageUpdated matching use mCourseHoleNumber.
     */
    private int mHoleNumber;
    private int mCourseHoleNumber;
    /**
     * A value of 0.0 means no usable fix yet; several checks below treat zero coordinates as
     * unknown.
     */
    private double mUserLatitude, mUserLongitude;
    private String mTargetClubId;
    /**
     * Target starts from the arguments and is replaced by caddie results, or by the green center
     * for non-pro users; 0.0 for both coordinates hides the target distance.
     */
    private double mTargetLatitude;
    private double mTargetLongitude;
    /**
     * Set only from a successful MapImageLoader and handed to HoleImageView together with
     * mTopLeftCoord to place coordinates on the bitmap.
     */
    private double mMetersPerPixel;
    private double mDirection;
 	/**
 	 * Bearing read from the hole row; the difference from mDirection rotates the green-center
 	 * icon.
 	 */
 	private double mGreenDirection;
	/**
	 * Where the player is assumed to stand when a fix is off the hole; either the stored tee box
	 * or a point found along the segments.
	 */
	private CoordD mPlayingTeeBoxCoord;
	/**
	 * Points of the hole's path in segment_index order; null until the first segment load returns
	 * a cursor.
	 */
	private List<CoordD> mSegments;
    private Bitmap mHole;
    private CoordD mTopLeftCoord;
	private CoordD mGreenBackCoord, mGreenCenterCoord, mGreenFrontCoord;

	private Drawable mTargetDrawable, mGreenCenterDrawable;
    private HoleImageView mHoleImageView;
    private ImageView mTargetIconImageView;
    private ImageView mPhoneGpsIndicator;
    private OutlinedTextView mTargetDistanceTextView;
	private OutlinedTextView mGreenBackTextView;
	private OutlinedTextView mGreenFrontTextView;
    private TextView mTargetClubTextView;

    private View mLoadingContainer;
    private View mContentContainer;
    private View mEmptyContainer;

    /**
     * mIsLoading and mIsEmpty record which container should be visible, so a recreated view
     * restores the same state.
     */
    private boolean mIsPro;
    private boolean mUseClubRecommendations;
    private boolean mUseMetric;
    private boolean mIsEmpty;
    private boolean mIsLoading;

    /**
     * Passes values through the arguments bundle so the framework can restore them when it
     * recreates the fragment through the empty constructor.
     */
    public static AerialImageryFragment newInstance(
            String courseId, int holeNumber, int courseHoleNumber, String targetClubId,
            double latitude, double longitude) {
        AerialImageryFragment fragment = new AerialImageryFragment();
        Bundle arguments = new Bundle();
        arguments.putString(COURSE_ID, courseId);
        arguments.putInt(HOLE_NUMBER, holeNumber);
        arguments.putInt(COURSE_HOLE_NUMBER, courseHoleNumber);
        arguments.putString(TARGET_CLUB_ID, targetClubId);
        arguments.putDouble(TARGET_LATITUDE, latitude);
        arguments.putDouble(TARGET_LONGITUDE, longitude);
        fragment.setArguments(arguments);
        return fragment;
    }

    public AerialImageryFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCourseId = arguments.getString(COURSE_ID);
            mHoleNumber = arguments.getInt(HOLE_NUMBER, 0);
            mCourseHoleNumber = arguments.getInt(COURSE_HOLE_NUMBER, 0);
            mTargetClubId = arguments.getString(TARGET_CLUB_ID);
            mTargetLatitude = arguments.getDouble(TARGET_LATITUDE, 0.0D);
            mTargetLongitude = arguments.getDouble(TARGET_LONGITUDE, 0.0D);
        }

        // Resolves the theme's targetIcon attribute to a drawable resource; the typed array is
        // recycled once the id has been read.
        TypedArray drawables = getActivity().obtainStyledAttributes(new int[] { R.attr.targetIcon });
        mTargetDrawable = ContextCompat.getDrawable(getActivity(), drawables.getResourceId(0, 0));
        mGreenCenterDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_target_green_center);
        drawables.recycle();
		
        // Defaults when unset: imperial units, non-pro, club recommendations on.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUseMetric = sharedPreferences.getBoolean("use_metric", false);
		mIsPro = sharedPreferences.getBoolean("is_pro", false);
        mUseClubRecommendations = sharedPreferences.getBoolean("use_club_recommendations", true);

		// No frame plus a full theme makes the dialog fill the screen instead of showing a framed
		// window.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.activity_aerial, container, false);

        // Three sibling containers; the show* methods keep exactly one of them visible.
        mLoadingContainer = root.findViewById(R.id.loading_container);
        mContentContainer = root.findViewById(R.id.content_container);
        mEmptyContainer = root.findViewById(R.id.empty_container);

        mPhoneGpsIndicator = (ImageView) root.findViewById(R.id.gpsIndicator);
        // Hidden until the first location event picks the phone, watch or off icon.
        mPhoneGpsIndicator.setVisibility(View.GONE);

        mHoleImageView = (HoleImageView) root.findViewById(R.id.image);
        mTargetIconImageView = (ImageView) root.findViewById(R.id.target_icon);
        mTargetDistanceTextView = (OutlinedTextView) root.findViewById(R.id.target_distance);
        mTargetClubTextView = (TextView) root.findViewById(R.id.target_club);
        mGreenBackTextView = (OutlinedTextView) root.findViewById(R.id.green_back);
        mGreenFrontTextView = (OutlinedTextView) root.findViewById(R.id.green_front);

        // Rebuilds the UI from saved fields, since loads that finished before this view existed
        // cannot redraw it; content needs both coordinates nonzero and the aerial needs a bitmap.
        if (mIsLoading) {
            showLoadingContainer();
        }
        else {
            if (mIsEmpty) {
                showEmptyContainer();
            }
            else {
                if (mUserLongitude != 0.0 && mUserLatitude != 0.0) {
                    showContent();
                }

                if (mHole != null) {
                    showAerial();
                }

                // Pro users also get green front and back distances; both paths refresh the icon
                // and target distance.
                if (mIsPro) {
                    updateTargetIcon();
                    updateTargetDistance();
                    updateGreenBackDistance();
                    updateGreenFrontDistance();
                }
                else {
                    updateTargetIcon();
                    updateTargetDistance();
                }
            }
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports a screen view each time the fragment becomes visible.
        WearableDataService.sendScreenView(getActivity(), "WatchAerialView");

        if (mPhoneGpsIndicator != null) {
            mPhoneGpsIndicator.setVisibility(View.GONE);
        }

		// Every start reloads from scratch, so the loading container shows until the image loader
		// finishes.
		mIsLoading = true;

        // Show loading container
        showLoadingContainer();

		// Load any segments we may have for the hole, we do so before calculating the tee box lat/lon value.
		// When finished loading the segments, it will also query the database for green coordinates and
		// the tee box. Then creating the bitmap of the hole will happen.
		getLoaderManager().restartLoader(LOAD_SEGMENT_DATA, null, mHoleInfoCallbacks);

		// Total hole count is the front count plus the back count, each defaulting to 0 when
		// unset.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String facilityName = sp.getString("facility_name", null);
        int holeCount = sp.getInt("front_hole_count", 0) + sp.getInt("back_hole_count", 0);
        WearableDataSyncService.updateNotification(getActivity(), holeCount, facilityName);

		// Registering after the loads are started lets onEventMainThread handlers run while the
		// fragment is visible; onStop removes them so events stop touching views once it is
		// hidden.
		EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

		EventBus.getDefault().unregister(this);
    }

    /**
     * Needs green center, top-left, meters per pixel and direction from a finished hole and image
     * load; the initial target circle sits on the green center until a caddie result moves it.
     */
    private void showAerial() {
        // Set the image parameters.
        mHoleImageView.setImageParameters(mGreenCenterCoord, mTopLeftCoord, mMetersPerPixel, mDirection);
        mHoleImageView.setImageBitmap(mHole);

        // Set position of target on the image on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHoleImageView.setTargetPosition(mGreenCenterCoord);
            }
        });
    }

    /**
     * A zero coordinate in either value counts as no fix and only switches the GPS indicator to
     * off; the player position and distances are left as they were.
     */
    public void onEventMainThread(LocationUpdatedEvent event) {
        if (event.latitude != 0.0 && event.longitude != 0.0) {
            if (!mIsLoading && !mIsEmpty) {
                showContent();
            }

            // Passed through updateUserPosition, so the caddie request below may use the playing
            // tee box rather than the raw fix.
            updateUserPosition(new CoordD(event.latitude, event.longitude));

            if (mIsPro) {
                sendCaddieRequest(new CoordD(mUserLatitude, mUserLongitude));
                updateTargetIcon();
                updateTargetDistance();
                updateGreenBackDistance();
                updateGreenFrontDistance();
            }
            else {
                updateTargetIcon();
                updateTargetDistance();
            }

            // The sender string picks the icon: HANDHELD, compared without case, means the fix
            // came from the phone; anything else is treated as the watch's own GPS.
            if (StringUtils.equalsIgnoreCase(event.sender, "HANDHELD")) {
                mPhoneGpsIndicator.setImageResource(R.drawable.ic_gps_indicator_phone);
            }
            else {
                mPhoneGpsIndicator.setImageResource(R.drawable.ic_gps_indicator_wear);
            }
        }
        else {
            mPhoneGpsIndicator.setImageResource(R.drawable.ic_gps_indicator_off);
        }
    }

    /**
     * Without segments or a playing tee box the raw fix is always used. Otherwise a fix within the
     * threshold of the segment path is kept and any other fix is snapped to the playing tee box,
     * so distances stay measured from the hole.
     */
    private void updateUserPosition(CoordD position) {
        if (mSegments == null || mSegments.isEmpty() || mPlayingTeeBoxCoord == null) {
            mUserLatitude = position.latitude;
            mUserLongitude = position.longitude;
        }
        else {
            if (GIS.isWithinDistanceOfSegments(position, DISTANCE_THRESHOLD, mSegments)) {
                mUserLatitude = position.latitude;
                mUserLongitude = position.longitude;
            }
            else {
                mUserLatitude = mPlayingTeeBoxCoord.latitude;
                mUserLongitude = mPlayingTeeBoxCoord.longitude;
            }
        }
    }

    private void sendCaddieRequest(CoordD position) {
        if (mIsPro) {
			// A null position becomes NaN coordinates so the service still receives numeric
			// extras.
			if (position == null) {
				position = new CoordD(Double.NaN, Double.NaN);
			}

			Intent intent = new Intent(getActivity(), CaddieService.class);
            intent.putExtra("course_unique_id", mCourseId);
            intent.putExtra("hole", mHoleNumber);
            intent.putExtra("latitude", position.latitude);
            intent.putExtra("longitude", position.longitude);
            // Inside this branch mIsPro is true, so the flag reduces to club recommendations being
            // turned off.
            intent.putExtra("is_lite_user", !mIsPro || !mUseClubRecommendations);
            intent.putExtra("request_type", CaddieService.REQUEST_TYPE_FOR_CLUB_AND_TARGET);
            getActivity().startService(intent);
        }
    }

    /**
     * Results for other holes are ignored. The circle on the aerial moves on every matching
     * result, while the labels are rebuilt only when the club or target coordinates changed.
     */
    public void onEventMainThread(CaddieResult result) {
		if (result.getHole() == mHoleNumber) {

			// Update the coordinates where the circle is drawn on the aerial.
			mHoleImageView.setTargetPosition(new CoordD(result.getLatitude(), result.getLongitude()));

			// StringUtils.equals treats two null club ids as equal, so a result with no club does
			// not by itself count as a change.
			if (!StringUtils.equals(mTargetClubId, result.getClubId()) ||
					mTargetLatitude != result.getLatitude() || mTargetLongitude != result.getLongitude()) {
				mTargetClubId = result.getClubId();
				mTargetLatitude = result.getLatitude();
				mTargetLongitude = result.getLongitude();

				if (mIsPro) {
					updateTargetIcon();
					// Only this handler refreshes the club label; other refresh paths leave it as
					// last set.
					updateTargetClubId();
					updateTargetDistance();
					updateGreenBackDistance();
					updateGreenFrontDistance();
				}
				else {
					updateTargetIcon();
					updateTargetDistance();
				}
			}
		}
    }

    /**
     * Only the unit preference is reread; pro status and club recommendations keep the values read
     * in onCreate.
     */
    public void onEventMainThread(SettingsChanged event) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUseMetric = settings.getBoolean("use_metric", false);

        if (mIsPro) {
            updateTargetIcon();
            updateTargetDistance();
            updateGreenBackDistance();
            updateGreenFrontDistance();
        }
        else {
            updateTargetIcon();
            updateTargetDistance();
        }
    }

    public void onEventMainThread(RoundInfoDeleted event) {
        dismiss();
    }

    public void onEventMainThread(AerialImageUpdated event) {
        // Reloads only for this course and course hole number and only when the event reports a
        // valid image; the whole segment, hole and image chain runs again.
        if (StringUtils.equals(mCourseId, event.getCourseId()) && mCourseHoleNumber == event.getHoleNumber() && event.isValid()) {
            showLoadingContainer();
            getLoaderManager().restartLoader(LOAD_SEGMENT_DATA, null, mHoleInfoCallbacks);
        }
    }

    /**
     * Each show method is a no-op before onCreateView has set all three containers, so loader
     * callbacks arriving without a view do not fail here.
     */
    private void showLoadingContainer() {
        if (mLoadingContainer != null && mContentContainer != null && mEmptyContainer != null) {
            mLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (mLoadingContainer != null && mContentContainer != null && mEmptyContainer != null) {
            mLoadingContainer.setVisibility(View.GONE);
            mContentContainer.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showContent() {
        if (mLoadingContainer != null && mContentContainer != null && mEmptyContainer != null) {
            mLoadingContainer.setVisibility(View.GONE);
            mContentContainer.setVisibility(View.VISIBLE);
            mEmptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the green-center icon only when the target equals the green center exactly. The icon is
     * rotated about its bounds' center by mDirection minus mGreenDirection, for example 90 minus
     * 30 gives 60 degrees, then scaled from its intrinsic size to the view size.
     */
    private void updateTargetIcon() {
        if (mGreenCenterCoord != null && mTargetLatitude == mGreenCenterCoord.latitude && mTargetLongitude == mGreenCenterCoord.longitude) {
            mTargetIconImageView.setImageDrawable(mGreenCenterDrawable);
            mTargetIconImageView.setScaleType(ImageView.ScaleType.MATRIX);

            int originalWidth = mTargetIconImageView.getDrawable().getIntrinsicWidth();
            int originalHeight = mTargetIconImageView.getDrawable().getIntrinsicHeight();
            int viewWidth = mTargetIconImageView.getWidth();
            int viewHeight = mTargetIconImageView.getHeight();
            Rect measureRect = mTargetIconImageView.getDrawable().getBounds();

            Matrix matrix = new Matrix();
            matrix.postRotate(
                    (float)(mDirection - mGreenDirection),
                    measureRect.width() / 2,
                    measureRect.height() / 2);
            matrix.postScale((float) viewWidth / originalWidth, (float) viewHeight / originalHeight);

            mTargetIconImageView.setImageMatrix(matrix);
        }
        else {
            // Any other target, including one before hole data has loaded, uses the themed target
            // icon scaled to fit.
            mTargetIconImageView.setImageDrawable(mTargetDrawable);
            mTargetIconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void updateTargetClubId() {
        // Hidden for non-pro users, when recommendations are off, or when the club id is null or
        // empty.
        if (!mIsPro || !mUseClubRecommendations || StringUtils.isEmpty(mTargetClubId)) {
            mTargetClubTextView.setVisibility(View.GONE);
        }
        else {
            mTargetClubTextView.setVisibility(View.VISIBLE);
            mTargetClubTextView.setText(mTargetClubId);
        }
    }

    private void updateTargetDistance() {
        // Hidden when either point is the 0,0 placeholder for both coordinates; otherwise
        // distances of 999 or more show as 999+, for example 1000 becomes 999+ and 998 shows as
        // 998.
        if ((mTargetLongitude == 0.0 && mTargetLatitude == 0.0) || (mUserLatitude == 0.0 && mUserLongitude == 0.0)) {
            mTargetDistanceTextView.setVisibility(View.GONE);
        }
        else {
            mTargetDistanceTextView.setVisibility(View.VISIBLE);
            int distance = getDistance(mUserLatitude, mUserLongitude, mTargetLatitude, mTargetLongitude);
            if (distance < 999) {
                mTargetDistanceTextView.setText(String.valueOf(distance));
            }
            else {
                mTargetDistanceTextView.setText("999+");
            }
        }
    }

    private void updateGreenFrontDistance() {
        // Front and back distances appear only for pro users with a known fix and loaded green
        // points, and only while the target is the green center.
        if (!mIsPro || mGreenFrontCoord == null || !isUserPositionValid() || !isTargetingGreenCenter()) {
            mGreenFrontTextView.setVisibility(View.GONE);
        }
        else {
            mGreenFrontTextView.setVisibility(View.VISIBLE);
            int distance = getDistance(new CoordD(mUserLatitude, mUserLongitude), mGreenFrontCoord);
            if (distance < 999) {
                mGreenFrontTextView.setText(String.valueOf(distance));
            }
            else {
                mGreenFrontTextView.setText("999+");
            }
        }
    }

    private void updateGreenBackDistance() {
        if (!mIsPro || mGreenBackCoord == null || !isUserPositionValid() || !isTargetingGreenCenter()) {
            mGreenBackTextView.setVisibility(View.GONE);
        }
        else {
            mGreenBackTextView.setVisibility(View.VISIBLE);
            int distance = getDistance(new CoordD(mUserLatitude, mUserLongitude), mGreenBackCoord);
            if (distance < 999) {
                mGreenBackTextView.setText(String.valueOf(distance));
            }
            else {
                mGreenBackTextView.setText("999+");
            }
        }
    }

    /**
     * Convenience overload that wraps raw coordinates before measuring.
     */
    private int getDistance(double fromLat, double fromLon, double toLat, double toLon) {
        return getDistance(new CoordD(fromLat, fromLon), new CoordD(toLat, toLon));
    }

    /**
     * Measures with GIS.getDistance, converts to yards unless metric is set, rounds to the nearest
     * whole unit and takes the absolute value; a metric distance of 152.6 becomes 153.
     */
    private int getDistance(CoordD from, CoordD to) {
        double distance = GIS.getDistance(from, to);
        return (int)(double)(mUseMetric ? Math.abs(Math.round(distance)) : Math.abs(Math.round(ConversionUtils.metersToYards(distance))));
    }

    private boolean isTargetingGreenCenter() {
        // Exact double comparison, so the target must carry the green center's coordinates
        // unchanged, as the non-pro path and matching caddie results do.
        return mGreenCenterCoord != null && mTargetLatitude == mGreenCenterCoord.latitude && mTargetLongitude == mGreenCenterCoord.longitude;
    }

    private boolean isUserPositionValid() {
        // Valid when either coordinate is nonzero, which is looser than the both-nonzero check
        // used before showing content.
        return mUserLatitude != 0 || mUserLongitude != 0;
    }

    /**
     * Handles the first two steps of the load chain: segments, then hole info, each step
     * restarting the next so segments exist before the playing tee box is computed.
     */
    private LoaderManager.LoaderCallbacks mHoleInfoCallbacks = new LoaderManager.LoaderCallbacks() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader;

            switch (id) {
                case LOADER_HOLE_INFO:

                    // Reads the green, tee box, bearing and distance columns of the row matching
                    // this hole number.
                    loader = new CursorLoader(getActivity(),
                            HoleTable.getContentUri(),
                            new String[] {
                                    "green_center_lat",
                                    "green_center_lon",
                                    "green_front_lat",
                                    "green_front_lon",
									"green_back_lat",
                                    "green_back_lon",
                                    "tee_box_lat",
                                    "tee_box_lon",
                                    "green_bearing",
									"distance" },
                            "hole_number=?",
                            new String[] { String.valueOf(mHoleNumber) },
							null);
                    break;

				case LOAD_SEGMENT_DATA:

					// Segment points come back in segment_index order, which the path walk in
					// GIS.segmentDestinationWithDistance relies on.
					loader = new CursorLoader(getActivity(),
                            SegmentTable.getContentUri(),
                            new String[] { "latitude", "longitude" },
                            "hole_number=?",
                            new String[] { String.valueOf(mHoleNumber) },
                            "segment_index ASC");
					break;

                default:

                    // Ids handled by the other callback object are never requested here, so they
                    // yield no loader.
                    loader = null;
            }

            return loader;
        }

        @Override
        public void onLoadFinished(final Loader loader, Object data) {

            switch (loader.getId()) {
                case LOADER_HOLE_INFO:

                    Cursor cursor = (Cursor)data;
                    if (cursor != null) {
                        // When no row matches, the image loader is not started and the loading
                        // container stays up.
                        if (cursor.moveToFirst()) {
                            double latitude, longitude;

                            // Setup green center coordinates.
                            latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("green_center_lat"));
                            longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("green_center_lon"));
                            mGreenCenterCoord = new CoordD(latitude, longitude);

                            // Setup green front coordinates.
                            latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("green_front_lat"));
                            longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("green_front_lon"));
                            mGreenFrontCoord = new CoordD(latitude, longitude);

                            // Setup green back coordinates.
                            latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("green_back_lat"));
                            longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("green_back_lon"));
                            mGreenBackCoord = new CoordD(latitude, longitude);

							// Setup the direction of the green.
							mGreenDirection = cursor.getDouble((cursor.getColumnIndexOrThrow("green_bearing")));

                            // Setup the tee box coordinate.
                            latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("tee_box_lat"));
                            longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("tee_box_lon"));
                            CoordD actualTeeBoxCoord = new CoordD(latitude, longitude);
							// A distance of 0 means the stored tee box is used directly.
							int teeDistance = cursor.getInt(cursor.getColumnIndexOrThrow("distance"));

							if (teeDistance == 0) {
								mPlayingTeeBoxCoord = actualTeeBoxCoord;
							}
							else {
								// teeDistance is a yard count, so this value is in meters.
								// Adding the green's back-to-center length walks the
								// segment path past the played distance, for example 400 yd gives
								// 365.76 m, and a 15 m half-green gives 380.76 m.
								double metersPlayed = ConversionUtils.yardsToMeters(teeDistance);
								double greenLength = GIS.getDistance(mGreenBackCoord, mGreenCenterCoord);
								double distance = metersPlayed + greenLength;

								// Walks the extended segment path by the combined distance; the
								// stored tee box is the fallback when no point is found.
								mPlayingTeeBoxCoord =
										GIS.segmentDestinationWithDistance(distance,
														GIS.extendSegmentArray(mSegments), true);

								if (mPlayingTeeBoxCoord == null) {
									mPlayingTeeBoxCoord = actualTeeBoxCoord;
								}
							}

                            // Green center must be set before the image loader finishes, because
                            // the non-pro path copies it into the target.
                            getLoaderManager().restartLoader(LOADER_HOLE_IMAGE, null, mImageLoaderCallbacks);
                        }

                        cursor.close();
                    }

                    break;

				case LOAD_SEGMENT_DATA:

					// Create a list of segments from the database query for the active hole.
					cursor = (Cursor) data;
					if (cursor != null) {
						// A fresh list replaces any earlier segments, so a reload never appends to
						// old points; a cursor with no rows leaves it empty, which disables
						// snapping.
						mSegments = new ArrayList<>();

						if (cursor.moveToFirst()) {
							int latIndex = cursor.getColumnIndex("latitude");
							int lonIndex = cursor.getColumnIndex("longitude");
							double latitude, longitude;

							do {
								latitude = cursor.getDouble(latIndex);
								longitude = cursor.getDouble(lonIndex);
								mSegments.add(new CoordD(latitude, longitude));
							} while (cursor.moveToNext());
						}

						cursor.close();
					}

					// The hole info load follows even when the segment cursor is null.
					getLoaderManager().restartLoader(LOADER_HOLE_INFO, null, mHoleInfoCallbacks);
					break;
            }
        }

        @Override
        public void onLoaderReset(final Loader loader) {
            // Do nothing.
        }
    };

    /**
     * Final step of the chain: loads the hole's aerial by course id and course hole number as an
     * RGB_565 bitmap and picks empty, content or a fresh request to the phone.
     */
    private LoaderManager.LoaderCallbacks mImageLoaderCallbacks = new LoaderManager.LoaderCallbacks() {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader;

            switch (id) {
                case LOADER_HOLE_IMAGE:

                    loader = new MapImageLoader(getActivity(), mCourseId, mCourseHoleNumber, Bitmap.Config.RGB_565);
                    break;

                default:

                    loader = null;
            }

            return loader;
        }

        @Override
        public void onLoadFinished(final Loader loader, Object data) {
            switch (loader.getId()) {
                case LOADER_HOLE_IMAGE:

                    // Loading ends on any outcome, including the branch that only requests an
                    // image; in that case the loading container stays visible until an
                    // AerialImageUpdated event restarts the chain.
                    mIsLoading = false;

                    MapImageLoader mapLoader = (MapImageLoader) loader;

                    if (mapLoader.isAerialUnavailable()) {
                        // Recording the empty state lets a later onCreateView show the empty
                        // container even when no view exists now.
                        mIsEmpty = true;
                        if (mEmptyContainer != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showEmptyContainer();
                                }
                            });
                        }
                    }
                    else if (mapLoader.isSuccess()) {
                        mIsEmpty = false;
                        mHole = mapLoader.getAerial();

						// Non-pro users always target the green center, which also switches the
						// icon to the rotated green-center graphic.
						if (!mIsPro) {
							mTargetLatitude = mGreenCenterCoord.latitude;
							mTargetLongitude = mGreenCenterCoord.longitude;
						}

						mTopLeftCoord = mapLoader.getTopLeft();
                        mMetersPerPixel = mapLoader.getMetersPerPixel();
                        mDirection = mapLoader.getDirection();

                        // Without a view the values stay in fields and onCreateView draws them
                        // later.
                        if (mHoleImageView != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Only show content once a user location is known.
                                    if (mUserLongitude != 0.0 && mUserLatitude != 0.0) {
                                        showContent();
                                    }

                                    showAerial();

                                    if (mIsPro) {
                                        updateTargetIcon();
                                        updateTargetDistance();
                                        updateGreenBackDistance();
                                        updateGreenFrontDistance();
                                    }
                                    else {
                                        updateTargetIcon();
                                        updateTargetDistance();
                                    }
                                }
                            });
                        }
                    }
                    else {
                        // Neither unavailable nor successful: asks the phone side for the image;
                        // its arrival is expected as an AerialImageUpdated event.
                        WearableDataService.sendAerialImageRequest(getActivity(), mCourseId, mCourseHoleNumber);
                    }

                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Do nothing.
        }
    };
}
