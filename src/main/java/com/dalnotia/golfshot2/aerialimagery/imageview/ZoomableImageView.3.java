package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.round.tracking.EditTrackedShotFragment;
import com.dalnotia.golfshot2.round.tracking.PuttsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Image view for one hole that loads the tracked shots into mShotsInfo and lets a tap insert a new
 * shot point. Shots run up the screen, so the first shot has the largest y.
 */
public class ZoomableImageView extends ZoomableImageTouchBase {
    //region Constants

    private static final String TAG;

    //endregion


    //region Fields

    private HoleRequestParams mHoleRequest;
    private CoordinateTranslator mTranslator; //maps pixel points and geographic coordinates
    private Matrix matrix = new Matrix();
    private List<Feature> polygonFeatures;
    private int mHoleNumber;
    private ShotInfoUpdateListener mShotInfoUpdateListener;
    /**
     * The half-width line for label sides. A point right of width / 2 gets orientation 0,
     * otherwise 1; with width 1080, x 600 gives 0.
     */
    float width;
    Context context;
    /**
     * Shot points in play order. When the last shot has an end coordinate, or on the first insert,
     * the final entry is an end point with no club, accuracy or distance.
     */
    private List<ShotInfo> mShotsInfo;
    /**
     * Copies of the shot points taken right after loading or the first insert, with label and line
     * selection cleared.
     */
    private List<ShotInfo> initialShotsInfo;

    /**
     * -1 means no shot point is selected.
     */
    private int selectedShotPointIndex = -1;
    private PointI newAddedPoint = null;

    //endregion

    private void getShotsCoord() {
        // A single-thread executor runs its tasks one at a time in submission order. This ensures
        // the putts list is filled before the second task reads it.
        final Executor _shotTypeExecutor = Executors.newSingleThreadExecutor();
        final Golfshot app = Golfshot.getInstance();
        // The query gets mHoleNumber plus one, so mHoleNumber 0 reads hole 1.
        final int holeNumber = mHoleNumber + 1;
        final Handler backHandler = new Handler(Looper.getMainLooper());
        _shotTypeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ShotEntity> putterShots = app.roundDao.getShotsByRoundIdAndHoleNumberOnlyLieType(getRoundId(ZoomableImageView.this), holeNumber, "Green");
                Collections.sort(putterShots, new Comparator<ShotEntity>() {
                    @Override
                    public int compare(ShotEntity shotEntity, ShotEntity t1) {
                        // Ascending by shotOrder, so putts keep their recorded sequence.
                        return shotEntity.shotOrder - t1.shotOrder;
                    }
                });
                // An empty result leaves the putts list unchanged.
                int putter_count = putterShots.size();
                if (putter_count > 0) {
                    for (int i = 0; i < putterShots.size(); i++) {
                        PuttsModel puttsModel = new PuttsModel("Putt", putterShots.get(i).yardageToPin);
                        getPuttsList(ZoomableImageView.this).add(puttsModel);
                    }
                }
            }
        });
        _shotTypeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only non-green shots are read here; green shots were read by the first task as
                // putts.
                final List<ShotEntity> shotsCoord = app.roundDao.getShotsByRoundIdAndHoleNumberExcludeLieType(getRoundId(ZoomableImageView.this), holeNumber, "Green");
                final int shots_count = shotsCoord.size();
                final List<ShotEntity> updatedShotsList;
                if (shots_count > 0) {
                    // Only the first entry is checked. A first order of 0 sends the whole list
                    // through normalizeShotOrder, and any other value keeps the stored orders and
                    // only sorts them.
                    if (shotsCoord.get(0).shotOrder == 0) {
                        updatedShotsList = normalizeShotOrder(ZoomableImageView.this, shotsCoord);
                    } else {
                        updatedShotsList = shotsCoord;
                        Collections.sort(updatedShotsList, new Comparator<ShotEntity>() {
                            @Override
                            public int compare(ShotEntity shotEntity, ShotEntity t1) {
                                return shotEntity.shotOrder - t1.shotOrder;
                            }
                        });
                    }
                    // Database reads stay on the executor thread, while translating points and
                    // updating the listener and labels is posted to the main looper.
                    backHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (updatedShotsList.size() > 0) {
                                CoordD currShotCoord;
                                final int updatedShotsCount = updatedShotsList.size();
                                for (int i = 0; i < updatedShotsCount; i++) {
                                    if (updatedShotsList.get(i) != null) {
                                        final double startLat = updatedShotsList.get(i).startLat;
                                        final double startLon = updatedShotsList.get(i).startLon;
                                        final double endLat = updatedShotsList.get(i).endLat;
                                        final double endLon = updatedShotsList.get(i).endLon;
                                        final String clubId = updatedShotsList.get(i).club;
                                        String accuracy = updatedShotsList.get(i).direction;
                                        if (accuracy == null) {
                                            // A shot with no direction falls back to the first
                                            // entry of mAccuracyList.
                                            accuracy = EditTrackedShotFragment.mAccuracyList[0];
                                        }
                                        final String lietype = updatedShotsList.get(i).lieType;
                                        final String shotType = updatedShotsList.get(i).shotType;
                                        final double distance = updatedShotsList.get(i).yardage;
                                        final int shotOrder = updatedShotsList.get(i).shotOrder;
                                        // currShotCoord is the previous shot's end. It stays null
                                        // for the first shot, so distance2 stays 0 and no gap
                                        // marker is added.
                                        if (i > 0) {
                                            currShotCoord = new CoordD(updatedShotsList.get(i - 1).endLat, updatedShotsList.get(i - 1).endLon);
                                        } else {
                                            currShotCoord = null;
                                        }
                                        CoordD shotCoord = new CoordD(startLat, startLon);
                                        CoordD shotCoord2 = new CoordD(endLat, endLon);
                                        double distance2 = 0;
                                        if (currShotCoord != null) {
                                            distance2 = GIS.getDistance(shotCoord, currShotCoord);
                                        }
                                        LogUtility.d(getLogTag(), "distance: " + distance2 + " shot order: " + updatedShotsList.get(i).shotOrder);
                                        PointI position = getTranslator(ZoomableImageView.this).getPointForCoord(shotCoord, getMatrix(ZoomableImageView.this));

                                        LogUtility.d(getLogTag(), "getShotsCoord distance: " + (int) Math.round(distance));
                                        // Uses the view's width field, because the local width
                                        // declared below is not yet in scope.
                                        Integer labelOrientation = position.x > width / 2 ? 0 : 1;
                                        // The shot does not start where the previous one ended: add a cancelled shot at the previous end point
                                        if (distance2 > 7.0) {
                                            currShotCoord = new CoordD(updatedShotsList.get(i - 1).endLat, updatedShotsList.get(i - 1).endLon);
                                            ShotInfo shotinfo_eremove = new ShotInfo(currShotCoord, "1W", accuracy, lietype, shotType, 0, labelOrientation);
                                            shotinfo_eremove.setShotCancel(true);
                                            shotinfo_eremove.setShotOrder(shotOrder);
                                            PointI position1 = getTranslator(ZoomableImageView.this).getPointForCoord(currShotCoord, getMatrix(ZoomableImageView.this));
                                            // The label anchor sits 10 right of and 70 below the
                                            // marker. The label box then extends left and up from
                                            // it: with position1 (100, 200) and a 40x20 label, the
                                            // anchor is (110, 270) and the box runs from (70, 250)
                                            // to (110, 270).
                                            PointI customLabelPoint = new PointI(position1.x + 10, position1.y + 70);

                                            Bitmap label = getLabelBitmap(ZoomableImageView.this, 0);
                                            // This local hides the width field for the rest of the
                                            // block.
                                            int width = label.getWidth();
                                            int height = label.getHeight();

                                            shotinfo_eremove.setTopLeftLabelPoint(new PointI(customLabelPoint.x - width, customLabelPoint.y - height));
                                            shotinfo_eremove.setBottomRightLabelPoint(new PointI(customLabelPoint.x, customLabelPoint.y));
                                            getShotsInfo(ZoomableImageView.this).add(shotinfo_eremove);
                                        }
                                        // A zero start latitude or longitude counts as unset, and
                                        // that shot is skipped entirely.
                                        if (startLat != 0 && startLon != 0) {
                                            // Only the last shot adds a separate end point, with
                                            // order shotOrder + 1, and only if its end coordinates
                                            // are non-zero.
                                            if (i == updatedShotsList.size() - 1) {
                                                ShotInfo shotinfo_e = new ShotInfo(shotCoord, clubId, accuracy, lietype, shotType, (int) Math.round(distance), labelOrientation);
                                                shotinfo_e.setShotOrder(shotOrder);
                                                getShotsInfo(ZoomableImageView.this).add(shotinfo_e);
                                                if (endLat != 0 && endLon != 0) {

                                                    ShotInfo shotinfo_endpoint = new ShotInfo(shotCoord2, null, null, null, null, null, null);
                                                    shotinfo_endpoint.setShotOrder(shotOrder + 1);
                                                    getShotsInfo(ZoomableImageView.this).add(shotinfo_endpoint);
                                                }
                                            } else {
                                                ShotInfo shotinfo_e = new ShotInfo(shotCoord, clubId, accuracy, lietype, shotType, (int) Math.round(distance), labelOrientation);
                                                shotinfo_e.setShotOrder(shotOrder);
                                                getShotsInfo(ZoomableImageView.this).add(shotinfo_e);
                                            }
                                        }

                                    }
                                }
                                getShotInfoUpdateListener(ZoomableImageView.this).onPuttShotsUpdated(getPuttsList(ZoomableImageView.this));
                                updateShotLabels(ZoomableImageView.this);

                                pushShotInfoToStack(getShotsInfo(ZoomableImageView.this), true);

                                setInitialShotsInfo(ZoomableImageView.this, new ArrayList<>());
                                for (ShotInfo s1 : (List<ShotInfo>) getShotsInfo(ZoomableImageView.this)) {
                                    ShotInfo shotInfo = new ShotInfo(ShotInfo.getShotCoordOf(s1), ShotInfo.getClubIdOf(s1), ShotInfo.getAccuracyOf(s1), ShotInfo.getLieTypeOf(s1), ShotInfo.getShotTypeOf(s1), ShotInfo.getDistanceOf(s1), ShotInfo.getLabelOrientationOf(s1));
                                    shotInfo.setLabelSelected(false);
                                    shotInfo.setLineSelected(false);
                                    shotInfo.setShotOrder(s1.getShotOrder());
                                    shotInfo.setShotCancel(ShotInfo.isShotCancelOf(s1));
                                    getInitialShotsInfo(ZoomableImageView.this).add(shotInfo);
                                }
                                // The preselected index must be below size - 1, so the final entry
                                // can never be preselected.
                                if (getPreSelectedShot(ZoomableImageView.this) > -1 && getPreSelectedShot(ZoomableImageView.this) < getShotsInfo(ZoomableImageView.this).size() - 1) {
                                    setSelectedShotPointIndex(ZoomableImageView.this, getPreSelectedShot(ZoomableImageView.this));
                                    refreshSelection(ZoomableImageView.this);
                                    getShotInfoUpdateListener(ZoomableImageView.this).onShotForEditingSelected(true);
                                    ((ShotInfo) getShotsInfo(ZoomableImageView.this).get(getSelectedShotPointIndex(ZoomableImageView.this))).setLineSelected(true);
                                    ((ShotInfo) getShotsInfo(ZoomableImageView.this).get(getSelectedShotPointIndex(ZoomableImageView.this))).setLabelSelected(true);
                                } else {
                                    setSelectedShotPointIndex(ZoomableImageView.this, -1);
                                    getShotInfoUpdateListener(ZoomableImageView.this).onShotForEditingSelected(false);
                                }
                            } else if (getPuttsList(ZoomableImageView.this).size() > 0) {
                                getShotInfoUpdateListener(ZoomableImageView.this).onPuttShotsUpdated(getPuttsList(ZoomableImageView.this));
                            }
                        }
                    });
                } else if (getPuttsList(ZoomableImageView.this).size() > 0) {
                    getShotInfoUpdateListener(ZoomableImageView.this).onPuttShotsUpdated(getPuttsList(ZoomableImageView.this));
                }
            }
        });
    }

    /**
     * Turns a tap at (x, y) into a new shot point. Its position in the list comes from comparing y
     * with the existing points on screen. Does nothing when there is no translator yet.
     */
    private void insertNewPoint(float x, float y) {
        if (mTranslator != null) {
            PointI newPointPixels = new PointI((int) x, (int) y);
            CoordD newPointCoord = mTranslator.getCoordForPoint(newPointPixels, matrix);
            PointD newPoint = new PointD(newPointCoord.latitude, newPointCoord.longitude);
            String lieType = getLieType(context, polygonFeatures, newPoint);
            LogUtility.d(TAG, "Try to add point x: " + x + " y: " + y);
            // Recorded before placement, so it is set even when the between-shots search finds no
            // slot.
            newAddedPoint = new PointI((int) x, (int) y);
            if (mShotsInfo.size() > 0) {
                CoordD existShotsFirstPoint = ShotInfo.getShotCoordOf(mShotsInfo.get(0));
                PointI first = mTranslator.getPointForCoord(existShotsFirstPoint, matrix);
                CoordD existShotsLastPoint = ShotInfo.getShotCoordOf(mShotsInfo.get(mShotsInfo.size() - 1));
                PointI last = mTranslator.getPointForCoord(existShotsLastPoint, matrix);
                // A tap with larger y than the first point lies before it in play, so the new shot
                // becomes first.
                if (first.y < y) {
                    LogUtility.d(TAG, "Adding shot below existing shots");
                    PointI shotPoints = new PointI((int) x, (int) y);
                    CoordD shotCoord = mTranslator.getCoordForPoint(shotPoints, matrix);
                    Integer labelOrientation = shotPoints.x > width / 2 ? 0 : 1;
                    String shotType = getShotType(context, 1, polygonFeatures, newPoint);
                    ShotInfo shotinfo_e = new ShotInfo(shotCoord, null, null, lieType, shotType, null, labelOrientation);
                    mShotsInfo.add(0, shotinfo_e);
                    mShotsInfo.get(0).setLineSelected(true);
                    mShotsInfo.get(0).setLabelSelected(true);
                    mShotsInfo.get(0).setHasEditedDistance(true);
                    mShotsInfo.get(0).setShotOrder(1);
                    // Every later shot moves up one. With three shots, the new one gets order 1
                    // and the others 2, 3, 4.
                    for (int i = 1; i < mShotsInfo.size(); i++) {
                        mShotsInfo.get(i).setShotOrder(i + 1);
                    }

                    selectedShotPointIndex = 0;
                    callCaddieService(shotCoord, existShotsFirstPoint, 0);
                } else if (last.y > y) {
                    LogUtility.d(TAG, "Adding shot above existing shots");
                    PointI shotPoints = new PointI((int) x, (int) y);
                    CoordD shotCoord = mTranslator.getCoordForPoint(shotPoints, matrix);
                    Integer labelOrientation = shotPoints.x > width / 2 ? 0 : 1;


                    final String shotType = getShotType(context, mShotsInfo.size() + 1, polygonFeatures, newPoint);
                    ShotInfo shotinfo_e = new ShotInfo(shotCoord, null, null, lieType, shotType, null, labelOrientation);
                    shotinfo_e.setLabelSelected(true);
                    shotinfo_e.setLineSelected(true);
                    mShotsInfo.get(mShotsInfo.size() - 1).setLineSelected(false);
                    mShotsInfo.get(mShotsInfo.size() - 1).setLabelSelected(false);
                    // The entry that was last is no longer the end of the list, so its label goes
                    // to orientation 1 and its distance is marked edited. The one before it is
                    // marked edited too.
                    mShotsInfo.get(mShotsInfo.size() - 1).setLabelOrientation(1);
                    mShotsInfo.get(mShotsInfo.size() - 1).setHasEditedDistance(true);
                    if (mShotsInfo.size() > 1) {
                        mShotsInfo.get(mShotsInfo.size() - 2).setHasEditedDistance(true);
                    }
                    mShotsInfo.add(mShotsInfo.size(), shotinfo_e);
                    // The appended entry's order equals the new list size; with three entries
                    // before, it gets 4.
                    mShotsInfo.get(mShotsInfo.size() - 1).setShotOrder(mShotsInfo.size());
                    if (mShotsInfo.size() > 1) {
                        // The former last entry now starts a shot, so its lie and shot type are
                        // recomputed from its own coordinate.
                        PointD newPoint1 = new PointD(ShotInfo.getShotCoordOf(mShotsInfo.get(mShotsInfo.size() - 2)).latitude,
                                ShotInfo.getShotCoordOf(mShotsInfo.get(mShotsInfo.size() - 2)).longitude);
                        String lietype = getLieType(context, polygonFeatures, newPoint1);
                        int previousShotOrder;
                        if (mShotsInfo.get(mShotsInfo.size() - 2).getShotOrder() != null) {
                            previousShotOrder = mShotsInfo.get(mShotsInfo.size() - 2).getShotOrder();
                        } else {
                            // Report the missing order and fall back to the second shot
                            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Shot order was null while trying to set shot type."));
                            // A null order is reported to Crashlytics, and shot type 2 is used
                            // instead so the update can continue.
                            previousShotOrder = 2;
                        }
                        String shotTypeForUpdatedShot = getShotType(context, previousShotOrder, polygonFeatures, newPoint1);
                        mShotsInfo.get(mShotsInfo.size() - 2).setShotType(shotTypeForUpdatedShot);
                        mShotsInfo.get(mShotsInfo.size() - 2).setLieType(lietype);
                    }


                    selectedShotPointIndex = mShotsInfo.size() - 1;
                    callCaddieService(existShotsLastPoint, shotCoord, mShotsInfo.size() - 2);
                } else {
                    LogUtility.d(TAG, "Adding shot between existing shots");
                    PointI prevExistingPoint = null;
                    PointI nextExistingPoint = null;
                    // Finds the first consecutive pair with the tap strictly between them in y.
                    // The new shot is inserted after index i, and only the first match is used.
                    for (int i = 0; i < mShotsInfo.size(); i++) {

                        CoordD shotCoords = ShotInfo.getShotCoordOf(mShotsInfo.get(i));
                        if (shotCoords != null) {
                            prevExistingPoint = mTranslator.getPointForCoord(shotCoords, matrix);
                        }

                        if (i < mShotsInfo.size() - 1) {
                            CoordD shotCoords2 = ShotInfo.getShotCoordOf(mShotsInfo.get(i + 1));
                            if (shotCoords2 != null) {
                                nextExistingPoint = mTranslator.getPointForCoord(shotCoords2, matrix);
                            }
                        }

                        // This assumes both points were resolved, since each keeps its value from
                        // an earlier pass when a coordinate is null.
                        if (prevExistingPoint.y > y && y > nextExistingPoint.y) {

                            PointI shotPoints = new PointI((int) x, (int) y);
                            CoordD shotCoord = mTranslator.getCoordForPoint(shotPoints, matrix);
                            Integer labelOrientation = shotPoints.x > width / 2 ? 0 : 1;

                            final String shotType2 = getShotType(context, i + 2, polygonFeatures, newPoint);
                            ShotInfo shotinfo_e = new ShotInfo(shotCoord, null, null, lieType, shotType2, null, labelOrientation);
                            mShotsInfo.add(i + 1, shotinfo_e);
                            mShotsInfo.get(i + 1).setLineSelected(true);
                            mShotsInfo.get(i + 1).setLabelSelected(true);
                            mShotsInfo.get(i + 1).setHasEditedDistance(true);
                            mShotsInfo.get(i).setHasEditedDistance(true);
                            mShotsInfo.get(i + 1).setShotOrder(i + 1);
                            // Renumbers from the inserted index on. Inserting at index 2 gives it
                            // order 3 and shifts later shots up by one.
                            for (int j = i + 1; j < mShotsInfo.size(); j++) {
                                mShotsInfo.get(j).setShotOrder(j + 1);
                            }
                            selectedShotPointIndex = i + 1;
                            callCaddieService(shotCoords, shotCoord, i + 1);
                            break;
                        }
                    }
                }
            } else {
                // The first shot gets the green center as its end point. The list then holds a
                // shot with order 1 and an end with order 2.
                LogUtility.d(TAG, "Shots not present, add first shot");
                PointI shotPoints = new PointI((int) x, (int) y);
                CoordD shotCoord = mTranslator.getCoordForPoint(shotPoints, matrix);
                Integer labelOrientation = shotPoints.x > width / 2 ? 0 : 1;
                final String shotType = getShotType(context, 1, polygonFeatures, newPoint);
                ShotInfo shotinfo_e = new ShotInfo(shotCoord, null, null, lieType, shotType, null, labelOrientation);
                mShotsInfo.add(0, shotinfo_e);
                mShotsInfo.get(0).setShotOrder(1);
                CoordD endCoord = mHoleRequest.greenCenter;
                ShotInfo shotinfo_endpoint = new ShotInfo(endCoord, null, null, null, null, null, null);
                mShotsInfo.add(1, shotinfo_endpoint);
                mShotsInfo.get(0).setLineSelected(true);
                mShotsInfo.get(0).setLabelSelected(true);
                mShotsInfo.get(0).setHasEditedDistance(true);
                mShotsInfo.get(1).setShotOrder(2);

                selectedShotPointIndex = 0;
                callCaddieService(shotCoord, endCoord, 0);

                // Only this branch records the snapshot and pushes to the stack. Insertions into
                // an existing list leave initialShotsInfo as it was.
                pushShotInfoToStack(mShotsInfo, true);
                initialShotsInfo = new ArrayList<>();
                // These copies carry no shot order or cancel flag.
                for (ShotInfo s1 : mShotsInfo) {
                    ShotInfo shotInfo = new ShotInfo(ShotInfo.getShotCoordOf(s1), ShotInfo.getClubIdOf(s1), ShotInfo.getAccuracyOf(s1), ShotInfo.getLieTypeOf(s1), ShotInfo.getShotTypeOf(s1), ShotInfo.getDistanceOf(s1), ShotInfo.getLabelOrientationOf(s1));
                    shotInfo.setLabelSelected(false);
                    shotInfo.setLineSelected(false);
                    initialShotsInfo.add(shotInfo);
                }
            }

            // Called for every branch once a translator exists, even when no slot was found
            // between shots.
            mShotInfoUpdateListener.onShotAdded();
        }

    }

    /**
     * Compares two snapshots entry by entry. It checks selection flags, club, accuracy and lie
     * type case-insensitively, and exact coordinates. Shot order, type, distance and cancel state
     * are not compared.
     */
    private boolean isShotsInfoSame(List<ShotInfo> undoShotInfo, List<ShotInfo> redoShotInfo) {
        if (undoShotInfo.size() != redoShotInfo.size()) {
            return false;
        }

        for (int i = 0; i < undoShotInfo.size(); i++) {
            ShotInfo shotInfo1 = undoShotInfo.get(i);
            ShotInfo shotInfo2 = redoShotInfo.get(i);
            if (shotInfo1.isLabelSelected() != shotInfo2.isLabelSelected()) {
                LogUtility.d(TAG, "Label selected different");
                return false;
            }
            if (shotInfo1.isLineSelected() != shotInfo2.isLineSelected()) {
                LogUtility.d(TAG, "Line selected different");
                return false;
            }
            // A null on either side counts as a match, so a null club equals any club. Accuracy
            // and lie type follow the same rule.
            if (shotInfo1.getClubId() != null && shotInfo2.getClubId() != null && !shotInfo1.getClubId().equalsIgnoreCase(shotInfo2.getClubId())) {
                LogUtility.d(TAG, "Club different: " + shotInfo1.getClubId() + " / " + shotInfo2.getClubId());
                return false;
            }
            if (shotInfo1.getAccuracy() != null && shotInfo2.getAccuracy() != null && !shotInfo1.getAccuracy().equalsIgnoreCase(shotInfo2.getAccuracy())) {
                LogUtility.d(TAG, "Accuracy different");
                return false;
            }


            if (shotInfo1.getLieType() != null && shotInfo2.getLieType() != null && !shotInfo1.getLieType().equalsIgnoreCase(shotInfo2.getLieType())) {

                LogUtility.d(TAG, "Lie Type different");
                return false;
            }
            // Every entry needs a non-null coordinate; the comparison is exact, with no tolerance.
            if (ShotInfo.getShotCoordOf(shotInfo1).longitude != ShotInfo.getShotCoordOf(shotInfo2).longitude) {
                LogUtility.d(TAG, "Longitude different");
                return false;
            }
            if (ShotInfo.getShotCoordOf(shotInfo1).latitude != ShotInfo.getShotCoordOf(shotInfo2).latitude) {
                LogUtility.d(TAG, "Latitude different");
                return false;
            }
        }
        return true;
    }

}
