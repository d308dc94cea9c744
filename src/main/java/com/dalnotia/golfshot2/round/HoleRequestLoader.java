package com.dalnotia.golfshot2.round;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;

/**
 * Loads the course binary node off the main thread and wraps it with the hole number as request
 * parameters.
 */
public class HoleRequestLoader extends AsyncTaskLoader<HoleRequestParams> {

    private String courseId;

    private int holeNumber;

    private int teeboxId;

    /**
     * Instantiates a new hole request loader.
     *
     * @param context the context
     * @param uniqueCourseId the course id
     * @param holeNumber the hole number
     * @param teeboxId the round's tee box
     */
    public HoleRequestLoader(Context context, String uniqueCourseId, int holeNumber, int teeboxId) {
        super(context);
        this.courseId = uniqueCourseId;
        this.holeNumber = holeNumber;
        this.teeboxId = teeboxId;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public HoleRequestParams loadInBackground() {
        // Reads from a cache that may have to load the course data, which is why this runs in the
        // background.
        Node node = CourseBinaryCache.getInstance().getNode(getContext(), courseId);
        return new HoleRequestParams(node, courseId, holeNumber, teeboxId, false, true);
    }

}
