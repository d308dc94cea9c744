package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.events.PinLocationSavedEvent;
import com.dalnotia.golfshot2.aerialimagery.events.ShotEditorAutoSaveEvent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot2.round.PlayActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.tracking.PuttsModel;
import com.dalnotia.golfshot2.round.tracking.RoundHoleShot;
import com.dalnotia.golfshot2.upload.UpdateTrackedShotsService;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.web.round.json.Shot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import m7.c_2;

public class ZoomableImageView extends ZoomableImageTouchBase {

    private static final String  TAG         = ZoomableImageView.class.getSimpleName();
    Context context;

    // Pin setup
    private boolean pinExists = false;
    private int mTargetAccentColor = Color.CYAN;
    private String flagColor = "White";

    // Size of the loaded bitmap.
    float bmWidth, bmHeight;

    private Matrix matrix = new Matrix(); // Initialize matrix

    // Added shot Index
    private int mAddedShotIndex = -1;

    private PointI newAddedPoint = null;

    private String mCourseId;
    private CoordD mGreenBackPosition;
    private CoordD mGreenCenterPosition;
    private CoordD mGreenFrontPosition;
    private int mHoleNumber;
    private CoordD mHolePosition;
    private boolean mIsBackCourse;
    private CoordD mOriginalHolePosition;
    private float mPixelsPerMeter;
    private int mPreSelectedShot;
    private List<ShotInfo> mPuttsInfo;
    private String mRoundId;
    private ShotInfoUpdateListener mShotInfoUpdateListener;
    private List<ShotInfo> mShotsInfo;
    private CoordinateTranslator mTranslator;
    private boolean mUseMetric;
    private int selectedShotPointIndex = -1;
    private ArrayList<PuttsModel> mPuttsList = new ArrayList<>();

    public void saveHolePosition(int holeNumber) {

        Golfshot mApp = Golfshot.getInstance();
        ActiveRound activeRound = ActiveRound.getInstance(mApp);

        if (activeRound.exists()) {

            if (activeRound.getCourse(holeNumber) != null) {

                activeRound.getUniqueId();

                // Get course
                String courseId = activeRound.getCourse(holeNumber).getUniqueId();
                // This local shadows the mHoleNumber field. It holds the hole number on the course
                // as reported by the active round, and it is the value used to key the pin row.
                int mHoleNumber = activeRound.getCourseHole(holeNumber);
                activeRound.getCourse(holeNumber).getTeeBox();

                String timeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
                String mUid = UUID.randomUUID().toString();

                ExecutorService checkCursorExecutor = Executors.newSingleThreadExecutor();
                // The lookup runs on a worker thread but is awaited here for at most one second. A
                // timeout, interrupt or failed query leaves cursor null, and that falls through to
                // the insert branch below.
                Future<Cursor> checkCursor = checkCursorExecutor.submit(() -> _lambda$saveHolePosition$4(mApp, courseId, mHoleNumber));
                Cursor cursor = null;

                try {
                    cursor =  checkCursor.get(1, TimeUnit.SECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    e.printStackTrace();
                    cursor = null;
                }

                if ( cursor != null ) {
                    // The cursor is only used to tell whether a pin row exists. It is closed
                    // before the update or insert is queued, so no cursor outlives this method.
                    boolean result = cursor.moveToFirst();
                    pinExists = true;
                    cursor.close();
                    if (result) {
                        // Pin already exists, update it
                        checkCursorExecutor.execute(() -> _lambda$saveHolePosition$5(mApp, mUid, timeStamp, courseId, mHoleNumber));
                    } else {
                        // INSERT new pin
                        PinLocationEntity pinLocation = new PinLocationEntity();

                        pinLocation.courseId = courseId;
                        pinLocation.pinLocationUid = mUid;
                        pinLocation.holeNumber = mHoleNumber;

                        // mHolePosition must be non-null on every insert path, because its
                        // latitude is read unconditionally.
                        pinLocation.latitude = mHolePosition.latitude;
                        pinLocation.longitude = mHolePosition.longitude;
                        pinLocation.name = "Pin Location";
                        pinLocation.nameIndex = 1000;
                        pinLocation.flagColor = flagColor;
                        pinLocation.setTsUtc = timeStamp;
                        pinLocation.syncStatus = "local";
                        checkCursorExecutor.execute(() -> _lambda$saveHolePosition$6(mApp, pinLocation));
                        pinExists = true;
                    }
                } else {
                    // INSERT new pin - if cursor is null
                    PinLocationEntity pinLocation = new PinLocationEntity();

                    pinLocation.courseId = courseId;
                    pinLocation.pinLocationUid = mUid;
                    pinLocation.holeNumber = mHoleNumber;

                    pinLocation.latitude = mHolePosition.latitude;
                    pinLocation.longitude = mHolePosition.longitude;
                    pinLocation.name = "Pin Location";
                    pinLocation.nameIndex = 1000;
                    pinLocation.flagColor = flagColor;
                    pinLocation.setTsUtc = timeStamp;
                    pinLocation.syncStatus = "local";
                    checkCursorExecutor.execute(() -> _lambda$saveHolePosition$6(mApp, pinLocation));
                    pinExists = true;
                }
                // The just-saved pin becomes the position that setOriginalHolePosition reverts to.
                mOriginalHolePosition = mHolePosition;
                mTargetAccentColor = Color.CYAN;

                PlayActivity.pinLocationSaved = true;
                // Posted after the write is queued, not after it completes, so listeners may run
                // before the row is in the database.
                c_2.c().f(new PinLocationSavedEvent());

                invalidate();
            }
        }
    }

    /**
     * This is the saved-round variant of saveHolePosition. The pin row is keyed by round id and
     * hole number, and courseId is stored as null.
     */
    public void saveHolePositionForSavedRound(int holeNumber, String finalRoundId) {

        Golfshot mApp = Golfshot.getInstance();

        String timeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        String mUid = UUID.randomUUID().toString();

        ExecutorService checkCursorExecutor = Executors.newSingleThreadExecutor();
        // Same pattern as saveHolePosition: a lookup with a one-second wait, where any failure or
        // timeout is treated as "no row" and leads to an insert.
        Future<Cursor> checkCursor = checkCursorExecutor.submit(() -> _lambda$saveHolePositionForSavedRound$7(mApp, finalRoundId, holeNumber));
        Cursor cursor = null;

        try {
            cursor =  checkCursor.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            cursor = null;
        }

        if ( cursor != null ) {
            boolean result = cursor.moveToFirst();
            pinExists = true;
            cursor.close();
            if (result) {
                // Pin already exists, update it
                checkCursorExecutor.execute(() -> _lambda$saveHolePositionForSavedRound$8(mApp, mUid, timeStamp, finalRoundId, holeNumber));
            } else {
                // INSERT new pin
                PinLocationEntity pinLocation = new PinLocationEntity();

                pinLocation.courseId = null;
                pinLocation.roundId = finalRoundId;
                pinLocation.pinLocationUid = mUid;
                pinLocation.holeNumber = holeNumber;

                pinLocation.latitude = mHolePosition.latitude;
                pinLocation.longitude = mHolePosition.longitude;
                pinLocation.name = "Pin Location";
                pinLocation.nameIndex = 1000;
                pinLocation.flagColor = flagColor;
                pinLocation.setTsUtc = timeStamp;
                pinLocation.syncStatus = "local";
                checkCursorExecutor.execute(() -> _lambda$saveHolePositionForSavedRound$9(mApp, pinLocation));
                pinExists = true;
            }
        } else {
            // INSERT new pin - if cursor is null
            PinLocationEntity pinLocation = new PinLocationEntity();

            pinLocation.courseId = null;
            pinLocation.roundId = finalRoundId;
            pinLocation.pinLocationUid = mUid;
            pinLocation.holeNumber = holeNumber;

            pinLocation.latitude = mHolePosition.latitude;
            pinLocation.longitude = mHolePosition.longitude;
            pinLocation.name = "Pin Location";
            pinLocation.nameIndex = 1000;
            pinLocation.flagColor = flagColor;
            pinLocation.setTsUtc = timeStamp;
            pinLocation.syncStatus = "local";
            checkCursorExecutor.execute(() -> _lambda$saveHolePositionForSavedRound$9(mApp, pinLocation));
            pinExists = true;
        }
        mOriginalHolePosition = mHolePosition;
        mTargetAccentColor = Color.CYAN;

        PlayActivity.pinLocationSaved = true;
        c_2.c().f(new PinLocationSavedEvent());

        invalidate();
    }

    /**
     * Rebuilds this hole's stored shots and putts from the in-memory edit state. The database work
     * runs on a background thread, and the UI follow-up is posted back to the main looper.
     */
    public void saveTrackedShot(String shotProvider, String golferAccountId, long startTime) {

        String facilityName = shotProvider;
        int i;
        List<ShotEntity> shotEntities = new ArrayList<>(); //Create temp list of Shot Entities

        // A cancel-marked point that lies closer than 7, as measured by GIS.getDistance, to the
        // next point is dropped. The bound is size() - 1 because every check needs a successor; an
        // empty or one-point list does nothing.
        for (i = 0; i < mShotsInfo.size() - 1; i ++) {
            ShotInfo shotInfoA = mShotsInfo.get(i);
            if (ShotInfo.isShotCancelOf(shotInfoA)) {
                ShotInfo shotInfoB = mShotsInfo.get(i + 1);
                double gapDistance = GIS.getDistance(ShotInfo.getShotCoordOf(shotInfoA), ShotInfo.getShotCoordOf(shotInfoB));
                LogUtility.d(TAG,"Check again if shots too close i = " + i + " gap distance: " + gapDistance);
                if (gapDistance < 7) {
                    mShotsInfo.remove(i);
                }
            }
        }

        Golfshot mApp = Golfshot.getInstance();

        Executor mExecutor = Executors.newSingleThreadExecutor();
        Handler mHandler = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each shot runs from point i to point i + 1, so the last point is only ever an
                // end point. A cancel-marked point never starts a shot, but it can still end the
                // shot before it.
                for (int i = 0; i < ZoomableImageView.this.mShotsInfo.size() - 1; i ++) {
                    //Update shot table in database with new shot data
                    ShotInfo shotInfoA = ZoomableImageView.this.mShotsInfo.get(i);
                    if (!ShotInfo.isShotCancelOf(shotInfoA)) {
                        ShotInfo shotInfoB = ZoomableImageView.this.mShotsInfo.get(i + 1);

                        //Update approximate shots
                        ShotEntity shot = new ShotEntity();
                        shot.facilityName = facilityName;
                        shot.roundId = mRoundId;
                        // Rows in the Shots table use mHoleNumber + 1 for the hole. The delete
                        // calls below must use the same value.
                        shot.holeNumber = mHoleNumber + 1;
                        shot.club = ShotInfo.getClubIdOf(shotInfoA);
                        shot.direction = ShotInfo.getAccuracyOf(shotInfoA);
                        shot.yardage = ShotInfo.getDistanceOf(shotInfoA);
                        shot.startLat = ShotInfo.getShotCoordOf(shotInfoA).latitude;
                        shot.startLon = ShotInfo.getShotCoordOf(shotInfoA).longitude;
                        shot.endLat = ShotInfo.getShotCoordOf(shotInfoB).latitude;
                        shot.endLon = ShotInfo.getShotCoordOf(shotInfoB).longitude;
                        shot.roundStartTime = startTime;
                        shot.golferAccountId = golferAccountId;
                        shot.autoTracked = false;
                        shot.autoAccuracy = ShotInfo.getAccuracyOf(shotInfoA);
                        shot.lieType = ShotInfo.getLieTypeOf(shotInfoA);
                        // Shot orders stay consecutive even when cancel-marked points are skipped.
                        // The first kept shot gets i + 1, and each later one gets the previous
                        // order + 1. Example: if point 0 is cancelled and points 1, 2 and 3 are
                        // kept, the orders are 2 and 3.
                        if (i > 0 && shotEntities.size() > 0) {
                            shot.shotOrder = shotEntities.get(shotEntities.size() - 1).shotOrder + 1;
                        } else {
                            shot.shotOrder = i + 1;
                        }
                        shot.shotType = ShotInfo.getShotTypeOf(shotInfoA);
                        shotEntities.add(shot);
                    }
                }

                // Replace the stored non-green shots of this hole
                mApp.roundDao.deleteShotsByRoundIdAndHoleNumberAndNotLieType(mRoundId, String.valueOf(mHoleNumber + 1), "Green" );
                mApp.roundDao.insertShots(shotEntities); // Insert temp list into Shots table

                List<ShotEntity> puttEntities = new ArrayList<>();
                //Update putt table in database with new putt data
                updateShotsInfoWithPuttsList(mPuttsList);

                for (int counter = 0; counter < ZoomableImageView.this.mPuttsInfo.size(); counter++) {

                    ShotInfo puttInfo = ZoomableImageView.this.mPuttsInfo.get(counter);
                    double yardageToPin = ShotInfo.getYardageToPinOf(puttInfo);

                    // Putts with no positive distance to the pin are not stored. Stored putts
                    // carry zero coordinates and are identified by yardageToPin and the Green lie.
                    if ( yardageToPin > 0 ){
                        ShotEntity shot = new ShotEntity();
                        shot.roundId = mRoundId;
                        shot.holeNumber = mHoleNumber + 1;
                        shot.club = ShotInfo.getClubIdOf(puttInfo);
                        shot.direction = ShotInfo.getAccuracyOf(puttInfo);
                        shot.yardageToPin = yardageToPin;
                        shot.startLat = 0;
                        shot.startLon = 0;
                        shot.endLat = 0;
                        shot.endLon = 0;
                        shot.autoTracked = false;
                        shot.autoAccuracy = ShotInfo.getAccuracyOf(puttInfo);
                        shot.lieType = ShotInfo.getLieTypeOf(puttInfo);
                        shot.shotOrder = puttInfo.getShotOrder();
                        shot.shotType = ShotInfo.getShotTypeOf(puttInfo);
                        puttEntities.add(shot);
                    }
                }

                // Only rows with the Green lie are removed, then the rebuilt putts are inserted,
                // so the two delete calls together cover the whole hole.
                mApp.roundDao.deletePuttsByRoundIdAndHoleNumberAndLieType(mRoundId, String.valueOf(mHoleNumber + 1), "Green" );

                mApp.roundDao.insertShots(puttEntities); // Insert putt entities into Shots table

                // The initial-shots list is reset to a copy of what was just saved, with label and
                // line selection cleared. It becomes the new baseline after the save.
                if (ZoomableImageView.getInitialShotsInfo(ZoomableImageView.this)!=null) {
                    ZoomableImageView.getInitialShotsInfo(ZoomableImageView.this).clear();
                }
                for (ShotInfo shotInfo : ZoomableImageView.this.mShotsInfo ) {
                    ShotInfo savedShotInfo = new ShotInfo(ShotInfo.getShotCoordOf(shotInfo), ShotInfo.getClubIdOf(shotInfo), ShotInfo.getAccuracyOf(shotInfo), ShotInfo.getLieTypeOf(shotInfo), ShotInfo.getShotTypeOf(shotInfo),ShotInfo.getDistanceOf(shotInfo),ShotInfo.getLabelOrientationOf(shotInfo));
                    savedShotInfo.setLabelSelected(false);
                    savedShotInfo.setLineSelected(false);
                    savedShotInfo.setShotOrder(shotInfo.getShotOrder());
                    savedShotInfo.setShotCancel(ShotInfo.isShotCancelOf(shotInfo));
                    ZoomableImageView.getInitialShotsInfo(ZoomableImageView.this).add(savedShotInfo);
                }

                //Update ui
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mShotInfoUpdateListener.onShotSaved();
                        clearShotChanges();

                        WearableDataService.updateTracking(context, mRoundId);

                        c_2.c().f(new ShotEditorAutoSaveEvent());

                    }
                });
            }
        });
    }

    public void setBillyAccuracy(String accuracy) {
        // This only applies when a point is selected and the index is still inside the list.
        // Otherwise the call does nothing.
        if (selectedShotPointIndex != -1 && mShotsInfo.size() > selectedShotPointIndex) {
            ShotInfo.setAccuracyOf(mShotsInfo.get(selectedShotPointIndex), accuracy);
            LogUtility.d(TAG,"pushShotInfoToStack from setBillyAccuracy");
            // The list is pushed after every single field edit, so each accuracy, club or lie
            // change is recorded on its own.
            pushShotInfoToStack(mShotsInfo, false);
            invalidate();
        }
    }

    public void setBillyClubId(String clubId) {
        if (selectedShotPointIndex != -1 && mShotsInfo.size() > 0 && mShotsInfo.size() > selectedShotPointIndex) {

            ShotInfo.setClubIdOf(mShotsInfo.get(selectedShotPointIndex), clubId);
            LogUtility.d(TAG,"pushShotInfoToStack from setBillyClubId");
            pushShotInfoToStack(mShotsInfo, false);
            invalidate();
        }
    }

    public void setBillyLieType(String lieType) {
        if (selectedShotPointIndex != -1 && mShotsInfo.size() > selectedShotPointIndex) {
            ShotInfo.setLieTypeOf(mShotsInfo.get(selectedShotPointIndex), lieType);
            LogUtility.d(TAG,"pushShotInfoToStack from setBillyLieType");
            pushShotInfoToStack(mShotsInfo, false);
            invalidate();
        }
    }

    private Bitmap mCloudBitmap;
    private RecyclingBitmapDrawable mCloudDrawable;
    private Matrix mCloudMatrix = new Matrix();

    /**
     * Sets a cloud bitmap on top of the view and put it in proper position.
     *
     * @param bitmap Bitmap to set.
     */
    public void setCloud(Bitmap bitmap) {
        mCloudBitmap = bitmap;
        mCloudDrawable = new RecyclingBitmapDrawable(getResources(), mCloudBitmap);
        // The cloud drawable gets its own base matrix in mCloudMatrix, separate from the image
        // matrix.
        getProperBaseMatrix(mCloudDrawable, mCloudMatrix);
        LogUtility.d(TAG, "Cloud Matrix: " + mCloudMatrix.toString());
    }

    public void setClubIdForAddedShot(String clubId, String clubAccuracy) {
        // mAddedShotIndex is reset to -1 below, so this applies only once per added shot.
        // newAddedPoint must be set whenever the index is not -1.
        if (mAddedShotIndex != -1) {
            ShotInfo.setClubIdOf(mShotsInfo.get(mAddedShotIndex), clubId);
            ShotInfo.setAccuracyOf(mShotsInfo.get(mAddedShotIndex), clubAccuracy);
            mAddedShotIndex = -1;
            pushShotInfoToStack(mShotsInfo, false);
            updateSpinnerSelection();
            mShotInfoUpdateListener.onShotForEditingSelected(true);
            adjustOrientationWhenLabelMoves(newAddedPoint.x, newAddedPoint.y);
            invalidate();
        }
    }

    public void setGreenBackPosition(CoordD coord) {
        mGreenBackPosition = coord;
        invalidate();
    }

    public void setGreenCenterPosition(CoordD coord) {
        mGreenCenterPosition = coord;
        invalidate();
    }

    public void setGreenFrontPosition(CoordD coord) {
        mGreenFrontPosition = coord;
        invalidate();
    }

    public void setHolePosition(CoordD coord) {
        mHolePosition = coord;
        // Setting the hole position also sets the revert target, so setOriginalHolePosition
        // returns to this coordinate until a pin is saved.
        mOriginalHolePosition = coord;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        // bitmap must be non-null; its size is read directly.
        bmWidth = bitmap.getWidth(); // Width of the image
        bmHeight = bitmap.getHeight(); // Height of the image
    }

    /**
     * Sets the parameters of the loaded image.
     *
     * @param aerialOrigin      Origin of the loaded aerial imagery.
     * @param latitudeSpan      Span of the aerial imagery.
     * @param longitudeSpan     Span of the aerial imagery.
     * @param holeNumber        Hole number of the image.
     * @param roundId           Current round ID.
     * @param courseId          Course UUID.
     * @param useMetric         Determines whether yardages should show meters.
     * @param selectedHoleIndex Pre-selected shot Index
     * @param isBack18          Whether the back course is selected.
     * @see CoordinateTranslator
     */
    public void setImageParameters(CoordD aerialOrigin, double latitudeSpan, double longitudeSpan,
                                   int holeNumber, String roundId, String courseId, boolean useMetric, int selectedHoleIndex, boolean isBack18) {

        // Create a new CoordinateTranslator.
        mTranslator = new CoordinateTranslator(aerialOrigin, (float) latitudeSpan, (float) longitudeSpan);

        // Calculate the pixels-per-meter multiplier.
        mPixelsPerMeter = (float) (1.0 / latitudeSpan);

        // Save the hole number
        mHoleNumber = holeNumber;

        // Save round ID reference.
        mRoundId = roundId;

        // Save course ID reference.
        mCourseId = courseId;

        // Save unit preference.
        mUseMetric = useMetric;

        // Get preselected shot index.
        mPreSelectedShot = selectedHoleIndex;

        // Get back or front 18 selected
        mIsBackCourse = isBack18;

        // These run only after every parameter above has been stored.
        getShotsCoord();
        setGreenOctPointsNoPolygons();
    }

    public void setOriginalHolePosition() {
        LogUtility.d(TAG, "mOriginalHolePosition: " + mOriginalHolePosition + " mHolePosition: " + mHolePosition);
        mHolePosition = mOriginalHolePosition;
        mTargetAccentColor = Color.CYAN;
        invalidate();
    }

    public void setPinPosition(int xPoint, int yPoint) {

        // Touches are ignored until setImageParameters has created the translator. The screen
        // point is mapped through the current view matrix into a coordinate.
        if (matrix != null && mTranslator != null) {
            PointI touchPoint = new PointI(xPoint, yPoint);
            mHolePosition = mTranslator.getCoordForPoint(touchPoint, matrix);
            LogUtility.d(TAG, "setPinPosition: Y - " + yPoint);
            invalidate();
        }
    }

    public void updatePinLocationForSavedRoundOnServer() {

        ArrayList<PinLocationEntity> pinLocation = new ArrayList<>();
        Golfshot mApp = Golfshot.getInstance();

        Executor mExecutor = Executors.newSingleThreadExecutor();
        // Both tasks share the pinLocation list. The single-thread executor runs them in
        // submission order, so the second task always starts after the first one finishes.
        mExecutor.execute(() -> _lambda$updatePinLocationForSavedRoundOnServer$1(mApp, pinLocation));

        Handler mHandler = new Handler(Looper.getMainLooper());
        mExecutor.execute(() -> _lambda$updatePinLocationForSavedRoundOnServer$3(pinLocation, mApp, mHandler));
    }

    public void updateShotsInfoWithPuttsList(ArrayList<PuttsModel> puttsArray) {
        // Create a new list of putt shots
        this.mPuttsList = puttsArray;

        List<ShotInfo> puttsShotsInfo = new ArrayList<ShotInfo>();

        for (int i = 0; i < puttsArray.size(); i++) {
            PuttsModel currentPutt = puttsArray.get(i);
            CoordD emptyCoord = new CoordD(0, 0);

            double yardageToPin = currentPutt.getPuttDistanceYards();

            ShotInfo tempShotInfo = new ShotInfo(emptyCoord, "P", "Hit", "Green", "OnTheGreen",0,null);
            tempShotInfo.setYardageToPin(yardageToPin);
            // Putt orders continue after the point list. Example: with 5 points, the first putt
            // gets order 6 and the second gets order 7.
            tempShotInfo.setShotOrder(mShotsInfo.size() + i + 1);
            puttsShotsInfo.add(puttsShotsInfo.size(), tempShotInfo);
        }

        // Replace mPuttsInfo with newPuttsList
        mPuttsInfo.clear();
        mPuttsInfo.addAll(puttsShotsInfo);
    }

    /**
     * This sends the same shot and putt lists that saveTrackedShot writes locally, but as
     * RoundHoleShot objects handed to UpdateTrackedShotsService.
     */
    public void updateTrackedShotsOnServer() {

        ShotInfo shotInfoA;
        ShotInfo shotInfoB;

        ArrayList<RoundHoleShot> activeShots = new ArrayList<>();
        int i; // loop iteration variable
        // This is the same close-cancelled-point pruning as in saveTrackedShot, with the same
        // threshold of 7.
        for (i = 0; i < mShotsInfo.size() - 1; i ++) {
            shotInfoA = mShotsInfo.get(i);
            if (ShotInfo.isShotCancelOf(shotInfoA)) {
                shotInfoB = mShotsInfo.get(i + 1);
                double gapDistance = GIS.getDistance(ShotInfo.getShotCoordOf(shotInfoA), ShotInfo.getShotCoordOf(shotInfoB));
                LogUtility.d(TAG,"Check again if shots too close i = " + i + " gap distance: " + gapDistance);
                if (gapDistance < 7) {
                    mShotsInfo.remove(i);
                }
            }
        }

        for (i = 0; i < mShotsInfo.size() - 1; i ++) {

            shotInfoA = mShotsInfo.get(i);
            if (!ShotInfo.isShotCancelOf(shotInfoA)) {
                shotInfoB = mShotsInfo.get(i + 1);

                //Update approximate shots
                Shot shot = new Shot();
                shot.autoTracked = false;
                shot.autoAccuracy = false;
                shot.club = ShotInfo.getClubIdOf(shotInfoA);
                shot.direction = ShotInfo.getAccuracyOf(shotInfoA);
                shot.lieType = ShotInfo.getLieTypeOf(shotInfoA);
                shot.shotType = ShotInfo.getShotTypeOf(shotInfoA);
                // The first kept shot gets i + 1, and each later one gets the previous order + 1.
                if (i > 0 && activeShots.size() > 0) {
                    shot.shotOrder = activeShots.get(activeShots.size() - 1).getShot().shotOrder + 1;
                } else {
                    shot.shotOrder = i + 1;
                }
                shot.startLat = ShotInfo.getShotCoordOf(shotInfoA).latitude;
                shot.startLon = ShotInfo.getShotCoordOf(shotInfoA).longitude;
                shot.endLat = ShotInfo.getShotCoordOf(shotInfoB).latitude;
                shot.endLon = ShotInfo.getShotCoordOf(shotInfoB).longitude;
                shot.notes = "";
                GIS.getDistance(new CoordD(shot.startLat, shot.startLon), new CoordD(shot.endLat, shot.endLon));
                shot.yardage = ShotInfo.getDistanceOf(shotInfoA);

                RoundHoleShot roundHoleShot = new RoundHoleShot();
                roundHoleShot.setShot(shot);
                roundHoleShot.setHoleNumber(mHoleNumber);
                activeShots.add(roundHoleShot);
            }
        }

        //Update putt table in database with new putt data
        updateShotsInfoWithPuttsList( mPuttsList );

        for (i = 0; i < mPuttsInfo.size(); i++) {

            ShotInfo puttInfo = mPuttsInfo.get(i);

            if (!ShotInfo.isShotCancelOf(puttInfo)) {
                //Update putt shots and add to activeshots array list
                Shot puttingShot = new Shot();

                double yardageToPin = ShotInfo.getYardageToPinOf(puttInfo);
                if ( yardageToPin > 0 ) {

                    puttingShot.autoTracked = false;
                    puttingShot.autoAccuracy = false;
                    puttingShot.club = ShotInfo.getClubIdOf(puttInfo);
                    puttingShot.direction = ShotInfo.getAccuracyOf(puttInfo);
                    puttingShot.lieType = ShotInfo.getLieTypeOf(puttInfo);
                    puttingShot.shotType = ShotInfo.getShotTypeOf(puttInfo);
                    // A putt continues numbering from the last shot already collected, whether
                    // that is a shot or an earlier putt. It uses i + 1 only when nothing has been
                    // collected yet. Example: if the last shot has order 3, the putts get 4, 5 and
                    // so on.
                    if (activeShots.size() > 0) {
                        puttingShot.shotOrder = activeShots.get(activeShots.size() - 1).getShot().shotOrder + 1;
                    } else {
                        puttingShot.shotOrder = i + 1;
                    }
                    // Putts are sent without a position; only yardageToPin describes them.
                    puttingShot.startLat = 0; //putting entry uses empty lat lons
                    puttingShot.startLon = 0; //putting entry uses empty lat lons
                    puttingShot.endLat = 0; //putting entry uses empty lat lons
                    puttingShot.endLon = 0; //putting entry uses empty lat lons
                    puttingShot.notes = "";
                    puttingShot.yardageToPin = yardageToPin;

                    RoundHoleShot roundHoleShot = new RoundHoleShot();
                    roundHoleShot.setShot(puttingShot);
                    roundHoleShot.setHoleNumber(mHoleNumber);
                    activeShots.add(roundHoleShot);
                }
            }
        }

        UpdateTrackedShotsService.updateEditedTrackedShots(getContext(), activeShots, mRoundId);
    }

}
