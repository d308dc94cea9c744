/*
 * Extends the base club loader so that each loaded item also carries the user's equipment record
 * and the matching catalogue record. For the all-club and active-club types, the base doWork
 * builds clubs from clubset rows and passes each through doClubWork, which this class overrides to
 * attach the first unretired, undeleted user-equipment row for that club id and then the catalogue
 * row that it points to. For the other-equipment and retired types, the base doWork adds nothing,
 * and this doWork builds one item per user-equipment row from a type-specific URI instead.
 * mResolver must be set before doWork runs, and loadInBackground does that first. The nested Impl
 * class wraps one such loader typed to EquipmentClub and caches its last result.
 */
package com.dalnotia.golfshot2.equipment.clubloaders;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.equipment.models.EquipmentClub;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;

import java.util.List;

/**
 * T must be creatable through getInstanceOfT, which calls Class.newInstance, so it needs an
 * accessible no-argument constructor.
 */
public class EquipmentClubsLoader<T extends EquipmentClub> extends ClubsLoader<T> {

    /**
     * Make a {@link com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader} which will load the requested list from the database
     * via an async loader.
     *
     * @param context the application's {@link android.content.Context}
     */
    public EquipmentClubsLoader(final Context context, Class<T> c, int type) {
        // The type chosen here decides which queries doWork and doClubWork run, and the base
        // constructor derives mAddPutter from it.
        super(context, c, type);
    }

    @Override
    protected void doWork(List<T> list) {
        // This runs first. For the three clubset types it fills the list, sending each club
        // through the doClubWork override below. For the other three types it returns without
        // adding anything, so the list then holds only the rows added here.
        super.doWork(list);
        Cursor equipmentCursor = null;
        // Each branch matches one of the types that the base doWork skips. For the clubset types
        // equipmentCursor stays null, and the row-building block below does not run.
        if (mType == TYPE_ACTIVE_OTHER_EQUIPMENT_LOADER) {
            equipmentCursor = mResolver.query(
                    UserEquipmentTable.getOtherEquipmentUri(), null, null, null, "name ASC");
        } else if(mType == TYPE_RETIRED_CLUB_LOADER) {
            // The final order still comes from Collections.sort in loadInBackground, which uses
            // the item's natural ordering. Because that sort is stable, this newest-retired-first
            // order only decides among items that compare equal.
            equipmentCursor = mResolver.query(
                    UserEquipmentTable.getRetiredClubsUri(), null, null, null, "retired_time DESC");
        } else if (mType == TYPE_RETIRED_OTHER_EQUIPMENT_LOADER) {
            // No sort order is given, so rows arrive in whatever order the provider uses until the
            // later sort.
            equipmentCursor = mResolver.query(
                    UserEquipmentTable.getRetiredOtherEquipmentUri(), null, null, null, null);
        }

        if (equipmentCursor != null) {
            if (equipmentCursor.moveToFirst()) {
                // Column indexes are looked up once per cursor instead of once per row.
                int userEquipmentUniqueIdColumn = equipmentCursor.getColumnIndex("unique_id");
                int equipmentIdColumn = equipmentCursor.getColumnIndex("equipment_id");
                int equipmentKeyColumn = equipmentCursor.getColumnIndex("club_key");
                int fittedLoftColumn = equipmentCursor.getColumnIndex("fitted_loft");
                int fittedLieColumn = equipmentCursor.getColumnIndex("fitted_lie");
                int fittedLengthColumn = equipmentCursor.getColumnIndex("fitted_length");
                int fittedFlexColumn = equipmentCursor.getColumnIndex("fitted_flex");
                int userEquipmentModifiedTimeColumn = equipmentCursor.getColumnIndex("modified_time");
                int activatedTimeColumn = equipmentCursor.getColumnIndex("activated_time");
                int retiredTimeColumn = equipmentCursor.getColumnIndex("retired_time");
                int deletedTimeColumn = equipmentCursor.getColumnIndex("deleted_time");
                do {
                    // Kept in a local because it is both stored on the item and used as the key
                    // for the catalogue lookup below.
                    String equipmentId = equipmentCursor.getString(equipmentIdColumn);

                    // A new instance is made for every user-equipment row, so the list gets one
                    // item per row.
                    T otherEquipment = getInstanceOfT();

                    otherEquipment.setUserEquipmentId(equipmentCursor.getString(userEquipmentUniqueIdColumn));
                    otherEquipment.setEquipmentId(equipmentId);
                    // The club_key column becomes the club id, which later doClubWork
                    // implementations use as their query key.
                    otherEquipment.setClubId(equipmentCursor.getString(equipmentKeyColumn));
                    otherEquipment.setFittedLoft(equipmentCursor.getString(fittedLoftColumn));
                    otherEquipment.setFittedLie(equipmentCursor.getString(fittedLieColumn));
                    otherEquipment.setFittedLength(equipmentCursor.getString(fittedLengthColumn));
                    otherEquipment.setFittedFlex(equipmentCursor.getString(fittedFlexColumn));
                    otherEquipment.setUserEquipmentModifiedTime(equipmentCursor.getLong(userEquipmentModifiedTimeColumn));
                    otherEquipment.setActivatedTime(equipmentCursor.getLong(activatedTimeColumn));
                    otherEquipment.setRetiredTime(equipmentCursor.getLong(retiredTimeColumn));
                    otherEquipment.setDeletedTime(equipmentCursor.getLong(deletedTimeColumn));

                    // Now standard attributes
                    Cursor standardCursor = mResolver.query(EquipmentTable.getContentUri(), null, "unique_id=?", new String[]{equipmentId}, null);
                    if (standardCursor != null) {
                        if (standardCursor.moveToFirst()) {
                            final int imageUrlColumn = standardCursor.getColumnIndex("image_url");
                            final int brandColumn = standardCursor.getColumnIndex("brand");
                            final int nameColumn = standardCursor.getColumnIndex("name");
                            final int categoryColumn = standardCursor.getColumnIndex("category");
                            final int subCategoryColumn = standardCursor.getColumnIndex("subcategory");
                            final int descriptionColumn = standardCursor.getColumnIndex("description");
                            // Fields associated with the Equipment category clubs
                            final int standLoftColumn = standardCursor.getColumnIndex("standard_loft");
                            final int standLieColumn = standardCursor.getColumnIndex("standard_lie");
                            final int standLengthColumn = standardCursor.getColumnIndex("standard_length");
                            final int standFlexColumn = standardCursor.getColumnIndex("standard_flex");
                            final int equipmentModifiedTime = standardCursor.getColumnIndex("modified_time");

                            otherEquipment.setImageUrl(standardCursor.getString(imageUrlColumn));
                            otherEquipment.setBrand(standardCursor.getString(brandColumn));
                            otherEquipment.setName(standardCursor.getString(nameColumn));
                            otherEquipment.setCategory(standardCursor.getString(categoryColumn));
                            otherEquipment.setSubcategory(standardCursor.getString(subCategoryColumn));
                            otherEquipment.setDescription(standardCursor.getString(descriptionColumn));
                            otherEquipment.setStandardLoft(standardCursor.getString(standLoftColumn));
                            otherEquipment.setStandardLie(standardCursor.getString(standLieColumn));
                            otherEquipment.setStandardLength(standardCursor.getString(standLengthColumn));
                            otherEquipment.setStandardFlex(standardCursor.getString(standFlexColumn));
                            otherEquipment.setEquipmentModifiedTime(standardCursor.getLong(equipmentModifiedTime));
                        }
                        standardCursor.close();
                    }

                    // For the retired-club type, the base version copies clubset values onto the
                    // item by club id. The equipment branch of the override is skipped for these
                    // types, but subclass overrides still add their own work.
                    doClubWork(otherEquipment);

                    list.add(otherEquipment);
                } while (equipmentCursor.moveToNext());
            }
            // Closed whether or not any row was read, because it was non-null.
            equipmentCursor.close();
        }
    }

    @Override
    protected void doClubWork(T club) {
        // The base work runs first. It only acts for the retired-club type, which the branch below
        // excludes, so the two never touch the same item.
        super.doClubWork(club);

        // Only the clubset-driven types are handled here. The row-driven types already got their
        // equipment data in doWork, and querying again would repeat that work.
        if (mType == TYPE_ALL_CLUB_LOADER
                || mType == TYPE_ACTIVE_CLUB_LOADER
                || mType == TYPE_ACTIVE_CLUB_LOADER_WITH_PUTTER) {
            // A row matches only when its retired_time and deleted_time are each NULL or 0, i.e.
            // the equipment is still in use. For example, a row with retired_time 0 and
            // deleted_time NULL matches, while a row with any nonzero retired_time is skipped.
            // With no sort order, the first match in the provider's order wins when several rows
            // fit.
            Cursor equipmentCursor = mResolver.query(UserEquipmentTable.getContentUri(), null, "club_key=? AND (retired_time IS NULL OR retired_time =0) AND (deleted_time IS NULL OR deleted_time=0)", new String[]{club.getClubId()}, null);
            if (equipmentCursor != null) {
                if (equipmentCursor.moveToFirst()) {
                    int userEquipmentUniqueIdColumn = equipmentCursor.getColumnIndex("unique_id");
                    int equipmentIdColumn = equipmentCursor.getColumnIndex("equipment_id");
                    int fittedLoftColumn = equipmentCursor.getColumnIndex("fitted_loft");
                    int fittedLieColumn = equipmentCursor.getColumnIndex("fitted_lie");
                    int fittedLengthColumn = equipmentCursor.getColumnIndex("fitted_length");
                    int fittedFlexColumn = equipmentCursor.getColumnIndex("fitted_flex");
                    int userEquipmentModifiedTimeColumn = equipmentCursor.getColumnIndex("modified_time");
                    int activatedTimeColumn = equipmentCursor.getColumnIndex("activated_time");
                    int retiredTimeColumn = equipmentCursor.getColumnIndex("retired_time");
                    int deletedTimeColumn = equipmentCursor.getColumnIndex("deleted_time");

                    // Unlike doWork, the club id is not overwritten from club_key here, since it
                    // was the key used to find this row.
                    club.setUserEquipmentId(equipmentCursor.getString(userEquipmentUniqueIdColumn));
                    club.setEquipmentId(equipmentCursor.getString(equipmentIdColumn));
                    club.setFittedLoft(equipmentCursor.getString(fittedLoftColumn));
                    club.setFittedLie(equipmentCursor.getString(fittedLieColumn));
                    club.setFittedLength(equipmentCursor.getString(fittedLengthColumn));
                    club.setFittedFlex(equipmentCursor.getString(fittedFlexColumn));
                    club.setUserEquipmentModifiedTime(equipmentCursor.getLong(userEquipmentModifiedTimeColumn));
                    club.setActivatedTime(equipmentCursor.getLong(activatedTimeColumn));
                    club.setRetiredTime(equipmentCursor.getLong(retiredTimeColumn));
                    club.setDeletedTime(equipmentCursor.getLong(deletedTimeColumn));

                    // Now standard attributes
                    Cursor standardCursor = mResolver.query(EquipmentTable.getContentUri(), null, "unique_id=?", new String[]{club.getEquipmentId()}, null);
                    if (standardCursor != null) {
                        if (standardCursor.moveToFirst()) {
                            final int imageUrlColumn = standardCursor.getColumnIndex("image_url");
                            final int brandColumn = standardCursor.getColumnIndex("brand");
                            final int nameColumn = standardCursor.getColumnIndex("name");
                            final int categoryColumn = standardCursor.getColumnIndex("category");
                            final int subCategoryColumn = standardCursor.getColumnIndex("subcategory");
                            final int descriptionColumn = standardCursor.getColumnIndex("description");
                            // Fields associated with Equipment category clubs
                            final int standardLoftColumn = standardCursor.getColumnIndex("standard_loft");
                            final int standardLieColumn = standardCursor.getColumnIndex("standard_lie");
                            final int standardLengthColumn = standardCursor.getColumnIndex("standard_length");
                            final int standardFlexColumn = standardCursor.getColumnIndex("standard_flex");
                            final int modifiedTimeColumn = standardCursor.getColumnIndex("modified_time");

                            club.setImageUrl(standardCursor.getString(imageUrlColumn));
                            club.setBrand(standardCursor.getString(brandColumn));
                            club.setName(standardCursor.getString(nameColumn));
                            club.setCategory(standardCursor.getString(categoryColumn));
                            club.setSubcategory(standardCursor.getString(subCategoryColumn));
                            club.setDescription(standardCursor.getString(descriptionColumn));
                            club.setStandardLoft(standardCursor.getString(standardLoftColumn));
                            club.setStandardLie(standardCursor.getString(standardLieColumn));
                            club.setStandardLength(standardCursor.getString(standardLengthColumn));
                            club.setStandardFlex(standardCursor.getString(standardFlexColumn));
                            club.setEquipmentModifiedTime(standardCursor.getLong(modifiedTimeColumn));
                        }
                        standardCursor.close();
                    }
                }
                equipmentCursor.close();
            }
        }
    }

    /**
     * Gives callers a loader typed as List<EquipmentClub> instead of the wildcard list of the
     * generic class. The inner loader is never started itself; its loadInBackground is called
     * directly on this loader's background thread.
     */
    public static class EquipmentClubsLoaderImpl extends AsyncTaskLoader<List<EquipmentClub>> {

        /**
         * Holds the last loaded list; null until the first load finishes.
         */
        private List<EquipmentClub> mClubs;
        private EquipmentClubsLoader<EquipmentClub> mLoader;

        /**
         * Make a {@link com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader} which will load the requested list from the database
         * via an async loader.
         *
         * @param context the application's {@link android.content.Context}
         */
        public EquipmentClubsLoaderImpl(Context context, int type) {
            super(context);
            // The inner loader gets the same context and type, so this wrapper loads the same data
            // as a directly created loader.
            mLoader = new EquipmentClubsLoader<>(context, EquipmentClub.class, type);
        }

        /**
         * Called when there is new data to deliver to the client.  The
         * super class will take care of delivering it; the implementation
         * here just adds a litte more logic.
         */
        @Override
        protected void onStartLoading() {
            // Only null triggers a query, so an empty result is delivered again as it is. The
            // statistics variant, by contrast, reloads when its list is empty.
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
        public List<EquipmentClub> loadInBackground() {
            // Retrieve club info
            List<EquipmentClub> list = mLoader.loadInBackground();
            // Later onStartLoading calls hand back this list without querying again. A fresh query
            // happens only when forceLoad is called from outside.
            mClubs = list;
            return list;
        }
    }
}
