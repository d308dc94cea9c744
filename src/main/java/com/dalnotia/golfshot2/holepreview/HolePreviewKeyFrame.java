/*
 * Describes one keyframe of a camera animation: a time, a set of flag values, a tween type and the
 * camera's eye, look-at and up vectors.
 */
package com.dalnotia.golfshot2.holepreview;

import com.dalnotia.golfshot2.common.math3D.CC3Vector;

import java.util.Set;

public class HolePreviewKeyFrame {

	public @interface HolePreviewKeyFrameTweenType {
		int LINEAR = 0;
		int EASEINOUTQUAD = 1;
	}
	
	/**
	 * These values are stored as members of the flags set, not combined as bit masks.
	 */
	public @interface HolePreviewKeyFrameFlags {
		int EYEBOUND = 0;
		int LOOKATBOUND = 1;
		int UPBOUND = 2;
		int EXCLUDEMANUAL = 3;
		int EXCLUDEAUTO = 4;
	}
	
	public HolePreviewKeyFrame(float time, Set<Integer> flags, int tween, CC3Vector eye, CC3Vector lookAt, CC3Vector up) {
		this.time = time;
		this.flags = flags;
		this.tween = tween;
		this.eye = eye;
		this.lookAt = lookAt;
		this.up = up;
	}
	
	public float time;
	public Set<Integer> flags;
	public int tween;
	
	public CC3Vector eye;
	public CC3Vector lookAt;
	public CC3Vector up;
}
