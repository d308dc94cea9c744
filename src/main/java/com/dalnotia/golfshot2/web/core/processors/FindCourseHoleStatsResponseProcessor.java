/*
 * Replaces the cached per-hole statistics for up to two course IDs, an out course and an in
 * course, with those in the response. Each side is handled only when its ID is non-empty and the
 * response holds a list for it. The old rows for that ID are deleted through the round DAO, then
 * one row is inserted per returned HoleStats entry, tagged with that ID.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.Context;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.HoleStats;
import com.dalnotia.golfshot2.web.core.responses.FindCourseHoleStatsResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Finds hole stats for a particular course and inserts the data in the local cache.
 */
public class FindCourseHoleStatsResponseProcessor extends DalnotiaWebResponseProcessor<FindCourseHoleStatsResponse>
{

	private Context context;
    private String inCourseId;
    private String outCourseId;

	/**
	 * The out ID comes before the in ID in the parameters, although the fields are declared in the
	 * opposite order.
	 */
	public FindCourseHoleStatsResponseProcessor(Context context, String outCourseId, String inCourseId)
	{
		this.context = context;
        this.outCourseId = outCourseId;
        this.inCourseId = inCourseId;
	}

	@Override
	public boolean processResponse(FindCourseHoleStatsResponse response)
	{
		if (!isResponseValid(response))
			return false;

        Golfshot golfshotInstance = Golfshot.getInstance();

        // Replace old cached out hole stats if valid
        if (StringUtils.isNotEmpty(outCourseId) && response.getOutHoleStats() != null)
        {
            // Deleting before inserting means an empty list clears this course's stats, while a
            // null list leaves them untouched.
            golfshotInstance.roundDao.deleteCourseHoleStatisticsItem(outCourseId);
            for (HoleStats stats : response.getOutHoleStats())
            {
                golfshotInstance.roundDao.insertCourseHoleStatistic(
                        stats.getCourseHoleStatisticsEntity(outCourseId));
            }
        }

        // Replace old cached in hole stats if valid
        if (StringUtils.isNotEmpty(inCourseId) && response.getInHoleStats() != null)
        {
            // Uses the same replace rule as the out side, independently, so one side can update
            // while the other is skipped.
            golfshotInstance.roundDao.deleteCourseHoleStatisticsItem(inCourseId);
            for (HoleStats stats : response.getInHoleStats())
            {
                golfshotInstance.roundDao.insertCourseHoleStatistic(
                        stats.getCourseHoleStatisticsEntity(inCourseId));
            }
        }

		// Returns true even when neither side changed, for example when both IDs are empty.
		return true;
	}

}
