package com.dalnotia.golfshot2.equipment.clubloaders;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.aa.db.entity.ClubsetEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.ShotTable;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds shot statistics to every club: shot count, average, min and max distance, and hit, left and
 * right rates. It also writes the average back to the clubset auto distance.
 */
public class StatisticsClubsLoader<T extends StatisticsClub> extends EquipmentClubsLoader<T> {

    /**
     * Make a {@link com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader} which will load the requested list from the database
     * via an async loader.
     *
     * @param context the application's {@link android.content.Context}
     */
    public StatisticsClubsLoader(Context context, Class<T> c, int type) {
        super(context, c, type);
    }

    @Override
    protected void doClubWork(T club) {
        // Runs super first so the user equipment id, equipment id and retired and deleted times
        // are populated before the shot query is chosen.
        super.doClubWork(club);
        Cursor shotCursor;
        // With attached user equipment, only shots with this club key and equipment id count.
        // Otherwise shots are matched on the club column of the default-club uri.
        if (StringUtils.isNotEmpty(club.getUserEquipmentId())) {
            shotCursor = mResolver.query(ShotTable.getShotsForClubUri(), null,
                    "club_key=? AND equipment_id=?",
                    new String[]{club.getClubId(), club.getEquipmentId()}, null);
        } else {
            shotCursor = mResolver.query(ShotTable.getShotsForDefaultClubUri(), null,
                    "club=?",
                    new String[]{club.getClubId()}, null);
        }

        int shotCount = 0;
        double totalDistance = 0;
        // Integer.MAX_VALUE acts as "no shot seen yet" for the minimum. Any real yardage replaces
        // it on the first shot.
        double minDistance = Integer.MAX_VALUE;
        double maxDistance = 0;

        int hitCount = 0;
        int leftCount = 0;
        int rightCount = 0;
        if (shotCursor != null) {
            if (shotCursor.moveToFirst()) {
                int distanceColumn = shotCursor.getColumnIndex("yardage");
                int directionColumn = shotCursor.getColumnIndex("direction");
                do {
                    double distance = shotCursor.getDouble(distanceColumn);
                    if (distance < minDistance) {
                        minDistance = distance;
                    }
                    if (distance > maxDistance) {
                        maxDistance = distance;
                    }
                    String direction = shotCursor.getString(directionColumn);
                    // See if the shot was hit, left, or right.
                    if (StringUtils.equalsIgnoreCase(direction, "Hit")) {
                        hitCount++;
                    } else if (StringUtils.equalsIgnoreCase(direction, "Left")) {
                        leftCount++;
                    } else if (StringUtils.equalsIgnoreCase(direction, "Right") || StringUtils.equalsIgnoreCase(direction, "Rgt")) {
                        rightCount++;
                    }
                    totalDistance += distance;
                    shotCount++;
                } while(shotCursor.moveToNext());
            }
            shotCursor.close();
        }

        // Clean these up up!
        if (minDistance == Integer.MAX_VALUE) {
            minDistance = maxDistance;
        }

        if (maxDistance == 0) {
            maxDistance = minDistance;
        }
        // no shots for this club, use default distance and hardcode that to max and min
        if (shotCount == 0) {
            // With no shots, min and max both become the club's distance cut to a whole number;
            // for example, 152.7 becomes 152.
            minDistance = (int) club.getDistance();
            maxDistance = (int) club.getDistance();
        }

        double hitRate = 0.0f;
        double averageDistance = 0.0f;
        if (shotCount > 0) {
            // Calculate the hit rate for accurate shots.
            hitRate = (double) hitCount / (double) shotCount;
            averageDistance = totalDistance / (double) shotCount;
        }

        // With no shots hitRate is 0, so missRate is 1. Left and right stay 0, so both side rates
        // end up 0.
        float missRate = (float) (1.0 - hitRate);
        float left = 0.0f;
        float right = 0.0f;
        double leftMissRate = 0.0f;
        double rightMissRate = 0.0f;
        // No shots or left-right shots to actually record so just continue on.
        //noinspection StatementWithEmptyBody
        if (shotCount == 0 || leftCount == 0 && rightCount == 0) {
            // If there is no miss, assume it's an accurate number.
        } else {
            // Splits the misses by the left-to-right ratio. Example: 10 shots, 6 hit, 3 left, 1
            // right gives missRate 0.4, left 0.75 and right 0.25, so leftRate is 0.3 and rightRate
            // 0.1. Misses with an unknown direction are spread over the two sides in the same
            // ratio.
            left = (float) leftCount / (float) (leftCount + rightCount);
            right = (float) rightCount / (float) (leftCount + rightCount);
        }
        // Determine how many were left and how many were right from the total.
        leftMissRate = left * missRate;
        rightMissRate = right * missRate;

        // Now set all the values on the club object.
        club.setShotCount(shotCount);
        club.setAutomaticDistance(averageDistance);
        club.setMinDistance(minDistance);
        club.setMaxDistance(maxDistance);
        club.setHitRate(hitRate);
        club.setLeftRate(leftMissRate);
        club.setRightRate(rightMissRate);

        // Update the clubset auto distance if needed
        if(club.getRetiredTime() == 0 && club.getDeletedTime() == 0) {
            Golfshot golfshot = Golfshot.getInstance();
            ClubsetEntity clubsetEntity = golfshot.roundDao.getClubsetEntityByClubId(club.getClubId());
            if(clubsetEntity != null) {
                // A null stored auto distance is treated as 0.
                double oldAutoDistance = clubsetEntity.club_auto_distance != null ? clubsetEntity.club_auto_distance : 0;
                // Writes only when the new average differs by more than 1. A stored 150 with a new
                // 150.8 is skipped, while 151.5 is written. With no shots the average is 0, so any
                // stored value above 1 is replaced by 0.
                if(Math.abs(averageDistance - oldAutoDistance) > 1)
                    golfshot.roundDao.updateClubsetAutoDistanceByClubId(club.getClubId(), averageDistance);
            }
        }
    }

    public static class StatisticsClubsLoaderImpl extends AsyncTaskLoader<List<StatisticsClub>> {

        private List<StatisticsClub> mClubs;
        private final StatisticsClubsLoader<StatisticsClub> mLoader;

        /**
         * Make a {@link com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader} which will load the requested list from the database
         * via an async loader.
         *
         * @param context the application's {@link android.content.Context}
         */
        public StatisticsClubsLoaderImpl(Context context, int type) {
            super(context);
            mLoader = new StatisticsClubsLoader<>(context, StatisticsClub.class, type);
        }

        /**
         * Called when there is new data to deliver to the client.  The
         * super class will take care of delivering it; the implementation
         * here just adds a little more logic.
         */
        @Override
        protected void onStartLoading() {
            // Unlike the other wrappers, an empty cached list also triggers a reload, so a club
            // set with no rows is queried again on every start.
            if (mClubs == null || mClubs.size() == 0) {
                // If the current data is null or empty... Then we should
                // load it! :)
                forceLoad();
            } else {
                // Otherwise, we're already done.  Just hand it off to the
                // loader.
                deliverResult(mClubs);
            }
        }

        /**
         * This is where the bulk of our work is done.  This function is
         * called in a background thread and should generate a new set of
         * data to be published by the loader.
         */
        @Override
        public List<StatisticsClub> loadInBackground() {
            // Retrieve club info
            List<StatisticsClub> list = mLoader.loadInBackground();
            mClubs = list;
            return list;
        }
    }
}
