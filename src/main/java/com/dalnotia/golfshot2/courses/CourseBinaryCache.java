/*
 * Keeps decoded course trees in memory, keyed by course id, so a stored blob is read, decrypted
 * and decoded once per cache instance. getNode checks the map first; on a miss, createNode loads
 * the blob through the courses DAO, decrypts it with CourseBinaryDecrypter and decodes it with the
 * full template. The map lives on a lazily created singleton. clearBinaryCache drops that
 * singleton, so the next getInstance starts with an empty map.
 */
package com.dalnotia.golfshot2.courses;

import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.binarydecoder.Decoder;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import java.util.HashMap;

public class CourseBinaryCache {

    public static final String TAG = "CourseBinaryCache";
    /**
     * Created on first use by getInstance and set back to null by clearBinaryCache.
     */
    static CourseBinaryCache instance;
    /**
     * A null result is stored under its id too. Because get also returns null for it, the next
     * getNode treats that id as a miss and queries again.
     */
    HashMap<String, Node> mCache = new HashMap<String, Node>();

    /**
     * Package-private constructor; use {@link #getInstance()}.
     */
    CourseBinaryCache() {
    }

    /**
     * Returns the (singleton) instance of the course binary cache.
     *
     * @return The course binary cache.
     */
    public static synchronized CourseBinaryCache getInstance() {
        if (null == instance) {
            instance = new CourseBinaryCache();
        }

        return instance;
    }

    /**
     * Returns null when there is no cursor, no first row or no blob. Only the first row is read.
     */
    Node createNode(Context context, String id) {
        // Try to get existing binary data and decrypt and decode it.
        byte[] binary = null;
        Cursor cursor = Golfshot.getInstance().coursesDao.getCourseBinary(id);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                binary = cursor.getBlob(cursor.getColumnIndex("binary_object"));
            }
            // The cursor is closed before decrypting, so the database handle is released even when
            // decoding takes long.
            cursor.close();
        }

        if (null == binary) {
            return null;
        } else {
            Node node = Decoder.decode(CourseBinaryDecrypter.decrypt(binary), CourseBinary.getFullTemplate());
            return node;
        }
    }

    public synchronized Node getNode(Context context, String id) {
        // Synchronized on the instance, so two callers cannot decode the same id at once on one
        // cache.
        Node retval = mCache.get(id);
        if (retval == null) {
            retval = createNode(context, id);
            mCache.put(id, retval);
            LogUtility.d(TAG, "Node decoded/created.");
        }
        return retval;
    }

    /**
     * Callers still holding the old instance keep its map. Only later getInstance calls see a new,
     * empty cache.
     */
    public void clearBinaryCache() {
        instance = null;
    }
}
