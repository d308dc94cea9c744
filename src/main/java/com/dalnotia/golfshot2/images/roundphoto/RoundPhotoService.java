/*
 * Runs round-photo work in the background as a JobIntentService, choosing between uploading a
 * stored photo and downloading one by the intent's action. An upload looks up the photo's path by
 * unique id, then shrinks and straightens the file in place. It then sends the file's Base64 bytes
 * and MD5 hash in one synchronous request. A download fetches the image, saves it as a JPEG,
 * records the new path under the unique id and posts an ImageDownloadEvent on the default
 * EventBus. Callers queue work through start, enqueueWork or startImageDownload, and each queued
 * intent reaches onHandleWork.
 */
package com.dalnotia.golfshot2.images.roundphoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.requests.UploadRoundPhotoRequest;
import com.dalnotia.golfshot2.web.core.responses.UploadRoundPhotoResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class RoundPhotoService extends JobIntentService {

    // Unique job ID for this service.
    private static final int JOB_ID = 1005;

    private static final String TAG = "RoundPhotoService";

    private static final String CONTENT_TYPE = "image/jpeg";
    private static final String FILE_GROUP = "golfshot-track-media";
    private static final int PART_SIZE = 25600;
    /**
     * Target width in pixels for resizeImage; it only feeds the sample size, so the decoded width
     * is not exactly this value.
     */
    private static final int REQUIRED_WIDTH = 640;

    /**
     * onHandleWork dispatches on these two actions and drops an intent with any other action.
     */
    public static final String ACTION_UPLOAD_PHOTO = "action.UPLOAD";
    public static final String ACTION_DOWNLOAD_PHOTO = "action.DOWNLOAD";

    /**
     * Extra holding the photo's unique id, which is the key for the database row, the download URL
     * and the saved file.
     */
    public static final String EXTRA_UNIQUE_ID = "unique_id";
    public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";

    /**
     * Reads the whole file twice, once into Base64 and once into an MD5 hash, before it checks the
     * network. With no network it returns without sending anything. Request failures are printed
     * and leave response null.
     */
    private void beginUpload(File file, String userAgent, String authToken, String deviceId, String uniqueId) throws IOException {
        String encodedBase64 = encodeFileToBase64Binary(file);
        String fileHash = getFileMD5(file);
        if (!Golfshot.getInstance().networkIsAvailable()) {
            return;
        }
        // Initialize the upload request
        UploadRoundPhotoRequest uploadRoundPhotoRequest = new UploadRoundPhotoRequest(userAgent, authToken, deviceId, encodedBase64, fileHash, uniqueId);
        UploadRoundPhotoResponse response = null;
        try {
            // Blocks this worker thread until the server answers; JobIntentService runs
            // onHandleWork off the main thread, so this does not stall the UI.
            response = (UploadRoundPhotoResponse)DalnotiaServer.startRequestSynchronous(uploadRoundPhotoRequest);
        } catch (WebRequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Look for the standard-size URL among the returned URLs; it is not used further.
        if (response != null) {
            List<String> urls = response.getUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    if (url.contains("standard")) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Result posted after each download attempt that gets past the unique-id check. A failure
     * carries an empty path; a success carries the absolute path of the saved JPEG.
     */
    public static class ImageDownloadEvent {
        private final boolean mSuccess;
        private final String mPath;

        public ImageDownloadEvent(boolean success, String path) {
            mSuccess = success;
            mPath = path;
        }

        public String getPath() {
            return mPath;
        }

        public boolean wasSuccessful() {
            return mSuccess;
        }
    }

    /**
     * Permission is checked first; without it a failed event is posted and nothing is fetched. A
     * missing or empty unique id ends the method with no event posted at all, so listeners get
     * nothing in that case.
     */
    private void downloadPhoto(final Intent intent) {
        // Write storage is asked for below Android 10 (API 29) only, as the app does elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Bitmap bm = null;
            String uniqueId = intent.getStringExtra(EXTRA_UNIQUE_ID);
            if (StringUtils.isNotEmpty(uniqueId)) {
                String urlNormal = ImageUtils.createUrl(uniqueId);
                try {
                    URL url = new URL(urlNormal);
                    InputStream is = FirebasePerfUrlConnection.openStream(url);
                    // decodeStream returns null for undecodable data. That fails before any file is
                    // written, and the catch below posts a failed event.
                    bm = BitmapFactory.decodeStream(is);
                    is.close();
                    if (bm == null) {
                        throw new IOException("undecodable photo");
                    }
                    // The image is re-encoded at quality 100 rather than copied byte for byte, so
                    // the saved file is whatever the decoded bitmap compresses to.
                    File file = ImageUtils.createImageFile(uniqueId);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // The finally closes the stream even if compress throws; the outer catch then
                    // posts the failed event.
                    try {
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } finally {
                        fileOutputStream.close();
                    }
                    // Tell the media scanner about the new file so that it is immediately available to the user.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(file));
                    sendBroadcast(scanIntent);
                    // Let's save the path to the database so that we can easily obtain it.
                    Golfshot.getInstance().roundDao.updateRoundPhotosByUniqueId(file.getAbsolutePath(), uniqueId);
                    // Notify that the image is available
                    EventBus.getDefault().post(new ImageDownloadEvent(true, file.getAbsolutePath()));
                } catch (Exception e) {
                    // Log exception
                    e.printStackTrace();
                    EventBus.getDefault().post(new ImageDownloadEvent(false, ""));
                } finally {
                    // Runs on every exit path, success or failure, to free the bitmap's pixel
                    // memory; bm stays null if decoding never produced a bitmap.
                    if (null != bm) {
                        bm.recycle();
                    }
                }
            }
        } else {
            EventBus.getDefault().post(new ImageDownloadEvent(false, ""));
        }
    }

    /**
     * Base64.DEFAULT breaks long output into lines, so the returned string contains newlines.
     */
    private static String encodeFileToBase64Binary(File file) throws IOException {
        byte[] bytes = loadFile(file);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * Every enqueue for this class uses the same JOB_ID, because JobIntentService expects one ID
     * per service class.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, RoundPhotoService.class, JOB_ID, intent);
    }

    /**
     * Sizes one array from file.length() and loops because read may return fewer bytes than asked.
     * For a 100-byte file, reads of 60 and 40 bytes bring offset to 100 and the loop stops. If the
     * stream ends early, read returns -1, offset stays below 100 and an IOException is thrown. The
     * stream is closed in every case.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            // File is too large
            LogUtility.d(TAG, "Round photo file too large: " + length);
        }
        byte[] bytes = new byte[(int)length];

        int offset = 0;
        int numRead = 0;
        try {
            while (offset < bytes.length
                    && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
                offset += numRead;
            }

            if (offset < bytes.length) {
                throw new IOException("Could not completely read file "+file.getName());
            }
        } finally {
            is.close();
        }
        return bytes;
    }

    /**
     * Overwrites the file in place with a smaller, upright JPEG. The EXIF orientation gives a
     * rotation angle, a bounds-only decode gives the size, and a subsampled decode shrinks the
     * image before it is rotated and written. If the orientation cannot be read, no rotation is
     * applied. If the image cannot be decoded, bm is null and the file is left as it was.
     */
    private void resizeImage(File file) {
        // Determine the image orientation
        int rotationAngle = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Any other orientation value, mirrored ones included, leaves the angle at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (IOException e) {
            LogUtility.d(TAG, "Unable to retrieve photo orientation");
            e.printStackTrace();
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        int sampleSize;
        // For 90 and 270 degrees the stored height becomes the displayed width, so it drives the
        // sample size. For example, a 4032x3024 file tagged ROTATE_90 gives ceil(3024/640) = 5.
        // The decoder rounds that down to the power of two 4, giving 1008x756, which rotates to
        // 756x1008.
        if (rotationAngle != 0 && rotationAngle != 180) {
            sampleSize = (int)Math.ceil(height / (float)REQUIRED_WIDTH);
        } else {
            sampleSize = (int)Math.ceil(width / (float)REQUIRED_WIDTH);
        }

        // Decode with the calculated inSampleSize
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bm != null) {
            if (rotationAngle > 0) {
                // Rotate the photo according to its EXIF orientation.
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                // The filter flag smooths the rotated pixels. The source bitmap is recycled right
                // away because only the rotated copy is written.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                bm.recycle();

                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static method to start the service and pass through the given Intent. Note that the Intent
     * should be for one of the {@link #ACTION_DOWNLOAD_PHOTO} or {@link #ACTION_UPLOAD_PHOTO}
     * actions because these are the only actions that this service is listening to.
     * @param context Application context.
     * @param intent The intent to pass.
     */
    public static void start(Context context, Intent intent) {
        enqueueWork(context, intent);
    }

    /**
     * Builds a download intent for one unique id and queues it; the outcome arrives later as an
     * ImageDownloadEvent.
     */
    public static void startImageDownload(Context context, String uniqueId) {
        Intent intent = new Intent(context, RoundPhotoService.class);
        intent.setAction(ACTION_DOWNLOAD_PHOTO);
        intent.putExtra(EXTRA_UNIQUE_ID, uniqueId);
        RoundPhotoService.enqueueWork(context, intent);
    }

    /**
     * Needs a user agent, an auth token saved under auth_token and a device id; if any of them is
     * null, nothing is read or sent. Only the first row for the unique id is used, and a file that
     * no longer exists is skipped without a message.
     */
    private void uploadPhoto(Intent intent) {
        // Which image are we talking about?
        String uniqueId = intent.getStringExtra(EXTRA_UNIQUE_ID);

        String userAgent = UserAgent.get(getApplicationContext());
        String authToken = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("auth_token", null);
        String deviceId = DeviceId.get(getApplicationContext());
        if (userAgent == null || authToken == null || deviceId == null) {
            // Invalid payload! Oops!
            LogUtility.d(TAG, "Invalid payload for photo upload.");
            return;
        }

        // Get the photo path from the database.
        Cursor cursor = Golfshot.getInstance().roundDao.getRoundPhotosByUniqueId(uniqueId);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(RoundPhotos.PATH);
                String path = cursor.getString(columnIndex);
                File file = new File(path);
                if (file.exists()) {
                    // Resize the image before uploading.
                    resizeImage(file);

                    // Begin the upload
                    try {
                        // resizeImage must run first, because beginUpload reads the rewritten
                        // file; the hash and the Base64 payload then both describe the resized
                        // image.
                        beginUpload(file, userAgent, authToken, deviceId, uniqueId);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
    }

    /**
     * JobIntentService calls this on a background thread, one queued intent at a time. A null
     * intent, a null action or an unknown action does nothing.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        if (null != intent) {
            final String action = intent.getAction();
            if (null != action) {
                if (action.equals(ACTION_UPLOAD_PHOTO)) {
                    uploadPhoto(intent);
                } else if (action.equals(ACTION_DOWNLOAD_PHOTO)) {
                    downloadPhoto(intent);
                }
            }
        }
    }

    /**
     * Returns the Base64-encoded MD5 hash for a given file
     * @param file A file.
     * @return The Base64-encoded MD5 hash string.
     */
    public static String getFileMD5(File file) {
        MessageDigest digest = null;
        FileInputStream fis = null;
        // Reads the file in 1024-byte chunks. A read error is treated as end of stream, so the
        // hash then covers only the bytes read so far. If the file cannot be opened, the result is
        // the hash of zero bytes. Null is returned only when MD5 is unavailable.
        byte[] buffer = new byte[1024];
        try {
            digest = MessageDigest.getInstance("MD5");
            try {
                fis = new FileInputStream(file);
                int n = 0;
                do {
                    try {
                        n = fis.read(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                        n = -1;
                    }
                    if (n > 0) {
                        digest.update(buffer, 0, n);
                    }
                } while (n != -1);

                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte[] hashInByte = digest.digest();
        return Base64Encoder.encodeBytes(hashInByte);
    }

}
