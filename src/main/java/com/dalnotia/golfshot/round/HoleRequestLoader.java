/*
 * Loads a course's decoded node through the shared course binary cache on a background thread and
 * bundles it with the course id, hole number and teebox id into hole request parameters.
 */
package com.dalnotia.golfshot.round;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot.binarydecoder.Node;
import com.dalnotia.golfshot.courses.CourseBinaryCache;

public class HoleRequestLoader extends AsyncTaskLoader<HoleRequestParams> {

	private String courseId;
	private int holeNumber;
	private int teeboxId;

	public HoleRequestLoader(Context context, String courseId, int holeNumber, int teeboxId) {
		super(context);
		this.courseId = courseId;
		this.holeNumber = holeNumber;
		this.teeboxId = teeboxId;
	}

	@Override
	protected void onStartLoading() {
		// No cached result is kept, so each start reloads the node.
		forceLoad();
	}

	@Override
	public HoleRequestParams loadInBackground() {
		// Load the course node off the UI thread through the course binary cache.
		Node courseNode = CourseBinaryCache.getInstance().getNode(getContext(), courseId);
		return new HoleRequestParams(courseNode, courseId, holeNumber, teeboxId);
	}

}
