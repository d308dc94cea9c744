/*
 * Draws a golf hole in OpenGL ES 2.0 as a textured hole sprite with tracked shot paths on top, and
 * moves the camera along a timeline of keyframes. The constructor reads the unit setting.
 * dataSourceReady, or a direct call to setupWithDataSource, loads the round's shots for the hole,
 * puts them in play order, builds one path sprite per shot, then generates and smooths the
 * keyframe path and tells the listener. Each onDrawFrame advances the animation clock for the
 * current status, interpolates a camera from the keyframes, fits near and far planes to the
 * sprites, and draws. The touch methods switch to manual mode, where a vertical drag scrubs the
 * timeline and a release leaves a decaying scroll velocity.
 */
package com.dalnotia.golfshot2.holepreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.caddie.CaddieRecommendation;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.holepreview.HolePreviewKeyFrame.HolePreviewKeyFrameFlags;
import com.dalnotia.golfshot2.holepreview.HolePreviewKeyFrame.HolePreviewKeyFrameTweenType;
import com.dalnotia.golfshot2.common.math3D.CC3AngularVector;
import com.dalnotia.golfshot2.common.math3D.CC3BoundingSphere;
import com.dalnotia.golfshot2.common.math3D.CC3Matrix;
import com.dalnotia.golfshot2.common.math3D.CC3Plane;
import com.dalnotia.golfshot2.common.math3D.CC3Vector;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.AppSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The {@link GLSurfaceView.Renderer} that shows a hole with its tracked shot paths.
 *
 */
public class TrackedShotsHolePreviewRenderer implements GLSurfaceView.Renderer {
    /**
     * Tag passed to LogUtility by the setup logging.
     */
    @SuppressWarnings("unused")
    private static final String TAG = TrackedShotsHolePreviewRenderer.class.getSimpleName();

    // Public definitions
    public interface TrackedShotsHolePreviewRendererListener {
        /**
         * Called when the renderer is set up with a data source and assets and can go into animation mode
         * @param holePreviewRenderer
         */
        void onHolePreviewRendererReady(
                TrackedShotsHolePreviewRenderer holePreviewRenderer);
    }

    /**
     * Render mode chosen at construction. SOURCE retention means the annotation only marks int
     * parameters for tooling and is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HolePreviewModeType {
        /**
         * Shares the camera path with TRACKING, but has a closer minimum eye distance and a lower
         * inclination, and builds no path when the ball is not in play.
         */
        int TRACKED_SHOT = 2;
        /**
         * The only mode in which setupWithDataSource loads shots and sets mIsSetup, and the only
         * mode that gets the fly-through path and smoothing.
         */
        int PREVIEW = 0;
        int TRACKING = 1;
    }

    /**
     * Clock modes read by getAnimationTimeWithDrawTime and populateCameraView. They are changed
     * through changeCameraAnimationStatus.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HolePreviewAnimationStatus {
        /**
         * Time is forced to 0 on every frame.
         */
        int BEGINNING = 0;
        /**
         * Time and view matrix stay as they were.
         */
        int PAUSED = 1;
        int ANIMATING = 2;
        /**
         * Time follows touch scrubbing and the decaying glide after release.
         */
        int MANUAL = 3;
    }

    /**
     * Compared with the data source's doglegType to pick the side to which camera headings are
     * turned.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HolePreviewDoglegType {
        int NONE = 0;
        int LEFT = 1;
        int RIGHT = 2;
    }

    // Private definitions
    static final float ANIMATIONTIMEADJUSTMENT = 1.0f;
    /**
     * Fraction of the glide velocity removed on each drawn frame, so 600 becomes 588 after one
     * frame.
     */
    static final float SCROLLINGVELOCITYRETARD = 0.02f;
    /**
     * Cap in pixels per second on the glide velocity set by touchEnded.
     */
    static final float SCROLLINGMAXVELOCITY = 600.0f;
    /**
     * Seconds of animation time per pixel of drag, so a 100-pixel drag moves 0.3 s.
     */
    static final float SCROLLINGTIMECHANGEPERPIXEL = 0.003f;
    /**
     * Boxed FALSE, so the sign flips in touchMoved and touchEnded never happen while it stays
     * FALSE.
     */
    static final Boolean REVERSETOUCHSCROLLDIRECTION = Boolean.FALSE;

    // Public properties
    public SwingTrackModel mSwingTrackModel;
    /**
     * Gates onDrawFrame. Set TRUE only inside the PREVIEW branch of setupWithDataSource.
     */
    public Boolean mIsSetup;
    /**
     * Derived from the distanceUnit setting. When TRUE, shot yardage is converted to meters before
     * it is put on a billboard.
     */
    public Boolean mIsMetricSystem;
    /**
     * When TRUE and the mode is not TRACKING, onDrawFrame draws only the hole sprite.
     */
    public Boolean mIsLiteCaddie;
    /**
     * Public flag. While TRUE, setupWithDataSource returns without changing anything.
     */
    public Boolean mActivityIsPaused;

    // Private properties
    float mMpp;
    private String mClubId;

    /**
     * Fixed by the constructor. It selects what setup loads, which camera path is built, whether
     * smoothing runs and what is drawn.
     */
    int mModeType;
    /**
     * Set by onSurfaceCreated. dataSourceReady builds the scene only once this is TRUE.
     */
    private Boolean mIsSurfaceCreated;
    /**
     * Supplies the hole texture, mpp, coordinate-to-scene conversion, tee, green, back-of-teebox
     * point and dogleg type.
     */
    private HolePreviewDataSource mHoleDataSource;
    /**
     * May be null; notifyListenerOfReadyState checks for it.
     */
    private TrackedShotsHolePreviewRendererListener mListener;
    /**
     * Created in setup. Its bounding sphere frames the overview camera, and it is drawn first on
     * each frame.
     */
    private SpriteHole mHoleSprite;
    /**
     * One sprite per tracked shot with non-zero coordinates, in play order. The camera path and
     * the near/far search both read it.
     */
    private ArrayList<SpriteSwingPath> mSwingPathSprites;
    /**
     * Drawn before the paths. In the TRACKING paths its last entry frames the target; when it is
     * empty, a target around the green is built instead.
     */
    private ArrayList<SpriteTarget> mTargetSprites;
    /**
     * Camera timeline. binarySearchLteKeyFramesForTime and the neighbour scans in
     * getCameraFromKeyFramesForTimeAndManualMode expect times in non-decreasing order, and
     * getMaxTimeFromKeyframes takes the last entry as the end.
     */
    private ArrayList<HolePreviewKeyFrame> mKeyframes;
    private ArrayList<CaddieRecommendation> mCaddieRecommendations;

    private int mAnimationStatus;
    // 0: starting up
    // 1: paused: waiting for .Start
    // 2: animating at regular speed
    // 3: manual control

    private float mAnimationTime;
    // elapsed animation time (on a scale of 0.0 to the maxTime found in the keyframes)

    private long mLastDrawTime;
    // the time when the last drawFrame was ran (nanotime)

    private CC3Matrix mViewMatrix = new CC3Matrix();
    /**
     * Rebuilt on every drawn frame from fovY, the aspect ratio and the near and far values just
     * found.
     */
    private CC3Matrix mProjectionMatrix = new CC3Matrix();

    /**
     * Round key for the shot query. A null round id is replaced with "-".
     */
    private String mRoundId;

    /**
     * Set in onSurfaceChanged. fovX multiplies fovY by this value, so a 0.5 aspect ratio gives 35.
     */
    private float mAspectRatio;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Stored as given. Setup adds 1 before the query, so setHoleNumber(0) loads hole number 1.
     */
    private int mHoleNumber;

    /**
     * Checked by the three touch methods. It starts TRUE.
     */
    private Boolean mTouchEnabled;

    private double mDistance;

    /**
     * nanoTime at touchBegan. touchEnded divides by the time since then, so the glide speed is the
     * average over the whole touch.
     */
    private long mLastTouchTime;

    /**
     * Touch y at touchBegan. Both the drag offset and the release velocity are measured from it.
     */
    private float mStartTouchY;
    /**
     * Glide speed in pixels per second after release. getAnimationTimeWithDrawTime decays it and
     * turns it into time.
     */
    private float mScrollVelocity;
    /**
     * Animation time when the touch began. touchMoved sets the time to this value plus the drag
     * offset, so the offsets never add up across move events.
     */
    private float mBeginManualAnimationTime;

    /**
     * Stores settings and empty sprite lists only; no GL work happens here, because the surface
     * may not exist yet.
     */
    public TrackedShotsHolePreviewRenderer(
            @HolePreviewModeType int mType,
            Context context,
            Boolean isLiteCaddie,
            TrackedShotsHolePreviewRendererListener listener,
            String roundId) {
        super();

        // Set the distance
        String distanceUnit = AppSettings.getValue(context, "distanceUnit");
        // The unit choice is read once, so a later change to the setting does not reach an
        // existing renderer.
        mIsMetricSystem = AppSettings.isMetric(distanceUnit);
        int aMType = mType;
        mModeType = aMType;
        
        mIsLiteCaddie = isLiteCaddie;
        mIsSetup = Boolean.FALSE;
        mActivityIsPaused = Boolean.FALSE;
        mIsSurfaceCreated = Boolean.FALSE;

        mHoleDataSource = null;
        mListener = listener;

        mSwingPathSprites = new ArrayList<>();
        mTargetSprites = new ArrayList<>();

        // BEGINNING pins the time to 0 until start is called.
        mAnimationStatus = HolePreviewAnimationStatus.BEGINNING;

        mLastDrawTime = 0;
        mTouchEnabled = Boolean.TRUE;
        mRoundId = roundId;

        // Replaces a null round id with "-", so the shot query always gets a non-null key.
        if(mRoundId == null){
            mRoundId = "-";
        }

    }

    /**
     * Stores the source, and builds the scene now if the GL surface already exists. Otherwise it
     * only stores it.
     */
    public void dataSourceReady(HolePreviewDataSource dataSource) {
        mHoleDataSource = dataSource;
        if (mIsSurfaceCreated) {
            setupWithDataSource(dataSource);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Clears to opaque white. LEQUAL lets a fragment at equal depth pass, so later layers
        // drawn at the same depth still show.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glDepthFunc(GL10.GL_LEQUAL);
        GLES20.glEnable(GL10.GL_DEPTH_TEST);

        // Lets dataSourceReady know that GL setup calls can now be made.
        mIsSurfaceCreated = Boolean.TRUE;

        System.gc();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // Aspect ratio for the projection and for fovX. It is only valid after the first surface
        // change.
        mAspectRatio = (float) width / (float) height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is cleared or drawn until setup has finished.
        if (!mIsSetup)
            return;
        
        preDrawFrame(gl);

        // Advances the clock and may rewrite the view matrix. It must come before the near/far
        // search, which works in this view's space.
        populateCameraView();
        NearFar nearFar;
        // An IllegalArgumentException from any call in this block is printed and the rest of this
        // frame's drawing is skipped, but postDrawFrame still runs.
        try {
            nearFar = findNearFarForSceneGivenView(mViewMatrix);
            populateProjectionMatrixWithNearFar(nearFar);
            mHoleSprite.draw(gl, mProjectionMatrix, mViewMatrix);

            // Lite caddie only shows the shot sprites while tracking
            if (mModeType == HolePreviewModeType.TRACKING || !mIsLiteCaddie) {
                for (SpriteTarget s: mTargetSprites) {
                    s.draw(gl, mProjectionMatrix, mViewMatrix);
                }
                for (SpriteSwingPath s: mSwingPathSprites) {
                    s.drawShadow(gl, mProjectionMatrix, mViewMatrix);
                }
                for (SpriteSwingPath s: mSwingPathSprites) {
                    s.drawPoints(gl, mProjectionMatrix, mViewMatrix);
                }
                for (SpriteSwingPath s: mSwingPathSprites) {
                    s.drawPath(gl, mProjectionMatrix, mViewMatrix);
                }
                for (SpriteSwingPath s: mSwingPathSprites) {
                    s.drawBillboard(gl, mProjectionMatrix, mViewMatrix);
                }
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        postDrawFrame(gl);
    }

    /**
     * Runs under the renderer's monitor, so two setup calls do not interleave. Its sprite setup
     * and GLUtils.texImage2D need the GL context to be current on the calling thread.
     */
    public void setupWithDataSource(HolePreviewDataSource dataSource) {
        synchronized (this) {
            // While the activity is paused this returns at once, and mIsSetup keeps its old value.
            if (mActivityIsPaused) return;

            mHoleDataSource = dataSource;
            // Taken before any sprite is built, because the sprites and the camera path read it.
            mMpp = (float) dataSource.mpp;

            // Setup the hole sprite
            mHoleSprite = new SpriteHole(mHoleDataSource.holeTexture);
            mHoleSprite.setup();

            // Setup the swing path sprites
            mSwingPathSprites = new ArrayList<>();
            // Both lists are replaced, so a repeat setup does not stack sprites from an earlier
            // call.
            mTargetSprites = new ArrayList<>();

            // Set up path data from the round's tracked shots
            if (mModeType == HolePreviewModeType.PREVIEW) {

                // Only PREVIEW mode reaches this branch. In the other modes setup builds only the
                // hole sprite and leaves mIsSetup unchanged.
                int holeNumber = mHoleNumber + 1;
                LogUtility.d(TAG, "setupWithDataSource mHoleNumber: " + holeNumber);

                // Synchronous database read on the calling thread.
                List<ShotEntity> shots = Golfshot.getInstance().roundDao.getShotsByRoundIdAndHoleNumber(mRoundId, holeNumber);

                // With no shots the else branch shows the hole overview without starting playback.
                if(shots.size() > 0) {

                    // A first shot whose shotOrder is 0 means the shots are ordered by position.
                    // Otherwise they are sorted ascending by shotOrder, so orders 3, 1, 2 become
                    // 1, 2, 3.
                    if (shots.get(0).shotOrder == 0) {
                        // sort the shots so the first shot start at the back tee and the subsequent shot start where the previous shot ends
                        shots = sortShots(shots);
                    } else {
                        Collections.sort(shots, new Comparator<ShotEntity>() {
                            @Override
                            public int compare(ShotEntity shot, ShotEntity other) {
                                // The subtraction gives negative, zero or positive, as Comparator
                                // needs for these small order values.
                                return shot.shotOrder - other.shotOrder;
                            }
                        });
                    }

                    if (shots.size() > 0) {
                        for (int i = 0; i < shots.size(); i++) {
                            // Change lat/lon pairs into CoordD structs
                            CoordD latLong1 = new CoordD(shots.get(i).startLat, shots.get(i).startLon);
                            CoordD latLong2 = new CoordD(shots.get(i).endLat, shots.get(i).endLon);

                            // Check for 0 cords
                            if (shots.get(i).startLat == 0 || shots.get(i).startLon == 0 || shots.get(i).endLat == 0 || shots.get(i).endLon == 0) {
                                // A shot with any coordinate exactly 0 gets no sprite. If every
                                // shot is skipped, the sprite list stays empty while mIsSetup
                                // still becomes TRUE.
                                continue;
                            }

                            // The club id is shown on the shot's billboard together with the
                            // distance.
                            String clubId = shots.get(i).club;

                            // Convert to latlons to map coordinate points
                            SpriteSwingPath pathSprite = new SpriteSwingPath(
                                    dataSource.vectorForCoordRestrictToImage(latLong1, true),
                                    dataSource.vectorForCoordRestrictToImage(latLong2, true), 0.0f, mMpp);

                            // Yardage is converted to meters and rounded to a whole number when
                            // the metric setting is on.
                            double distance = shots.get(i).yardage;
                            if (mIsMetricSystem) {
                                distance = Math.round(ConversionUtils.yardsToMeters(distance));
                            }

                            // Clamps the billboard value to 0..999, so 1200 shows 999 and -5 shows
                            // 0.
                            if (distance > 999) {
                                distance = 999;
                            }
                            if (distance < 0) {
                                distance = 0;
                            }

                            // The sprite is set up before its billboard is configured.
                            pathSprite.setup();
                            pathSprite.setupBillboard(clubId, (int) Math.round(distance));
                            LogUtility.d(TAG, "setupWithDataSource distance: " + (int) Math.round(distance));

                            mSwingPathSprites.add(pathSprite);

                        }
                    }
                    // With at least one path the order matters: keyframes are built and smoothed
                    // before the listener hears of it, then rewind and start. rewind is a no-op
                    // while the status is already BEGINNING, and start from BEGINNING resets the
                    // time and clock to 0.
                    if (mSwingPathSprites.size() > 0) {

                        // Position the view
                        generateCameraPath();
                        smoothCameraPath();

                        // The listener is called on the thread running setup, while the renderer's
                        // monitor is held.
                        notifyListenerOfReadyState();
                        rewind();
                        start();
                    }
                    // When every shot was skipped, mKeyframes stays as it was. While it is null,
                    // the camera search returns null and the view matrix is left alone.
                    mIsSetup = Boolean.TRUE;
                }else{
                    // With no shots, the PREVIEW path is just the overview keyframe at time 0.
                    // Only rewind is called, so the view holds on that overview.
                    mIsSetup = Boolean.TRUE;
                    // Position the view
                    generateCameraPath();
                    smoothCameraPath();

                    notifyListenerOfReadyState();
                    rewind();
                    // Uploads the hole bitmap into whatever 2D texture is currently bound, at mip
                    // level 0.
                    Bitmap tex = mHoleDataSource.holeTexture;
                    if (tex != null)
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, tex, 0);
                }
            }
        }
    }

    /**
     * Chains shots end to start. It seeds with the shot whose start is closest to the back of the
     * teebox, then on each pass appends any unplaced shot that starts less than 5 distance units
     * from the current shot's end. Shots that never link are dropped. Example: A starts at the tee
     * and ends at P, B runs Q to green, C runs P to Q. The seed is A, the first pass appends C and
     * the second pass appends B.
     */
    private List<ShotEntity> sortShots(List<ShotEntity> shots) {

        List<ShotEntity> sortedShots = new ArrayList<>();

        ShotEntity shotPtr = null;

        ShotEntity shot;
        CoordD latlon2;
        double distance = 0;

        // Fixed reference point that picks the first shot.
        CoordD backOfTeebox = mHoleDataSource.params.backOfTeebox;

        // First find the shot that started closest to the back of teebox
        for (int i = 0; i < shots.size(); i++) {
            shot = shots.get(i);
            latlon2 = new CoordD(shot.startLat, shot.startLon);
            double d = GIS.getDistance(backOfTeebox, latlon2);

            // The first shot always seeds the minimum, so the list must be non-empty for the seed
            // to be non-null.
            if ((i == 0) || (d < distance)) {
                distance = d;
                shotPtr = shot;
            }
        }

        sortedShots.add(shotPtr);

        // then keep looking for the next shot that starts where the previous shot ends
        for (int i = 0; i < shots.size(); i++) {
            // Within one pass the pointer moves as soon as a match is found, so later indexes are
            // tested against the new end, and several links can be made in one pass.
            for(int y=0; y < shots.size(); y++) {
                shot = shots.get(y);
                CoordD latlon1 = new CoordD(shot.startLat, shot.startLon);
                distance = GIS.getDistance(new CoordD(shotPtr.endLat, shotPtr.endLon), latlon1);
                // contains stops a shot from being added twice.
                if (distance < 5 && !sortedShots.contains(shot)) {
                    sortedShots.add(shot);
                    shotPtr = shot;
                }
            }

            // The outer loop ends early once every shot is placed, and runs at most once per shot.
            if (sortedShots.size() == shots.size())
                break;
        }

        return sortedShots;
    }

    
    /**
     * Fixed vertical field of view. It is used for the projection and, scaled, for fitting the eye
     * to bounding spheres.
     */
    private float fovY() {
        return 70.0f;
    }
    
    private float fovX() {
        // Horizontal value found by scaling fovY by the aspect ratio, so 70 at aspect 1.5 gives
        // 105.
        return fovY() * mAspectRatio;
    }
    
    private void populateProjectionMatrixWithNearFar(NearFar nearFar) {
        // The near and far values are recomputed per frame from the scene, so depth precision
        // follows the visible geometry.
        mProjectionMatrix.populatePerspectiveProjectionFromFrustum(fovY(), mAspectRatio, nearFar.near, nearFar.far);
    }

    /**
     * Scans from the end for the latest keyframe that automatic mode may use. In TRACKING with the
     * ball in play, the 3.6 frame is EXCLUDEAUTO, so this gives 1.8.
     */
    private float getMaxAutoTimeFromKeyframes() {
        if (mKeyframes == null) return 0.0f;
        if (mKeyframes.size() <= 0) return 0.0f;
        
        for (int i = mKeyframes.size() - 1;i >= 0; i--) {
            if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO)) {
                return mKeyframes.get(i).time;
            }
        }
        
        return 0.0f;
    }
    
    private float getMaxTimeFromKeyframes() {
        if (mKeyframes == null) return 0.0f;
        
        if (mKeyframes.size() > 0) {
            // The last entry is taken as the end, which relies on the times being sorted.
            return mKeyframes.get(mKeyframes.size() - 1).time;
        }
        
        return 0.0f;
    }

    /**
     * This will set the mDistance and the distance based on tee shot
     *
     * @param distance   - the distance based on shot
     */

    public void setDistance(double distance) {
        mDistance = distance;
    }

    /**
     * This will set the current Hole Number
     *
     * @param number   - the hole number
     */

    public void setHoleNumber(int number) {
        mHoleNumber = number;
    }

    /**
     * This will set the current Club Name
     *
     * @param clubId   - the club id
     */

    public void setClubId(String clubId) {
        mClubId = clubId;
    }

    /* *
    * Start the animated camera
    */

    public void start() {
        // From BEGINNING this resets the time to 0. From PAUSED it resumes at the held time. From
        // MANUAL it continues from the scrubbed time.
        changeCameraAnimationStatus(HolePreviewAnimationStatus.ANIMATING);
    }

    /**
     * Pause the auto-rotation.
     */

    public void pause() {
        changeCameraAnimationStatus(HolePreviewAnimationStatus.PAUSED);
    }

    public void rewind() {
        changeCameraAnimationStatus(HolePreviewAnimationStatus.BEGINNING);
    }

    /**
     * Does nothing when the status is unchanged. Only a move into ANIMATING touches the clocks.
     * Any other move changes only the status, so the glide or the frozen time carries over.
     */
    private void changeCameraAnimationStatus(@HolePreviewAnimationStatus int newStatus) {
        if (mAnimationStatus == newStatus) return;

        if (newStatus == HolePreviewAnimationStatus.ANIMATING) {
            if (mAnimationStatus == HolePreviewAnimationStatus.BEGINNING) {
                mAnimationTime = 0.0f;
                // A zero mLastDrawTime makes the next clock read restart its baseline, so the
                // first delta after this is 0.
                mLastDrawTime = 0;
            } else if (mAnimationStatus == HolePreviewAnimationStatus.MANUAL) {
                // keep the manual time and draw clock
            } else if (mAnimationStatus == HolePreviewAnimationStatus.PAUSED) {
                // Drops the pause's wall-clock gap, so time resumes from where it stopped instead
                // of jumping ahead.
                mLastDrawTime = 0;
            }
        }
        mAnimationStatus = newStatus;
    }
    
    private void populateCameraView() {
        // Reads the clock in every status, which also moves mLastDrawTime forward while paused.
        float time = getAnimationTimeWithDrawTime(System.nanoTime());
        float maxTime;
        
        // In PREVIEW the playback loops. With maxTime 20, a time of 45 becomes 25 and then 5, and
        // -3 becomes 17. Only the local copy wraps; mAnimationTime keeps growing.
        if (mModeType == HolePreviewModeType.PREVIEW) {
            maxTime = getMaxTimeFromKeyframes();
            if (maxTime > 0 && time > maxTime) {
                // wrap the time back into the keyframe range
                while (time > maxTime) {
                    time -= maxTime;
                }
            }else if(maxTime > 0 && time < 0){
                // wrap the time back into the keyframe range
                while (time < 0){
                    time += maxTime;
                }
            }
        }
        
        Camera camera;
        switch (mAnimationStatus) {
            // At time 0 in automatic mode, the TRACKING path picks the halfway frame. The overview
            // frame at that same time is EXCLUDEAUTO.
            case HolePreviewAnimationStatus.BEGINNING:
                // not set up yet, just choose a view that shows it takes time
                camera = getCameraFromKeyFramesForTimeAndManualMode(0.0f, Boolean.FALSE);
                if (camera != null) {
                    mViewMatrix.populateToLookAtWithEyeAtWithUp(camera.lookAt, camera.eye, camera.up);
                }

                break;
            case HolePreviewAnimationStatus.ANIMATING:
                // auto just calculate the current camera position
                camera = getCameraFromKeyFramesForTimeAndManualMode(time, Boolean.FALSE);
                if (camera != null) {
                    mViewMatrix.populateToLookAtWithEyeAtWithUp(camera.lookAt, camera.eye, camera.up);
                }
                break;
            case HolePreviewAnimationStatus.MANUAL:
                // manual ignore some calculation and just calculate the current manual camera position
                camera = getCameraFromKeyFramesForTimeAndManualMode(time, Boolean.TRUE);
                // A null camera means no keyframes yet, so the previous view stays.
                if (camera != null) {
                    mViewMatrix.populateToLookAtWithEyeAtWithUp(camera.lookAt, camera.eye, camera.up);
                }
                break;
            // The view matrix keeps its last value.
            case HolePreviewAnimationStatus.PAUSED:
            default:
                // just leave view as it is
                break;
        }
    }

    /**
     * Turns the nanoTime gap since the last call into seconds, such as 16,666,667 ns to about
     * 0.0167 s, and applies it according to the status. The first call after a reset measures 0.
     */
    private float getAnimationTimeWithDrawTime(long nanoTime) {
        if (mLastDrawTime == 0) {
            mLastDrawTime = nanoTime;
        }
        
        float t = (float) ((nanoTime - mLastDrawTime) * 1.0E-9);
        
        switch (mAnimationStatus) {
            case HolePreviewAnimationStatus.BEGINNING:
                // Time is forced back to 0 on every frame until the status changes.
                mAnimationTime = 0.0f;
                break;
            case HolePreviewAnimationStatus.ANIMATING:
                // The ANIMATIONTIMEADJUSTMENT factor of 1.0 makes animation seconds equal
                // wall-clock seconds.
                mAnimationTime += t * TrackedShotsHolePreviewRenderer.ANIMATIONTIMEADJUSTMENT;
                break;
            case HolePreviewAnimationStatus.MANUAL:
                // The glide decays by 2 percent per drawn frame, not per second, and snaps to 0
                // once it is within 1 of zero. Example: 600 becomes 588, which adds 588 * 0.003 *
                // 0.0167, about 0.029 s, to the time.
                if (mScrollVelocity != 0.0f) {
                    if (mScrollVelocity > 0.0f) {
                        mScrollVelocity -= (mScrollVelocity * SCROLLINGVELOCITYRETARD);
                        if (mScrollVelocity < 1.0f) {
                            mScrollVelocity = 0.0f;
                        }
                    }else{
                        mScrollVelocity += Math.abs(mScrollVelocity * SCROLLINGVELOCITYRETARD);
                        if (mScrollVelocity > -1.0f) {
                            mScrollVelocity = 0.0f;
                        }
                    }
                    
                    float adj = mScrollVelocity * TrackedShotsHolePreviewRenderer.SCROLLINGTIMECHANGEPERPIXEL;
                    mAnimationTime += adj * t;
                }
                break;
            default:
                // paused: keep the current time
                break;
        }
        
        // Updated in every status, so the next delta measures only the time since this frame.
        mLastDrawTime = nanoTime;
        return mAnimationTime;
    }
    
    // Keyframe flags: EYEBOUND, LOOKATBOUND and UPBOUND mark the channels a frame sets;
    // EXCLUDEMANUAL frames are skipped in manual mode, EXCLUDEAUTO frames in automatic mode
    private Camera getCameraFromKeyFramesForTimeAndManualMode(float time, Boolean manual) {
        // Null before a path exists; callers then keep the current view.
        if (mKeyframes == null) return null;

        // j is the last keyframe at or before the time. A time before the first keyframe returns
        // the first keyframe's values as they are, whatever its flags.
        int j = binarySearchLteKeyFramesForTime(time);
        Camera camera = new Camera();
        
        if (j < 0) {
            camera.eye = mKeyframes.get(0).eye;
            camera.lookAt = mKeyframes.get(0).lookAt;
            camera.up = mKeyframes.get(0).up;
            return camera;
        }

        // Defaults used when no earlier keyframe qualifies for a channel: time 0 and vectors from
        // the no-argument constructor.
        CC3Vector eye1 = new CC3Vector();
        CC3Vector lookAt1 = new CC3Vector();
        CC3Vector up1 = new CC3Vector();
        CC3Vector eye2;
        CC3Vector lookAt2;
        CC3Vector up2;
        
        float time1 = 0.0f;
        float time2 = 0.0f;
        float time3 = 0.0f;
        float time4;
        float time5;
        float time6;
        
        // The tween of keyframe j is applied to all three channels, even when a channel's bounding
        // frames are other keyframes.
        int tween = mKeyframes.get(j).tween;
        
        // EYE
        for (int i = j; i >= 0; i--) {
            // Manual mode skips EXCLUDEMANUAL keyframes; automatic mode skips EXCLUDEAUTO keyframes.
            if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EYEBOUND) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
                // Each channel looks back separately for its own source. In the unsmoothed PREVIEW
                // path, the return frames lack EYEBOUND or LOOKATBOUND, so the eye and the look-at
                // can interpolate between different frames.
                time1 = mKeyframes.get(i).time;
                eye1 = mKeyframes.get(i).eye;
                break;
            }
        }
        
        for (int i = j; i >= 0; i--) {
            if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.LOOKATBOUND) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
                time2 = mKeyframes.get(i).time;
                lookAt1 = mKeyframes.get(i).lookAt;
                break;
            }
        }
        
        for (int i = j; i >= 0; i--) {
            if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.UPBOUND) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
                time3 = mKeyframes.get(i).time;
                up1 = mKeyframes.get(i).up;
                break;
            }
        }
        
        // without a later keyframe, hold the earlier one
        time4 = time1;
        // With no later qualifying frame, the end time equals the start, the span below is 0, and
        // the channel holds its earlier value.
        eye2 = eye1;
        // Scans forward from the frame after j for the next frame that sets this channel under the
        // same mode filters.
        for (int i = j + 1; i <= mKeyframes.size() - 1; i++) {
            if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EYEBOUND) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
                time4 = mKeyframes.get(i).time;
                eye2 = mKeyframes.get(i).eye;
                break;
            }
        }
        time5 = time2;
        lookAt2 = lookAt1;
        for (int i = j + 1; i <= mKeyframes.size() - 1; i++) {
            if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.LOOKATBOUND) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
                time5 = mKeyframes.get(i).time;
                lookAt2 = mKeyframes.get(i).lookAt;
                break;
            }
        }
        time6 = time3;
        up2 = up1;
        for (int i = j + 1; i <= mKeyframes.size() - 1; i++) {
            if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.UPBOUND) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) &&
                    (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
                time6 = mKeyframes.get(i).time;
                up2 = mKeyframes.get(i).up;
                break;
            }
        }
        float t;
        // EYE
        if ((time4 - time1) == 0) {
            camera.eye = eye1;
        }else{
            // Example: eye frames at 0 and 1.8 with EASEINOUTQUAD at time 0.45 give 0.45 / 0.9 =
            // 0.5, then 0.5 * 0.25 = 0.125 of the way.
            t = getTweenAtTimeWithDuration(tween,time - time1, time4 - time1);
            camera.eye = CC3Vector.lerp(eye1, eye2, t);
        }

        // LOOK-AT
        if ((time5 - time2) == 0) {
            camera.lookAt = lookAt1;
        }else{
            t = getTweenAtTimeWithDuration(tween,time - time2,time5 - time2);
            camera.lookAt = CC3Vector.lerp(lookAt1, lookAt2, t);
        }
        
        // UP
        if ((time6 - time3) == 0) {
            camera.up = up1;
        }else{
            t = getTweenAtTimeWithDuration(tween, time - time3, time6 - time3);
            camera.up = CC3Vector.lerp(up1, up2, t);
        }

        return camera;
    }
    
    /**
     * EASEINOUTQUAD is a quadratic ease-in-out; LINEAR and any other value are linear. Example for
     * duration 1: time 0.25 gives 0.125, time 0.5 gives 0.5, time 1 gives 1. Duration must not be
     * zero; the callers check that first.
     */
    private float getTweenAtTimeWithDuration(int tween, float time, float duration) {
        float t;
        switch (tween) {
        case HolePreviewKeyFrameTweenType.EASEINOUTQUAD:
            // t counts half-durations. The first half is 0.5t squared and the second half mirrors
            // it. With duration 1 and time 0.75, t = 1.5, then 0.5 after the decrement, and the
            // result is 0.875.
            t = time / (duration / 2.0f);
            if (t < 1.0f) {
                return 0.5f * t *t;
            }
            t--;
            return (-0.5f) * ((t * (t - 2.0f)) - 1.0f);
        case HolePreviewKeyFrameTweenType.LINEAR:
        default:
            return time / duration;
        }
    }

    /**
     * Returns the index of the last keyframe whose time is at most the desired time, or -1 before
     * the first. It needs at least one keyframe. Example with times 0, 1, 2, 3: 1.5 returns 1 on
     * the first probe, and 2.5 moves low to 2 and then returns 2.
     */
    private int binarySearchLteKeyFramesForTime(float desiredTime) {
        int low = 0;
        int high = mKeyframes.size() - 1;
        float minTime = mKeyframes.get(0).time;
        float maxTime = mKeyframes.get(high).time;
        if (desiredTime < minTime) {
            // A time before the first keyframe.
            return -1;			// before the beginning of the keyframes
        } else if (desiredTime > maxTime) {
            // Past the end, the last keyframe is returned, so non-looping modes hold the final
            // view.
            return high;		// after the end of the keyframes
        }
        int mid = 0;
        float elem;
        // do binary search
        while (high >= low) {
            mid = (low + high) / 2;
            elem = mKeyframes.get(mid).time;
            // The neighbour indexes are clamped at both ends, so the first and last entries
            // compare against themselves.
            float lowElem = mKeyframes.get((mid - 1) < 0 ? mid : (mid - 1)).time;
            float highElem = mKeyframes.get((mid + 1) > (mKeyframes.size() - 1) ? mid : (mid + 1)).time;
            // The desired time falls between the previous keyframe and mid, so the earlier one is
            // returned.
            if (lowElem < desiredTime && elem > desiredTime) {
                return mid - 1;
            } else if (elem < desiredTime && highElem > desiredTime) {
                return mid;
            } else if (elem < desiredTime) {
                low = mid + 1;
            } else if (elem > desiredTime) {
                high = mid - 1;
            } else {
                // it's exactly the element
                return mid;
            }
        }
        return -1;
    }
    
    /**
     * Builds a new keyframe list for the mode and replaces mKeyframes with it. TRACKING and
     * TRACKED_SHOT get an overview and a halfway frame at 0, a shot view at 1.8, and a target zoom
     * at 3.6 when the ball is in play. PREVIEW gets an overview, a ten-step fly-in, one frame per
     * later shot, a landing view, a 30-frame orbit and a return to the overview.
     */
    private void generateCameraPath() {
        ArrayList<HolePreviewKeyFrame> keyframes = new ArrayList<>();
        CC3Vector teebox = mHoleDataSource.teebox();
        CC3Vector green = mHoleDataSource.green();
        Boolean ballInPlay = Boolean.FALSE;

        // True when, seen from the green, the first shot starts more than 90 degrees away from the tee
        Boolean doglegDirection = Boolean.FALSE;
        if (mSwingPathSprites.size() > 0) {
            SpriteSwingPath one = mSwingPathSprites.get(0);
            // Angles are compared in radians against a quarter turn, using directions from the
            // green to the tee and to the first shot's start.
            doglegDirection = CC3Vector.angularDifference(green.difference(teebox), green.difference(one.getStartPosition())) > Math.PI / 2;
        }

        // +Z is treated as up; the ground is the plane with a +Z normal, as the projections below
        // use.
        CC3Vector cameraUpVector = CC3Vector.kVectorUnitZPositive;
        CC3Vector cameraLookAtCenter = CC3Vector.kVectorZero;

        // overview of the whole hole, looking straight down
        CC3Vector cameraPlaceEndPosition = CC3Vector.eyePositionToFitBoundingSphere(mHoleSprite.boundingSphere(),
                cameraUpVector,
                fovY() * 1.5f);

        int renderingType = mModeType;
        switch (renderingType) {
            case HolePreviewModeType.TRACKING:
            // The first two keyframes share time 0. The overview one (EXCLUDEAUTO) is used only in
            // manual mode and the halfway one (EXCLUDEMANUAL) only in automatic mode, so a drag starts
            // from the overview while playback starts halfway in.
            case HolePreviewModeType.TRACKED_SHOT: {
                // Tracking and tracked shot preview
                keyframes.add(new HolePreviewKeyFrame(0.0f, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEAUTO)), HolePreviewKeyFrameTweenType.EASEINOUTQUAD, cameraPlaceEndPosition, cameraLookAtCenter, CC3Vector.kVectorUnitYPositive));

                // use only the last swing sprite
                SpriteSwingPath lastSwingPath = mSwingPathSprites.get(mSwingPathSprites.size() - 1);

                // Reads the last swing path, so these modes need at least one path sprite.
                SpriteTarget targetPath;

                if (mTargetSprites.size() > 0)
                    targetPath = mTargetSprites.get(mTargetSprites.size() - 1);
                else
                {
                    // Fallback target size constants given to SpriteTarget along with mMpp.
                    float minCircleRadiusYards = 12.0f;
                    float minLongestSideYards = 8.0f;

                    // default to the green
                    targetPath = new SpriteTarget(mHoleDataSource.green(), minCircleRadiusYards, minLongestSideYards, mMpp);
                }
                CC3BoundingSphere targetSphere = targetPath.boundingSphere();
                CC3BoundingSphere bsp1 = lastSwingPath.strikingBoundingSphere();
                CC3BoundingSphere bsp2 = lastSwingPath.landingBoundingSphere();
                // Unless CC3BoundingSphere.test returns 3 for both the strike and the landing
                // sphere against the hole's sphere, the ball counts as in play and the target
                // sphere grows to hold both.
                if ((CC3BoundingSphere.test(bsp1, mHoleSprite.boundingSphere()) != 3) ||
                        (CC3BoundingSphere.test(bsp2, mHoleSprite.boundingSphere()) != 3)) {
                    targetSphere.combineWith(bsp1);
                    targetSphere.combineWith(bsp2);
                    ballInPlay = Boolean.TRUE;
                }

                if (!ballInPlay && mModeType == HolePreviewModeType.TRACKED_SHOT) {
                    // Returns without assigning, so mKeyframes keeps its previous list, or null.
                    return;
                }

                CC3BoundingSphere strikePartialBoundingS = new CC3BoundingSphere();
                strikePartialBoundingS.location = bsp1.location;
                // z is set to 0 so the viewing direction below is measured from a point on the
                // ground.
                strikePartialBoundingS.location.z = 0.0f;

                // look from the strike towards the target, or from the tee towards the green
                CC3Vector targetToStartPositionVector;
                // Looks from the target back toward the strike when they differ and the ball is in
                // play; otherwise from the green toward the tee.
                if (CC3Vector.distance(targetSphere.location, strikePartialBoundingS.location) > 0.0f && ballInPlay) {
                    targetToStartPositionVector = CC3Vector.difference(strikePartialBoundingS.location, targetSphere.location).normalize();
                } else {
                    targetToStartPositionVector = CC3Vector.difference(teebox, green).normalize();
                }

                CC3Vector cameraPlaceSwingDirection;

                // Headings turn by +25 for a left dogleg whose first shot is within a quarter turn
                // of the tee side, or a right one that is not, and by -25 otherwise. Inclination
                // rises by 30 for TRACKED_SHOT and 60 for TRACKING.
                if ((mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT && !doglegDirection) ||
                        (mHoleDataSource.doglegType == HolePreviewDoglegType.RIGHT && doglegDirection)) {
                    CC3AngularVector ver = new CC3AngularVector(targetToStartPositionVector);
                    ver.inclination += (mModeType == HolePreviewModeType.TRACKED_SHOT) ? 30f : 60f;
                    ver.heading += 25f;
                    cameraPlaceSwingDirection = ver.toCC3Vector();
                } else {
                    CC3AngularVector ver = new CC3AngularVector(targetToStartPositionVector);
                    ver.inclination += (mModeType == HolePreviewModeType.TRACKED_SHOT) ? 30f : 60f;
                    ver.heading -= 25f;
                    cameraPlaceSwingDirection = ver.toCC3Vector();
                }
                // The eye is fitted to the target sphere along the tilted direction with twice the
                // horizontal field.
                cameraPlaceEndPosition = CC3Vector.eyePositionToFitBoundingSphere(targetSphere, cameraPlaceSwingDirection, fovX() * 2.0f);

                CC3Vector finalLookAt = targetSphere.location;

                // keep the eye at least a minimum distance away from the target
                if (mModeType == HolePreviewModeType.TRACKED_SHOT) {
                    // Minimum eye distance from the target, pushed out along the same direction.
                    // With mMpp 0.5 that is 100 for TRACKED_SHOT and 500 for TRACKING.
                    float metersAway = 200.0f * mMpp;
                    if (CC3Vector.distance(finalLookAt, cameraPlaceEndPosition) < metersAway) {
                        cameraPlaceEndPosition = CC3Vector.add(finalLookAt, CC3Vector.difference(cameraPlaceEndPosition, finalLookAt).normalize().scaledUniformlyBy(metersAway));
                    }
                } else {
                    float metersAway = 1000 * mMpp;
                    if (CC3Vector.distance(finalLookAt, cameraPlaceEndPosition) < metersAway) {
                        cameraPlaceEndPosition = CC3Vector.add(finalLookAt, CC3Vector.difference(cameraPlaceEndPosition, finalLookAt).normalize().scaledUniformlyBy(metersAway));
                    }
                }

                // Halfway between the overview and the shot view
                keyframes.add(new HolePreviewKeyFrame(0.0f, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEMANUAL)), HolePreviewKeyFrameTweenType.EASEINOUTQUAD, CC3Vector.lerp(keyframes.get(0).eye, cameraPlaceEndPosition, 0.5f), CC3Vector.lerp(keyframes.get(0).lookAt, finalLookAt, 0.5f), CC3Vector.lerp(keyframes.get(0).up, cameraUpVector, 0.5f)));

                // Switch to the shot view
                keyframes.add(new HolePreviewKeyFrame(1.8f, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.EASEINOUTQUAD, cameraPlaceEndPosition, finalLookAt, cameraUpVector));

                // Zoom to the target
                if (ballInPlay) {
                    // The zoom frames the target sprite's sphere from straight above with half the
                    // horizontal field.
                    CC3BoundingSphere greenBoundingS = targetPath.boundingSphere();

                    CC3Vector greenLookAt = greenBoundingS.location;
                    CC3Vector greenPlaceEndPosition = CC3Vector.eyePositionToFitBoundingSphere(greenBoundingS, cameraUpVector, fovX() * 0.5f);

                    // Manual mode only. Its up vector is flipped to -Y when the first shot lies
                    // past the quarter turn.
                    keyframes.add(new HolePreviewKeyFrame(3.6f, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEAUTO)), HolePreviewKeyFrameTweenType.EASEINOUTQUAD, greenPlaceEndPosition, greenLookAt, doglegDirection ? CC3Vector.kVectorUnitYNegative : CC3Vector.kVectorUnitYPositive));
                }

                break;
            }

            case HolePreviewModeType.PREVIEW: {
                // Tee ball preview: start from the overview of the hole
                keyframes.add(new HolePreviewKeyFrame(0.0f, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.EASEINOUTQUAD, cameraPlaceEndPosition, cameraLookAtCenter, CC3Vector.kVectorUnitYPositive));

                // Fly-in speed scaled by mMpp: at mMpp 0.5, 2000 units per second.
                float flyInMetersPerSecond = mMpp * 4000.0f;
                // With no path sprites only the overview keyframe is built.
                if (mSwingPathSprites.size() > 0) {
                    // Fly in to the first shot
                    SpriteSwingPath swingPath = mSwingPathSprites.get(0);
                    CC3BoundingSphere swingSphere = swingPath.boundingSphere();
                    // Looks back along the first shot, or from the green toward the tee when the
                    // shot has zero length.
                    CC3Vector shotDirection = CC3Vector.distance(swingPath.getStartPosition(), swingPath.getEndPosition()) > 0.0f
                            ? swingPath.pathDirection().negated() : CC3Vector.difference(teebox, green).normalize();
                    CC3AngularVector ver = new CC3AngularVector(shotDirection);
                    CC3Vector cameraPlaceSwingDirection;
                    // Left doglegs turn the heading by +15 and others by -15; inclination always
                    // rises by 15.
                    if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
                        ver.inclination += 15f;
                        ver.heading += 15f;
                        cameraPlaceSwingDirection = ver.toCC3Vector();
                    } else {
                        ver.inclination += 15f;
                        ver.heading -= 15f;
                        cameraPlaceSwingDirection = ver.toCC3Vector();
                    }
                    CC3Vector fittedEye = CC3Vector.eyePositionToFitBoundingSphere(swingSphere, cameraPlaceSwingDirection, fovX() * 1.4f);
                    CC3Vector finalLookAt = swingSphere.location;
                    // The eye keeps at least 1000 * mMpp from the shot sphere's centre, pushed out
                    // along the fitted direction.
                    float metersAway = mMpp * 1000.0f;
                    CC3Vector shotEye = CC3Vector.distance(finalLookAt, fittedEye) < metersAway
                            ? CC3Vector.add(finalLookAt,
                            CC3Vector.difference(fittedEye, finalLookAt).normalize().scaledUniformlyBy(metersAway)) : fittedEye;
                    // Keeps the fly-in pivot on x 0 and its y no lower than the overview eye's y
                    // plus 10.
                    CC3Vector pivot = finalLookAt.copy();
                    if (pivot.y < cameraPlaceEndPosition.y + 10.0f) {
                        pivot.y = cameraPlaceEndPosition.y + 10.0f;
                    }
                    pivot.x = 0.0f;

                    // Split the fly-in into a heading turn and a pitch turn around the pivot
                    CC3Vector startOffset = CC3Vector.difference(cameraPlaceEndPosition, pivot);
                    // Eye offsets from the pivot at the overview and at the shot view. The fly-in
                    // interpolates between them in angle and in length.
                    CC3Vector endOffset = CC3Vector.difference(shotEye, pivot);
                    float startDistance = startOffset.length();
                    // Ratio of end to start offset length, so an end offset of 300 against a start
                    // of 600 gives 0.5.
                    float distanceRatio = endOffset.length() / startDistance;
                    CC3Plane groundPlane = CC3Plane.kPlanePositiveZAxis;
                    // Total ground-plane turn between the two offsets, unsigned.
                    float headingChange = CC3Vector.angularDifference(CC3Vector.projectOntoPlane(startOffset,
                            groundPlane), CC3Vector.projectOntoPlane(endOffset, groundPlane));
                    float startHeading = CC3Vector.angularDifference(CC3Vector.kVectorUnitYPositive,
                            CC3Vector.projectOntoPlane(startOffset, groundPlane));
                    // Rotates the end offset by the start's heading, or by a full turn minus it
                    // when the start offset's x is negative. The sign of the resulting x then sets
                    // the turn direction.
                    float rotatedX = CC3Vector.vectorFromAxisRotation(endOffset, cameraUpVector,
                            startOffset.x < 0.0f ? 6.2831855f - startHeading : startHeading).x;
                    if (rotatedX > 0.0f) {
                        headingChange *= -1.0f;
                    }
                    // Vertical plane through the origin, perpendicular to the halfway offset. The
                    // pitch change is measured inside it.
                    CC3Plane pitchPlane = new CC3Plane(CC3Vector.cross(CC3Vector.lerp(startOffset, endOffset, 0.5f),
                            cameraUpVector).normalize(), 0.0f);
                    float pitchChange = CC3Vector.angularDifference(CC3Vector.projectOntoPlane(startOffset, pitchPlane),
                            CC3Vector.projectOntoPlane(endOffset, pitchPlane));
                    // Each of the ten steps gets a tenth of the flight time. A 2000-unit flight at
                    // mMpp 0.5 takes 1 s, so each step is 0.1 s.
                    float stepDuration = CC3Vector.distance(cameraPlaceEndPosition, shotEye) / flyInMetersPerSecond / 10.0f;
                    float finalTime = 0.0f;
                    // Step k applies k/10 of the pitch about +X and then k/10 of the heading about
                    // up, while scaleUniformLerp moves the length toward distanceRatio. The
                    // look-at slides from the origin to the shot sphere's centre.
                    for (float step = 1.0f; step <= 10.0f; step += 1.0f) {
                        CC3Vector pitchAxis = CC3Vector.kVectorUnitXPositive.copy();
                        float pitch = pitchChange / 10.0f * step;
                        CC3Vector pitched = CC3Vector.vectorFromAxisRotation(startOffset, pitchAxis, pitch);
                        float heading = headingChange / 10.0f * step;
                        CC3Vector rotated = CC3Vector.vectorFromAxisRotation(pitched, cameraUpVector, heading);
                        float progress = step / 10.0f;
                        CC3Vector eye = CC3Vector.add(pivot, CC3Vector.scaleUniformLerp(rotated, distanceRatio, progress));
                        // The up vector gets the same pitch and heading as the eye offset, so the
                        // view stays level relative to the turn.
                        CC3Vector upOfCamera = CC3Vector.vectorFromAxisRotation(CC3Vector.vectorFromAxisRotation(CC3Vector.kVectorUnitYPositive,
                                pitchAxis, pitch), cameraUpVector, heading);
                        finalTime += stepDuration;
                        keyframes.add(new HolePreviewKeyFrame(finalTime, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR, eye,
                                CC3Vector.lerp(CC3Vector.kVectorZero, finalLookAt, progress), upOfCamera));
                    }

                    // Four seconds after the last fly-in step the camera reaches the shot view,
                    // looking at the shot sphere with +Z up.
                    finalTime += 4.0f;
                    keyframes.add(new HolePreviewKeyFrame(finalTime, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR, shotEye, finalLookAt, cameraUpVector));

                    // Speed between shot views, such as 200 units per second at mMpp 0.5.
                    float cameraMetersPerSecond = mMpp * 400.0f;

                    // Unseeded, so each setup tilts the later shot views differently.
                    Random rand = new Random();

                    // Move on to each following shot
                    for (int i = 1; i < mSwingPathSprites.size(); i++) {
                        // Each later shot gets one keyframe. Its time is the straight-line
                        // distance from the previous eye divided by the camera speed, so 800 units
                        // at 200 per second adds 4 s.
                        swingPath = mSwingPathSprites.get(i);
                        CC3BoundingSphere sequelBoundingSphere = swingPath.boundingSphere();

                        CC3Vector norm2;
                        if (CC3Vector.distance(swingPath.getStartPosition(), swingPath.getEndPosition()) > 0.0f) {
                            norm2 = swingPath.pathDirection().negated();
                        } else {
                            norm2 = CC3Vector.difference(teebox, green).normalize();
                        }

                        // small random tilt so every shot is viewed a little differently
                        float randomScale = rand.nextFloat() * 8.0f - 4.0f;

                        // Inclination rises by 15 plus the random tilt, which lies in [-4, 4); the
                        // heading turns by the dogleg's ±15.
                        CC3AngularVector ver2 = new CC3AngularVector(norm2);
                        if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
                            ver2.inclination += randomScale + 15f;
                            ver2.heading += 15f;
                            cameraPlaceSwingDirection = ver2.toCC3Vector();
                        } else {
                            ver2.inclination += randomScale + 15f;
                            ver2.heading -= 15f;
                            cameraPlaceSwingDirection = ver2.toCC3Vector();
                        }

                        // The eye is fitted to this shot's sphere with twice the horizontal field,
                        // then kept at least 1000 * mMpp away.
                        CC3Vector cameraBeyondPlaceEndPosition = CC3Vector.eyePositionToFitBoundingSphere(sequelBoundingSphere, cameraPlaceSwingDirection, fovX() * 2.0f);

                        CC3Vector finalLookAt2 = sequelBoundingSphere.location;
                        float minDistance = mMpp * 1000.0f;
                        if (CC3Vector.distance(finalLookAt2, cameraBeyondPlaceEndPosition) < minDistance) {
                            cameraBeyondPlaceEndPosition = CC3Vector.add(finalLookAt2, CC3Vector.difference(cameraBeyondPlaceEndPosition, finalLookAt2).normalize().scaledUniformlyBy(minDistance));
                        }

                        finalTime += CC3Vector.length(CC3Vector.difference(cameraBeyondPlaceEndPosition, shotEye)) / cameraMetersPerSecond;
                        keyframes.add(new HolePreviewKeyFrame(finalTime, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR, cameraBeyondPlaceEndPosition, finalLookAt2, cameraUpVector));

                        // The next segment's duration is measured from this eye.
                        shotEye = cameraBeyondPlaceEndPosition;
                    }

                    // View the landing point of the last shot
                    float cameraMetersPerSecond2 = mMpp * 400.0f;
                    // swingPath now holds the last shot, or the first if there is only one.
                    CC3BoundingSphere landingBoundingSphere = swingPath.landingBoundingSphere();
                    CC3Vector landingLookAt = landingBoundingSphere.location;
                    float distance = CC3Vector.distance(shotEye, landingLookAt);
                    // Starts from the last viewing direction used and turns it further: +15
                    // inclination and a ±25 heading.
                    CC3AngularVector landingAngle = new CC3AngularVector(cameraPlaceSwingDirection);
                    CC3Vector landingDirection;
                    if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
                        landingAngle.inclination += 15f;
                        landingAngle.heading += 25f;
                        landingDirection = landingAngle.toCC3Vector();
                    } else {
                        landingAngle.inclination += 15f;
                        landingAngle.heading -= 25f;
                        landingDirection = landingAngle.toCC3Vector();
                    }

                    CC3Vector fittedLandingEye = CC3Vector.eyePositionToFitBoundingSphere(landingBoundingSphere, landingDirection, fovX() * 2.0f);

                    // do not move further away from the landing point than the current eye
                    CC3Vector cameraPlaceEndPosition2 = CC3Vector.distance(fittedLandingEye, landingLookAt) > distance
                            ? CC3Vector.add(landingLookAt,
                            CC3Vector.scaleUniform(CC3Vector.difference(fittedLandingEye, landingLookAt).normalize(), distance))
                            : fittedLandingEye;
                    // Distance from the landing point where the orbit starts; the zoom is measured
                    // against it.
                    float orbitStartDistance = CC3Vector.distance(cameraPlaceEndPosition2, landingLookAt);
                    finalTime += CC3Vector.length(CC3Vector.difference(cameraPlaceEndPosition2, shotEye)) / cameraMetersPerSecond2;
                    keyframes.add(new HolePreviewKeyFrame(finalTime, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR, cameraPlaceEndPosition2, landingLookAt, cameraUpVector));

                    // Orbit around the landing point, zooming out and back in
                    float orbitEndDistance = CC3Vector.distance(CC3Vector.eyePositionToFitBoundingSphere(landingBoundingSphere, landingDirection,
                            fovX() * 3.0f), landingLookAt);
                    // Ground-plane angle between the eye's offset from the landing point and -Y.
                    float startAngle = CC3Vector.angularDifference(CC3Vector.projectOntoPlane(CC3Vector.difference(cameraPlaceEndPosition2,
                            landingLookAt), CC3Plane.kPlanePositiveZAxis), CC3Vector.kVectorUnitYNegative);
                    // The sweep is a full turn minus that angle when the first shot is within the
                    // quarter turn, otherwise the angle itself; it is positive for left doglegs
                    // and negative for others. Each of the 30 frames rotates by a thirtieth of it.
                    float orbitAngle = (!doglegDirection ? 6.2831855f - startAngle : startAngle)
                            * (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT ? 1.0f : -1.0f);
                    float orbitMetersPerSecond = 300.0f * mMpp;
                    for (float orbitFrame = 1.0f; orbitFrame <= 30.0f; orbitFrame += 1.0f) {
                        CC3Vector rotated = CC3Vector.vectorFromAxisRotation(CC3Vector.difference(cameraPlaceEndPosition2, landingLookAt),
                                cameraUpVector, orbitAngle / 30.0f);
                        // Triangle weight that rises from 1/15 at frame 1 to 1 at frame 15 and
                        // falls back to 0 at frame 30.
                        float zoom = Math.min(1.0f - Math.abs(15.0f - orbitFrame) / 15.0f, 1.0f);
                        // The eye keeps the orbit's start distance, scaled toward the wider fitted
                        // distance by the zoom weight, so the orbit pulls out and comes back in.
                        CC3Vector nextEye = CC3Vector.add(landingLookAt,
                                CC3Vector.scaleUniformLerp(CC3Vector.scaleUniform(rotated.normalize(), orbitStartDistance),
                                orbitEndDistance / orbitStartDistance, zoom));
                        // Each orbit frame lasts the chord length divided by 300 * mMpp.
                        finalTime += CC3Vector.length(CC3Vector.difference(nextEye, cameraPlaceEndPosition2)) / orbitMetersPerSecond;
                        keyframes.add(new HolePreviewKeyFrame(finalTime, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR, nextEye, landingLookAt, cameraUpVector));
                        // The next frame rotates this eye, so the rotations add up frame by frame.
                        cameraPlaceEndPosition2 = nextEye;
                    }

                    // The last orbit view is held for 1 s.
                    float holdTime = finalTime + 1.0f;
                    keyframes.add(new HolePreviewKeyFrame(holdTime, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR, cameraPlaceEndPosition2, landingLookAt, cameraUpVector));

                    // RETURN TO ZOOM ON HOLE
                    float returnMetersPerSecond = mMpp * 800.0f;
                    // Same overview eye as the opening frame, so a looping preview ends where it
                    // began.
                    CC3Vector cameraPlaceEndPositionEnd = CC3Vector.eyePositionToFitBoundingSphere(mHoleSprite.boundingSphere(),
                            cameraUpVector, fovY() * 1.5f);
                    // The return takes the straight-line distance divided by 800 * mMpp.
                    float returnTime = holdTime + CC3Vector.length(CC3Vector.difference(cameraPlaceEndPositionEnd, cameraPlaceEndPosition2)) / returnMetersPerSecond;
                    // Sets only eye and up, so the look-at channel keeps following the look-at
                    // frames below until the end frame.
                    HolePreviewKeyFrame overviewFrame = new HolePreviewKeyFrame(returnTime, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.EASEINOUTQUAD, cameraPlaceEndPositionEnd,
                            CC3Vector.kVectorZero, CC3Vector.kVectorUnitYPositive);
                    // The look-at turns back over the second half of the return, in 30 equal
                    // slices. With a 6 s return, each slice is 0.1 s.
                    float spacing = CC3Vector.length(CC3Vector.difference(cameraPlaceEndPositionEnd, cameraPlaceEndPosition2)) / returnMetersPerSecond * 0.5f / 30.0f;
                    // Sets only look-at and up, so the eye moves straight from the hold frame to
                    // the overview frame while the look-at stays on the landing point for the
                    // first half.
                    float halfwayTime = holdTime + CC3Vector.length(CC3Vector.difference(cameraPlaceEndPositionEnd, cameraPlaceEndPosition2)) / returnMetersPerSecond * 0.5f;
                    keyframes.add(new HolePreviewKeyFrame(halfwayTime, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR,
                            cameraPlaceEndPositionEnd, landingLookAt, cameraUpVector));

                    // move the look-at from the landing point back to the center of the hole
                    for (float lookFrame = 1.0f; lookFrame <= 30.0f; lookFrame += 1.0f) {
                        // Example: hold at 40 and a 6 s return give 43.1, 43.2 and so on up to
                        // 46.0, where the last frame meets the overview frame's time.
                        float time = CC3Vector.length(CC3Vector.difference(cameraPlaceEndPositionEnd, cameraPlaceEndPosition2)) / returnMetersPerSecond * 0.5f
                                + (holdTime + spacing * lookFrame);
                        keyframes.add(new HolePreviewKeyFrame(time, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR,
                                cameraPlaceEndPositionEnd, CC3Vector.lerp(landingLookAt, CC3Vector.kVectorZero, lookFrame / 30.0f),
                                CC3Vector.kVectorUnitYPositive));
                    }
                    // Added after the look-at frames, so the list stays in non-decreasing time
                    // order.
                    keyframes.add(overviewFrame);
                    // Holds the overview for 10 s before PREVIEW playback wraps.
                    keyframes.add(new HolePreviewKeyFrame(returnTime + 10.0f, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR,
                            cameraPlaceEndPositionEnd, CC3Vector.kVectorZero, CC3Vector.kVectorUnitYPositive));
                }

                break;
            }
        }

        mKeyframes = keyframes;
    }

    private void smoothCameraPath() {
        int renderingType = mModeType;
        // Only PREVIEW is resampled; the short TRACKING paths keep their exact keyframes.
        if (renderingType != HolePreviewModeType.TRACKING && renderingType != HolePreviewModeType.TRACKED_SHOT) {
            // Resample the path at fixed steps, easing the eye and banking the up vector into turns
            float maxTime = getMaxTimeFromKeyframes();
            // Resamples every 0.2 s or so. A 30.1 s path gives 150 steps of about 0.2007 s and 151
            // frames. Under 0.2 s, steps is 0 and only the first keyframe is kept.
            int steps = (int) (maxTime / 0.2);
            double stepDuration = maxTime / steps;
            int frameCount = steps + 1;
            ArrayList<HolePreviewKeyFrame> smoothed = new ArrayList<>();
            smoothed.add(mKeyframes.get(0));
            // Eye, velocity and up are carried from sample to sample, so each smoothed frame
            // depends on all earlier ones.
            CC3Vector eye = smoothed.get(0).eye;
            CC3Vector velocity = CC3Vector.kVectorZero.copy();
            CC3Vector up = smoothed.get(0).up;
            for (int i = 1; i < frameCount; i++) {
                float time = (float) (i * stepDuration);
                // Samples the raw keyframes in automatic mode. mKeyframes is replaced only after
                // the loop, so every sample reads the unsmoothed path.
                Camera camera = getCameraFromKeyFramesForTimeAndManualMode(time, Boolean.FALSE);
                // The eye follows the sampled eye like a spring. It keeps its carried velocity and
                // closes 15% of the remaining gap each step. Velocity components of magnitude not
                // above 0.1 are set to zero before being carried.
                CC3Vector damped = CC3Vector.scaleUniform(velocity, 1.0f);
                // Example: a carried velocity of (0.05, 2, -0.3) becomes (0, 2, -0.3).
                if (Math.abs(damped.x) <= 0.1f) {
                    damped.x = 0.0f;
                }
                if (Math.abs(damped.y) <= 0.1f) {
                    damped.y = 0.0f;
                }
                if (Math.abs(damped.z) <= 0.1f) {
                    damped.z = 0.0f;
                }
                // Example in one axis: eye 0, velocity 0 and target 100 give a correction of 15,
                // eye 15 and velocity 15. The next step predicts 30 and corrects by 10.5, giving
                // eye 40.5.
                CC3Vector predicted = CC3Vector.add(eye, damped);
                CC3Vector toTarget = CC3Vector.difference(camera.eye, predicted);
                toTarget.length();
                CC3Vector correction = CC3Vector.scaleUniform(toTarget, 0.15f);
                CC3Vector previousEye = eye.copy();
                eye = CC3Vector.add(predicted, correction);
                CC3Vector movement = CC3Vector.difference(eye, previousEye);
                velocity = CC3Vector.add(damped, correction);

                // turn the up vector a little towards the keyframe's up
                CC3Vector aboutAxis = CC3Vector.cross(up, camera.up).normalize();
                CC3Vector zeroVector = CC3Vector.kVectorZero;
                // Turns up by 10 percent of its angle toward the sampled up. The turn is skipped
                // when the two are parallel and their cross product is zero.
                if (!CC3Vector.equal(aboutAxis, zeroVector)) {
                    up = CC3Vector.vectorFromAxisRotation(up, aboutAxis,
                            CC3Vector.angularDifference(up, camera.up) * 0.1f);
                }

                // bank into the ground movement, more when moving faster
                CC3Vector groundMovement = CC3Vector.projectOntoPlane(movement, CC3Plane.kPlanePositiveZAxis);
                // The banking axis lies across the ground movement, so the roll leans into
                // sideways motion.
                CC3Vector bankAxis = CC3Vector.cross(camera.up, groundMovement).normalize();
                float bankAngle = CC3Vector.angularDifferenceWithForwardVector(camera.up,
                        CC3Vector.projectOntoPlane(up, new CC3Plane(bankAxis, 0.0f)), groundMovement);
                // Banking weight grows with ground speed: a movement of 50 at mMpp 0.5 gives 0.25,
                // and the weight is capped at 1.
                float weight = Math.min(groundMovement.length() * mMpp / 100.0f, 1.0f);
                boolean isBankAxisZero = CC3Vector.equal(bankAxis, zeroVector);
                float lookAtRotation = 0.7853982f;
                if (!isBankAxisZero) {
                    // Rolls toward a quarter-pi bank, scaled by weight and by 0.3, so the tilt
                    // builds over several frames.
                    up = CC3Vector.vectorFromAxisRotation(up, bankAxis,
                            (0.7853982f - bankAngle) * weight * 0.3f);
                }

                // never tilt more than 45 degrees from the keyframe's up
                float activeRotation = CC3Vector.angularDifference(camera.up, up);
                // Axis between the sampled up and the banked up. The look-at below is rotated
                // about the same axis.
                CC3Vector tiltAxis = CC3Vector.cross(camera.up, up).normalize();
                if (!CC3Vector.equal(tiltAxis, zeroVector) && activeRotation > 0.7853982f) {
                    // Clamps the tilt at quarter pi from the sampled up, and the look-at is then
                    // turned by that same quarter pi.
                    up = CC3Vector.vectorFromAxisRotation(camera.up, tiltAxis, 0.7853982f);
                } else {
                    lookAtRotation = activeRotation;
                }
                CC3Vector lookAt = camera.lookAt;
                if (!CC3Vector.equal(tiltAxis, zeroVector)) {
                    // Rotates the look-at about the tilt axis through the origin by the applied
                    // tilt, so the view follows the banked up.
                    lookAt = CC3Vector.vectorFromAxisRotation(lookAt, tiltAxis, lookAtRotation);
                }
                // Smoothed frames are LINEAR and carry every component flag, so both
                // manual and automatic mode use them.
                smoothed.add(new HolePreviewKeyFrame(time, new HashSet<>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)), HolePreviewKeyFrameTweenType.LINEAR, eye, lookAt, up));
            }
            // Replaces the raw path; getMaxTimeFromKeyframes now returns the last sample's time.
            mKeyframes = smoothed;
        }
    }

    private void postDrawFrame(GL10 gl) {
    }
    
    // Clears the color and depth buffers before drawing
    private void preDrawFrame(GL10 gl) {
        // Both buffers are cleared, so neither colour nor depth from the last frame affects the
        // new one.
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }
    
    /**
     * Combines the near and far values of the hole and the path sprites in this view, pads them by
     * 50 and clamps the result. A padded near of 0.3 becomes 1, and a far below near is set to
     * near plus 1.
     */
    private NearFar findNearFarForSceneGivenView(CC3Matrix view) {
        NearFar nearFar = new NearFar();

        nearFar.combineWith(mHoleSprite.findNearFarGivenViewMatrix(view));

        for (SpriteSwingPath s: mSwingPathSprites) {
            nearFar.combineWith(s.findNearFarGivenViewMatrix(view));
        }

        nearFar.addPadding(50.0f);
        
        if (nearFar.near < 1.0f) {
            nearFar.near = 1.0f;
        }
        
        if (Float.compare(nearFar.far, nearFar.near) < 0) {
            nearFar.far = nearFar.near + 1.0f;
        }
        
        // When near and far are still equal, they are padded again so the frustum is not empty.
        if (Float.compare(nearFar.near, nearFar.far) == 0) {
            nearFar.addPadding(50.0f);
        }

        return nearFar;
    }

    // Tells the listener that the renderer is ready
    private void notifyListenerOfReadyState() {
        // The listener may be null, in which case no notice is sent.
        if (mListener != null)
            mListener.onHolePreviewRendererReady(this);
    }

    /**
     * Stops any glide, records the start point and switches to MANUAL. The time is taken after the
     * status change, which does not alter it.
     */
    public void touchBegan(float y) {

        if (!mTouchEnabled) {
            return;
        }

        mScrollVelocity = 0.0f;
        mStartTouchY = y;
        mLastTouchTime = System.nanoTime();
        changeCameraAnimationStatus(HolePreviewAnimationStatus.MANUAL);
        mBeginManualAnimationTime = mAnimationTime;
    }

    public void touchMoved(float y) {

        if (!mTouchEnabled) {
            return;
        }

        // The offset is measured from the touch start, not from the last move. A 200-pixel drag
        // down sets the time 0.6 s after the time at touch start.
        float adj = (y - mStartTouchY) * SCROLLINGTIMECHANGEPERPIXEL;
        if (REVERSETOUCHSCROLLDIRECTION) {
            adj *= -1.0f;
        }

        mAnimationTime = mBeginManualAnimationTime + adj;
    }

    public void touchEnded(float y) {

        if (!mTouchEnabled) {
            return;
        }

        // Average pixels per second over the whole touch. A 300-pixel drag over 0.25 s gives 1200,
        // which is clamped to 600.
        float velocity = (y - mStartTouchY) / (float) ((System.nanoTime() - mLastTouchTime) * 1.0E-9);
        if (REVERSETOUCHSCROLLDIRECTION) {
            velocity *= -1.0f;
        }
        if (velocity > 0.0f) {
            velocity = Math.min(velocity, SCROLLINGMAXVELOCITY);
        }else{
            velocity = Math.max(velocity, -SCROLLINGMAXVELOCITY);
        }
        // The status stays MANUAL, so the next frames glide with this velocity until it decays to
        // 0.
        mScrollVelocity = velocity;
    }

    public void enableTouch() {
        // Sets the flag that the touch handlers check.
        mTouchEnabled = Boolean.TRUE;
    }

}
