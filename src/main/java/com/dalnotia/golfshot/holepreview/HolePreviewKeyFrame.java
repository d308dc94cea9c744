package com.dalnotia.golfshot.holepreview;

import com.dalnotia.math3D.CC3Vector;

import java.util.EnumSet;

/**
 * A camera pose at a point in time. The tween type sets how motion toward this pose is
 * interpolated.
 */
public class HolePreviewKeyFrame {

	public enum HolePreviewKeyFrameTweenType {
		LINEAR,
		EASEINOUTQUAD
	}
	
	public enum HolePreviewKeyFrameFlags {
		EYEBOUND,
		LOOKATBOUND,
		UPBOUND,
		EXCLUDEMANUAL,
		EXCLUDEAUTO
	}
	
	/**
	 * The flags set and the vectors are stored as given, not copied.
	 */
	public HolePreviewKeyFrame(float time, EnumSet<HolePreviewKeyFrameFlags> flags, HolePreviewKeyFrameTweenType tween, CC3Vector eye, CC3Vector lookAt, CC3Vector up) {
		this.time = time;
		this.flags = flags;
		this.tween = tween;
		this.eye = eye;
		this.lookAt = lookAt;
		this.up = up;
	}
	
	public float time;
	public EnumSet<HolePreviewKeyFrameFlags> flags;
	public HolePreviewKeyFrameTweenType tween;
	
	public CC3Vector eye;
	public CC3Vector lookAt;
	public CC3Vector up;
}
