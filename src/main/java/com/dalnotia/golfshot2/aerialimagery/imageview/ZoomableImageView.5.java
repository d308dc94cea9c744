package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.round.tracking.PuttsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ZoomableImageView extends ZoomableImageTouchBase {

    private static final String TAG;
    private RectF mBoardBitmapDstRect;
    private Rect mBoardBitmapSrcRect;
    private ShotInfoUpdateListener mShotInfoUpdateListener;
    private Paint mShotLabelPaint;
    private Paint mTextPaintFill;
    private float mShotAccentRadius;
    private float mShotAccentStrokeWidth;
    private float mShotSelectedStrokeWidth;
    private float mShotLineStrokeWidth;
    private float mTargetOuterRadiusPx;
    private float mTargetOuterStrokeWidth;
    private float mTargetOuterOutlineStrokeWidth;
    private float mTargetAccentStrokeWidth;
    private float mTargetOuterOutlineRadius;
    private float mTargetAccentRadiusPx;
    private float mTargetShadedRadius;
    private float mTargetShadedStrokeWidth;
    private float mTargetLabelOffset;
    private float mTargetSpotRadius;
    private float mTargetSpotOutlineRadius;
    private float mTargetSpotOutlineStrokeWidth;
    private Matrix matrix = new Matrix();
    protected final float[] mMatrixValues = new float[9];

    private CoordinateTranslator mTranslator;
    private HoleRequestParams mHoleRequest;
    private static float METER_ON_SCREEN_AT_MAX_ZOOM = 75f;
    private boolean mIsBackCourse;
    private boolean mIsZoomed;
    private String mCourseId;
    private int mHoleNumber;
    private int mPar;
    private boolean mUseMetric;
    private int TEXT_SIZE;
    private int TEXT_STROKE_SIZE;
    private float SHIFT_FLAG;
    Context context;
    PointI[] greenPoint;
    PointI[] greenExpPoint;
    List<CoordD> greenOctagonCoordinates;
    List<CoordD> expandedGreenOctagonCoordinates;

    private List<ShotInfo> mShotsInfo;
    private List<ShotInfo> initialShotsInfo;
    private Stack<List<ShotInfo>> mShotInfoStack = new Stack<>();
    private int selectedShotPointIndex = -1;
    private int mAddedShotIndex = -1;
    boolean isLastShotClicked = false;

    public interface ShotInfoUpdateListener {
        void onShotForEditingSelected(boolean isRemovingShotAvailable);

        void onShotStackChanged(int stackSize);

        void onPuttShotsUpdated(ArrayList<PuttsModel> puttModelArrayList);

        void onShotInfoSpinnerUpdated(ShotInfo shotInfo);

        void onShotsHasChangesForSaving(boolean hasChanges);

        void onShotAdded();

        void onShotSaved();
    }

    private void scaleSizesForDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        float scaledDensity = metrics.scaledDensity;

        // Inch units are converted using the display's physical dpi, so these sizes keep their
        // physical size across screens.
        mShotAccentRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 0.05f, metrics);
        mTargetLabelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 0.25f, metrics);
        mShotAccentStrokeWidth = density * 2.0f;
        mShotLineStrokeWidth = density * 5f;
        mShotSelectedStrokeWidth = density + 2;
        mTargetOuterRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 0.25f, metrics);
        mTargetOuterStrokeWidth = density * 2.0f;
        // Centers the outline on the inner edge of the outer ring's stroke.
        mTargetOuterOutlineRadius = mTargetOuterRadiusPx - mTargetOuterStrokeWidth / 2;
        mTargetOuterOutlineStrokeWidth = density * 4.0f;
        mTargetAccentRadiusPx = density * 28.0f;
        mTargetAccentStrokeWidth = density * 2.0f;
        // Places the shaded ring midway between the inner edge of the outer ring and the outer
        // edge of the accent ring. With density 2 and 320 dpi, the outer radius is 80 and the
        // inner edge is 78. The accent edge is 56 + 2 = 58, so the radius is (78 + 58) / 2 = 68.
        mTargetShadedRadius = (mTargetOuterRadiusPx - mTargetOuterStrokeWidth / 2 + (mTargetAccentRadiusPx + mTargetAccentStrokeWidth / 2)) / 2;
        // The stroke spans that whole gap (78 - 58 = 20), so the shaded ring fills it with no
        // space left over.
        mTargetShadedStrokeWidth = (mTargetOuterRadiusPx - mTargetOuterStrokeWidth / 2) - (mTargetAccentRadiusPx + mTargetAccentStrokeWidth / 2);
        mTargetSpotRadius = mTargetSpotOutlineRadius = density * 3.0f;
        mTargetSpotOutlineStrokeWidth = 2.0f;

        TEXT_SIZE = (int) (40 * scaledDensity);
        TEXT_STROKE_SIZE = (int) (1 * scaledDensity);
        // Truncated to whole pixels before being stored as a float.
        SHIFT_FLAG = (int) (2 * scaledDensity);
    }

    /**
     * Back-course hole numbers are shifted down by 9 before lookup. For example, hole 12 is
     * requested as 4. Both octagons must supply at least 8 coordinates. If no translator is set,
     * the previous screen points are kept.
     */
    private void setGreenOctPointsNoPolygons() {
        int mHole = mIsBackCourse ? (mHoleNumber - 9) : mHoleNumber;
        expandedGreenOctagonCoordinates = CaddieService.getExpandedGreenOctagonCoordinates(context, mCourseId, mHole);
        for (int i = 0; i < 8; i++) {
            if (mTranslator != null)
                greenExpPoint[i] = mTranslator.getPointForCoord(expandedGreenOctagonCoordinates.get(i), matrix);
        }

        greenOctagonCoordinates = CaddieService.getGreenOctagonCoordinates(context, mCourseId, mHole);
        for (int i = 0; i < 8; i++) {
            if (mTranslator != null)
                greenPoint[i] = mTranslator.getPointForCoord(greenOctagonCoordinates.get(i), matrix);
        }
    }
    /**
     * Draws the label board so it ends 20 px left of the anchor. The anchor is the board's
     * bottom-right corner. The caller's point is moved in place. The stored corners are what the
     * label tap test reads later.
     */
    private void showLabelOnLeft(Canvas canvas, final Bitmap boardBitmap, ShotInfo shotInfo, PointI labelRightPoint) {
        labelRightPoint.x -= 20;
        mBoardBitmapSrcRect = new Rect(0, 0, boardBitmap.getWidth(), boardBitmap.getHeight());
        mBoardBitmapDstRect.set(labelRightPoint.x - boardBitmap.getWidth(), labelRightPoint.y - boardBitmap.getHeight(), labelRightPoint.x, labelRightPoint.y);
        shotInfo.setTopLeftLabelPoint(new PointI(labelRightPoint.x - boardBitmap.getWidth(), labelRightPoint.y - boardBitmap.getHeight()));
        shotInfo.setBottomRightLabelPoint(new PointI(labelRightPoint.x, labelRightPoint.y));
        canvas.drawBitmap(boardBitmap, mBoardBitmapSrcRect, mBoardBitmapDstRect, mShotLabelPaint);
        // The distance is in yards unless metric is on, and it is rounded up for display. Three or
        // more digits get a smaller x offset so the wider number stays on the board.
        double meters = mUseMetric ? ConversionUtils.yardsToMeters(ShotInfo.getDistanceOf(shotInfo).intValue()) : ShotInfo.getDistanceOf(shotInfo).intValue();
        float scaledDensity = getResources().getDisplayMetrics().density;
        int shift_x = (int) (31 * scaledDensity);
        int shift_y = (int) (19 * scaledDensity);
        int shift_for_length = String.valueOf((int) Math.ceil(meters)).length() > 2 ? (int) (75 * scaledDensity) : (int) (81 * scaledDensity);
        canvas.drawText(String.valueOf((int) Math.ceil(meters)), labelRightPoint.x + shift_for_length - boardBitmap.getWidth() - 30, labelRightPoint.y - shift_y, mTextPaintFill);

        // Club text is nudged right for names containing "i".
        if (ShotInfo.getClubIdOf(shotInfo) != null) {
            if (ShotInfo.getClubIdOf(shotInfo).length() > 2) {
                shift_x = (int) (27 * scaledDensity);
            } else if (ShotInfo.getClubIdOf(shotInfo).contains("i")) {
                shift_x = (int) (35 * scaledDensity);
            }
            canvas.drawText(ShotInfo.getClubIdOf(shotInfo), labelRightPoint.x + shift_x - boardBitmap.getWidth() - 30, labelRightPoint.y - shift_y, mTextPaintFill);
        }
    }

    /**
     * Same layout as the left label, but the anchor is the board's bottom-left corner and it is
     * not moved.
     */
    private void showLabelOnRight(Canvas canvas, final Bitmap boardBitmap, ShotInfo shotInfo, PointI labelRightPoint) {
        mBoardBitmapSrcRect = new Rect(0, 0, boardBitmap.getWidth(), boardBitmap.getHeight());
        mBoardBitmapDstRect.set(labelRightPoint.x, labelRightPoint.y - boardBitmap.getHeight(), labelRightPoint.x + boardBitmap.getWidth(), labelRightPoint.y);
        shotInfo.setTopLeftLabelPoint(new PointI(labelRightPoint.x, labelRightPoint.y - boardBitmap.getHeight()));
        shotInfo.setBottomRightLabelPoint(new PointI(labelRightPoint.x + boardBitmap.getWidth(), labelRightPoint.y));
        canvas.drawBitmap(boardBitmap, mBoardBitmapSrcRect, mBoardBitmapDstRect, mShotLabelPaint);
        double meters = mUseMetric ? ConversionUtils.yardsToMeters(ShotInfo.getDistanceOf(shotInfo).intValue()) : ShotInfo.getDistanceOf(shotInfo).intValue();
        float scaledDensity = getResources().getDisplayMetrics().density;
        int shift_x = (int) (29 * scaledDensity);
        int shift_y = (int) (19 * scaledDensity);
        int shift_for_length = String.valueOf((int) Math.ceil(meters)).length() > 2 ? (int) (74 * scaledDensity) : (int) (79 * scaledDensity);
        canvas.drawText(String.valueOf((int) Math.ceil(meters)), labelRightPoint.x + shift_for_length, labelRightPoint.y - shift_y, mTextPaintFill);

        if (ShotInfo.getClubIdOf(shotInfo) != null) {
            if (ShotInfo.getClubIdOf(shotInfo).length() > 2) {
                // Longer club names start further left.
                shift_x = (int) (25 * scaledDensity);
            } else if (ShotInfo.getClubIdOf(shotInfo).contains("i")) {
                shift_x = (int) (33 * scaledDensity);
            }
            canvas.drawText(ShotInfo.getClubIdOf(shotInfo), labelRightPoint.x + shift_x, labelRightPoint.y - shift_y, mTextPaintFill);
        }
    }
    /**
     * Orders shots into a chain. The head is the shot whose start lies nearest the back of the tee
     * box. After it come shots whose start is within 5 (in GIS.getDistance units) of the current
     * shot's end. Shots that never join the chain are left out of the result. The outer loop stops
     * early once every shot has been placed.
     */
    private List<ShotEntity> sortShots(List<ShotEntity> unsortedShots) {
        List<ShotEntity> sortedShots = new ArrayList<>();

        ShotEntity firstShot = null;
        double firstShotDistance = 0;
        CoordD startCoord = mHoleRequest.backOfTeebox;
        for (int i = 0; i < unsortedShots.size(); i++) {
            ShotEntity currentShot = unsortedShots.get(i);
            CoordD currentShotStart = new CoordD(currentShot.startLat, currentShot.startLon);
            double currentShotDistance = GIS.getDistance(startCoord, currentShotStart);
            // i == 0 seeds the minimum, so the first shot wins unless a later one starts strictly
            // closer.
            if (i == 0 || currentShotDistance < firstShotDistance) {
                firstShot = currentShot;
                firstShotDistance = currentShotDistance;
            }
        }
        sortedShots.add(firstShot);

        ShotEntity currentShot = firstShot;

        for (int i = 0; i < unsortedShots.size(); i++) {
            for (int z = 0; z < unsortedShots.size(); z++) {
                ShotEntity shotToTest = unsortedShots.get(z);
                CoordD testShotStart = new CoordD(shotToTest.startLat, shotToTest.startLon);
                CoordD currentShotEnd = currentShot != null ? new CoordD(currentShot.endLat, currentShot.endLon) : null;
                if (GIS.getDistance(currentShotEnd, testShotStart) < 5) {
                    sortedShots.add(shotToTest);
                    currentShot = shotToTest;
                }
            }

            if (sortedShots.size() == unsortedShots.size()) {
                break;
            }
        }

        return sortedShots;
    }

    private void updateSpinnerSelection() {
        // Guards against a stale index after shots were removed.
        if (selectedShotPointIndex != -1 && mShotsInfo.size() > selectedShotPointIndex) {
            ShotInfo shotInfo = mShotsInfo.get(selectedShotPointIndex);
            mShotInfoUpdateListener.onShotInfoSpinnerUpdated(shotInfo);
        }
    }

    /**
     * Stores the index so the added shot can be placed when the service replies. The target extras
     * and request_type are only sent when a green center is given.
     */
    protected void callCaddieService(CoordD currentLocation, CoordD greenCenter, int selectedItemPosition) {
        mAddedShotIndex = selectedItemPosition;
        Intent intent = new Intent(context, CaddieService.class);
        intent.putExtra("course_unique_id", mCourseId);
        intent.putExtra("hole", mHoleNumber);
        intent.putExtra("tee_box", 0);
        intent.putExtra("latitude", currentLocation.latitude);
        intent.putExtra("longitude", currentLocation.longitude);
        intent.putExtra("is_preview", false);
        if (greenCenter != null) {
            intent.putExtra("request_type", 2);
            intent.putExtra("latitude_target", greenCenter.latitude);
            intent.putExtra("longitude_target", greenCenter.longitude);
        }

        CaddieService.start(context, intent);
    }

    /**
     * Handles a tap. Only the first line or label hit, in shot order, becomes selected, and every
     * other flag is cleared. A state is pushed to the undo stack on every tap, even when nothing
     * is hit.
     */
    public void checkForCollisionWithLineOrLabel(float x, float y) {
        boolean isSelected = false;
        final Bitmap boardBitmap = getBoardBitmap(0);
        boardBitmap.getWidth();
        boardBitmap.getHeight();

        selectedShotPointIndex = -1;
        int selectedTimes = 0;
        PointI shotPoint = null;
        PointI nextShotPoint = null;
        for (int i = 0; i < mShotsInfo.size(); i++) {
            selectedTimes++;
            CoordD shotCoord = ShotInfo.getShotCoordOf(mShotsInfo.get(i));
            if (shotCoord != null)
                shotPoint = mTranslator.getPointForCoord(shotCoord, matrix);
            if (i < mShotsInfo.size() - 1) {
                CoordD nextShotCoord = ShotInfo.getShotCoordOf(mShotsInfo.get(i + 1));
                if (nextShotCoord != null)
                    nextShotPoint = mTranslator.getPointForCoord(nextShotCoord, matrix);
            }

            if (shotPoint != null && nextShotPoint != null) {
                boolean isLineSelected = isLineClicked(shotPoint.x, shotPoint.y, nextShotPoint.x, nextShotPoint.y, x, y);
                LogUtility.d(TAG, "isLineSelected: " + isLineSelected + " index: " + selectedTimes);
                if (isLineSelected && !isSelected) {
                    mShotsInfo.get(i).setLineSelected(true);
                    selectedShotPointIndex = i;
                    updateSpinnerSelection();
                    isSelected = true;
                } else {
                    mShotsInfo.get(i).setLineSelected(false);
                }
            } else {
                // Logged rather than thrown, so a shot without coordinates only loses line
                // selection.
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Shot points were null while checking line selection. shotCoord null: " + (shotCoord == null) + " shotPoint null: " + (shotPoint == null) + " nextPoint null: " + (nextShotPoint == null)));
                mShotsInfo.get(i).setLineSelected(false);
            }
            boolean isSelectedByFinger;
            if (mShotsInfo.get(i).getTopLeftLabelPoint() != null && mShotsInfo.get(i).getBottomRightLabelPoint() != null) {
                isSelectedByFinger = isLabelClicked(mShotsInfo.get(i).getTopLeftLabelPoint().x, mShotsInfo.get(i).getTopLeftLabelPoint().y, mShotsInfo.get(i).getBottomRightLabelPoint().x, mShotsInfo.get(i).getBottomRightLabelPoint().y, x, y);
                LogUtility.d(TAG, "isLabelSelected: " + isSelectedByFinger + " index: " + selectedTimes);
                if (isSelectedByFinger && !isSelected) {
                    mShotsInfo.get(i).setLabelSelected(true);
                    selectedShotPointIndex = i;
                    updateSpinnerSelection();
                    isSelected = true;
                } else {
                    mShotsInfo.get(i).setLabelSelected(false);
                }
            }
        }
        // Index size - 2 is the segment that ends at the final shot.
        if (selectedShotPointIndex == (mShotsInfo.size() - 2)) {
            isLastShotClicked = true;
        } else {
            isLastShotClicked = false;
        }
        pushShotInfoToStack(mShotsInfo, false);
        // Editing is offered whenever any shot is selected.
        mShotInfoUpdateListener.onShotForEditingSelected(selectedShotPointIndex > -1 ? true : isSelected);
        invalidate();
    }

    /**
     * Resets the list to fresh copies without selection flags, keeping order and cancel state. The
     * copies are built before mShotsInfo is cleared because the loop reads it. Undo history is
     * dropped and the copies become the new base entry.
     */
    public void clearShotChanges() {
        List<ShotInfo> clearesShotInfoList = new ArrayList<>();
        for (ShotInfo oldShotInfo : mShotsInfo) {
            ShotInfo shotInfo = new ShotInfo(ShotInfo.getShotCoordOf(oldShotInfo), ShotInfo.getClubIdOf(oldShotInfo), ShotInfo.getAccuracyOf(oldShotInfo), ShotInfo.getLieTypeOf(oldShotInfo), ShotInfo.getShotTypeOf(oldShotInfo), ShotInfo.getDistanceOf(oldShotInfo), ShotInfo.getLabelOrientationOf(oldShotInfo));
            shotInfo.setLabelSelected(false);
            shotInfo.setLineSelected(false);
            shotInfo.setShotOrder(oldShotInfo.getShotOrder());
            shotInfo.setShotCancel(ShotInfo.isShotCancelOf(oldShotInfo));
            clearesShotInfoList.add(shotInfo);
        }

        mShotsInfo.clear();
        mShotInfoStack.clear();
        selectedShotPointIndex = -1;
        isLastShotClicked = false;

        mShotsInfo = clearesShotInfoList;
        for (ShotInfo shot : clearesShotInfoList) {
            shot.setLabelSelected(false);
            shot.setLineSelected(false);
        }
        pushShotInfoToStack(mShotsInfo, true);
        invalidate();
    }

    /**
     * Clears state without notifying the listener or redrawing.
     */
    public void clearShotsInfo() {
        mShotsInfo.clear();
        mShotInfoStack.clear();
        selectedShotPointIndex = -1;
        isLastShotClicked = false;
    }

    /**
     * Limits zoom so that about METER_ON_SCREEN_AT_MAX_ZOOM meters fill the view height. The
     * result is relative to the base matrix scale.
     */
    @Override
    protected float computeMaxZoom() {
        if (getDrawable() == null) {
            return 1f;
        }
        if (mTranslator != null && mBaseMatrix != null) {
            // Half of 75 m, in image pixels. For example, with 0.5 m per pixel this gives 75 / 0.5
            // / 2 = 75 px.
            float metersOnScreen = METER_ON_SCREEN_AT_MAX_ZOOM / mTranslator.metersPerPixel / 2;
            // With a view height of 1500 and a base scale of 2, this is 750 / 75 / 2 = 5.
            return (getHeight() / 2f) / metersOnScreen / getValue(mBaseMatrix, Matrix.MSCALE_Y);
        }
        // Without a translator, the limit is 4x the on-screen size instead of a distance.
        return 4f / getValue(mBaseMatrix, Matrix.MSCALE_Y);
    }

    /**
     * Shot order is 1-based and renumbered from the removed index onward. Below two shots no line
     * can be drawn, so the remaining shot is dropped too.
     */
    public void deleteSelectedShot() {
        if (selectedShotPointIndex != -1) {
            mShotsInfo.remove(selectedShotPointIndex);
            for (int i = selectedShotPointIndex; i < mShotsInfo.size(); i++) {
                final ShotInfo shotInfo = mShotsInfo.get(i);
                shotInfo.setShotOrder(i + 1);
            }
            if (mShotsInfo.size() < 2) {
                mShotsInfo.clear();
            }
            mShotInfoUpdateListener.onShotForEditingSelected(false);
            pushShotInfoToStack(mShotsInfo, false);
            invalidate();
        }
    }

    /**
     * Polygon classification needs more than one feature. Otherwise it falls back to
     * defineShotType. Par 3 is passed so the polygon check can take it into account.
     */
    public String getShotType(Context context, int shotIndex, List<Feature> features, PointD shotCoord) {
        if (features != null) {
            if (features.size() > 1) {
                return PolygonUtils.getInstance().getShotTypeFromShotPosition(context, shotIndex, features, shotCoord, mPar == 3);
            } else {
                return defineShotType(shotIndex, shotCoord);
            }
        } else {
            return defineShotType(shotIndex, shotCoord);
        }
    }

    @Override
    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

}
