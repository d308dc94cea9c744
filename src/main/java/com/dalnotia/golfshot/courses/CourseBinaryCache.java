package com.dalnotia.golfshot.courses;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalnotia.golfshot.binarydecoder.Decoder;
import com.dalnotia.golfshot.binarydecoder.Node;
import com.dalnotia.golfshot.provider.Courses;

import java.util.HashMap;

/**
 * Singleton that provides a hash map of previously loaded course binaries for quick access to
 * data outside the provider.
 */
public class CourseBinaryCache {
	/* Constants */
	public static final String TAG = CourseBinaryCache.class.getSimpleName();

	/* Singleton instance */
	static CourseBinaryCache instance = null;

	/* Instance variables */
	HashMap<String, Node> mCache;

	/* Constructor */
	CourseBinaryCache() {
		mCache = new HashMap<String, Node>();
	}

	/**
	 * Singleton getter.
	 *
	 * @return CourseBinaryCache class instance
	 */
	public synchronized static CourseBinaryCache getInstance() {
		if (instance == null) {
			instance = new CourseBinaryCache();
		}

		return instance;
	}

	/**
	 * Main class method for retrieving a Node record for the provided unique ID.
	 *
	 * @param context Context needed to query ContentProvider for binary record if necessary
	 * @param uniqueId String with the course binary's unique identifier
	 * @return Node record for the binary if available (null if not found or error occurs)
	 */
	public synchronized Node getNode(Context context, String uniqueId) {
		Node node = mCache.get(uniqueId);
		if (node == null) {
			// Load from database and add to cache
			node = createNode(context, uniqueId);
			mCache.put(uniqueId, node);
			Log.d(TAG, "Node decoded/created.");
		}

		return node;
	}

	/**
	 * Helper method to query ContentProvider for encrypted binary record and create node
	 * from its data.
	 *
	 * @param context Context required for ContentResolver access
	 * @param uniqueId String to identify binary record
	 * @return Node containing decoded record data (null if the record is missing or ContentProvider error)
	 */
	Node createNode(Context context, String uniqueId) {
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(Courses.CONTENT_URI,
				new String[] { "binary_object" }, "unique_id=?",
				new String[] { uniqueId }, null);

		byte[] encryptedData = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				encryptedData = cursor.getBlob(cursor.getColumnIndex("binary_object"));
			}
			cursor.close();
		}

		Node node = null;
		if (encryptedData != null) {
			// Decrypt and decode the data for this object
			byte[] decryptedBinary = CourseBinaryDecrypter.decrypt(encryptedData);
			node = Decoder.decode(decryptedBinary, CourseBinary.getFullTemplate());
		}

		return node;
	}
}
