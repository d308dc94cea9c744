/*
 * Holds the insert-or-update logic behind RoundDao's default methods, each taking the DAO and
 * calling its generated queries. Thumbnails and account-setting uploads are handled on the calling
 * thread. Round photos run their lookup and their write on a fresh single-thread executor and wait
 * at most one second for each. A result of 0 from insertOrUpdateRoundPhoto means the lookup or
 * write failed or timed out, or the update matched no row.
 */
package com.dalnotia.golfshot2.aa.db.dao;

import android.database.Cursor;

import com.dalnotia.golfshot2.aa.db.entity.AccountSettingUploadEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.db.entity.ThumbnailEntity;
import com.dalnotia.golfshot2.app.Golfshot;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class RoundDaoDefaults {
    public static long insertOrUpdateThumbnail(final RoundDao dao, ThumbnailEntity entity) {
        // Returns the new row id when inserting, otherwise the int count that updateThumbnail
        // reports, widened to long; for example, 1 after overwriting one thumbnail.
        return dao.getThumbnailEntityByCourseIdAndHoleNumber(entity.courseId, entity.holeNumber) == null ? dao.insertThumbnail(entity) : dao.updateThumbnail(entity.courseId, entity.holeNumber, entity.image, entity.fileName);
    }

    public static void upsertAccountSettingUploadEntity(final RoundDao dao, AccountSettingUploadEntity inAsue) {
        long insertedId = dao.insertAccountSettingUploadEntity(inAsue);
        // -1 is what an IGNORE insert returns on a key clash; the update then writes the entity
        // over the stored row by primary key.
        if (insertedId == -1L) {
            dao.updateAccountSettingUploadEntity(inAsue);
        }
    }

    /**
     * Waits for a lookup whose wait ran out and closes its cursor.
     */
    public static void closeCursorWhenDone(Future<Cursor> future) {
        try {
            // Blocks until the lookup finishes. Because it is queued on the same single thread, it
            // starts only after the lookup task has ended.
            Cursor cursor = future.get();
            if (cursor != null) {
                cursor.close();
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static Cursor findRoundPhotoByUniqueIdAndGroup(final RoundDao dao, RoundPhotosEntity entity){
        return dao.getRoundPhotosByUniqueIdAndRoundGroupId(entity.uniqueId, entity.roundGroupId);
    }

    public static long insertOrUpdateRoundPhoto(final RoundDao dao, final RoundPhotosEntity roundPhotosEntity) {
        // Each call gets its own executor, and its one thread runs the lookup, the write and any
        // cursor-closing task in submit order.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Golfshot.getInstance();
        Future<Cursor> future = executorService.submit(() -> findRoundPhotoByUniqueIdAndGroup(dao, roundPhotosEntity));
        Cursor cursor = null;
        try {
            // On timeout or failure the cursor stays null, nothing is written and the result is 0.
            cursor = future.get( 1, TimeUnit.SECONDS );
        } catch(ExecutionException ee) {
            ee.printStackTrace();
        } catch(InterruptedException ie) {
            ie.printStackTrace();
        } catch(TimeoutException e) {
            e.printStackTrace();
            // The lookup may still produce a cursor later, so this task waits for it and closes
            // it.
            executorService.submit(() -> closeCursorWhenDone(future));
        }
        long uStatus = 0;
        if (cursor != null) {
            // A row means a photo with this unique_id and group already exists.
            if(cursor.moveToFirst()) {
                Future<Integer> future_i = executorService.submit(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // Matches unique_id alone, so every photo row with that unique_id gets the
                        // new path whatever its group.
                        return dao.updateRoundPhotosByUniqueId(roundPhotosEntity.path, roundPhotosEntity.uniqueId);
                    }
                });
                try {
                    // Here the result is the count of updated rows, e.g. 1.
                    uStatus = future_i.get( 1, TimeUnit.SECONDS );
                } catch(ExecutionException ee) {
                    ee.printStackTrace();
                } catch(InterruptedException ie) {
                    ie.printStackTrace();
                } catch(TimeoutException e) {
                    e.printStackTrace();
                }
            } else {
                Future<Long> future_l = executorService.submit(new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        return dao.insertRoundPhotosEntity(roundPhotosEntity);
                    }
                });
                try {
                    // Here the result is the new row id, so the return value is a count on one
                    // path and an id on the other.
                    uStatus = future_l.get( 1, TimeUnit.SECONDS );
                } catch(ExecutionException ee) {
                    ee.printStackTrace();
                } catch(InterruptedException ie) {
                    ie.printStackTrace();
                } catch(TimeoutException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        // shutdown lets already-submitted tasks finish, including a write whose wait timed out,
        // rather than cancelling them.
        executorService.shutdown();
        return uStatus;
    }
}
