package com.dalnotia.golfshot2.equipment.clubloaders;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.provider.ClubSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads the user's clubs on a background thread and caches them in mClubs. The constructor's type
 * picks which rows are read. Subclasses add data by overriding doWork and doClubWork.
 */
public class ClubsLoader<T extends Club> extends AsyncTaskLoader<List<? extends Club>> {

    /**
     * Loader types passed to the constructor. doWork and doClubWork here and in the subclasses
     * branch on them to choose which queries run.
     */
    public static final int TYPE_ALL_CLUB_LOADER                = 0;
    public static final int TYPE_ACTIVE_CLUB_LOADER             = 1;
    public static final int TYPE_ACTIVE_CLUB_LOADER_WITH_PUTTER = 2;
    public static final int TYPE_RETIRED_CLUB_LOADER            = 3;
    public static final int TYPE_ACTIVE_OTHER_EQUIPMENT_LOADER  = 4;
    public static final int TYPE_RETIRED_OTHER_EQUIPMENT_LOADER = 5;

    // Just keep a list of all the clubs kicked out by this ClubsLoader.
    private List<T> mClubs;

    protected final int mType;
    protected final boolean mAddPutter;
    protected final Class<T> mClubClass;

    protected ContentResolver mResolver;

    /**
     * Make a {@link com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader} which will load the requested list from the database
     * via an async loader.
     * @param context the application's {@link android.content.Context}
     */
    public ClubsLoader(Context context, Class<T> c, int type) {
        super(context);
        this.mClubClass = c;
        this.mType = type;
        // Only TYPE_ACTIVE_CLUB_LOADER turns mAddPutter off. Every other value, including unknown
        // ones, turns it on. doWork reads the flag only for types other than TYPE_ALL_CLUB_LOADER,
        // where it picks the query that drops putter ids.
        switch (type) {
            case TYPE_ACTIVE_CLUB_LOADER:
                this.mAddPutter = false;
                break;
            case TYPE_ALL_CLUB_LOADER:
            case TYPE_RETIRED_CLUB_LOADER:
            case TYPE_ACTIVE_CLUB_LOADER_WITH_PUTTER:
            case TYPE_ACTIVE_OTHER_EQUIPMENT_LOADER:
            default:
                this.mAddPutter = true;
                break;
        }
    }

    /**
     * Per-club hook, run on every club before it is added to the list. Here it acts only for
     * TYPE_RETIRED_CLUB_LOADER: it overwrites the club's fields with the first clubset row for its
     * club id. doWork returns early for that type, so retired clubs reach this only through
     * subclasses.
     */
    protected void doClubWork(T club) {
        if (mType == TYPE_RETIRED_CLUB_LOADER) {
            Cursor clubsetCursor = getContext().getContentResolver().query(
                    ClubSet.getContentUri(), null, "clubid=?", new String[]{club.getClubId()}, null);
            if (clubsetCursor != null) {
                if (clubsetCursor.moveToFirst()) {
                    int nameColumn = clubsetCursor.getColumnIndex("clubid");
                    final int distanceColumn = clubsetCursor.getColumnIndex("distance");
                    final int manualDistanceColumn = clubsetCursor.getColumnIndex("ismanual");
                    final int favoriteColumn = clubsetCursor.getColumnIndex("favorite");
                    final int isOnColumn = clubsetCursor.getColumnIndex("ison");
                    final int typeColumn = clubsetCursor.getColumnIndex("type");
                    final int subTypeColumn = clubsetCursor.getColumnIndex("sub_type");
                    final int modifiedDateColumn = clubsetCursor.getColumnIndex("modified");

                    String clubName = clubsetCursor.getString(nameColumn);
                    // The stored clubid goes through ClubUtility.getClubKeyForId. A null or empty
                    // result leaves the club untouched.
                    clubName = ClubUtility.getClubKeyForId(clubName);
                    float clubDistance = clubsetCursor.getFloat(distanceColumn);
                    // Flags are stored as ints, and only exactly 1 counts as true.
                    boolean useManualDistance = clubsetCursor.getInt(manualDistanceColumn) == 1;
                    boolean isFavorite = clubsetCursor.getInt(favoriteColumn) == 1;
                    boolean isOn = clubsetCursor.getInt(isOnColumn) == 1;
                    String type = clubsetCursor.getString(typeColumn);
                    String subType = clubsetCursor.getString(subTypeColumn);
                    long lastModifiedTime = clubsetCursor.getLong(modifiedDateColumn);

                    // If we have a valid clubname, copy the clubset values onto the club.
                    if (StringUtils.isNotEmpty(clubName)) {
                        club.setClubId(clubName);
                        club.setManualDistance(clubDistance);
                        club.setUseManualDistance(useManualDistance);
                        club.setIsFavorite(isFavorite);
                        club.setIsOn(isOn);
                        club.setType(type);
                        club.setSubType(subType);
                        club.setModifiedTime(lastModifiedTime);
                    }
                }
                // Closed whenever the query returned a cursor, even when it had no rows.
                clubsetCursor.close();
            }
        }
    }

    /**
     * Fills the list from the clubset table, only for TYPE_ALL_CLUB_LOADER and the two active-club
     * types. The other types return at once so a subclass can fill the list from its own tables.
     */
    protected void doWork(List<T> list) {
        Cursor clubsetCursor;

        // Don't do anything that comes below if we're getting other equipment or retired clubs data.
        if (mType == TYPE_ACTIVE_OTHER_EQUIPMENT_LOADER
                || mType == TYPE_RETIRED_CLUB_LOADER
                || mType == TYPE_RETIRED_OTHER_EQUIPMENT_LOADER) {
            return;
        }

        // Query per type: all rows for TYPE_ALL_CLUB_LOADER; ison=1 without putters when
        // mAddPutter is false; ison=1 otherwise. loadInBackground re-sorts the list afterwards, so
        // club_index order does not survive unless Club's ordering matches it.
        if (mType == TYPE_ALL_CLUB_LOADER) {
            clubsetCursor = getContext().getContentResolver().query(
                    ClubSet.getContentUri(), null, null, null, "club_index");
        } else if (!mAddPutter) {
            clubsetCursor = getContext().getContentResolver().query(
                    ClubSet.getContentUri(), null, "ison =? AND lower(clubid) !=? AND lower(clubid) !=?",
                    new String[]{"1", "p", "clubp"}, "club_index");
        } else {
            clubsetCursor = getContext().getContentResolver().query(
                    ClubSet.getContentUri(), null, "ison =?",
                    new String[]{"1"}, "club_index");
        }

        if (clubsetCursor != null) {
            if (clubsetCursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                int nameColumn = clubsetCursor.getColumnIndex("clubid");
                final int distanceColumn = clubsetCursor.getColumnIndex("distance");
                final int manualDistanceColumn = clubsetCursor.getColumnIndex("ismanual");
                final int favoriteColumn = clubsetCursor.getColumnIndex("favorite");
                final int isOnColumn = clubsetCursor.getColumnIndex("ison");
                final int typeColumn = clubsetCursor.getColumnIndex("type");
                final int subTypeColumn = clubsetCursor.getColumnIndex("sub_type");
                final int modifiedDateColumn = clubsetCursor.getColumnIndex("modified");

                do {
                    String clubName = clubsetCursor.getString(nameColumn);
                    clubName = ClubUtility.getClubKeyForId(clubName);
                    float clubDistance = clubsetCursor.getFloat(distanceColumn);
                    boolean useManualDistance = clubsetCursor.getInt(manualDistanceColumn) == 1;
                    boolean isFavorite = clubsetCursor.getInt(favoriteColumn) == 1;
                    boolean isOn = clubsetCursor.getInt(isOnColumn) == 1;
                    String type = clubsetCursor.getString(typeColumn);
                    String subType = clubsetCursor.getString(subTypeColumn);
                    long lastModifiedTime = clubsetCursor.getLong(modifiedDateColumn);

                    // If we have a valid clubname, build the club and kick it out.
                    if (StringUtils.isNotEmpty(clubName)) {
                        T club = getInstanceOfT();
                        club.setClubId(clubName);
                        club.setManualDistance(clubDistance);
                        club.setUseManualDistance(useManualDistance);
                        club.setIsFavorite(isFavorite);
                        club.setIsOn(isOn);
                        club.setType(type);
                        club.setSubType(subType);
                        club.setModifiedTime(lastModifiedTime);
                        // Runs before the add, so each subclass's extra fields are set before the
                        // list is sorted and cached.
                        doClubWork(club);
                        list.add(club);
                    }
                } while (clubsetCursor.moveToNext());
            }
            clubsetCursor.close();
        }
    }

    /**
     * Builds a T through reflection, so mClubClass needs an accessible no-arg constructor. On
     * failure it prints the stack trace and returns null.
     */
    protected T getInstanceOfT() {
        try {
            return this.mClubClass.newInstance();
        } catch (InstantiationException | IllegalAccessException exToCatch) {
            exToCatch.printStackTrace();
        }
        return null;
    }

    /**
     * Hook for the list that doWork fills. The default is an empty ArrayList.
     */
    protected List<T> initializeArray() {
        return new ArrayList<>();
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a litte more logic.
     */
    @Override
    protected void onStartLoading() {
        // Nothing here clears mClubs. Once a load finishes, later starts redeliver the cached list
        // without querying again.
        if (mClubs == null) {
            // If the current data is null... Then we should make it
            // non-null! :)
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
    public List<T> loadInBackground() {
        // Retrieve club info
        List<T> list = initializeArray();
        // Must be set before doWork, because the subclasses' doWork and doClubWork query through
        // mResolver.
        mResolver = getContext().getContentResolver();
        doWork(list);
        // Uses T's natural ordering from Club's compareTo. This replaces any order the queries
        // asked for.
        Collections.sort(list);

        // done... returning to Loader Manager;
        // Save the clubs so we don't have to render them again.
        mClubs = list;
        return list;
    }
    
    /**
     * Non-generic wrapper holding a ClubsLoader<Club>. It calls the inner loader's
     * loadInBackground directly on its own worker thread and keeps its own cache.
     */
    public static class ClubsLoaderImpl extends AsyncTaskLoader<List<Club>> {

        private List<Club> mClubs;
        private ClubsLoader<Club> mLoader;

        /**
         * Make a {@link ClubsLoader} which will load the requested list from the database
         * via an async loader.
         *
         * @param context the application's {@link Context}
         */
        public ClubsLoaderImpl(Context context, int type) {
            super(context);
            // The inner loader is only a worker. It is never started, so only its loadInBackground
            // is used.
            mLoader = new ClubsLoader<>(context, Club.class, type);
        }

        /**
         * Called when there is new data to deliver to the client.  The
         * super class will take care of delivering it; the implementation
         * here just adds a litte more logic.
         */
        @Override
        protected void onStartLoading() {
            if (mClubs == null) {
                // If the current data is null... Then we should make it
                // non-null! :)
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
        public List<Club> loadInBackground() {
            // Retrieve club info
            List<Club> list = mLoader.loadInBackground();
            mClubs = list;
            return list;
        }
    }
}
