/*
 * Draws a golf hole image with OpenGL ES 2.0 and flies a camera over it along a path of timed key
 * frames, with swing path and target sprites on top. Setup runs once two things are both in place:
 * a data source and a created surface. Whichever arrives second calls setupWithDataSource. Setup
 * builds the sprites, generates the key frames, resamples them in preview mode and starts the
 * animation. On each draw, the elapsed wall-clock time becomes animation time according to
 * mAnimationStatus. The camera is then interpolated from mKeyframes, and near and far planes are
 * fitted to the sprites' bounds. Touch calls switch to manual scrubbing. Setup and path
 * regeneration on resize hold the lock on this renderer.
 */
package com.dalnotia.golfshot2.holepreview;

import android.location.Location;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HolePreviewRenderer implements GLSurfaceView.Renderer {

  /**
   * Multiplier on each frame's elapsed seconds before it is added to the animation time; 1.0 plays
   * the path in real time.
   */
  static final float ANIMATIONTIMEADJUSTMENT = 1.0f;

  /**
   * Seconds of animation time per pixel of vertical drag. touchMoved applies it directly, so a 200
   * px drag moves the camera 0.6 s along the path. Manual fling decay multiplies it by the
   * velocity in pixels per second.
   */
  static final float SCROLLINGTIMECHANGEPERPIXEL = 0.003f;
  /**
   * Fraction of the fling velocity removed on every drawn frame, not per second, so the fling dies
   * out sooner at higher frame rates.
   */
  static final float SCROLLINGVELOCITYRETARD = 0.02f;
  /**
   * When true, both drag offsets and fling velocities are negated.
   */
  static final Boolean REVERSETOUCHSCROLLDIRECTION = false;
  /**
   * Clamp for the fling velocity in pixels per second, applied in both directions by touchEnded.
   */
  static final float SCROLLINGMAXVELOCITY = 600f;

  /**
   * Width divided by height, set in onSurfaceChanged and used by fovX and the projection matrix.
   */
  private float mAspectRatio;

  /**
   * One of the HolePreviewModeType values; it chooses how sprites are built, which camera path is
   * generated, whether time loops and what is drawn.
   */
  int mModeType;
  /**
   * When false, preview shot distances are converted from meters to yards before they are shown on
   * the billboards.
   */
  public Boolean mIsMetricSystem = false;
  /**
   * When true, onDrawFrame draws only the hole sprite unless the mode is TRACKING.
   */
  public Boolean mIsLiteCaddie;
  /**
   * Becomes true at the end of setupWithDataSource. Until then onDrawFrame draws nothing, and
   * onSurfaceChanged does not rebuild the path.
   */
  public Boolean mIsSetup;
  /**
   * While true, setupWithDataSource returns without building anything.
   */
  public Boolean mActivityIsPaused;
  /**
   * Set by onSurfaceCreated; dataSourceReady and updatePlayerLocation do nothing with the scene
   * until it is true.
   */
  private Boolean mIsSurfaceCreated;
  private int mSurfaceWidth;
  private int mSurfaceHeight;
  private HolePreviewDataSource mHoleDataSource;
  private HolePreviewRendererListener mListener;
  private ArrayList<SpriteSwingPath> mSwingPathSprites;
  private ArrayList<SpriteTarget> mTargetSprites;
  private String mCourseId;
  private int mHoleNumber;

  /**
   * Rebuilt every frame from the interpolated camera in populateCameraView; the near/far search
   * and every sprite draw read it.
   */
  private CC3Matrix mViewMatrix = new CC3Matrix();
  /**
   * Rebuilt every frame from fovY, the aspect ratio and the near/far range fitted to the current
   * view.
   */
  private CC3Matrix mProjectionMatrix = new CC3Matrix();
  private SpriteHole mHoleSprite = null;
  /**
   * Camera key frames in ascending time order, which the binary search and the max-time helpers
   * rely on; null until a path is generated.
   */
  private ArrayList<HolePreviewKeyFrame> mKeyframes = null;
  private ArrayList<CaddieRecommendation> mCaddieRecommendations;

  /**
   * The data source's mpp value, copied in setup; it scales camera speeds, minimum eye distances
   * and sprite sizes.
   */
  float mMpp;
  /**
   * Read only in the tracking modes: startCoord and currentCoord give the single swing path, and
   * targetCoord, when non-null, adds a target. It must be assigned before setup runs in those
   * modes.
   */
  public SwingTrackModel mSwingTrackModel;
  /**
   * Club label for the billboard, used only in TRACKED_SHOT setup.
   */
  private String mClubId;
  /**
   * Shot distance shown on the TRACKED_SHOT billboard, rounded up to a whole number.
   */
  private double mDistance;

  /**
   * Advanced by getAnimationTimeWithDrawTime and overwritten directly by touchMoved; it is not
   * wrapped, and only the copy used for drawing is looped in preview mode.
   */
  private float mAnimationTime; // Seconds
  /**
   * Zero means no frame has been timed yet, so the next delta is zero instead of the whole clock
   * value.
   */
  private long mLastDrawTime; // Nano seconds
  private int mAnimationStatus = HolePreviewAnimationStatus.BEGINNING;
  /**
   * Animation time when the current touch began; touchMoved offsets from it, not from the latest
   * time.
   */
  private float mBeginManualAnimationTime;

  /**
   * Y of the touch start; both the drag offset and the fling velocity are measured from it.
   */
  private float mStartTouchY;
  /**
   * Set only when a touch begins, so the fling velocity is averaged over the whole touch.
   */
  private long mLastTouchTime;
  private float mScrollVelocity;
  /**
   * Checked by all three touch handlers.
   */
  private Boolean mTouchEnabled;

  /**
   * Starts with empty sprite lists, no data source and BEGINNING status. Nothing is drawn until
   * setupWithDataSource succeeds.
   */
  public HolePreviewRenderer(int modeType, Boolean isLiteCaddie, HolePreviewRendererListener listener, String courseId, int holeNumber) {
    super();

    this.mModeType = modeType;
    this.mIsLiteCaddie = isLiteCaddie;
    mIsSetup = false;
    mActivityIsPaused = false;
    mIsSurfaceCreated = false;

    mHoleDataSource = null;

    mListener = listener;

    mSwingPathSprites = new ArrayList<SpriteSwingPath>();
    mTargetSprites = new ArrayList<SpriteTarget>();

    mAnimationStatus = HolePreviewAnimationStatus.BEGINNING;
    mLastDrawTime = 0;
    mTouchEnabled = true;

    // A null course id is stored as "-".
    if (courseId == null) courseId = "-";
    mCourseId = courseId;
    mHoleNumber = holeNumber;
  }

  /**
   * Returns the index of the last key frame whose time is at or before targetTime, -1 before the
   * first frame, and the last index past the end. It reads both ends, so mKeyframes must not be
   * empty. Each probe compares the middle frame with its neighbours. With times 0, 1, 2, 3 and
   * target 1.5, the first probe is index 1: its time 1 is below 1.5 and the next time 2 is above,
   * so 1 is returned.
   */
  private int binarySearchLteKeyFramesForTime(float targetTime) {
    int minIndex = 0;
    int maxIndex = mKeyframes.size() - 1;
    int currentIndex;
    float currentTime;

    float minTime = mKeyframes.get(minIndex).time;
    float maxTime = mKeyframes.get(maxIndex).time;

    // Outside of bounds. Couldn't find it.
    if (targetTime < minTime) {
      return -1;
    }

    // We take the upper value.
    if (targetTime > maxTime) {
      return maxIndex;
    }

    // Binary search.
    while (minIndex <= maxIndex) {

      currentIndex = (minIndex + maxIndex) / 2;

      int prevIndex = currentIndex - 1;
      int nextIndex = currentIndex + 1;

      // Neighbours outside the list fall back to the current frame's time
      float prevTime = mKeyframes.get(prevIndex < 0 ? currentIndex : prevIndex).time;
      currentTime = mKeyframes.get(currentIndex).time;
      float nextTime = mKeyframes.get(nextIndex > mKeyframes.size() - 1 ? currentIndex : nextIndex).time;

      // The target lies strictly between the previous frame and this one, so the previous frame is
      // the one at or before it.
      if (prevTime < targetTime && currentTime > targetTime) {
        return prevIndex;
      } else if (currentTime < targetTime && nextTime > targetTime) {
        return currentIndex;
      } else if (currentTime < targetTime) {
        minIndex = nextIndex;
      } else if (currentTime > targetTime) {
        maxIndex = prevIndex;
      } else {
        // Only an exact time match reaches here; this is how a target equal to a frame's time,
        // including the last frame's, is found.
        return currentIndex;
      }
    }

    return -1;
  }

  /**
   * Combines the depth ranges of the hole sprite and every swing path as seen through viewMatrix;
   * target sprites are not included. A padding of 50 is applied, and the range is then forced to
   * be usable. Near is at least 1, far is never below near, and the two are never equal.
   */
  private NearFar findNearFarForSceneGivenView(CC3Matrix viewMatrix) {

    NearFar nearFar = new NearFar();

    NearFar spriteNearFar = mHoleSprite.findNearFarGivenViewMatrix(viewMatrix);
    nearFar.combineWith(spriteNearFar);

    for (SpriteSwingPath spriteSwingPath : mSwingPathSprites) {
      spriteNearFar = spriteSwingPath.findNearFarGivenViewMatrix(viewMatrix);
      nearFar.combineWith(spriteNearFar);
    }

    nearFar.addPadding(50);

    if (nearFar.near < 1) {
      nearFar.near = 1;
    }

    // A far plane in front of the near plane is moved to one unit beyond it, so the projection
    // always gets a positive depth range.
    if (Float.compare(nearFar.far, nearFar.near) < 0) {
      nearFar.far = nearFar.near + 1;
    }

    // A range where far equals near is not caught by the check above, so it gets another padding
    // of 50 to open a gap.
    if (Float.compare(nearFar.near, nearFar.far) == 0) {
      nearFar.addPadding(50);
    }

    return nearFar;
  }

  /**
   * Scales fovY by the aspect ratio. For example, 70 × 1.5 gives 105. The path code multiplies it
   * into what it treats as eye distances.
   */
  private float fovX() {
    return fovY() * mAspectRatio;
  }

  // Key frame flags: EYEBOUND, LOOKATBOUND and UPBOUND mark the channels a frame sets; EXCLUDEMANUAL
  // frames are skipped in manual mode, EXCLUDEAUTO frames are only used in manual mode.
  private void generateCameraPath() {

    // Set from the first shot only. In preview it picks which way the landing orbit turns; in
    // tracking it flips the side the camera swings to and the green view's up vector.
    boolean endingPathIsHook = false;

    // +Z is the axis for every turn around the hole, and the up vector for the shot views. The
    // whole-hole views use +Y as up.
    CC3Vector transitionNormalVector = CC3Vector.kVectorUnitZPositive;

    float cameraPathTime;
    ArrayList<HolePreviewKeyFrame> keyFrames = new ArrayList<HolePreviewKeyFrame>();

    // Tee and green positions in scene coordinates; their difference gives the fallback direction
    // for shots of zero length.
    CC3Vector teeCoord = mHoleDataSource.teebox();
    CC3Vector greenCoord = mHoleDataSource.green();

    // Seen from the green, a first shot starting more than 90 degrees off the tee direction marks a hook.
    if (mSwingPathSprites.size() > 0) {
      SpriteSwingPath startingSwingPath = mSwingPathSprites.get(0);

      CC3Vector startingForwardVector = greenCoord.difference(teeCoord);
      CC3Vector endingVector = greenCoord.difference(startingSwingPath.getStartPosition());
      float angularDifference = CC3Vector.angularDifference(startingForwardVector, endingVector);

      if (angularDifference > Math.PI / 2) {
        endingPathIsHook = true;
      }
    }


    CC3Vector boundsForwardVector = CC3Vector.kVectorUnitZPositive;
    CC3Vector boundsCenter = CC3Vector.kVectorZero;
    CC3BoundingSphere holeSpriteBoundingSphere = mHoleSprite.boundingSphere();
    // Eye fitted to the whole hole along +Z with a scale of fovY × 1.5. It is the opening frame in
    // both modes and the start point of the drive transition.
    CC3Vector boundingSphereEyePosition = CC3Vector.eyePositionToFitBoundingSphere(holeSpriteBoundingSphere, boundsForwardVector, fovY() * 1.5f);


    // Seconds added after the ten drive-transition steps. During this time the up vector turns to
    // +Z while the eye and look-at settle on the first shot view.
    float holeTransitionTime = 4; // Time in seconds.

    // TEEOFF MODE
    if (mModeType == HolePreviewModeType.PREVIEW) {
      // -- HOLE -- //

      // Initial hole point.
      CC3Vector position = boundingSphereEyePosition;

      // A1 : Top
      cameraPathTime = 0.0f;
      HolePreviewKeyFrame key = new HolePreviewKeyFrame(
              cameraPathTime,
              new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
              HolePreviewKeyFrameTweenType.EASEINOUTQUAD,
              position,
              boundsCenter,
              CC3Vector.kVectorUnitYPositive
      );
      keyFrames.add(key);

      // Speed for the drive transition. The ten steps together take total travel divided by this
      // speed.
      float initialDriveCameraSpeed = mMpp * 4000;
      float initialDriveTransitionTime;

      // With no swing paths, the preview path is just the opening frame.
      if (mSwingPathSprites.size() > 0) {
        SpriteSwingPath swingPath = mSwingPathSprites.get(0);
        CC3BoundingSphere swingPathBoundingSphere = swingPath.boundingSphere();

        // The camera direction points back along the shot, from end towards start. A shot of zero
        // length falls back to the tee-minus-green direction.
        CC3Vector teePathVector = CC3Vector.distance(swingPath.getStartPosition(), swingPath.getEndPosition()) > 0 ?
                swingPath.pathDirection().negated() :
                CC3Vector.difference(teeCoord, greenCoord).normalize();

        CC3AngularVector inclinationAngularVector = new CC3AngularVector(teePathVector);

        float angle = 15;

        CC3Vector eyePosition;

        // The view is raised by 15 in inclination and turned 15 in heading. The heading goes
        // positive for a LEFT dogleg and negative for RIGHT or NONE.
        if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
          inclinationAngularVector.inclination += angle;
          inclinationAngularVector.heading += angle;
          eyePosition = inclinationAngularVector.toCC3Vector();
        } else {
          inclinationAngularVector.inclination += angle;
          inclinationAngularVector.heading -= angle;
          eyePosition = inclinationAngularVector.toCC3Vector();
        }

        float eyeDistance;
        // A scale of fovX × 1.4 for the first shot view. Later shot views use × 2.
        eyeDistance = fovX() * 1.4f; // with padding

        // A2 : First angle on shot path
        position = CC3Vector.eyePositionToFitBoundingSphere(swingPathBoundingSphere, eyePosition, eyeDistance);

        // An eye fitted closer than 1000 × mMpp to the shot's centre is pushed out along the same
        // line to exactly that distance. With mMpp 0.5, the minimum is 500.
        float minDistanceFromBoundsCenterToEye = 1000 * mMpp;

        if (CC3Vector.distance(swingPathBoundingSphere.location, position) < minDistanceFromBoundsCenterToEye) {
          CC3Vector direction = CC3Vector.difference(position, swingPathBoundingSphere.location);
          position = CC3Vector.add(swingPathBoundingSphere.location, direction.normalize().scaledUniformlyBy(minDistanceFromBoundsCenterToEye));
        }

        // The pivot for the drive transition is the shot centre with x set to 0, and y raised to
        // at least 10 above the opening eye. Both eye directions are measured from it.
        CC3Vector pivot = swingPathBoundingSphere.location.copy();
        pivot.y = pivot.y < (boundingSphereEyePosition.y + 10) ? boundingSphereEyePosition.y + 10 : pivot.y;

        pivot.x = 0;

        CC3Vector firstEyeDirection = CC3Vector.difference(boundingSphereEyePosition, pivot);
        CC3Vector secondEyeDirection = CC3Vector.difference(position, pivot);
        float firstLength = firstEyeDirection.length();
        float secondLength = secondEyeDirection.length();
        // The distance from the pivot is scaled from 1 towards this ratio across the ten steps, so
        // the camera moves in or out while it turns.
        float firstToSecondDistanceRatio = secondLength / firstLength;

        // Turn around Z between the two eye directions, measured on their projections onto the Z
        // plane.
        float angularDifferenceBetweenEyeDirections = CC3Vector.angularDifference(
                CC3Vector.projectOntoPlane(firstEyeDirection, CC3Plane.kPlanePositiveZAxis),
                CC3Vector.projectOntoPlane(secondEyeDirection, CC3Plane.kPlanePositiveZAxis));

        // Bearing of the first eye direction from +Y, extended to the full circle. A projection
        // pointing along −X gives π/2, which becomes 3π/2.
        float angle1 = CC3Vector.angularDifference(CC3Vector.kVectorUnitYPositive,
                CC3Vector.projectOntoPlane(firstEyeDirection, CC3Plane.kPlanePositiveZAxis));

        if (firstEyeDirection.x < 0) {
          angle1 = (float) (Math.PI * 2) - angle1;
        }

        // The second direction is rotated by that bearing; the sign of its x then decides whether
        // the turn around Z runs negative or positive.
        CC3Vector rotationVector = CC3Vector.vectorFromAxisRotation(secondEyeDirection, transitionNormalVector, angle1);

        boolean eyeBelowTeeLine = rotationVector.x > 0;

        float rotateAngle = eyeBelowTeeLine ? -angularDifferenceBetweenEyeDirections : angularDifferenceBetweenEyeDirections;

        float projectionRotateAngle = 0;

        CC3Vector kRotationUpVector1;

        // A plane through the origin whose normal is across the mid direction and Z keeps the two
        // directions' tilt. The angle between their projections becomes the tilt applied about +X
        // in each step.
        CC3Vector crossVector = CC3Vector.cross(CC3Vector.lerp(firstEyeDirection, secondEyeDirection, 0.5f), transitionNormalVector);
        crossVector = crossVector.normalize();
        CC3Plane rotationPlane1 = new CC3Plane(crossVector, 0);
        CC3Vector firstProjection1 = CC3Vector.projectOntoPlane(firstEyeDirection, rotationPlane1);
        CC3Vector secondProjection1 = CC3Vector.projectOntoPlane(secondEyeDirection, rotationPlane1);

        projectionRotateAngle = CC3Vector.angularDifference(firstProjection1, secondProjection1);

        float totalTravel = CC3Vector.distance(boundingSphereEyePosition, position);

        // Step time is travel ÷ speed ÷ 10. For example, travel 2000 with mMpp 0.5 gives speed
        // 2000, so each step takes 0.1 s and the transition takes 1 s.
        initialDriveTransitionTime = totalTravel / initialDriveCameraSpeed / 10.0f;

        // Calculate transition
        cameraPathTime = 0;
        // Each step i applies i/10 of the tilt and the turn to the first eye direction, and i/10
        // of the distance change. The look-at moves from the origin to the path's centre. The up vector
        // gets the same two rotations, so the view does not roll out of step with the eye.
        for (int i = 1; i <= 10; i++) { // 10 points in the transition

          kRotationUpVector1 = CC3Vector.kVectorUnitXPositive.copy();

          CC3Vector location = CC3Vector.vectorFromAxisRotation(firstEyeDirection, kRotationUpVector1, (projectionRotateAngle / (float) 10) * i);
          location = CC3Vector.vectorFromAxisRotation(location, transitionNormalVector, (rotateAngle / (float) 10) * i);
          location = CC3Vector.scaleUniformLerp(location, firstToSecondDistanceRatio, (i / (float) 10));
          location = CC3Vector.add(pivot, location);

          // Look-at glides from the origin to the first shot's centre in tenths.
          CC3Vector lookAt = CC3Vector.lerp(CC3Vector.kVectorZero, swingPathBoundingSphere.location, i / (float) 10);

          // Find up vector

          CC3Vector rotation1 = CC3Vector.vectorFromAxisRotation(CC3Vector.kVectorUnitYPositive, kRotationUpVector1, (projectionRotateAngle / (float) 10) * i);
          CC3Vector upVector = CC3Vector.vectorFromAxisRotation(rotation1, transitionNormalVector, (rotateAngle / (float) 10) * i);

          // Time accumulates from 0, so the tenth step lands at travel ÷ speed.
          cameraPathTime = cameraPathTime + initialDriveTransitionTime;

          key = new HolePreviewKeyFrame(
                  cameraPathTime,
                  new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                  HolePreviewKeyFrameTweenType.LINEAR,
                  location,
                  lookAt,
                  upVector
          );
          keyFrames.add(key);
        }

        // Held shot view: fitted eye, look-at on the shot centre, and up now +Z, reached 4 s after
        // the last transition step.
        cameraPathTime = (cameraPathTime + holeTransitionTime);
        key = new HolePreviewKeyFrame(
                cameraPathTime,
                new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                HolePreviewKeyFrameTweenType.LINEAR,
                position,
                swingPathBoundingSphere.location,
                transitionNormalVector
        );
        keyFrames.add(key);

        // Tracks the previous eye position; the travel time to each next frame is derived from it.
        CC3Vector swingPathEndPosition = position;

        // Speed for moving between later shots. A gap of 1000 between eye positions with mMpp 0.5
        // gives speed 200, so the move takes 5 s.
        float intermediaryPathCameraSpeed = mMpp * 400;
        Random rnGen = new Random();

        // Change angle and travel to end of each subsequent shot
        for (int i = 1; i < mSwingPathSprites.size(); i++) {
          swingPath = mSwingPathSprites.get(i);
          swingPathBoundingSphere = swingPath.boundingSphere();

          CC3Vector pathVector = CC3Vector.distance(swingPath.getStartPosition(), swingPath.getEndPosition()) > 0 ?
                  swingPath.pathDirection().negated() :
                  CC3Vector.difference(teeCoord, greenCoord).normalize();

          // Random tilt in [-4, 4) added to each later shot's inclination. The generator is new on
          // every call, so each regenerated path differs slightly.
          float correctedSwingAngle = (rnGen.nextFloat() * 8) - 4;
          inclinationAngularVector = new CC3AngularVector(pathVector);
          if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
            inclinationAngularVector.inclination += correctedSwingAngle + 15;
            inclinationAngularVector.heading += 15;
            eyePosition = inclinationAngularVector.toCC3Vector();
          } else {
            inclinationAngularVector.inclination += correctedSwingAngle + 15;
            inclinationAngularVector.heading -= 15;
            eyePosition = inclinationAngularVector.toCC3Vector();
          }

          eyeDistance = fovX() * 2;

          position = CC3Vector.eyePositionToFitBoundingSphere(swingPathBoundingSphere, eyePosition, eyeDistance);

          minDistanceFromBoundsCenterToEye = 1000 * mMpp;
          if (CC3Vector.distance(swingPathBoundingSphere.location, position) < minDistanceFromBoundsCenterToEye) {
            CC3Vector direction = CC3Vector.difference(position, swingPathBoundingSphere.location);
            position = CC3Vector.add(swingPathBoundingSphere.location, direction.normalize().scaledUniformlyBy(minDistanceFromBoundsCenterToEye));
          }

          // Frame time is the straight distance from the previous eye divided by the intermediary
          // speed.
          CC3Vector finalVector = CC3Vector.difference(position, swingPathEndPosition);
          float distance = CC3Vector.length(finalVector);
          float subsequentIntermediaryPathTimeSeconds = (distance / intermediaryPathCameraSpeed);

          cameraPathTime = cameraPathTime + subsequentIntermediaryPathTimeSeconds;

          key = new HolePreviewKeyFrame(
                  cameraPathTime,
                  new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                  HolePreviewKeyFrameTweenType.LINEAR,
                  position,
                  swingPathBoundingSphere.location,
                  transitionNormalVector
          );
          keyFrames.add(key);

          swingPathEndPosition = position;
        }

        float postLandingCameraSpeed = mMpp * 400;

        // Keep the camera no farther from the landing area than the previous eye position.
        CC3BoundingSphere landingBoundingSphere = swingPath.landingBoundingSphere();
        CC3Vector boundingSpherePosition = landingBoundingSphere.location;
        float distanceFromPlayer = CC3Vector.distance(swingPathEndPosition, boundingSpherePosition);
        // Starts from the last shot's raised direction and adds a further 15 inclination and 25
        // heading, turned towards the same side as before.
        CC3AngularVector postLandingInclinationAngularVector = new CC3AngularVector(eyePosition);
        CC3Vector postLandingEyePosition;

        eyeDistance = fovX() * 2;

        if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
          postLandingInclinationAngularVector.inclination += 15;
          postLandingInclinationAngularVector.heading += 25;
          postLandingEyePosition = postLandingInclinationAngularVector.toCC3Vector();
        } else {
          postLandingInclinationAngularVector.inclination += 15;
          postLandingInclinationAngularVector.heading -= 25;
          postLandingEyePosition = postLandingInclinationAngularVector.toCC3Vector();
        }

        position = CC3Vector.eyePositionToFitBoundingSphere(landingBoundingSphere, postLandingEyePosition, eyeDistance);

        if (CC3Vector.distance(position, boundingSpherePosition) > distanceFromPlayer) {
          CC3Vector direction = CC3Vector.difference(position, boundingSpherePosition);
          direction = direction.normalize();
          direction = CC3Vector.scaleUniform(direction, distanceFromPlayer);
          position = CC3Vector.add(boundingSpherePosition, direction);
        }

        // Radius of the landing view after the clamp above; the orbit starts and ends at this
        // distance.
        float finalCameraRadius = CC3Vector.distance(position, boundingSpherePosition);

        // Frame time is the distance from the last shot view divided by postLandingCameraSpeed.
        float finalCameraTravelTime = CC3Vector.length(CC3Vector.difference(position, swingPathEndPosition)) / postLandingCameraSpeed;

        cameraPathTime += finalCameraTravelTime;

        key = new HolePreviewKeyFrame(
                cameraPathTime,
                new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                HolePreviewKeyFrameTweenType.LINEAR,
                position,
                boundingSpherePosition,
                CC3Vector.kVectorUnitZPositive
        );
        keyFrames.add(key);
        swingPathEndPosition = position;

        // Circle the landing area, pulling the camera out towards mid-circle and back in again.
        float maxCameraRadius = CC3Vector.distance(
                CC3Vector.eyePositionToFitBoundingSphere(landingBoundingSphere, postLandingEyePosition, fovX() * 3),
                boundingSpherePosition);
        // Angle from −Y to the camera's current offset around the landing centre, projected onto
        // the Z plane.
        float startingBoundingSphereAngle = CC3Vector.angularDifference(
                CC3Vector.projectOntoPlane(CC3Vector.difference(position, boundingSpherePosition), CC3Plane.kPlanePositiveZAxis),
                CC3Vector.kVectorUnitYNegative);
        // Without a hook, the orbit covers 2π minus the starting angle; with a hook, only the
        // starting angle. It is positive for a LEFT dogleg and negative otherwise. A start of π/2
        // with no hook and LEFT gives 3π/2.
        float orbitAngle = (!endingPathIsHook ? (float) (Math.PI * 2) - startingBoundingSphereAngle : startingBoundingSphereAngle)
                * (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT ? 1 : -1);
        float orbitCameraSpeed = 300 * mMpp;

        // Each of the 30 steps rotates the previous offset by orbitAngle ÷ 30 and blends the
        // radius by 1 − |15 − i| ÷ 15. Step 1 uses 1/15 of the way to the widest radius, step 15
        // reaches it, and step 30 returns to finalCameraRadius.
        int milestone = 15;
        int accGoal = 30;
        float radiusAcc;

        for (int i = 1; i <= accGoal; i++) {
          // Rotating the previous offset, not the starting one, makes the turns add up to
          // orbitAngle over the 30 steps.
          CC3Vector rotation = CC3Vector.difference(swingPathEndPosition, boundingSpherePosition);
          rotation = CC3Vector.vectorFromAxisRotation(rotation, transitionNormalVector, orbitAngle / accGoal);

          float rangeSpeed = Math.abs(milestone - i) / (float) milestone;
          radiusAcc = Math.min(1 - rangeSpeed, 1);
          // The offset is renormalized before scaling, so the radius depends only on the blend and
          // not on the previous step's radius.
          CC3Vector location = CC3Vector.scaleUniform(rotation.normalize(), finalCameraRadius);
          location = CC3Vector.scaleUniformLerp(location, maxCameraRadius / finalCameraRadius, radiusAcc);

          position = CC3Vector.add(boundingSpherePosition, location);

          // Each step's time is the chord length from the previous orbit point divided by
          // orbitCameraSpeed.
          cameraPathTime = cameraPathTime + (CC3Vector.length(CC3Vector.difference(position, swingPathEndPosition)) / orbitCameraSpeed);

          key = new HolePreviewKeyFrame(
                  cameraPathTime,
                  new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                  HolePreviewKeyFrameTweenType.LINEAR,
                  position,
                  boundingSpherePosition,
                  CC3Vector.kVectorUnitZPositive
          );
          keyFrames.add(key);

          swingPathEndPosition = position;
        }

        float finalTransitionFromCirclingToHoleTime = 1.0f;
        // One-second hold: this frame repeats the last orbit frame's eye, look-at and up.
        cameraPathTime += finalTransitionFromCirclingToHoleTime;

        key = new HolePreviewKeyFrame(
                cameraPathTime,
                new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                HolePreviewKeyFrameTweenType.LINEAR,
                swingPathEndPosition,
                boundingSpherePosition,
                CC3Vector.kVectorUnitZPositive
        );
        keyFrames.add(key);

        // Finally go back to top of bounding sphere.
        float topViewToOverheadCameraSpeed = mMpp * 800;

        // Uses the same arguments as the opening overview eye, so the loop returns to where it
        // began.
        position = CC3Vector.eyePositionToFitBoundingSphere(mHoleSprite.boundingSphere(), transitionNormalVector, fovY() * 1.5f);

        // Pan time is the distance from the orbit's end to the overhead eye, divided by
        // topViewToOverheadCameraSpeed.
        float totalTopViewToOverheadPanTime = CC3Vector.length(CC3Vector.difference(position, swingPathEndPosition)) / topViewToOverheadCameraSpeed;
        float overheadTime = cameraPathTime + totalTopViewToOverheadPanTime;

        // Added after the look-at frames below so the key frames stay in time order.
        HolePreviewKeyFrame overheadKey = new HolePreviewKeyFrame(
                overheadTime,
                new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                HolePreviewKeyFrameTweenType.EASEINOUTQUAD,
                position,
                CC3Vector.kVectorZero,
                CC3Vector.kVectorUnitYPositive
        );

        // The frame at half the pan holds the landing look-at, and the 30 frames after it move the
        // look-at to the hole centre. None of these carry EYEBOUND, so the eye interpolates straight
        // from the orbit end to overheadKey over the whole pan.
        float halfPanTime = totalTopViewToOverheadPanTime * 0.5f;
        // A 6 s pan gives halfPanTime 3 s and steps of 0.1 s; the thirtieth look-at frame lands
        // exactly at overheadTime.
        float lookAtStepTime = halfPanTime / 30;

        // Its eye argument is ignored because the frame lacks EYEBOUND; it pins the look-at on the
        // landing area and turns up towards +Z until half the pan.
        key = new HolePreviewKeyFrame(
                cameraPathTime + halfPanTime,
                new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                HolePreviewKeyFrameTweenType.LINEAR,
                position,
                boundingSpherePosition,
                transitionNormalVector
        );
        keyFrames.add(key);

        // Move the look-at point from the landing area back to the hole center during the second half of the pan.
        for (int i = 1; i <= 30; i++) {
          key = new HolePreviewKeyFrame(
                  halfPanTime + (cameraPathTime + lookAtStepTime * i),
                  new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                  HolePreviewKeyFrameTweenType.LINEAR,
                  position,
                  CC3Vector.lerp(boundingSpherePosition, CC3Vector.kVectorZero, i / (float) 30),
                  CC3Vector.kVectorUnitYPositive
          );
          keyFrames.add(key);
        }

        // overheadKey lacks LOOKATBOUND, so its zero look-at is never read; the look-at frames
        // above supply the look-at instead.
        keyFrames.add(overheadKey);

        // Holds the opening view for 10 s; preview time then wraps to 0, whose frame has the same
        // eye, look-at and up.
        key = new HolePreviewKeyFrame(
                overheadTime + 10,
                new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
                HolePreviewKeyFrameTweenType.LINEAR,
                position,
                boundsCenter,
                CC3Vector.kVectorUnitYPositive
        );
        keyFrames.add(key);
      }
    }
    // TRACKING MODE
    else if (mModeType == HolePreviewModeType.TRACKING || mModeType == HolePreviewModeType.TRACKED_SHOT) {

      // Eye for the swing view, built from the direction between the last swing and the target.
      CC3Vector transitionPosition;

      // EXCLUDEAUTO makes this overview frame usable only when scrubbing by touch.
      HolePreviewKeyFrame key = new HolePreviewKeyFrame(
              0,
              new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEAUTO)),
              HolePreviewKeyFrameTweenType.EASEINOUTQUAD,
              boundingSphereEyePosition,
              boundsCenter,
              CC3Vector.kVectorUnitYPositive
      );
      keyFrames.add(key);

      // Use the bounding spheres of the last swing path and the last target sprite

      SpriteSwingPath lastPath = mSwingPathSprites.get(mSwingPathSprites.size() - 1);
      SpriteTarget lastTarget;

      if (mTargetSprites.size() > 0) {
        lastTarget = mTargetSprites.get(mTargetSprites.size() - 1);
      } else {
        // Create a temporary target on the green
        lastTarget = new SpriteTarget(mHoleDataSource.green(), 12, 8, mMpp);
      }

      // Starts as the target's sphere and is widened below when the shot reaches outside the hole
      // bounds.
      CC3BoundingSphere targetCenteredSphere = lastTarget.boundingSphere();
      CC3BoundingSphere lastSwingBounds = lastPath.strikingBoundingSphere();
      CC3BoundingSphere staticLandingSphere = lastPath.landingBoundingSphere();

      boolean bringGreenOnscreen = false;

      // 3: contained in the hole sprite's bounds
      if (CC3BoundingSphere.test(lastSwingBounds, mHoleSprite.boundingSphere()) != 3 || CC3BoundingSphere.test(staticLandingSphere, mHoleSprite.boundingSphere()) != 3) {
        targetCenteredSphere.combineWith(lastSwingBounds);
        targetCenteredSphere.combineWith(staticLandingSphere);
        bringGreenOnscreen = true;
      }

      // A TRACKED_SHOT whose spheres are both within the hole returns before mKeyframes is
      // assigned. The previous path is kept; right after setup it is still null, and the view
      // matrix is not updated.
      if (!bringGreenOnscreen && mModeType == HolePreviewModeType.TRACKED_SHOT) {
        return;
      }

      // Centre of the last swing's striking sphere, with z zeroed.
      CC3BoundingSphere currentCenterSphere = new CC3BoundingSphere();
      currentCenterSphere.location = lastSwingBounds.location;
      currentCenterSphere.location.z = 0;

      CC3Vector eyeDirection;

      // Calculate a path that includes the green, otherwise we just focus on the current club.
      if (CC3Vector.distance(targetCenteredSphere.location, currentCenterSphere.location) > 0 && bringGreenOnscreen) {
        eyeDirection = CC3Vector.difference(currentCenterSphere.location, targetCenteredSphere.location).normalize();
      } else {
        eyeDirection = CC3Vector.difference(teeCoord, greenCoord).normalize();
      }

      CC3AngularVector inclinationAngularVector = new CC3AngularVector(eyeDirection);

      float yAdd;

      // A LEFT dogleg without a hook, or a RIGHT dogleg with one, turns the heading +25; every
      // other case turns it −25. The tilt is 30 for TRACKED_SHOT and 60 for TRACKING.
      if ((mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT && !endingPathIsHook) || (mHoleDataSource.doglegType == HolePreviewDoglegType.RIGHT && endingPathIsHook)) {
        yAdd = mModeType == HolePreviewModeType.TRACKED_SHOT ? 30 : 60;
        inclinationAngularVector.inclination += yAdd;
        inclinationAngularVector.heading += 25;
        transitionPosition = inclinationAngularVector.toCC3Vector();
      } else {

        yAdd = mModeType == HolePreviewModeType.TRACKED_SHOT ? 30 : 60;
        inclinationAngularVector.inclination += yAdd;
        inclinationAngularVector.heading -= 25;
        transitionPosition = inclinationAngularVector.toCC3Vector();
      }

      float transitionEyeDistance = fovX() * 2; // 2 times fovX, with buffer

      transitionPosition = CC3Vector.eyePositionToFitBoundingSphere(targetCenteredSphere, transitionPosition, transitionEyeDistance);

      // Is the position too close to the origin.
      float minDistanceFromBoundsCenterToEye = (mModeType == HolePreviewModeType.TRACKED_SHOT ? 200 : 1000) * mMpp;
      if (CC3Vector.distance(targetCenteredSphere.location, transitionPosition) < minDistanceFromBoundsCenterToEye) {
        CC3Vector direction = CC3Vector.difference(transitionPosition, targetCenteredSphere.location);
        transitionPosition = CC3Vector.add(targetCenteredSphere.location, direction.normalize().scaledUniformlyBy(minDistanceFromBoundsCenterToEye));
      }

      // Seconds to reach the swing view from the start.
      float transitionTime = 1.8f;

      // Starting filler frame
      key = new HolePreviewKeyFrame(0.0f,
              new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEMANUAL)),
              HolePreviewKeyFrameTweenType.EASEINOUTQUAD,
              CC3Vector.lerp(keyFrames.get(0).eye, transitionPosition, 0.5f),
              CC3Vector.lerp(keyFrames.get(0).lookAt, targetCenteredSphere.location, 0.5f),
              CC3Vector.lerp(keyFrames.get(0).up, transitionNormalVector, 0.5f)
      );
      keyFrames.add(key);

      cameraPathTime = transitionTime;

      // Swing location
      key = new HolePreviewKeyFrame(
              cameraPathTime,
              new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
              HolePreviewKeyFrameTweenType.EASEINOUTQUAD,
              transitionPosition,
              targetCenteredSphere.location,
              transitionNormalVector
      );
      keyFrames.add(key);

      if (bringGreenOnscreen) {
        // Taken again from the target so the green view fits only the target, not the widened
        // bounds.
        targetCenteredSphere = lastTarget.boundingSphere();

        CC3Vector greenBoundsCenter = targetCenteredSphere.location;

        // Eye fitted to the target along +Z with a scale of fovX × 0.5, giving a close view from
        // above.
        CC3Vector greenCameraPosition = CC3Vector.eyePositionToFitBoundingSphere(targetCenteredSphere, transitionNormalVector, fovX() * 0.5f);

        // Reused as the green view's up vector: −Y for a hook, +Y otherwise.
        eyeDirection = endingPathIsHook ? CC3Vector.kVectorUnitYNegative : CC3Vector.kVectorUnitYPositive;

        // The green view lands at twice the transition time, 3.6 s. It is flagged EXCLUDEAUTO, so the
        // automatic run ends on the swing view.
        transitionTime = transitionTime + transitionTime;

        key = new HolePreviewKeyFrame(transitionTime,
                new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEAUTO)),
                HolePreviewKeyFrameTweenType.EASEINOUTQUAD,
                greenCameraPosition,
                greenBoundsCenter,
                eyeDirection
        );
        keyFrames.add(key);
      }
    }

    // Replacing the whole list keeps readers from seeing a half-built path.
    mKeyframes = keyFrames;
  }

  /**
   * Converts a System.nanoTime reading into animation seconds according to mAnimationStatus. The
   * first call, or the first after a reset, gives a delta of 0. The last draw time is updated on
   * every call, so a paused period does not jump the time once play resumes.
   */
  private float getAnimationTimeWithDrawTime(long drawTime) {

    if (mLastDrawTime == 0) {
      mLastDrawTime = drawTime;
    }

    float delta = (float) ((drawTime - mLastDrawTime) * 1e-9);

    float adjustedDelta = (delta) * ANIMATIONTIMEADJUSTMENT;

    switch (mAnimationStatus) {
      case HolePreviewAnimationStatus.ANIMATING:
        mAnimationTime += adjustedDelta;
        break;

      case HolePreviewAnimationStatus.PAUSED:
        // Nothing
        break;

      case HolePreviewAnimationStatus.BEGINNING:
        mAnimationTime = 0;
        break;

      case HolePreviewAnimationStatus.MANUAL:

        // Slow down the scroll velocity left over from the last touch.
        if (mScrollVelocity != 0) {

          if (mScrollVelocity > 0) {
            mScrollVelocity = mScrollVelocity - (mScrollVelocity * SCROLLINGVELOCITYRETARD);

            if (mScrollVelocity < 1) {
              mScrollVelocity = 0;
            }
          } else {
            mScrollVelocity = mScrollVelocity + Math.abs((mScrollVelocity * SCROLLINGVELOCITYRETARD));

            if (mScrollVelocity > -1) {
              mScrollVelocity = 0;
            }
          }

          float scrollDistance = mScrollVelocity * SCROLLINGTIMECHANGEPERPIXEL;
          float correctedScrollDistance = scrollDistance * adjustedDelta;
          mAnimationTime += correctedScrollDistance;
        }
        break;
    }

    mLastDrawTime = drawTime;

    return mAnimationTime;
  }

  /**
   * Maps elapsed time within a segment to progress from 0 to 1. The quadratic ease doubles
   * progress into a 0–2 range: 0.5t² for the first half and −0.5(t(t − 2) − 1) after subtracting
   * 1. For example, a progress of 0.25 gives 0.125 and 0.75 gives 0.875. An unknown type stays
   * linear. Callers never pass a zero duration.
   */
  private float getTweenAtTimeWithDuration(int type, float time, float duration) {

    float tween = time / duration;
    switch (type) {
      case HolePreviewKeyFrameTweenType.EASEINOUTQUAD:
        // Quadratic ease in and out
        time = time / (duration / 2);
        if (time < 1) {
          tween = 0.5f * time * time;
        } else {
          time--;
          tween = -0.5f * ((time * (time - 2)) - 1);
        }
        break;

      case HolePreviewKeyFrameTweenType.LINEAR:
        tween = time / duration;
        break;
    }

    return tween;
  }

  /**
   * Interpolates eye, look-at and up independently, each between the nearest usable frames that
   * carry that channel's flag, at or before and after the found frame. All three use the tween
   * type of the frame found by the binary search. Returns null when no path exists.
   */
  private Camera getCameraFromKeyFramesForTimeAndManualMode(float time, Boolean isManual) {

    if (mKeyframes == null) {
      return null;
    }

    int index = binarySearchLteKeyFramesForTime(time);

    Camera camera = new Camera();

    // Before the first key frame, use the first key frame unchanged.
    if (index < 0) {
      camera.eye = mKeyframes.get(0).eye;
      camera.lookAt = mKeyframes.get(0).lookAt;
      camera.up = mKeyframes.get(0).up;
      return camera;
    }

    // If no earlier frame qualifies, the channel keeps this fresh vector with a time of 0.
    CC3Vector leftEye = new CC3Vector();
    float leftEyeTime = 0;
    CC3Vector leftLookAt = new CC3Vector();
    float leftLookAtTime = 0;
    CC3Vector leftUp = new CC3Vector();
    float leftUpTime = 0;

    CC3Vector rightEye;
    float rightEyeTime;
    CC3Vector rightLookAt;
    float rightLookAtTime;
    CC3Vector rightUp;
    float rightUpTime;

    int tweenType = mKeyframes.get(index).tween;

    // EXCLUDEMANUAL frames are skipped in manual mode, EXCLUDEAUTO frames are only used in manual mode.

    // Get left frames to interpolate between (these are <= the detected keyframe at time)
    for (int i = index; i >= 0; i--) {
      if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EYEBOUND)) {
        if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !isManual) {
          if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || isManual) {
            leftEyeTime = mKeyframes.get(i).time;
            leftEye = mKeyframes.get(i).eye;
            break;
          }
        }
      }
    }

    for (int i = index; i >= 0; i--) {
      if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.LOOKATBOUND)) {
        if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !isManual) {
          if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || isManual) {
            leftLookAtTime = mKeyframes.get(i).time;
            leftLookAt = mKeyframes.get(i).lookAt;
            break;
          }
        }
      }
    }

    for (int i = index; i >= 0; i--) {
      if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.UPBOUND)) {
        if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !isManual) {
          if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || isManual) {
            leftUpTime = mKeyframes.get(i).time;
            leftUp = mKeyframes.get(i).up;
            break;
          }
        }
      }
    }

    // Without a right frame, hold the left frame.
    rightEye = leftEye;
    rightEyeTime = leftEyeTime;
    rightLookAt = leftLookAt;
    rightLookAtTime = leftLookAtTime;
    rightUp = leftUp;
    rightUpTime = leftUpTime;

    // Get right frames to interpolate between (these are > the detected keyframe at time)
    for (int i = index + 1; i <= mKeyframes.size() - 1; i++) {
      if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EYEBOUND)) {
        if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !isManual) {
          if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || isManual) {
            rightEyeTime = mKeyframes.get(i).time;
            rightEye = mKeyframes.get(i).eye;
            break;
          }
        }
      }
    }

    for (int i = index + 1; i <= mKeyframes.size() - 1; i++) {
      if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.LOOKATBOUND)) {
        if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !isManual) {
          if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || isManual) {
            rightLookAtTime = mKeyframes.get(i).time;
            rightLookAt = mKeyframes.get(i).lookAt;
            break;
          }
        }
      }
    }

    for (int i = index + 1; i <= mKeyframes.size() - 1; i++) {
      if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.UPBOUND)) {
        if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !isManual) {
          if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || isManual) {
            rightUpTime = mKeyframes.get(i).time;
            rightUp = mKeyframes.get(i).up;
            break;
          }
        }
      }
    }

    // Interpolate

    // Eye
    float eyeTime = rightEyeTime - leftEyeTime;
    if (eyeTime == 0) {
      camera.eye = leftEye;
    } else {
      camera.eye = CC3Vector.lerp(leftEye, rightEye, getTweenAtTimeWithDuration(tweenType, (time - leftEyeTime), eyeTime));
    }

    // Look At
    float lookTime = rightLookAtTime - leftLookAtTime;
    if (lookTime == 0) {
      camera.lookAt = leftLookAt;
    } else {
      camera.lookAt = CC3Vector.lerp(leftLookAt, rightLookAt, getTweenAtTimeWithDuration(tweenType, (time - leftLookAtTime), lookTime));
    }

    // Up
    float upTime = rightUpTime - leftUpTime;
    if (upTime == 0) {
      camera.up = leftUp;
    } else {
      camera.up = CC3Vector.lerp(leftUp, rightUp, getTweenAtTimeWithDuration(tweenType, (time - leftUpTime), upTime));
    }

    return camera;
  }

  /**
   * Time of the last frame usable in automatic mode, scanning from the end; this relies on time
   * order. Returns 0 when there are no frames or all of them are EXCLUDEAUTO.
   */
  private float getMaxAutoTimeFromKeyframes() {

    if (mKeyframes == null) {
      return 0;
    }

    if (mKeyframes.size() <= 0) {
      return 0;
    }

    float max = 0;

    for (int i = mKeyframes.size() - 1; i >= 0; i--) {
      if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO)) {
        max = mKeyframes.get(i).time;
        break;
      }
    }

    return max;
  }

  /**
   * Time of the last frame, which is the path's length because frames are in time order; 0 when
   * there is no list or it is empty.
   */
  private float getMaxTimeFromKeyframes() {

    if (mKeyframes == null) {
      return 0;
    }

    float max = 0;

    if (mKeyframes.size() > 0) {
      max = mKeyframes.get(mKeyframes.size() - 1).time;
    } else {
      max = 0;
    }

    return max;
  }

  /**
   * Vertical field of view for the projection. The path code also scales eye distances by it, as
   * fovY × 1.5 = 105.
   */
  private float fovY() {
    return 70.0f;
  }

  /**
   * Runs inside setupWithDataSource's synchronized block, so the listener is called while this
   * renderer is locked.
   */
  private void notifyListenerOfReadyState() {
    if (mListener != null) {
      mListener.onHolePreviewRendererReady(this);
    }
  }

  /**
   * Picks the time for this frame and writes the matching camera into mViewMatrix. In PAUSED
   * status no case matches, so the previous view stays.
   */
  private void populateCameraView() {

    // Convert the draw time for the frame into the local animation time.
    float time = getAnimationTimeWithDrawTime(System.nanoTime());

    // Loop time
    if (mModeType == HolePreviewModeType.PREVIEW) {
      // Preview time wraps into (0, maxTime]: with a 20 s path, 45 becomes 25, then 5, and −3
      // becomes 17. Tracking time is not wrapped, so past the end the camera holds the last
      // frames.
      float maxTime = getMaxTimeFromKeyframes();
      if (maxTime > 0) {
        if (time > maxTime) {
          while (time > maxTime) {
            time = time - maxTime;
          }
        } else if (time < 0) {
          while (time < 0) {
            time = time + maxTime;
          }
        }
      }
    }

    switch (mAnimationStatus) {
      case HolePreviewAnimationStatus.ANIMATING:
        Camera autoCamera = getCameraFromKeyFramesForTimeAndManualMode(time, false);
        if (autoCamera != null) {
          // This method takes the look-at first, then the eye, then the up vector.
          mViewMatrix.populateToLookAtWithEyeAtWithUp(autoCamera.lookAt, autoCamera.eye, autoCamera.up);
        }
        break;

      case HolePreviewAnimationStatus.MANUAL:
        Camera manualCamera = getCameraFromKeyFramesForTimeAndManualMode(time, true);
        if (manualCamera != null) {
          mViewMatrix.populateToLookAtWithEyeAtWithUp(manualCamera.lookAt, manualCamera.eye, manualCamera.up);
        }
        break;

      case HolePreviewAnimationStatus.BEGINNING:
        // BEGINNING always shows the automatic camera at time 0.
        Camera camera = getCameraFromKeyFramesForTimeAndManualMode(0, false);
        if (camera != null) {
          mViewMatrix.populateToLookAtWithEyeAtWithUp(camera.lookAt, camera.eye, camera.up);
        }
        break;
    }
  }

  private void populateProjectionMatrixWithNearFar(NearFar nearFar) {
    // Depth range comes from the sprites seen through the view just built, so the view must be
    // populated first.
    mProjectionMatrix.populatePerspectiveProjectionFromFrustum(fovY(), mAspectRatio, nearFar.near, nearFar.far);
  }

  private void preDrawFrame(GL10 gl) {
    // Clear buffer // Renew each frame
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
  }

  private void postDrawFrame(GL10 gl) {
  }

  // Resamples the preview path every 0.2 seconds, easing the eye towards the key frame path
  // and keeping the up vector close to the key frame's up vector.
  private void smoothCameraPath() {

    // Tracking paths are kept as generated. The resampled frames all carry the eye, look-at and up flags, which
    // would drop their manual-only and automatic-only frames.
    if (mModeType == HolePreviewModeType.TRACKING || mModeType == HolePreviewModeType.TRACKED_SHOT) {
      return;
    }

    // Samples fall at evenly spaced times about 0.2 s apart. A 12.3 s path gives 61 intervals of
    // about 0.2016 s, and the last sample lands at exactly 12.3. A path shorter than 0.2 s keeps
    // only its first frame.
    float duration = getMaxTimeFromKeyframes();

    double frameInterval = 0.2;
    int intervalCount = (int) (duration / frameInterval);

    double secondChange = duration / intervalCount;

    int frameCount = intervalCount + 1;

    ArrayList<HolePreviewKeyFrame> smoothedFrames = new ArrayList<HolePreviewKeyFrame>();
    // The first original frame is kept unchanged, so the smoothed path starts exactly where the
    // generated one does.
    smoothedFrames.add(mKeyframes.get(0));

    CC3Vector previousKeyEye = smoothedFrames.get(0).eye;
    CC3Vector eyeVelocity = CC3Vector.kVectorZero.copy();
    CC3Vector previousKeyUp = smoothedFrames.get(0).up;

    float maxAngle = (float) (Math.PI / 4);

    for (int i = 1; i < frameCount; i++) {

      float time = (float) (i * secondChange);

      Camera keyframePoint = getCameraFromKeyFramesForTimeAndManualMode(time, false);

      // Carry over the previous eye velocity, dropping components of magnitude 0.1 or less
      CC3Vector velocity = CC3Vector.scaleUniform(eyeVelocity, 1.0f);
      if (Math.abs(velocity.x) <= 0.1f) {
        velocity.x = 0;
      }
      if (Math.abs(velocity.y) <= 0.1f) {
        velocity.y = 0;
      }
      if (Math.abs(velocity.z) <= 0.1f) {
        velocity.z = 0;
      }

      CC3Vector testEye = CC3Vector.add(previousKeyEye, velocity);

      CC3Vector testDirection = CC3Vector.difference(keyframePoint.eye, testEye);
      testDirection.length();

      // The eye moves 15% of the remaining gap to the key frame's eye, plus the carried velocity,
      // which gives a springy lag behind the key path.
      CC3Vector eyeStep = CC3Vector.scaleUniform(testDirection, 0.15f);

      CC3Vector lastKeyEye = previousKeyEye.copy();

      previousKeyEye = CC3Vector.add(testEye, eyeStep);

      CC3Vector eyeMovement = CC3Vector.difference(previousKeyEye, lastKeyEye);

      eyeVelocity = CC3Vector.add(velocity, eyeStep);

      // Turns the smoothed up vector 10% of the way towards the key frame's up vector; parallel
      // vectors leave a zero axis and are skipped.
      CC3Vector upCross = CC3Vector.cross(previousKeyUp, keyframePoint.up).normalize();

      if (!CC3Vector.equal(upCross, CC3Vector.kVectorZero)) {
        previousKeyUp = CC3Vector.vectorFromAxisRotation(previousKeyUp, upCross, CC3Vector.angularDifference(previousKeyUp, keyframePoint.up) * 0.1f);
      }

      // Tilt the up vector towards the horizontal direction of travel
      CC3Vector projection1 = CC3Vector.projectOntoPlane(eyeMovement, CC3Plane.kPlanePositiveZAxis);
      CC3Vector strafeAxis = CC3Vector.cross(keyframePoint.up, projection1).normalize();

      float angle2 = CC3Vector.angularDifferenceWithForwardVector(keyframePoint.up,
              CC3Vector.projectOntoPlane(previousKeyUp, new CC3Plane(strafeAxis, 0)), projection1);

      // Tilt strength grows with horizontal movement and caps at 1. A movement of 50 with mMpp 0.5
      // gives 0.25.
      float length = Math.min(projection1.length() * mMpp / 100, 1);

      float convergenceCoeff = 0.3f;
      float lookAtAngle = maxAngle;

      if (!CC3Vector.equal(strafeAxis, CC3Vector.kVectorZero)) {
        // Turns up around the sideways axis by (π/4 − angle2) × strength × 0.3.
        previousKeyUp = CC3Vector.vectorFromAxisRotation(previousKeyUp, strafeAxis, (maxAngle - angle2) * length * convergenceCoeff);
      }

      // Keep the up vector within 45 degrees of the key frame's up vector
      float angle3 = CC3Vector.angularDifference(keyframePoint.up, previousKeyUp);

      upCross = CC3Vector.cross(keyframePoint.up, previousKeyUp).normalize();

      // Beyond 45 degrees, up is reset to exactly 45 degrees from the key frame's up, and the
      // look-at turns by 45 degrees. Otherwise the look-at turns by the actual angle.
      if (!CC3Vector.equal(upCross, CC3Vector.kVectorZero) && angle3 > maxAngle) {
        previousKeyUp = CC3Vector.vectorFromAxisRotation(keyframePoint.up, upCross, maxAngle);
      } else {
        lookAtAngle = angle3;
      }

      CC3Vector nextKeyLookAt = keyframePoint.lookAt;

      if (!CC3Vector.equal(upCross, CC3Vector.kVectorZero)) {
        // The look-at turns around the same axis as the up-vector offset, so the view direction
        // follows the tilt.
        nextKeyLookAt = CC3Vector.vectorFromAxisRotation(nextKeyLookAt, upCross, lookAtAngle);
      }

      HolePreviewKeyFrame frame = new HolePreviewKeyFrame(
              time,
              new HashSet<Integer>(Arrays.asList(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND)),
              HolePreviewKeyFrameTweenType.LINEAR,
              previousKeyEye,
              nextKeyLookAt,
              previousKeyUp
      );
      smoothedFrames.add(frame);
    }

    // Resampled frames carry all three flags and LINEAR tweens, so later lookups interpolate
    // straight between the samples.
    mKeyframes = smoothedFrames;
  }

  /**
   * Re-entering the current status does nothing. Entering ANIMATING from BEGINNING restarts at
   * time 0. From PAUSED, only the clock resets. From MANUAL, play resumes at the scrubbed time.
   * Other targets only change the status.
   */
  private void changeCameraAnimationStatus(@HolePreviewAnimationStatus int newStatus) {

    if (mAnimationStatus == newStatus) {
      return;
    }

    // Setup based on transitions
    switch (newStatus) {
      case HolePreviewAnimationStatus.ANIMATING:

        // Was in beginning from a prior state, so it's basically just like starting a new run.
        if (mAnimationStatus == HolePreviewAnimationStatus.BEGINNING) {
          mAnimationTime = 0;
          mLastDrawTime = 0;
        } else if (mAnimationStatus == HolePreviewAnimationStatus.PAUSED) {
          mLastDrawTime = 0;
          // Animation time stays the same
        }

        break;
    }

    mAnimationStatus = newStatus;
  }

  /**
   * The source is stored in both cases; if the surface is not created yet, onSurfaceCreated runs
   * the setup.
   */
  public void dataSourceReady(HolePreviewDataSource dataSource) {
    mHoleDataSource = dataSource;
    if (mIsSurfaceCreated) {
      setupWithDataSource(dataSource);
    }
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    // Nothing is drawn, not even a clear, until setup has finished.
    if (!mIsSetup) {
      return;
    }

    preDrawFrame(gl);
    populateCameraView();

    try {
      populateProjectionMatrixWithNearFar(findNearFarForSceneGivenView(mViewMatrix));

      mHoleSprite.draw(gl, mProjectionMatrix, mViewMatrix);

      // Lite caddie outside TRACKING shows only the hole. Each layer is drawn for all paths before
      // the next layer: shadows first, then points, paths and billboards.
      if (mModeType == HolePreviewModeType.TRACKING || !mIsLiteCaddie) {
        for (SpriteTarget target : mTargetSprites) {
          target.draw(gl, mProjectionMatrix, mViewMatrix);
        }

        for (SpriteSwingPath swingPath : mSwingPathSprites) {
          swingPath.drawShadow(gl, mProjectionMatrix, mViewMatrix);
        }

        for (SpriteSwingPath swingPath : mSwingPathSprites) {
          swingPath.drawPoints(gl, mProjectionMatrix, mViewMatrix);
        }

        for (SpriteSwingPath swingPath : mSwingPathSprites) {
          swingPath.drawPath(gl, mProjectionMatrix, mViewMatrix);
        }

        for (SpriteSwingPath swingPath : mSwingPathSprites) {
          swingPath.drawBillboard(gl, mProjectionMatrix, mViewMatrix);
        }
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    postDrawFrame(gl);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    mSurfaceWidth = width;
    mSurfaceHeight = height;
    // Float division, so a height of 0 gives an infinite aspect ratio.
    mAspectRatio = (float) width / height;
    GLES20.glViewport(0, 0, width, height);

    // The camera path depends on the aspect ratio, so it is rebuilt once the size is known.
    synchronized (this) {
      if (mIsSetup) {
        generateCameraPath();
        smoothCameraPath();
      }
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // White background, and depth testing that lets equal depths pass, so coplanar layers drawn
    // later can still show.
    GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
    GLES20.glDepthFunc(GLES20.GL_LEQUAL);
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);

    mIsSurfaceCreated = true;

    // A data source that arrived before the surface is set up now; setup also runs again when the
    // surface is created anew.
    if (mHoleDataSource != null) {
      setupWithDataSource(mHoleDataSource);
    }

    System.gc();
  }

  /**
   * Freezes the animation time; resuming keeps it, because only the draw clock is reset.
   */
  public void pause() {
    changeCameraAnimationStatus(HolePreviewAnimationStatus.PAUSED);
  }

  /**
   * Resets the camera to time 0 on the next frame; a later start resumes from 0.
   */
  public void rewind() {
    changeCameraAnimationStatus(HolePreviewAnimationStatus.BEGINNING);
  }

  /**
   * Rebuilds every sprite and the camera path from the data source, under the same lock as resize
   * handling. It marks the renderer set up, notifies the listener, and plays from the start. In
   * TRACKED_SHOT, setClubId and setDistance must be called first for the billboard to show them.
   */
  public void setupWithDataSource(HolePreviewDataSource dataSource) {

    synchronized (this) {

      if (mActivityIsPaused) {
        return;
      }

      mHoleDataSource = dataSource;
      mMpp = (float) dataSource.mpp;
      mHoleSprite = new SpriteHole(dataSource.holeTexture);

      mHoleSprite.setup();

      // Fresh lists drop any sprites from a previous setup.
      mSwingPathSprites = new ArrayList<SpriteSwingPath>();
      mTargetSprites = new ArrayList<SpriteTarget>();

      if (mModeType == HolePreviewModeType.PREVIEW) {
        ArrayList<CaddieRecommendation> caddieRecommendations = dataSource.caddieRecommendations;

        if (caddieRecommendations != null) {
          mCaddieRecommendations = caddieRecommendations;

          CoordD lastTarget = null;

          // Each pair of consecutive recommendations becomes one shot from the earlier target to
          // the later one. n recommendations give n − 1 shots, and the first supplies only a start
          // point.
          for (int i = 1; i < mCaddieRecommendations.size(); i++) {

            if (i == 1) {
              lastTarget = mCaddieRecommendations.get(0).target.center;
            }

            CoordD currentTargetCoord = mCaddieRecommendations.get(i).target.center;
            String clubName = mCaddieRecommendations.get(i).clubId;

            SpriteSwingPath swingPath = new SpriteSwingPath(
                dataSource.vectorForCoordRestrictToImage(lastTarget, true),
                dataSource.vectorForCoordRestrictToImage(currentTargetCoord, true), 0, mMpp);

            // This distance feeds the billboard: it is converted to yards unless metric, kept
            // within 0–999, and rounded up, so 151.2 shows as 152.
            double shotDistance = GIS.getDistance(lastTarget, currentTargetCoord);

            if (!mIsMetricSystem) {
              shotDistance = ConversionUtils.metersToYards(shotDistance);
            }

            if (shotDistance > 999) {
              shotDistance = 999;
            }

            if (shotDistance < 0) {
              shotDistance = 0;
            }

            int roundedDistance = (int) Math.ceil(shotDistance);

            swingPath.setup();
            swingPath.setupBillboard(clubName, roundedDistance);
            mSwingPathSprites.add(swingPath);

            lastTarget = currentTargetCoord;
          }
        }
      }
      // Tracking
      else {
        // Tracking shows one shot from the swing start to the current coordinate;
        // updatePlayerLocation later moves its end.
        CC3Vector start = mHoleDataSource.vectorForCoordRestrictToImage(mSwingTrackModel.startCoord, true);
        CC3Vector end = mHoleDataSource.vectorForCoordRestrictToImage(mSwingTrackModel.currentCoord, true);

        SpriteSwingPath swingPath = new SpriteSwingPath(
            start,
            end,
            27.432f, // 90 feet in meters
            mMpp);

        swingPath.setup();

        if (mModeType == HolePreviewModeType.TRACKED_SHOT) {
          swingPath.setupBillboard(mClubId, (int) Math.ceil(mDistance));
        }

        mSwingPathSprites.add(swingPath);

        // If we have a target, then also add it.
        if (mSwingTrackModel.targetCoord != null) {
          CC3Vector targetCoord = mHoleDataSource.vectorForCoordRestrictToImage(mSwingTrackModel.targetCoord, true);
          SpriteTarget targetSprite = new SpriteTarget(targetCoord, 12, 8, mMpp);
          targetSprite.setup();
          mTargetSprites.add(targetSprite);
        }
      }

      // The path needs the sprites' bounds, so it is built after them; it must exist before
      // mIsSetup lets frames draw.
      generateCameraPath();
      smoothCameraPath();

      mIsSetup = true;

      notifyListenerOfReadyState();

      // Rewind, then start: this moves through BEGINNING, so ANIMATING restarts at time 0 with a
      // fresh clock.
      rewind();
      start();
    }
  }

  public void start() {
    changeCameraAnimationStatus(HolePreviewAnimationStatus.ANIMATING);
  }

  /**
   * Stops any fling, records where and when the drag began, and freezes the animation time from
   * which touchMoved offsets.
   */
  public void touchBegan(float y) {
    if (!mTouchEnabled) {
      return;
    }

    mScrollVelocity = 0;

    mStartTouchY = y;
    mLastTouchTime = System.nanoTime();
    changeCameraAnimationStatus(HolePreviewAnimationStatus.MANUAL);
    mBeginManualAnimationTime = mAnimationTime;
  }

  /**
   * The fling velocity is the whole drag divided by the whole touch time. 300 px over 0.5 s gives
   * 600 px/s, which is exactly the clamp. The status stays MANUAL, so the fling decays in
   * getAnimationTimeWithDrawTime.
   */
  public void touchEnded(float y) {

    if (!mTouchEnabled) {
      return;
    }

    float diffY = y - mStartTouchY;
    long timeNow = System.nanoTime();
    float elapsedTime = (float) ((timeNow - mLastTouchTime) * 1e-9);
    mScrollVelocity = diffY / elapsedTime;

    if (REVERSETOUCHSCROLLDIRECTION) {
      mScrollVelocity *= -1;
    }

    if (mScrollVelocity > 0) {
      mScrollVelocity = Math.min(mScrollVelocity, SCROLLINGMAXVELOCITY);
    } else {
      mScrollVelocity = Math.max(mScrollVelocity, -SCROLLINGMAXVELOCITY);
    }
  }

  /**
   * Sets time absolutely from the drag start, not incrementally: a 200 px drag gives the starting
   * time plus 0.6 s.
   */
  public void touchMoved(float y) {

    if (!mTouchEnabled) {
      return;
    }

    float difference = 0;

    difference = y - mStartTouchY;
    difference *= SCROLLINGTIMECHANGEPERPIXEL;

    if (REVERSETOUCHSCROLLDIRECTION) {
      difference *= -1;
    }

    mAnimationTime = mBeginManualAnimationTime + difference;
  }

  public void enableTouch() {
    mTouchEnabled = true;
  }

  /**
   * Moves the tracked shot's end to the player's position. The camera path is regenerated only
   * when the landing sphere tests 3 against the target-and-striking sphere inset by 20 ÷ mMpp.
   * With mMpp 0.5, the inset is 40.
   */
  public void updatePlayerLocation(Location location) {

    if (!mIsSurfaceCreated) {
      return;
    }

    // Only tracking modes follow the player
    if (mModeType == HolePreviewModeType.PREVIEW) {
      return;
    }

    if (mHoleDataSource == null) {
      return;
    }

    CoordD locationCoord = new CoordD(location.getLatitude(), location.getLongitude());

    CC3Vector start = mHoleDataSource.vectorForCoordRestrictToImage(mSwingTrackModel.startCoord, true);
    CC3Vector end = mHoleDataSource.vectorForCoordRestrictToImage(locationCoord, true);

    if (mSwingPathSprites.size() > 0) {

      SpriteSwingPath swingPath = mSwingPathSprites.get(mSwingPathSprites.size() - 1);

      swingPath.update(start, end, 27.432f); // 90 feet in meters

      SpriteTarget target;

      if (mTargetSprites.size() > 0) {
        target = mTargetSprites.get(mTargetSprites.size() - 1);
      } else {
        // Without a target sprite, a temporary target on the green is used, as in
        // generateCameraPath.
        target = new SpriteTarget(mHoleDataSource.green(), 12, 8, mMpp);
      }

      CC3BoundingSphere test1 = target.boundingSphere();
      CC3BoundingSphere test2 = swingPath.strikingBoundingSphere();
      CC3BoundingSphere test3 = swingPath.landingBoundingSphere();

      float padding = 20 / mMpp;
      CC3BoundingSphere targetCenteredSphere = CC3BoundingSphere.combine(test1, test2);
      targetCenteredSphere = CC3BoundingSphere.inset(targetCenteredSphere, padding);

      // 3: the landing sphere is contained
      if (CC3BoundingSphere.test(targetCenteredSphere, test3) == 3) {
        generateCameraPath();
        smoothCameraPath();
      }
    }
  }

  /**
   * Read only by TRACKED_SHOT setup, for the billboard label.
   */
  public void setClubId(String clubId) {
    this.mClubId = clubId;
  }

  /**
   * Read only by TRACKED_SHOT setup; the billboard shows it rounded up.
   */
  public void setDistance(double distance) {
    this.mDistance = distance;
  }

  public void setHoleNumber(int holeNumber) {
    this.mHoleNumber = holeNumber;

  }

  /**
   * Listener for handling events on {@link HolePreviewRenderer}.
   */
  public interface HolePreviewRendererListener {
    /**
     * Called at the end of each successful setup, while the renderer's lock is held.
     */
    void onHolePreviewRendererReady(HolePreviewRenderer renderer);
  }

  /**
   * Source-only int constants for mModeType. PREVIEW flies a looping path over caddie
   * recommendations. TRACKING and TRACKED_SHOT show one tracked shot with a short camera path that
   * does not loop.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HolePreviewModeType {
    int PREVIEW = 0;
    int TRACKING = 1;
    int TRACKED_SHOT = 2;
  }

  /**
   * Dogleg side from the data source, which picks the side the camera turns to; in preview, NONE
   * takes the same branches as RIGHT.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HolePreviewDoglegType {
    int NONE = 0;
    int LEFT = 1;
    int RIGHT = 2;
  }

  /**
   * Source-only int constants for mAnimationStatus. BEGINNING holds time 0, PAUSED freezes the
   * time, ANIMATING follows the clock, and MANUAL follows drags and flings.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HolePreviewAnimationStatus {
    int BEGINNING = 0;
    int PAUSED = 1;
    int ANIMATING = 2;
    int MANUAL = 3;
  }
}
