package com.dalnotia.golfshot2.images.roundphoto;

import android.util.Base64;

/**
 * Base64 text of bytes, as the photo upload sends a file's MD5 hash.
 */
public final class Base64Encoder {

	private Base64Encoder() {
	}

	/**
	 * Standard Base64 with padding and no line breaks.
	 */
	public static String encodeBytes(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
