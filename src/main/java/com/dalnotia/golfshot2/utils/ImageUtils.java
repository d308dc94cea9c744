package com.dalnotia.golfshot2.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.web.EndpointUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Round and profile photos: their local files, the resized copies that are uploaded, and the
 * address of a photo on the web service.
 */
public final class ImageUtils {

    /** Longest side, in pixels, of a resized copy. */
    private static final int MAX_UPLOAD_SIZE = 1024;

    private static final int JPEG_QUALITY = 80;

    private ImageUtils() {
    }

    /**
     * The file for the photo with this unique id, in the app's pictures directory. The file is
     * not created; the caller writes it.
     */
    public static File createImageFile(String uniqueId) {
        File storageDir = Golfshot.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = new File(Golfshot.getInstance().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return new File(storageDir, uniqueId + ".jpg");
    }

    /**
     * The web address of an uploaded photo: track-media/ab/abcd/abcd....jpg under the web
     * service's base address.
     */
    public static String createUrl(String uniqueId) {
        StringBuilder builder = new StringBuilder(EndpointUtils.getBaseUrl());
        builder.append("track-media/");
        builder.append(uniqueId.substring(0, 2)).append("/").append(uniqueId.substring(0, 4)).append("/");
        builder.append(uniqueId).append(".jpg");
        return builder.toString();
    }

    /**
     * Writes a copy of the image, scaled down to at most MAX_UPLOAD_SIZE on its longest side, as
     * JPEG to fileName.jpg in the cache and returns its path. When the image cannot be read or
     * written the original path is returned.
     */
    public static String resizeAndCompressImageBeforeSend(Context context, String filePath, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_UPLOAD_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }

        File resized = new File(context.getCacheDir(), fileName + ".jpg");
        try {
            writeJpeg(bitmap, resized);
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        } finally {
            bitmap.recycle();
        }
        return resized.getAbsolutePath();
    }

    /**
     * Copies an image picked from the gallery into a new photo file and returns that file's path.
     */
    public static String getBitmapFromGalleryUri(Activity activity, Uri uri) throws IOException {
        Bitmap bitmap;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            bitmap = BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }

        File file = createImageFile(UUID.randomUUID().toString());
        try {
            writeJpeg(bitmap, file);
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        OutputStream output = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
        } finally {
            output.close();
        }
    }
}
