/*
 * Renders a golf hole in OpenGL ES 2.0 as a hole-image sprite plus swing-path and target sprites,
 * seen through a camera that follows a timed list of keyframes. Setup waits until both the GL
 * surface exists and a data source has arrived, in either order, and the two can happen in either
 * order. Setup then builds the sprites and runs generateCameraPath followed by smoothCameraPath to
 * fill mKeyframes. Each onDrawFrame advances an animation clock by the current status, samples the
 * keyframes into the view matrix, fits near and far planes to the scene and draws the sprites.
 * PREVIEW mode loops a scripted tour over the recommended shots; TRACKING frames one live swing
 * and rebuilds its path when updatePlayerLocation shows the ball has left the framed area.
 */
package com.dalnotia.golfshot.holepreview;

import android.location.Location;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.aerialimagery.GIS;
import com.dalnotia.golfshot.caddie.CaddieRecommendation;
import com.dalnotia.golfshot.holepreview.HolePreviewKeyFrame.HolePreviewKeyFrameFlags;
import com.dalnotia.golfshot.holepreview.HolePreviewKeyFrame.HolePreviewKeyFrameTweenType;
import com.dalnotia.math3D.CC3AngularVector;
import com.dalnotia.math3D.CC3BoundingSphere;
import com.dalnotia.math3D.CC3BoundingSphere.CC3BSTestIntersect;
import com.dalnotia.math3D.CC3Matrix;
import com.dalnotia.math3D.CC3Plane;
import com.dalnotia.math3D.CC3Vector;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the GLSurfaceView.Renderer callbacks; GLSurfaceView calls onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame on its rendering thread, while setup and touch methods may be
 * called from elsewhere.
 */
public class HolePreviewRenderer implements GLSurfaceView.Renderer {

	/**
	 * Callback fired by notifyListenerOfReadyState at the end of each successful setup, after
	 * sprites and keyframes exist and just before playback is restarted.
	 */
	public interface HolePreviewRendererListener {
		void onHolePreviewRendererReady(HolePreviewRenderer sender);
	}
	
	/**
	 * PREVIEW builds a looping tour over consecutive recommendation targets; TRACKING frames a
	 * single swing from the swing-track model and never wraps animation time.
	 */
	public enum HolePreviewModeType{
		PREVIEW,
		TRACKING
	}
	
	/**
	 * Read from the data source's doglegType; in generateCameraPath it only decides whether camera
	 * headings are offset by a positive or negative angle, and NONE is handled like RIGHT.
	 */
	public enum HolePreviewDoglegType {
		NONE,
		LEFT,
		RIGHT
	}
	
	/**
	 * BEGINNING pins the clock at 0, ANIMATING adds real elapsed time, MANUAL moves time by touch
	 * drag and a decaying flick velocity, and PAUSED falls to the default branch so the clock and
	 * the view matrix are left unchanged.
	 */
	private enum HolePreviewAnimationStatus{
		BEGINNING,
		PAUSED,
		ANIMATING,
		MANUAL
	}
	
	
	//timeModfier=5:
	//scrolling changes time as if 5 seconds pass for every 1 second real time
	//timeModifier=1:
	//scrolling changes time by exactyl how many second sare scrolled in real time
	//timeModifier=0.8:
	//  5 real seconds will scroll 4 seconds in paused mode
	
	static final float ANIMATIONTIMEADJUSTMENT = 1.0f;
	
	//animation time change per scrolled pixel
	static final float SCROLLINGTIMECHANGEPERPIXEL= (1.2f * 0.0025f);
	
	
	/**
	 * Clamp, in pixels per second, applied to the flick velocity in touchEnded; at 600 px/s and
	 * 0.003 s per pixel the animation clock moves 1.8 s per real second.
	 */
	static final float SCROLLINGMAXVELOCITY = (600);
	
	//we retard scroll velocity incrementally each frame in manual mode
	static final float SCROLLINGVELOCITYRETARD = 0.02f;
	
	/**
	 * When true, touchMoved and touchEnded negate their results so dragging down moves the
	 * animation backwards instead of forwards.
	 */
	static final Boolean REVERSETOUCHSCROLLDIRECTION = false;
	
	/**
	 * Fixed at construction; picks the camera-path branch in generateCameraPath, whether time
	 * wraps in populateCameraView and whether updatePlayerLocation does anything.
	 */
	HolePreviewModeType mModeType;
	public Boolean mIsMetricSystem = false;
	public Boolean mIsLiteCaddie;
	/**
	 * Becomes true only after sprites and keyframes are built; onDrawFrame draws nothing and
	 * onSurfaceChanged skips the camera rebuild until then.
	 */
	public Boolean mIsSetup;
	/**
	 * While true, setupWithDataSource returns without doing anything, not even storing the data
	 * source.
	 */
	public Boolean mActivityIsPaused;
	/**
	 * Set in onSurfaceCreated; dataSourceReady and updatePlayerLocation check it so sprite setup
	 * and path rebuilds wait for the surface.
	 */
	private Boolean mIsSurfaceCreated;
	/**
	 * Only filled in PREVIEW mode; entry 0 is used only as the starting point of the first swing
	 * path.
	 */
	private ArrayList<CaddieRecommendation> mCaddieRecommendations;
	
	/**
	 * Must be assigned before setup in TRACKING mode: its startCoord and currentCoord give the
	 * swing path, its optional targetCoord the target sprite.
	 */
	public SwingTrackModel mSwingTrackModel;
	
	/**
	 * Width divided by height from onSurfaceChanged; feeds fovX and the projection, and is 0 until
	 * the first size change.
	 */
	private float mAspectRatio;
	
	/**
	 * May be stored by dataSourceReady before the surface exists so onSurfaceCreated can run setup
	 * with it later.
	 */
	private HolePreviewDataSource mHoleDataSource;
	private HolePreviewRendererListener mListener;
	
	/**
	 * Both matrices are rewritten every frame: the view from the sampled camera, the projection
	 * from near/far planes fitted to that view.
	 */
	private CC3Matrix mViewMatrix;
	private CC3Matrix mProjectionMatrix;
	
	private SpriteHole mHoleSprite;
	/**
	 * Replaced with fresh lists on every setup; the camera path reads the first element in PREVIEW
	 * and the last one in TRACKING.
	 */
	private ArrayList<SpriteSwingPath> mSwingPathSprites;
	private ArrayList<SpriteTarget> mTargetSprites;
	/**
	 * Kept in non-decreasing time order; the binary search and the max-time lookups depend on that
	 * order.
	 */
	private ArrayList<HolePreviewKeyFrame> mKeyframes;
	
	/**
	 * System.nanoTime of the previous frame; 0 means no previous frame, so the next frame computes
	 * a time step of zero.
	 */
	private long mLastDrawTime;
	
	private HolePreviewAnimationStatus mAnimationStatus;
	/**
	 * Animation clock in seconds; in PREVIEW it may run past the path length or below zero, and is
	 * only wrapped into range locally when sampled.
	 */
	private float mAnimationTime;

	/**
	 * Finger y at touchBegan; touchMoved and touchEnded both measure from this point.
	 */
	private float mStartTouchY;
	/**
	 * Set only in touchBegan, so touchEnded computes an average velocity over the whole gesture.
	 */
	private long mLastTouchTime;
	/**
	 * Animation time when the touch began; touchMoved adds the drag offset to this snapshot
	 * instead of accumulating per move.
	 */
	private float mBeginManualAnimationTime;
	private float mScrollVelocity; //in pixels per second
	/**
	 * Gates all three touch handlers; when false they leave the clock and velocity untouched.
	 */
	private Boolean mTouchEnabled;
	
	/**
	 * Copied from the data source's mpp at setup; camera speeds, minimum eye distances and the
	 * inset in updatePlayerLocation are scaled by it.
	 */
	float mMpp;
	
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	/**
	 * Only builds CPU-side state: empty sprite lists so draw and path code can iterate safely,
	 * status BEGINNING and touch enabled; no GL calls are made here.
	 */
	public HolePreviewRenderer(HolePreviewModeType modeType, Boolean liteCaddie, HolePreviewRendererListener listener){
		mViewMatrix = new CC3Matrix();
		mProjectionMatrix = new CC3Matrix();
		
		mHoleSprite = null;
		mKeyframes = null;
		
		mModeType = modeType;
		
		mIsLiteCaddie = liteCaddie;
		
		mIsSetup = false;
		mActivityIsPaused = false;
		mIsSurfaceCreated = false;
		
		mHoleDataSource = null;
		
		mListener = listener;
		mSwingPathSprites = new ArrayList<SpriteSwingPath>();
		mTargetSprites= new ArrayList<SpriteTarget>();
				
		mAnimationStatus = HolePreviewAnimationStatus.BEGINNING;
		mLastDrawTime = 0;
		
		mTouchEnabled = true;

	}
	
	/**
	 * White clear colour; GL_LEQUAL lets a fragment at exactly the stored depth still pass, so
	 * later sprites drawn at the same depth are not discarded.
	 */
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		// Set the background frame color
		GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		      
		// Enable depth testing
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		
		mIsSurfaceCreated = true;
				
		// Covers the case where dataSourceReady ran before the surface existed; setup creates
		// sprites, so it must follow surface creation.
		if (mHoleDataSource != null) {
			setupWithDataSource(mHoleDataSource);
		}
		
		System.gc();
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		
		// For example 1080 x 1920 gives 0.5625, which fovX and the projection matrix then use.
		mAspectRatio = (float)mSurfaceWidth / (float)mSurfaceHeight;
		
		// Adjust the viewport based on geometry changes,
		// such as screen rotation
		GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

		// The camera path depends on the aspect ratio, so it is rebuilt once the size is known.
		synchronized (this) {
			// Rebuilding needs the hole sprite and data source, which exist only after setup; the
			// lock keeps this from overlapping with setupWithDataSource.
			if (mIsSetup) {
				generateCameraPath();
				smoothCameraPath();
			}
		}
	}

	
	//////////////////////////////////////////////////////////////
	//Getting set up:
	//////////////////////////////////////////////////////////////
	
	
	public void setupWithDataSource(HolePreviewDataSource dataSource){
		// Same lock as onSurfaceChanged, so keyframes are never rebuilt by both at once.
		synchronized (this) {
			if (!mActivityIsPaused) {
				mHoleDataSource = dataSource;
				
				mMpp = (float)dataSource.mpp;
				
				// A new hole sprite and new path lists are created on every call, so repeating
				// setup drops the previous sprites.
				mHoleSprite = new SpriteHole(dataSource.holeTexture);
				mHoleSprite.setup();
				
				mSwingPathSprites = new ArrayList<SpriteSwingPath>();
				mTargetSprites = new ArrayList<SpriteTarget>();
				
				// One swing path is built per consecutive pair of recommendations: n
				// recommendations give n-1 paths, and 0 or 1 give none.
				if (mModeType == HolePreviewModeType.PREVIEW) {
					if (dataSource.caddieRecommendations != null) {
						
						mCaddieRecommendations = dataSource.caddieRecommendations;
						
						CoordD lastCoord = null;
						for (int i = 1; i < mCaddieRecommendations.size(); i++) {
							if (i == 1) {
								lastCoord = mCaddieRecommendations.get(0).target.center;
							}
							CoordD coord = mCaddieRecommendations.get(i).target.center;
							String clubid = mCaddieRecommendations.get(i).clubId;
							
							// Both endpoints are restricted to the image, so paths never leave the
							// hole texture's area.
							SpriteSwingPath swingPathSprite = new SpriteSwingPath(dataSource.vectorForCoordRestrictToImage(lastCoord, true), dataSource.vectorForCoordRestrictToImage(coord, true), 0, mMpp);
							
							
							// Distance is in meters, converted to yards unless metric, clamped to
							// 0..999 and rounded up for the label; for example 150.2 yards becomes
							// 151.
							double distance = GIS.getDistance(lastCoord, coord);
							
							// Read at setup time only; changing mIsMetricSystem later does not
							// relabel existing billboards.
							if (mIsMetricSystem == false) {
								distance = Utility.metersToYards(distance);
							}
							
							if (distance > 999) {
								distance = 999;
							}
							if (distance < 0) {
								distance = 0;
							}
							
							swingPathSprite.setup();
							swingPathSprite.setupBillboard(clubid, (int)Math.ceil(distance));
							
							mSwingPathSprites.add(swingPathSprite);
							
							lastCoord = coord;
						}
						
					}
				}
				else {
					// TRACKING uses one path from the swing's start to its current position;
					// updatePlayerLocation later moves its end point with the same height
					// argument.
					CC3Vector start = mHoleDataSource.vectorForCoordRestrictToImage(mSwingTrackModel.startCoord, true);
					CC3Vector end = mHoleDataSource.vectorForCoordRestrictToImage(mSwingTrackModel.currentCoord, true);
					SpriteSwingPath swingPathSprite = new SpriteSwingPath(start, end, 27.432f, mMpp);
					swingPathSprite.setup();
					mSwingPathSprites.add(swingPathSprite);
					
					// Without a target coordinate no target sprite exists, and generateCameraPath
					// frames a temporary target placed at the green instead.
					if (mSwingTrackModel.targetCoord != null) {
						CC3Vector target = mHoleDataSource.vectorForCoordRestrictToImage(mSwingTrackModel.targetCoord, true);
						SpriteTarget targetSprite = new SpriteTarget(target, 12, 8, mMpp);
						targetSprite.setup();
						mTargetSprites.add(targetSprite);
					}
				}
				
				generateCameraPath(); //sets mKeyframes
				smoothCameraPath();   //operates on mKeyframes
				
				mIsSetup = true;
				
				// Called while still holding the lock and before rewind/start, so the listener
				// sees a ready renderer whose clock has not yet been reset.
				notifyListenerOfReadyState();
				
				// Going BEGINNING then ANIMATING zeroes both mAnimationTime and mLastDrawTime, so
				// playback restarts at the first keyframe with no time jump even if it was already
				// animating.
				rewind(); //will set animation status to beginning
				start();  //will set animation status to animating
			}
		}
	}
	
	
	//////////////////////////////////////////////////////////////
	//Drawing
	//////////////////////////////////////////////////////////////
	
	private float fovY(){
		//todo: set this by device
		return 70.0f;
	}
	
	/**
	 * Scales the vertical value by width/height instead of using a tangent relation; in portrait
	 * 1080 x 1920 this gives 70 * 0.5625 = 39.375.
	 */
	private float fovX(){
		return fovY() * mAspectRatio;
	}
	
	/**
	 * Time of the last keyframe, or 0 with no keyframes; populateCameraView treats 0 as a path
	 * with nothing to loop.
	 */
	private float getMaxTimeFromKeyframes(){
		if (mKeyframes != null) {
			if (mKeyframes.size() > 0) {
				return mKeyframes.get(mKeyframes.size()-1).time;
			}
		}
		return 0;
	}
	
	/**
	 * Scans backwards for the latest keyframe without EXCLUDEAUTO, returning its time, or 0 if all
	 * are excluded or there are none.
	 */
	private float getMaxAutoTimeFromKeyframes(){
		if (mKeyframes != null) {
			if (mKeyframes.size() > 0) {
				for (int i = mKeyframes.size() - 1; i >= 0; i--) {
					if (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO)) {
						return mKeyframes.get(i).time;
					}
				}
			}
		}
		return 0;
	}
	
	
	
	//this is invoked in onDrawFrame - it docucments how much time should change given what has happened to the scroll positioning
	//in terms of real time, and what animation mode we are in.
	//it also increments/decerements the scroll velocity if we are in that mode.
	private float getAnimationTimeWithDrawTime(long drawTime){
		// First frame after a reset: using its own time as the previous time makes dt zero instead
		// of the whole nanoTime value.
		if (mLastDrawTime == 0) {
			mLastDrawTime = drawTime;
		}
		
		// get the delta time
	    float dt = (float)((drawTime - mLastDrawTime) * 0.000000001); // nanoseconds to seconds
	    
	    // At 60 frames per second dt is about 16,666,667 ns * 1e-9 = 0.0167 s, left unchanged by
	    // the 1.0 adjustment.
	    dt *= ANIMATIONTIMEADJUSTMENT;
		
		switch (mAnimationStatus) {
			case BEGINNING:
				mAnimationTime = 0;
				break;
	
			case ANIMATING:
				mAnimationTime += dt;
				break;
	
			case MANUAL:
				// The decay is 2% per frame, so it depends on frame rate: 600 px/s becomes 588,
				// then about 576, and snaps to 0 once below 1 px/s.
				if (mScrollVelocity != 0) {
					//incrementally retard our scrolling velocity, so
					// after touch ended we can allow for a "flick" like behavior
					if (mScrollVelocity > 0) {
						mScrollVelocity -= (mScrollVelocity * SCROLLINGVELOCITYRETARD);
						if (mScrollVelocity<1) {
							mScrollVelocity=0;
						}
					}
					else{
						mScrollVelocity += Math.abs(mScrollVelocity * SCROLLINGVELOCITYRETARD);
						if (mScrollVelocity>-1) {
							mScrollVelocity=0;
						}
					}
					
					//scrolling time change per y pixel as well as dt are accounted for here
					float timeChangePerSec = (mScrollVelocity * SCROLLINGTIMECHANGEPERPIXEL);
					
					// Example: 600 px/s * 0.003 = 1.8 s of animation per second, so a 0.0167 s
					// frame adds 0.03 s.
					mAnimationTime += (timeChangePerSec * dt);
				}
				break;
	
			default:
				//nothing
				break;
		}
		
		// Updated in every status, so switching from MANUAL back to ANIMATING continues from the
		// last frame's timestamp with no large step.
		mLastDrawTime = drawTime;
		return mAnimationTime;
	}
	
	//binary search for the index of the last keyframe at or before the given time
	private int binarySearchLteKeyFramesForTime(float time){
		 // The list must be non-empty, which holds because both branches of generateCameraPath add
		 // at least one keyframe.
		 int imin = 0;
		 int imax = (mKeyframes.size())-1;
		 
		 float min = mKeyframes.get(imin).time;
		 float max = mKeyframes.get(imax).time;
		
		 // Before the first keyframe returns -1, which the caller answers with the first keyframe
		 // as is; past the last returns the last index so that keyframe is held.
		 if (time < min) {
			 return -1;
		 }
		 else if (time > max) {
			 return (imax);
		 }
			 
		 // Each step compares the midpoint with its neighbours; for times [0,1,2,3] and time 1.5
		 // the first midpoint 1 already has 1 < 1.5 < 2 and returns 1, while an exact 2 narrows to
		 // midpoint 2 and returns it via the final branch.
		 while (imax >= imin) {
			 
			int imid = (imin + imax)/2;
			
			// Neighbour indices are clamped to the list ends, so at index 0 or the last index the
			// neighbour is the midpoint itself.
			int lowerIndex = (imid - 1 < 0) ? imid : (imid - 1);
			int higherIndex = (imid + 1 > (mKeyframes.size() - 1)) ? imid : (imid + 1);
			
			float val1 = mKeyframes.get(lowerIndex).time;
			float val2 = mKeyframes.get(imid).time;
			float val3 = mKeyframes.get(higherIndex).time;
			
		    if ((val1 < time) && (val2 > time)) {
		    	return (imid-1);
		    }
		    else if ((val2 < time) && (val3 > time)){
		    	return (imid);
		    }
		    else if (val2 < time) {
		        // change min index to search upper subarray
		        imin = imid + 1;
		    }
		    else if (val2 > time){
		        // change max index to search lower subarray
		        imax = imid - 1;
		    }
		    else{
		    	return (imid);
		    }
	    }
		return -1;
	}

	
	
	/**
	 * Returns the fraction of the way through a segment; duration must be non-zero, which the
	 * caller guarantees by testing for equal bound times first.
	 */
	private float getTweenAtTimeWithDuration(HolePreviewKeyFrameTweenType tween, float time, float duration){
		
		float result = 0;
		
		switch (tween) {
			case EASEINOUTQUAD:
			{
				// Ease-in-out over two halves: for duration 2, time 0.5 gives t 0.5 and 0.125;
				// time 1.5 gives t 0.5 after the decrement and 0.875; time 2 gives exactly 1.
				float t = time / (duration/2);
				
				if (t < 1) {
					result = 0.5f*t*t;
				}
				else{
					t--;
					
					result = -0.5f * ((t)*(t-2) - 1);
				}
				break;
			}
			
			case LINEAR:
			{
				result = (time / duration);
				break;
			}
			
			default:
				result = (time / duration);
				break;
		}
	
		return result;
	}
	

	/**
	 * Eye, lookAt and up are interpolated independently, each between its own nearest bound
	 * keyframes, so a channel can move across keyframes that do not bind it.
	 */
	private Camera getCameraFromKeyFramesForTimeAndManualMode(float time, Boolean manual){
		
		int index = binarySearchLteKeyFramesForTime(time);
		
		Camera camera = new Camera();
		
		if (index >= 0) {
			float startEyeTime = 0;
			float endEyeTime = 0;
			
			float startLookAtTime = 0;
			float endLookAtTime = 0;
			
			float startUpTime = 0;
			float endUpTime = 0;
			
			CC3Vector startEye = new CC3Vector();
			CC3Vector endEye = startEye;
			
			CC3Vector startLookAt = new CC3Vector();
			CC3Vector endLookAt = startLookAt;
			
			CC3Vector startUp = new CC3Vector();
			CC3Vector endUp = startUp;
	
			// The tween of the keyframe at or before the time is used for all three channels.
			HolePreviewKeyFrameTweenType tween = mKeyframes.get(index).tween;
			
			// Searches back for the latest keyframe that binds the eye; in manual mode
			// EXCLUDEMANUAL frames are skipped and in automatic mode EXCLUDEAUTO frames are
			// skipped.
			for (int i = index; i >= 0; i--) {
				if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EYEBOUND)) {
					if ((!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) && (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
						startEyeTime = mKeyframes.get(i).time;
						startEye = mKeyframes.get(i).eye;
						break;
					}
				}
			}
			for (int i = index; i >= 0; i--) {
				if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.LOOKATBOUND)) {
					if ((!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) && (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
						startLookAtTime = mKeyframes.get(i).time;
						startLookAt = mKeyframes.get(i).lookAt;
						break;
					}
				}
			}
			for (int i = index; i >= 0; i--) {
				if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.UPBOUND)) {
					if ((!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) && (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
						startUpTime = mKeyframes.get(i).time;
						startUp = mKeyframes.get(i).up;
						break;
					}
				}
			}
			
			
			//if no next bound keyframe is found, we carry through the current bound
			endEyeTime = startEyeTime;
			endLookAtTime = startLookAtTime;
			endUpTime = startUpTime;
			
			endEye = startEye;
			endLookAt = startLookAt;
			endUp = startUp;
			
			
			// Forward search for the next bound keyframe per channel, using the same flag filter
			// as the backward search.
			for (int i = index+1; i<=mKeyframes.size()-1; i++) {
				if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EYEBOUND)) {
					if ((!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) && (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
						endEyeTime = mKeyframes.get(i).time;
						endEye = mKeyframes.get(i).eye;
						break;
					}
				}
			}
			for (int i = index+1; i<=mKeyframes.size()-1; i++) {
				if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.LOOKATBOUND)) {
					if ((!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) && (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
						endLookAtTime = mKeyframes.get(i).time;
						endLookAt = mKeyframes.get(i).lookAt;
						break;
					}
				}
			}
			for (int i = index+1; i<=mKeyframes.size()-1; i++) {
				if (mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.UPBOUND)) {
					if ((!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEMANUAL) || !manual) && (!mKeyframes.get(i).flags.contains(HolePreviewKeyFrameFlags.EXCLUDEAUTO) || manual)) {
						endUpTime = mKeyframes.get(i).time;
						endUp = mKeyframes.get(i).up;
						break;
					}
				}
			}
			
			//if we're between bounds, lerp intelligently for smoothest progression even the lookAt/Eye match
			if (endEyeTime - startEyeTime == 0) {
				camera.eye = startEye;
			}
			else{
				camera.eye = CC3Vector.lerp(startEye, endEye, getTweenAtTimeWithDuration(tween, time - startEyeTime, endEyeTime-startEyeTime));
			}
			if (endLookAtTime - startLookAtTime == 0) {
				camera.lookAt = startLookAt;
			}
			else{
				camera.lookAt = CC3Vector.lerp(startLookAt, endLookAt, getTweenAtTimeWithDuration(tween, time - startLookAtTime, endLookAtTime-startLookAtTime));
			}
			if (endUpTime - startUpTime == 0) {
				camera.up = startUp;
			}
			else{
				camera.up = CC3Vector.lerp(startUp, endUp, getTweenAtTimeWithDuration(tween, time - startUpTime, endUpTime-startUpTime));
			}
		}
		//this is because time is before first key frame time and should just be 
		//carrying through the first keyframe's camera
		else{
			// Uses keyframe 0 directly, ignoring its flags.
			camera.eye = mKeyframes.get(0).eye;
			camera.lookAt = mKeyframes.get(0).lookAt;
			camera.up = mKeyframes.get(0).up;
		}
		
		
		return camera;
	}
	
	
	
	/**
	 * Samples the keyframes at the current animation time and writes the result into mViewMatrix;
	 * PAUSED and unknown states leave the previous matrix in place.
	 */
	private void populateCameraView(){
		//determine time
		long drawTime = System.nanoTime();
		
		// Called in every status, including PAUSED, so mLastDrawTime stays current.
		float animationTime = getAnimationTimeWithDrawTime(drawTime);
		
		
		//preview animations are repetetive
		//tracking are not (they are updated dynamically as new data comes in from gps trackers and the like)
		if (mModeType == HolePreviewModeType.PREVIEW) {
			float maxTime = getMaxTimeFromKeyframes();
			
			if (maxTime <= 0) {
				animationTime = 0;
			}
			else if (animationTime > maxTime) {
				// Wraps into (0, maxTime] without changing mAnimationTime; with maxTime 40, time
				// 95 becomes 55 then 15, and time -5 becomes 35.
				while (animationTime > maxTime) {
					animationTime -= maxTime;
				}
			}
			else if (animationTime < 0) {
				while (animationTime < 0.0f) {
					animationTime += maxTime;
				}
			}	
		}

		switch (mAnimationStatus) {
		case BEGINNING:
		{
			// Always samples time 0 in automatic mode, so frames marked EXCLUDEAUTO at time 0 are
			// ignored here.
			Camera camera = getCameraFromKeyFramesForTimeAndManualMode(0, false);
			mViewMatrix.populateToLookAtWithEyeAtWithUp(camera.lookAt, camera.eye, camera.up);
			break;
		}
		case ANIMATING:
		{
			Camera camera = getCameraFromKeyFramesForTimeAndManualMode(animationTime, false);
			mViewMatrix.populateToLookAtWithEyeAtWithUp(camera.lookAt, camera.eye, camera.up);
			break;
		}
		case MANUAL:
		{
			// Manual mode skips EXCLUDEMANUAL keyframes, so in TRACKING scrolling reaches the
			// full-hole view and the close-up that automatic play skips.
			Camera camera = getCameraFromKeyFramesForTimeAndManualMode(animationTime, true);
			mViewMatrix.populateToLookAtWithEyeAtWithUp(camera.lookAt, camera.eye, camera.up);
			break;
		}
		default:
			break;
		}
		
	}
	
	
	/**
	 * Near and far come from the hole and swing paths only; target sprites are not included in the
	 * fit.
	 */
	private NearFar findNearFarForSceneGivenView(CC3Matrix view){
		NearFar nearFar = new NearFar();
		
		nearFar.combineWith(mHoleSprite.findNearFarGivenViewMatrix(view));
		
		for (SpriteSwingPath swingPath : mSwingPathSprites) {
			nearFar.combineWith(swingPath.findNearFarGivenViewMatrix(view));
		}
		
		// After padding, near is forced to at least 1 and far to above near; near 0.4 and far 0.8
		// become 1 and 2.
		nearFar.addPadding(50);
		
		if (nearFar.near < 1) {
			nearFar.near = 1;
		}
		
		if (nearFar.far < nearFar.near) {
			nearFar.far = nearFar.near+1;
		}
		
		if (nearFar.near == nearFar.far) {
			nearFar.addPadding(50);
		}
		
		return nearFar;
	}
	
	
	/**
	 * Rebuilt every frame because near and far change as the camera moves.
	 */
	private void populateProjectionMatrixWithNearFar(NearFar nearFar){
		mProjectionMatrix.populatePerspectiveProjectionFromFrustum(fovY(), mAspectRatio, nearFar.near, nearFar.far);
	}
	
	
	/**
	 * Builds raw keyframes into a local list and publishes them only at the end, so mKeyframes is
	 * never left half-built.
	 */
	private void generateCameraPath(){
		
		ArrayList<HolePreviewKeyFrame> tempKeyFrames = new ArrayList<HolePreviewKeyFrame>();
		
		CC3Vector teebox = mHoleDataSource.teebox();
		CC3Vector green = mHoleDataSource.green();
		
		// Both vectors are differences from the green, so this angle compares the tee direction
		// with the first path's start direction as seen from the green; above π/2 (90°) counts as
		// behind the green.
		Boolean behindGreen = false;
		if (mSwingPathSprites.size()>0) {
			SpriteSwingPath swingObj = mSwingPathSprites.get(0);
			float angleDiff = CC3Vector.angularDifference(green.difference(teebox), green.difference(swingObj.getStartPosition()));
			behindGreen = (angleDiff > 1.5707963267948966);
		}
		
		
		//up vector
		CC3Vector up = CC3Vector.kVectorUnitZPositive;
		//target
		CC3Vector target = CC3Vector.kVectorZero;
		//direction
		CC3Vector direction = up;
		//boundingSphere
		CC3BoundingSphere bs = mHoleSprite.boundingSphere();
		//eye position
		CC3Vector eye = CC3Vector.eyePositionToFitBoundingSphere(bs, direction, fovY() * 1.5f);
		
		
		
		//////////////////
		// TRACKING MODE: 
		//////////////////
		
 		if (mModeType == HolePreviewModeType.TRACKING) {
			
			//
			//Start with a full view of the hole
			//
			tempKeyFrames.add(new HolePreviewKeyFrame(0, 
													  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEAUTO), 
													  HolePreviewKeyFrameTweenType.EASEINOUTQUAD, 
													  eye, 
													  target, 
													  CC3Vector.kVectorUnitYPositive));
			
			
			//
			//Start investigating the swing
			//
			SpriteSwingPath swingObj = mSwingPathSprites.get(mSwingPathSprites.size()-1);
			
			
			// The fallback target at the green is never set up or drawn; only its bounding sphere
			// is used for framing.
			SpriteTarget targetObj;
			
			if (mTargetSprites.size()>0) {
				targetObj = mTargetSprites.get(mTargetSprites.size()-1);
			}
			else{
				targetObj = new SpriteTarget(mHoleDataSource.green(), 12, 8, mMpp);
			}
			
			
			bs = targetObj.boundingSphere();
			
			
			CC3BoundingSphere bs1 = bs;
			CC3BoundingSphere bs2 = swingObj.strikingBoundingSphere();
			CC3BoundingSphere bs3 = swingObj.landingBoundingSphere();
			
			Boolean onHole = false;
			
			// The shot counts as on the hole when its striking or landing sphere is not wholly
			// outside the hole's sphere; only then does framing grow to cover the strike and
			// landing.
			if (CC3BoundingSphere.test(bs2, mHoleSprite.boundingSphere()) != CC3BSTestIntersect.OUTSIDE || CC3BoundingSphere.test(bs3, mHoleSprite.boundingSphere()) != CC3BSTestIntersect.OUTSIDE) {
				// we have taken a shot onto the hole - we care about stroke related things

				onHole = true;
				bs.combineWith(bs2);
				bs.combineWith(bs3);
			}
			
			
			//direction different if we are on the green or off
			//
			CC3BoundingSphere temp = new CC3BoundingSphere();
			temp.location = bs2.location;
			temp.location.z = 0;
			// The view direction points from the target towards the strike point flattened to z 0,
			// or along the tee-to-green axis when off the hole or when the two coincide.
			if (CC3Vector.distance(bs1.location, temp.location) > 0 && onHole) {
				
				direction = CC3Vector.difference(temp.location, bs1.location).normalize();
			}
			else{
				direction = CC3Vector.difference(teebox, green).normalize();
			}
			
			CC3AngularVector avec = new CC3AngularVector(direction);
			// Heading goes +25 for a LEFT dogleg not behind the green or a RIGHT dogleg behind it,
			// and -25 otherwise, including NONE; inclination always gains 60.
			if ((mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT && !behindGreen) ||
					mHoleDataSource.doglegType == HolePreviewDoglegType.RIGHT && behindGreen) {
				avec.inclination += 60;
				avec.heading += 25;
				direction = avec.toCC3Vector();
			}
			else{
				avec.inclination += 60;
				avec.heading -= 25;
				direction = avec.toCC3Vector();
			}
			
			eye = CC3Vector.eyePositionToFitBoundingSphere(bs, direction, fovX() * 2);
			target = bs.location;
			
			// Pushes the eye out along the same ray to at least 1000 * mMpp from the target; with
			// mMpp 0.5 that is 500 units.
			float minimum = 1000*mMpp;
			
			if (CC3Vector.distance(target, eye) < minimum) {
				CC3Vector toEye = CC3Vector.difference(eye, target).normalize();
				eye = CC3Vector.add(target, toEye.scaledUniformlyBy(minimum));
			}
			
		
			//Transition the camera view towards the swing
			
			tempKeyFrames.add(new HolePreviewKeyFrame(0, 
													  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEMANUAL), 
													  HolePreviewKeyFrameTweenType.EASEINOUTQUAD, 
													  CC3Vector.lerp(tempKeyFrames.get(0).eye, eye, 0.5f),  
													  CC3Vector.lerp(tempKeyFrames.get(0).lookAt, target, 0.5f), 
													  CC3Vector.lerp(tempKeyFrames.get(0).up, up, .5f)));
			
			
			//
			//Now we path towards the latest swing segment/strike point
			//
			tempKeyFrames.add(new HolePreviewKeyFrame(1.8f, 
													  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND), 
													  HolePreviewKeyFrameTweenType.EASEINOUTQUAD, 
													  eye, 
													  target, 
													  up));
			
			
			// The close-up at 3.6 s is EXCLUDEAUTO, so automatic play stops on the 1.8 s swing
			// view and only scrolling reaches it; its up flips to -Y when behind the green.
			if (onHole) {
				//
				//then we zoom in on detailed view of last place ball lands - for putts maybe, or shorter strokes
				//
				
				bs = targetObj.boundingSphere();
				
				target = bs.location;
				eye = CC3Vector.eyePositionToFitBoundingSphere(bs, up, fovX() * .5f);
				
				tempKeyFrames.add(new HolePreviewKeyFrame(3.6f, 
														  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND, HolePreviewKeyFrameFlags.EXCLUDEAUTO), 
														  HolePreviewKeyFrameTweenType.EASEINOUTQUAD, 
														  eye, 
														  target, 
														  behindGreen ? CC3Vector.kVectorUnitYNegative : CC3Vector.kVectorUnitYPositive));
			}
		}
		
		

		
		
		
		/////////////////
		//Preview Mode: 
		////////////////
		else if (mModeType == HolePreviewModeType.PREVIEW){
			
			float keyFrameTime = 0;
			
			
			//
			//start with a full view of the hole
			//
			tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime,
					EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND), 
					HolePreviewKeyFrameTweenType.EASEINOUTQUAD, 
					eye, 
					target, 
					CC3Vector.kVectorUnitYPositive));
			
			float lastKeyFrameTime = keyFrameTime;
			
			// Speeds are in scene units per second, scaled by mMpp; a keyframe's time step is the
			// eye's travel divided by speed.
			float speed = 4000 * mMpp;
			
			// With no swing paths the path is the single overview keyframe, its max time is 0 and
			// the view stays still.
			if (mSwingPathSprites.size() > 0) {

				//
				// investigate the first swing segment for an overview of the shot taken
				//
				
				SpriteSwingPath swingObj = mSwingPathSprites.get(0);
				
				bs = swingObj.boundingSphere();
				
				// A zero-length path has no direction, so the tee-to-green axis is used instead.
				if (CC3Vector.distance(swingObj.getStartPosition(), swingObj.getEndPosition()) > 0) {
					direction = swingObj.pathDirection().negated();
				}
				else{
					direction = CC3Vector.difference(teebox, green).normalize();
				}
	
				CC3AngularVector avec = new CC3AngularVector(direction);
				// Only LEFT offsets heading by +15; RIGHT and NONE use -15.
				if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
					avec.inclination += 15;
					avec.heading += 15;
					direction = avec.toCC3Vector();
				}
				else{
					avec.inclination += 15;
					avec.heading -= 15;
					direction = avec.toCC3Vector();
				}
				
				CC3Vector endEye = CC3Vector.eyePositionToFitBoundingSphere(bs, direction, fovX() * 1.4f);
				target = bs.location;
				
				float minimum = 1000*mMpp;
				
				if (CC3Vector.distance(target, endEye) < minimum) {
					CC3Vector toEye = CC3Vector.difference(endEye, target).normalize();
					endEye = CC3Vector.add(target, toEye.scaledUniformlyBy(minimum));
				}
				
	
				//
				//track from the overview shot to the ball landing position
				//	- we track using sperical interpolating polar coordinates
				//	  (with a world space origin on the target, and an up vector of +y)
				//
				
				final CC3Vector startEye = eye;
				
				final CC3Vector startUp = CC3Vector.kVectorUnitYPositive;
				
				
				// The pivot for the arc is a copy of the target moved to x 0 and raised to at
				// least 10 above the start eye's y.
				CC3Vector start = target.copy();
				
				//lift the pivot above the start eye and center it horizontally
				if (start.y < (startEye.y+10)) {
					start.y =startEye.y+10;
				}
				start.x = 0;

				
				CC3Vector targetToStartEye = CC3Vector.difference(startEye, start);
				CC3Vector targetToEndEye = CC3Vector.difference(endEye, start);

				float targetToStartEyeLength = targetToStartEye.length();
				float targetToEndEyeLength = targetToEndEye.length();
				// Ratio of end to start distances from the pivot; the arc scales its radius
				// towards it over the steps.
				float lengthRatio = (targetToEndEyeLength / targetToStartEyeLength);
				
				//angular difference in the xy plane from target
				CC3Vector projectedStartEyeVector = CC3Vector.projectOntoPlane(targetToStartEye, CC3Plane.kPlanePositiveZAxis);
				CC3Vector projectedEndEyeVector = CC3Vector.projectOntoPlane(targetToEndEye, CC3Plane.kPlanePositiveZAxis);
				float horizontalAngleChange = CC3Vector.angularDifference(projectedStartEyeVector, projectedEndEyeVector);
				
				
				//find the angle that we need to get from the start eye vector to match the y axis rotation that we have
				CC3Vector startEyeToYPositive = CC3Vector.kVectorUnitYPositive;
				CC3Vector startEyeProjected = CC3Vector.projectOntoPlane(targetToStartEye, CC3Plane.kPlanePositiveZAxis);
				float angleToYPositive = CC3Vector.angularDifference(startEyeToYPositive, startEyeProjected);
				// Projected angles are unsigned, so a start eye with negative x uses 2π minus the
				// angle to get the full turn to +Y.
				if (targetToStartEye.x < 0) {
					angleToYPositive = 6.2831855f - angleToYPositive;
				}
				// Rotating the end offset by that turn puts it in a frame where the start eye lies
				// on +Y; a positive x there means the turn must go the other way, so the
				// horizontal angle is negated.
				CC3Vector heavyDudeVector = CC3Vector.vectorFromAxisRotation(targetToEndEye, CC3Vector.kVectorUnitZPositive, angleToYPositive);
				
				if (heavyDudeVector.x > 0) {
					horizontalAngleChange *= -1;
				}
				
								
				CC3Plane expectedStartEyeToDudePlane; //this will be the plane that we use to project our up vectors
				
				CC3Vector halfDudeVector = CC3Vector.lerp(targetToStartEye, targetToEndEye, (float)0.50);
				CC3Vector rotatedHalfDudeVector = CC3Vector.cross(halfDudeVector, CC3Vector.kVectorUnitZPositive);
				// Plane through the origin whose normal is perpendicular to both +Z and the midway
				// offset; projecting onto it measures the start-to-end change in elevation.
				expectedStartEyeToDudePlane = new CC3Plane(rotatedHalfDudeVector.normalize(), 0);
				
				//angular difference in the plane that contains a z unit vector and a vector from 
				//the target towards the middle line of the two vectors
				//(difference between initial eye and end eye)
				CC3Vector projectedStartEyeOnZPlane = CC3Vector.projectOntoPlane(targetToStartEye, expectedStartEyeToDudePlane);
				CC3Vector projectedEndEyeOnZPlane = CC3Vector.projectOntoPlane(targetToEndEye, expectedStartEyeToDudePlane);
				float verticalAngleChange = CC3Vector.angularDifference(projectedStartEyeOnZPlane, projectedEndEyeOnZPlane);
				
				
				float loops = 10;
				
				
				// Straight-line eye distance over speed, split over 10 steps; 8000 units at mMpp
				// 0.5 (speed 2000) gives 4 s total and 0.4 s per step.
				float tempTimePerKeyFrame = (CC3Vector.distance(startEye, endEye) / speed) / loops;
				
				
				
				//the loop here accomplishes all of the spherical interpolated positions.
				for (float t = 1; t <= loops; t++) {
					CC3Vector verticalCross = CC3Vector.kVectorUnitXPositive.copy();
					
					//(from starting point) (position along arc based on t/loops)
					CC3Vector temp = CC3Vector.vectorFromAxisRotation(targetToStartEye, verticalCross, verticalAngleChange/loops*t); 
					temp = CC3Vector.vectorFromAxisRotation(temp, CC3Vector.kVectorUnitZPositive, horizontalAngleChange/loops*t);
					
					temp = CC3Vector.scaleUniformLerp(temp, lengthRatio, t/loops);
					
					eye = CC3Vector.add(start, temp);
					
					//rotate the up vector along the same arc
					CC3Vector tempUp = CC3Vector.vectorFromAxisRotation(startUp, verticalCross, verticalAngleChange/loops*t);
					tempUp = CC3Vector.vectorFromAxisRotation(tempUp, CC3Vector.kVectorUnitZPositive, horizontalAngleChange/loops*t);
										
					keyFrameTime = lastKeyFrameTime + tempTimePerKeyFrame;
					
					
					tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime, 
															  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND),
															  HolePreviewKeyFrameTweenType.LINEAR, 
															  eye, 
															  CC3Vector.lerp(CC3Vector.kVectorZero, target, t/loops),
															  tempUp));
		
					
					
					lastKeyFrameTime = keyFrameTime;
				}
				
				eye = endEye;
				
				// After the arc the camera holds the end eye for 4 s while up changes from the
				// arc's last up to +Z.
				keyFrameTime = lastKeyFrameTime +  4;
				
				tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime, 
														  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND),
														  HolePreviewKeyFrameTweenType.LINEAR, 
														  eye, 
														  target, 
														  up));
				
				lastKeyFrameTime = keyFrameTime;
				
				CC3Vector lastEye = eye;
				
				speed = 400 * mMpp;
				
				
				//camera track through any remaining shots available
				
				Random r = new Random();
				
				// Remaining shots: one keyframe per path from the second on, each at 400 * mMpp
				// units per second of eye travel.
				for (int i = 1; i < mSwingPathSprites.size(); i++) {
					swingObj = mSwingPathSprites.get(i);
					
					bs = swingObj.boundingSphere();
					
					if (CC3Vector.distance(swingObj.getStartPosition(), swingObj.getEndPosition()) > 0) {
						direction = swingObj.pathDirection().negated();
					}
					else{
						direction = CC3Vector.difference(teebox, green).normalize();
					}
					
					// Random inclination offset in [-4, 4); the generator is unseeded, so each
					// rebuild gives a slightly different path.
					float offset = r.nextFloat() * 8 - 4;
					
					avec = new CC3AngularVector(direction);
					
					if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
						avec.inclination += 15 + offset;
						avec.heading += 15;
						direction = avec.toCC3Vector();
					}
					else{
						avec.inclination += 15 + offset;
						avec.heading -= 15;
						direction = avec.toCC3Vector();
					}
					
					eye = CC3Vector.eyePositionToFitBoundingSphere(bs, direction, fovX() * 2);
					target = bs.location;
					
					minimum = 1000*mMpp;
					
					if (CC3Vector.distance(target, eye) < minimum) {
						CC3Vector toEye = CC3Vector.difference(eye, target).normalize();
						eye = CC3Vector.add(target, toEye.scaledUniformlyBy(minimum));
					}
					
					// Example: eyes 600 units apart at mMpp 0.5 (speed 200) put this keyframe 3 s
					// after the last.
					keyFrameTime = lastKeyFrameTime + CC3Vector.length(CC3Vector.difference(eye, lastEye)) / speed;
					
					
					tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime,
															  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND),
															  HolePreviewKeyFrameTweenType.LINEAR, 
															  eye, 
															  target, 
															  up));
					
					lastKeyFrameTime = keyFrameTime;
					lastEye = eye;
				}
				
				
				
				//tracking to final landing zone
				speed = 400 * mMpp;
				// swingObj is the last path here, or the first when only one exists, so this
				// frames the final landing.
				bs = swingObj.landingBoundingSphere();
				target = bs.location;
				
				float distanceToGreen = CC3Vector.distance(eye, target);
				
				
				avec = new CC3AngularVector(direction);
				
				if (mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT) {
					avec.inclination += 15;
					avec.heading += 25;
					direction = avec.toCC3Vector();
				}
				else{
					avec.inclination += 15;
					avec.heading -= 25;
					direction = avec.toCC3Vector();
				}
				
				eye = CC3Vector.eyePositionToFitBoundingSphere(bs, direction, fovX() * 2);
				
				
				// The new eye is kept no farther from the landing target than the previous eye, so
				// this move never pulls back.
				if (CC3Vector.distance(eye, target) > distanceToGreen) {
					eye = CC3Vector.add(target, CC3Vector.scaleUniform(CC3Vector.difference(eye, target).normalize(), distanceToGreen));
				}
				distanceToGreen = CC3Vector.distance(eye, target);
				
				keyFrameTime = lastKeyFrameTime + CC3Vector.length(CC3Vector.difference(eye, lastEye)) / speed;
				
				tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime,
														  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND),
														  HolePreviewKeyFrameTweenType.LINEAR, 
														  eye, 
														  target, 
														  up));
				
				lastKeyFrameTime = keyFrameTime;
				lastEye = eye;
				
				
				//
				//circle around / adjust towards the hole to get shot in eyeview (linear move to eyeview vector along radius)
				//
				
				
				CC3Vector eyeviewEye = CC3Vector.eyePositionToFitBoundingSphere(bs, direction, fovX() * 3);
				
				
				float desiredDistanceToGreen = CC3Vector.distance(eyeviewEye, target);
				CC3Vector eye2DDirection = CC3Vector.projectOntoPlane(CC3Vector.difference(eye, target), CC3Plane.kPlanePositiveZAxis);
				
				// The total turn is 2π minus the angle between the eye's horizontal direction and
				// -Y, or that angle itself when behind the green; LEFT doglegs turn positive,
				// others negative.
				float angularDiff = CC3Vector.angularDifference(eye2DDirection, CC3Vector.kVectorUnitYNegative);
				
				float targetHeadingChange = 6.2831855f - angularDiff;
				
				if (behindGreen) {
					targetHeadingChange = angularDiff;
				}
				
				targetHeadingChange *= mHoleDataSource.doglegType == HolePreviewDoglegType.LEFT ? 1 : -1;
				
				speed = 300 * mMpp;
				
				loops = 30;
				// Each step turns the current eye offset by 1/30 of the total about up, so the
				// turns build up across the loop.
				for (float i = 1; i <= loops; i++) {
					
					CC3Vector temp = CC3Vector.vectorFromAxisRotation(CC3Vector.difference(eye, target), up, targetHeadingChange / loops);
					
					//blend peaks halfway through the circling
					float blendFactor = 1-(float)(Math.abs((float)loops/(float)2 - i) / ((float)loops/(float)2));
					blendFactor = Math.min(blendFactor, 1.0f);
					
					//match instanced distance to green
					temp = CC3Vector.scaleUniform(temp.normalize(), distanceToGreen);
					//lerp that distance to green with end eye view distance to green
					temp = CC3Vector.scaleUniformLerp(temp, desiredDistanceToGreen/distanceToGreen, blendFactor);
					
					eye = CC3Vector.add(target, temp);
					
					keyFrameTime = lastKeyFrameTime + CC3Vector.length(CC3Vector.difference(eye, lastEye)) / speed;
					
					tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime,
															  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND),
															  HolePreviewKeyFrameTweenType.LINEAR, 
															  eye, 
															  target, 
															  up));
					
					
					lastKeyFrameTime = keyFrameTime;
					lastEye = eye;
				}
				
				
				
				// One-second hold at the end of the circle before the final pull-back.
				keyFrameTime = lastKeyFrameTime + 1;
				
				tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime,
														  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND),
														  HolePreviewKeyFrameTweenType.LINEAR, 
														  eye, 
														  target, 
														  up));
				lastKeyFrameTime = keyFrameTime;
				lastEye = eye;
				
				
				//final shot - pull back to high overhead view and release focus
				
				speed = 800 * mMpp;
			   
				bs = mHoleSprite.boundingSphere();
				
				
				direction = up;
				// Same overhead framing as the opening keyframe, so the loop ends where it began.
				eye = CC3Vector.eyePositionToFitBoundingSphere(bs, direction, fovY() * 1.5f);
				
				float tempKeyFrameTime = lastKeyFrameTime;
				
				keyFrameTime = lastKeyFrameTime + (CC3Vector.length(CC3Vector.difference(eye, lastEye)) / speed);
				
				// Built now but added after the look-at frames so the list stays in time order; it
				// binds only eye and up, letting the look-at frames below steer the view.
				HolePreviewKeyFrame tempKeyFrame = new HolePreviewKeyFrame(keyFrameTime,
																		   EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.UPBOUND),
				 														   HolePreviewKeyFrameTweenType.EASEINOUTQUAD, 
																		   eye, 
																		   CC3Vector.kVectorZero, 
																		   CC3Vector.kVectorUnitYPositive);
				
				lastKeyFrameTime = keyFrameTime;
				
				
				
				loops = 30;
				// The look-at frames cover the second half of the pull-back; for a 2000-unit move
				// at speed 400 that is 5 s, with the look-at starting at 2.5 s and stepping every
				// 2.5 / 30 ≈ 0.083 s.
				tempTimePerKeyFrame = (CC3Vector.length(CC3Vector.difference(eye, lastEye)) / speed)*0.5f / loops;	
				
				
				keyFrameTime = tempKeyFrameTime + (CC3Vector.length(CC3Vector.difference(eye, lastEye)) / speed)*0.5f;
				
				// Binds lookAt and up only; it holds the look-at on the target through the first
				// half while the eye moves.
				tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime,
						  								  EnumSet.of(HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND),
						  								  HolePreviewKeyFrameTweenType.LINEAR, 
														  eye, 
														  target, 
														  up));
				
				// Look-at slides from the landing target to the origin over the 30 steps; the eye
				// field of these frames is ignored because they are not EYEBOUND.
				for (float i = 1; i <= loops; i++) {
					keyFrameTime = tempTimePerKeyFrame*i + tempKeyFrameTime + (CC3Vector.length(CC3Vector.difference(eye, lastEye)) / speed)*0.5f;
					
					tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime,
															  EnumSet.of(HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND), 
															  HolePreviewKeyFrameTweenType.LINEAR, 
															  eye, 
															  CC3Vector.lerp(target, CC3Vector.kVectorZero, i/loops), 
															  CC3Vector.kVectorUnitYPositive));
				}
				
				tempKeyFrames.add(tempKeyFrame);
				
				
				// Ten-second hold on the overhead view; this frame's time is the loop length used
				// by populateCameraView.
				keyFrameTime = lastKeyFrameTime + 10;
				
				tempKeyFrames.add(new HolePreviewKeyFrame(keyFrameTime,
						  								  EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND), 
						  								  HolePreviewKeyFrameTweenType.LINEAR, 
														  eye, 
														  CC3Vector.kVectorZero, 
														  CC3Vector.kVectorUnitYPositive));
			}
		
		}
	
	 //end PREVIEWMODE
	 
	 mKeyframes = tempKeyFrames;
	}
	
	
	
	
	/**
	 * Replaces the raw PREVIEW path with evenly spaced samples passed through a lagging follow
	 * filter; it must run once right after generateCameraPath, since a second call would resample
	 * the already smoothed list.
	 */
	private void smoothCameraPath(){
		
		 if (mModeType != HolePreviewModeType.TRACKING) {
			 //generate fixed length samples along current keyframes
			 double deltaTime = 0.2;
			 
			 float maxTime = getMaxTimeFromKeyframes();
			 
			 // Spacing is stretched so samples end exactly on maxTime: 41.3 s gives 206 intervals
			 // of about 0.2005 s, then 207 keyframes with the first copied.
			 int steps = (int) (maxTime/deltaTime);
			 
			 deltaTime = maxTime / steps;
			 
			 steps += 1;
			 
			 ArrayList<HolePreviewKeyFrame> tempKeyframes = new ArrayList<HolePreviewKeyFrame>();
			 tempKeyframes.add(mKeyframes.get(0));
			 			 
			 //smooth between samples using:
			 
			 //drag coefficient for simulating camera lag
			 float dragCoef = 1.0f;
			 
			 //below this velocity, we just go to no velocity
			 float zeroThreshold = 0.10f;
			 
			 
			 float filter = 0.15f;
			 float upFilter = 0.3f;      //these filter values dictate turn speed
			 float upReturnFilter = 0.1f;
			 
			 //both filters will be ajdusted by how big the angle between
			 //camera up and dude up is, so drag is achieved (heavy floaty dudes)
			 float maxAngularDiff = 0.7853982f;
			 
			 //and how far away both filters should be ramped 'off' is how far we
			 //need to move for the corners of the screen to match the center
			 //(we are placing/lerping an upper limit to how large of an angle
			 // can exist between the upAxis and the lookAtAxis
			 float metersForMaxAngle = 100;
			 
			 CC3Vector pos = tempKeyframes.get(0).eye;
			 CC3Vector vel = CC3Vector.kVectorZero.copy();
			 CC3Vector up = tempKeyframes.get(0).up;
			 
			 for (int i = 1; i < steps; i++) {
				 // Samples the raw path in automatic mode; mKeyframes still holds the raw list
				 // until the final assignment.
				 Camera camera = getCameraFromKeyFramesForTimeAndManualMode((float)(i*deltaTime), false);
				 
				 // A drag of 1.0 carries velocity over unchanged; components at or below 0.1 are
				 // then zeroed so tiny drift stops.
				 vel = CC3Vector.scaleUniform(vel, dragCoef);
				 
				 if (Math.abs(vel.x) <= zeroThreshold) {
					vel.x = 0;
				 }
				 if (Math.abs(vel.y) <= zeroThreshold) {
					vel.y = 0;
				 }
				 if (Math.abs(vel.z) <= zeroThreshold) {
					vel.z = 0;
				 }
				 
				 CC3Vector predict = CC3Vector.add(pos, vel);
				 
				 CC3Vector correction = CC3Vector.difference(camera.eye, predict);
				
				 correction.length();
				 // The follower moves 15% of the gap between its prediction and the sampled eye,
				 // and that correction is added to velocity, so the eye lags and builds speed over
				 // several samples.
				 correction = CC3Vector.scaleUniform(correction, filter);
				 
				 
				 CC3Vector prevPos = pos.copy();
				 pos = CC3Vector.add(predict, correction);
				 
				 CC3Vector deltaPos = CC3Vector.difference(pos, prevPos);
				 
				 
				 
				 vel = CC3Vector.add(vel, correction);
			 	 
				 CC3Vector eye = pos;
				 
				 
				 
				 //up lerp towards the camera's up
				 CC3Vector upCross = CC3Vector.cross(up, camera.up).normalize();
				 // First turns the filtered up 10% of the way back towards the sampled up; a zero
				 // cross product means they are parallel and nothing turns.
				 if (!CC3Vector.equal(upCross, CC3Vector.kVectorZero)) {
					 float angularDiff = CC3Vector.angularDifference(up, camera.up);
					 up = CC3Vector.vectorFromAxisRotation(up, upCross, angularDiff * upReturnFilter);
				 }
				 
				 
				 
				 //heavy dude interpolation:
				 
				 
				 CC3Vector temp = CC3Vector.projectOntoPlane(deltaPos, CC3Plane.kPlanePositiveZAxis);
				 //determine if camera forward mvec is forward or backwards of our actual movement vector
				 upCross = CC3Vector.cross(camera.up, temp).normalize();
				 float projectedAngularDiff = CC3Vector.angularDifferenceWithForwardVector(camera.up, CC3Vector.projectOntoPlane(up, new CC3Plane(upCross, 0)), temp);
				 //look at vs movement ratio
				 
				 float percent = Math.min((temp.length()*mMpp) / metersForMaxAngle, 1.0f);
				 
				 
				 if (!CC3Vector.equal(upCross, CC3Vector.kVectorZero)) {
					 float angularDiff = (maxAngularDiff - projectedAngularDiff) * percent;
					 // Leans up by 30% of the gap between π/4 and its projected angle to the
					 // movement, scaled by that share.
					 up = CC3Vector.vectorFromAxisRotation(up, upCross, angularDiff * upFilter);
				 }
				 
				 
				 float angularDiff = CC3Vector.angularDifference(camera.up, up);
				 upCross = CC3Vector.cross(camera.up, up).normalize();
				 
				 if (!CC3Vector.equal(upCross, CC3Vector.kVectorZero)) {
					 // Caps the tilt from the sampled up at π/4 and turns the look-at by the same
					 // angle about the same axis, so the look-at stays consistent with the tilted
					 // up.
					 if (angularDiff > maxAngularDiff) {
						 up = CC3Vector.vectorFromAxisRotation(camera.up, upCross, maxAngularDiff);
						 angularDiff = maxAngularDiff;
					 }
				 }
				 CC3Vector lookAt = camera.lookAt;
				 if (!CC3Vector.equal(upCross, CC3Vector.kVectorZero)) {
					 lookAt = CC3Vector.vectorFromAxisRotation(lookAt, upCross, angularDiff);
				 }

				 // Smoothed keyframes bind all three channels and use LINEAR tweening, so sampling
				 // simply interpolates between adjacent samples.
				 tempKeyframes.add(new HolePreviewKeyFrame((float)(i*deltaTime),
														   EnumSet.of(HolePreviewKeyFrameFlags.EYEBOUND, HolePreviewKeyFrameFlags.LOOKATBOUND, HolePreviewKeyFrameFlags.UPBOUND),
														   HolePreviewKeyFrameTweenType.LINEAR, 
														   eye, 
														   lookAt, 
														   up));
			 }
			 
			 mKeyframes = tempKeyframes;
		}
	}
	
	
	
	/**
	 * Acts only on an actual change; the clock resets happen only on entering ANIMATING.
	 */
	private void changeCameraAnimationStatus(HolePreviewAnimationStatus newStatus){
		HolePreviewAnimationStatus currentStatus = mAnimationStatus;
		
		if (currentStatus != newStatus) {
			switch (newStatus) {
			case ANIMATING:
				// From BEGINNING, time and last draw time are zeroed so the path starts from its
				// first keyframe.
				if (currentStatus == HolePreviewAnimationStatus.BEGINNING) {
					mAnimationTime = 0;
					mLastDrawTime = 0;
				}
				else if (currentStatus == HolePreviewAnimationStatus.MANUAL) {
					//to get out of scroll we may just be doing animating
				}
				else if (currentStatus == HolePreviewAnimationStatus.PAUSED) {
					// Zeroing the last draw time makes the next frame's step zero, so the paused
					// interval is not added to the clock.
					mLastDrawTime = 0;
				}
				break;
			case BEGINNING:
				break;
			case MANUAL:
				break;
			case PAUSED:
				break;
			default:
				break;
			}
			mAnimationStatus = newStatus;
		}
	}
	
	
	//we turn on/off touch based on when we are getting live updates / and basic ui stuff isn drawn
	//in layout over top of our openGL tree
	public void enableTouch(){
		mTouchEnabled = true;
	}
	public void touchBegan(float y){
		if (mTouchEnabled) {
			// Zeroing velocity stops any flick still decaying from a previous gesture.
			mScrollVelocity = 0;
			mStartTouchY = y;
			mLastTouchTime = System.nanoTime();
			
			changeCameraAnimationStatus(HolePreviewAnimationStatus.MANUAL);
			// Snapshot taken after entering MANUAL so drags are measured from the time shown when
			// the finger went down.
			mBeginManualAnimationTime = mAnimationTime;
		
		}
	}
	public void touchMoved(float y){
		if (mTouchEnabled) {
			// Absolute offset from the touch start: dragging 200 px down gives +0.6 s from the
			// snapshot.
			float animationTimeChange = ((y - mStartTouchY) * SCROLLINGTIMECHANGEPERPIXEL);
			if (REVERSETOUCHSCROLLDIRECTION) {
				animationTimeChange *= -1;
			}
			mAnimationTime = mBeginManualAnimationTime + animationTimeChange;
		}
	}
	public void touchEnded(float y){
		if (mTouchEnabled) {
			// Average velocity over the whole gesture: 300 px in 0.25 s is 1200 px/s, clamped to
			// 600; the status stays MANUAL so the draw loop then decays it.
			y = (y-mStartTouchY) / (float)((System.nanoTime()-mLastTouchTime)*0.000000001);
			
			if (REVERSETOUCHSCROLLDIRECTION) {
				y *= -1;
			}
			
			float scrollVelocity = 0;
			
			if (y > 0) {
				scrollVelocity = Math.min(y, SCROLLINGMAXVELOCITY);
			}
			else{
				scrollVelocity = Math.max(y, -SCROLLINGMAXVELOCITY);
			}
			mScrollVelocity = scrollVelocity;
		}
	}
	
	/**
	 * Entering ANIMATING resets the clock only from BEGINNING; after PAUSED it resumes, and after
	 * MANUAL it continues from the scrolled time.
	 */
	public void start(){
		changeCameraAnimationStatus(HolePreviewAnimationStatus.ANIMATING);
	}
	
	public void pause(){
		changeCameraAnimationStatus(HolePreviewAnimationStatus.PAUSED);
	}
	
	/**
	 * The clock is zeroed by the next frame's BEGINNING handling, not here.
	 */
	public void rewind(){
		changeCameraAnimationStatus(HolePreviewAnimationStatus.BEGINNING);
	}
	

	private void preDrawFrame(GL10 glUnused) {
		// Redraw background color
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}
	
	@Override
	public void onDrawFrame(GL10 glUnused) {
		
		// Nothing, not even a clear, is drawn until setup has finished.
		if (mIsSetup) {

			preDrawFrame(glUnused);
			
			// Camera first, then projection, because near and far are fitted to the view just
			// computed.
			populateCameraView();
			populateProjectionMatrixWithNearFar(findNearFarForSceneGivenView(mViewMatrix));
			
			
			
			mHoleSprite.draw(glUnused, mProjectionMatrix, mViewMatrix);
			
			// In PREVIEW with the lite caddie only the hole is drawn; TRACKING always draws
			// targets and paths.
			if (mModeType == HolePreviewModeType.TRACKING || !mIsLiteCaddie) {
				for (SpriteTarget target : mTargetSprites) {
					target.draw(glUnused, mProjectionMatrix, mViewMatrix);
				}
				
				// Each pass covers all paths before the next begins, so every shadow is drawn
				// before any points, paths or billboards.
				for (SpriteSwingPath swingPath : mSwingPathSprites) {
					swingPath.drawShadow(glUnused, mProjectionMatrix, mViewMatrix);
				}
				
				for (SpriteSwingPath swingPath : mSwingPathSprites) {
					swingPath.drawPoints(glUnused, mProjectionMatrix, mViewMatrix);
				}
				
				for (SpriteSwingPath swingPath : mSwingPathSprites) {
					swingPath.drawPath(glUnused, mProjectionMatrix, mViewMatrix);
				}
				
				for (SpriteSwingPath swingPath : mSwingPathSprites) {
					swingPath.drawBillboard(glUnused, mProjectionMatrix, mViewMatrix);
				}
			}
	
			postDrawFrame(glUnused);
		}
	}
	
	private void postDrawFrame(GL10 glUnused){
		
	}
	
	
    /**
     * The data source is stored in any case; if the surface is not ready, onSurfaceCreated runs
     * setup with it later.
     */
    public void dataSourceReady(HolePreviewDataSource holeDataSource){
		mHoleDataSource = holeDataSource;
		if (mIsSurfaceCreated) {
			setupWithDataSource(holeDataSource);
		}
	}
    
    /**
     * Does nothing when no listener was given to the constructor.
     */
    private void notifyListenerOfReadyState(){
		if (mListener != null) {
			mListener.onHolePreviewRendererReady(this);
		}
	}
    
    /**
     * Updates the tracked swing path with the player's location and
     * regenerates the camera path when the new position leaves the framed area.
     * 
     * @param location
     */
    public void updatePlayerLocation(Location location){
    	// Only TRACKING mode reacts, and only after the surface exists and a data source is
    	// present.
    	if (mIsSurfaceCreated && mModeType != HolePreviewModeType.PREVIEW) {
    		
			if (mHoleDataSource != null) {
				
				SpriteSwingPath swingObj;
				
				CoordD coord = new CoordD(location.getLatitude(), location.getLongitude());
				CC3Vector swingVector = mHoleDataSource.vectorForCoordRestrictToImage(coord, true);
				CC3Vector startVector = mHoleDataSource.vectorForCoordRestrictToImage(mSwingTrackModel.startCoord, true);
				
				// Moves the end of the latest path to the player; before setup there is no path
				// and the call returns.
				if (mSwingPathSprites.size() > 0) {
					swingObj = mSwingPathSprites.get(mSwingPathSprites.size()-1);
					swingObj.update(startVector, swingVector, 27.432f);
				}
				else{
					return;
				}
				
				SpriteTarget targetObj;
				
				if (mTargetSprites.size()>0) {
					targetObj = mTargetSprites.get(mTargetSprites.size()-1);
				}
				else{
					targetObj = new SpriteTarget(mHoleDataSource.green(), 12, 8, mMpp);
				}
				
				CC3BoundingSphere bs1 = targetObj.boundingSphere();
				CC3BoundingSphere bs2 = swingObj.strikingBoundingSphere();
				CC3BoundingSphere bs3 = swingObj.landingBoundingSphere();
				
				
				// The frame is the target sphere merged with the strike sphere, shrunk by 20 /
				// mMpp; a landing sphere wholly outside it triggers a rebuild.
				CC3BoundingSphere bs = CC3BoundingSphere.combine(bs1, bs2);
				bs = CC3BoundingSphere.inset(bs, 20 / mMpp);
				
				//if the cam path is already keeping this location in frame, we can leave the path be.
				if (CC3BoundingSphere.test(bs, bs3) == CC3BSTestIntersect.OUTSIDE) {
					// Only keyframes are rebuilt; animation status and time are left as they are,
					// and smoothCameraPath does nothing in TRACKING.
					generateCameraPath();
					smoothCameraPath();
				}
		  }
	   }
    }
}
