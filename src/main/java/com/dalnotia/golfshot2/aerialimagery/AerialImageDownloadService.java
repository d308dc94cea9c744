/*
 * Builds per-hole aerial images in a foreground service. For each hole it downloads map tiles from
 * a provider, stitches and rotates them into a hole bitmap, paints a soft mask along the hole's
 * outline segments, and merges both into a square thumbnail, saving files in the cache and rows
 * through the round DAO. The static queue helpers send intents whose action onStartCommand routes
 * to instance queue methods. Those methods add Request objects to a priority queue and post one
 * empty message per request to a worker thread. Deletes rank ahead of downloads, and downloads are
 * ordered by distance from mFocusedHole. EventBus events announce results, and the service stops
 * itself once a handled request leaves the queue empty.
 */
package com.dalnotia.golfshot2.aerialimagery;

import android.app.ActivityManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.CloudEntity;
import com.dalnotia.golfshot2.aa.db.entity.HoleEntity;
import com.dalnotia.golfshot2.aa.db.entity.ThumbnailEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;
import com.dalnotia.golfshot2.utils.AccountUtils;
import com.dalnotia.golfshot2.utils.CryptUtils;
import com.dalnotia.golfshot2.utils.FileUtils;
import com.dalnotia.golfshot2.utils.NotificationCreator;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A started, unbound service: the main thread only promotes it to the foreground and queues work,
 * and every request is handled one at a time on the HandlerThread made in onCreate.
 */
public class AerialImageDownloadService extends Service {

    private static final String TAG = "AerialImageDownloadService";
    /**
     * handleDownloadRequest requeues a failed attempt while the count stays below this, and
     * handleRequest drops any request whose count has gone above it.
     */
    private static final int MAX_RETRIES = 5;
    /**
     * Chunk size, 8 KiB, used when copying an HTTP response body into memory.
     */
    private static final int IO_BUFFER_SIZE = 8 * 1024;
    /**
     * The mask is stored at one eighth of the hole image size, so an 800 x 1200 hole gives a 100 x
     * 150 mask.
     */
    public static final float CLOUD_SCALE = 0.125f;
    /**
     * Number of strokes painted along the hole path when building the mask, widest first.
     */
    private static final int CLOUD_PASSES = 100;
    /**
     * Bounds handed to GIS.lerp, with the pass fraction, to get each pass's alpha.
     */
    private static final float CLOUD_MIN_OPAQUENESS = 0F;
    private static final float CLOUD_MAX_OPAQUENESS = 255F;
    /**
     * Meters, turned into pixels by dividing by metersPerPixel: at 0.5 m/px the minimum is 100 px
     * and the maximum 150 px.
     */
    private static final int CLOUD_MIN_STROKE = 50;
    private static final int CLOUD_MAX_STROKE = 75;

    /**
     * Both the mask fill and the stroke colour; in an ALPHA_8 bitmap only the alpha is kept, so
     * this fills the mask fully opaque.
     */
    private static final int CLOUD_BACKGROUND = Color.WHITE;

    /**
     * Intent actions matched in onStartCommand; ACTION_RELOAD queues deletes and then downloads
     * from one intent.
     */
    private static final String ACTION_HOLES_DOWNLOAD = "action_holes_download";
    private static final String ACTION_HOLE_DOWNLOAD = "action_hole_download";
    private static final String ACTION_CANCEL = "action_cancel";
    private static final String ACTION_RELOAD = "action_reload";
    private static final String ACTION_REORDER = "action_reorder";

    /**
     * Extra keys shared by the static helpers that build intents and the instance methods that
     * read them.
     */
    private static final String EXTRA_COURSE_ID = "extra_course_id";
    private static final String EXTRA_COURSE_HOLE = "extra_course_hole";
    private static final String EXTRA_ROUND_HOLE = "extra_round_hole";
    private static final String EXTRA_COURSE_IDS = "extra_course_ids";
    private static final String EXTRA_HOLE_FOCUS = "extra_hole_focus";
    private static final String EXTRA_FRONT_COURSE_ID = "extra_front_course_id";
    private static final String EXTRA_BACK_COURSE_ID = "extra_back_course_id";
    private static final String EXTRA_COURSE_HOLES = "course_holes";
    private static final String EXTRA_ROUND_HOLES = "round_holes";

    /**
     * Application instance; its roundDao is used for every hole, mask and thumbnail row.
     */
    private Golfshot app;
    /**
     * Looper of the worker thread; quitting it in onDestroy ends that thread.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    /**
     * Chooses START_REDELIVER_INTENT over START_NOT_STICKY in onStartCommand; changed only through
     * setIntentRedelivery.
     */
    private boolean mRedelivery;
    /**
     * Touched from both threads: queue methods add on the main thread and the handler polls on the
     * worker thread; queueReorder swaps in a new instance.
     */
    private PriorityBlockingQueue<Request> mQueue;
    /**
     * Side length in pixels of the square thumbnail made by createThumbnailBitmap.
     */
    private int mThumbnailSize;
    /**
     * Round hole number Request.compareTo measures distance from; set by round-download and
     * reorder intents.
     */
    private int mFocusedHole;
    private boolean mAlwaysUseBing;
    /**
     * Decrypted provider credentials handed to TileUtility; each is null when its preference is
     * missing, empty or fails to decrypt.
     */
    private String mBingKey;
    private String mGoogleKey;
    private String mGoogleSecret;
    private String mMapBoxKey;
    private String mMapBoxProviderId;

    /**
     * Preferences and credentials are read only here, so a change to them takes effect only when a
     * new service instance is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        app = Golfshot.getInstance();

        // Start a handler thread that processes the service's
        // requests.
        HandlerThread thread = new HandlerThread(TAG);
        // The thread must be running before getLooper, which returns null for a thread that has
        // not started.
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        // Created here, before any start command can queue into it.
        mQueue = new PriorityBlockingQueue<>();

        Resources res = getResources();
        // The dimension resource is converted to whole pixels for the current screen.
        mThumbnailSize = res.getDimensionPixelSize(R.dimen.image_thumbnail_size);

        // Get the latest user preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Passed to every HoleRequestParams built in getHoleRequestParams.
        mAlwaysUseBing = prefs.getBoolean("AlwaysUseBing", false);

        // The same rule repeats for all five credentials: no preference, an empty value or a
        // GeneralSecurityException from decrypt leaves the field null.
        if (prefs.contains("BingKey")) {
            String mEncrypted = prefs.getString("BingKey", null);

            if (StringUtils.isNotEmpty(mEncrypted)) {
                try {
                    mBingKey = CryptUtils.decrypt(mEncrypted);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    mBingKey = null;
                }
            } else {
                mBingKey = null;
            }
        } else {
            mBingKey = null;
        }

        if (prefs.contains("GoogleKey")) {
            String mEncrypted = prefs.getString("GoogleKey", null);

            if (StringUtils.isNotEmpty(mEncrypted)) {
                try {
                    mGoogleKey = CryptUtils.decrypt(mEncrypted);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    mGoogleKey = null;
                }
            } else {
                mGoogleKey = null;
            }
        } else {
            mGoogleKey = null;
        }

        if (prefs.contains("GoogleSecret")) {
            String mEncrypted = prefs.getString("GoogleSecret", null);

            if (StringUtils.isNotEmpty(mEncrypted)) {
                try {
                    mGoogleSecret = CryptUtils.decrypt(mEncrypted);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    mGoogleSecret = null;
                }
            } else {
                mGoogleSecret = null;
            }
        } else {
            mGoogleSecret = null;
        }

        if (prefs.contains("MapboxKey")) {
            String mEncrypted = prefs.getString("MapboxKey", null);

            if (StringUtils.isNotEmpty(mEncrypted)) {
                try {
                    mMapBoxKey = CryptUtils.decrypt(mEncrypted);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    mMapBoxKey = null;
                }
            } else {
                mMapBoxKey = null;
            }
        } else {
            mMapBoxKey = null;
        }

        if (prefs.contains("MapboxMapId")) {
            String mEncrypted = prefs.getString("MapboxMapId", null);

            if (StringUtils.isNotEmpty(mEncrypted)) {
                try {
                    mMapBoxProviderId = CryptUtils.decrypt(mEncrypted);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    mMapBoxProviderId = null;
                }
            } else {
                mMapBoxProviderId = null;
            }
        } else {
            mMapBoxProviderId = null;
        }

    }

    @Override
    public void onDestroy() {
        // Pending messages are discarded with the looper, and requests still in mQueue go away
        // with this instance.
        mServiceLooper.quit();
        // cancel notification
        stopForeground(true);
        stopSelf();
    }

    /**
     * Every start command first promotes the service to the foreground, because a service launched
     * with startForegroundService must call startForeground soon after starting.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A fresh id from NotificationCreator is used for the foreground notification on each
        // start.
        final int notifyId = NotificationCreator.getNotificationId();
        // API 34 and above need the foreground service type stated, here data sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // starts in foreground mode (shows a notification) with data sync as the type
            startForeground(notifyId, NotificationCreator.getNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            // starts in foreground mode (shows a notification). With API < 34, types are not enforced.
            startForeground(notifyId, NotificationCreator.getNotification(this));
        }

        String action = intent.getAction();
        // An action matching none of these branches queues nothing.
        if (StringUtils.equals(action, ACTION_HOLES_DOWNLOAD)) {
            queueRoundDownload(intent);
        } else if (StringUtils.equals(action, ACTION_HOLE_DOWNLOAD)) {
            queueHoleDownload(intent);
        } else if (StringUtils.equals(action, ACTION_REORDER)) {
            queueReorder(intent);
        } else if (StringUtils.equals(action, ACTION_CANCEL)) {
            queueCancel();
        } else if (StringUtils.equals(action, ACTION_RELOAD)) {
            // The delete requests also rank ahead of downloads in compareTo, so old files and rows
            // for the front and back course are cleared before the new downloads are handled.
            queueDelete(intent);
            queueRoundDownload(intent);
        }

        // START_NOT_STICKY unless setIntentRedelivery(true) was called.
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    /**
     * Affects only the value onStartCommand returns for later start commands.
     */
    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }

    /**
     * Called when the user removes the app's task; the service keeps running, only notifications
     * are cleared.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification the app has posted, not only this service's.
        notificationManager.cancelAll();
    }

    /**
     * Scans the top level of the internal cache directory and, when getExternalCacheDir returns
     * non-null, the external one too.
     */
    private void deleteTiles(String uniqueCourseId) {
        deleteTiles(getCacheDir().listFiles(), uniqueCourseId);
        if (getExternalCacheDir() != null) {
            deleteTiles(getExternalCacheDir().listFiles(), uniqueCourseId);
        }
    }

    /**
     * Entries whose absolute path contains "tile_" plus the course id are deleted, whether file or
     * directory. Any other plain file is deleted unless its name starts with "HO" or "thumb_". For
     * id "abc", "tile_abc" is removed, "HO12" and "thumb_HO9" are kept, and "x.jpg" is removed.
     */
    private void deleteTiles(File[] files, String uniqueCourseId) {
        // Delete files in cache directory
        for (File file : files) {
            if (file.getAbsolutePath().contains("tile_" + uniqueCourseId)) {
                FileUtils.deleteQuietly(file);
            } else if (!file.isDirectory()) {
                String fileName = file.getName();
                if (!StringUtils.startsWith(fileName, "HO") && !StringUtils.startsWith(fileName, "thumb_")) {
                    FileUtils.deleteQuietly(file);
                }
            }
        }
    }

    /**
     * The result depends only on whether FileUtils.getCachedFile returns a file object for the
     * hash.
     */
    private boolean tileExists(String hash) {
        boolean result = false;

        File cachedFile = FileUtils.getCachedFile(this, hash);
        if (cachedFile != null) {
            result = true;
        }

        return result;
    }

    /**
     * Reads the whole response into memory and hands the Content-Type header back through
     * contentType[0]. The finally block closes the stream and disconnects even when an exception
     * escapes.
     */
    private byte[] getByteArray(String urlString, String[] contentType, int provider) throws IOException, TileDownloadException {
        URL url = new URL(urlString);

        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        InputStream inputStream = null;
        try {
            // getResponseCode sends the request.
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            LogUtility.d(TAG, "MSG - " + responseCode + " - " + responseMessage);

            // A 403 becomes type 2, the same type as a Google PNG reply, so it gets the same
            // one-second back-off in handleDownloadRequest.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new TileDownloadException(2);
            }
            // For other error status codes HttpURLConnection throws here, and createHole turns
            // that IOException into type 1.
            inputStream = connection.getInputStream();

            // Read only after a successful response; getByteArray(Tile, ...) checks it against
            // image/jpeg.
            contentType[0] = connection.getHeaderField("Content-Type");

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[IO_BUFFER_SIZE];
            int read;

            while ((read = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }

            byte[] byteArray = baos.toByteArray();
            baos.close();

            return byteArray;
        } finally {
            IOUtils.closeQuietly(inputStream);
            connection.disconnect();
        }
    }

    /**
     * Picks credentials by provider, builds the tile URL through TileUtility, downloads it, and
     * rejects any reply that is not image/jpeg.
     */
    private byte[] getByteArray(Tile tile, AerialImageRequest request) throws IOException, TileDownloadException {
        String url;
        String key = null;
        String secret = null;
        String providerId = null;
        // Only Google, Bing and Mapbox get credentials. Any other provider is asked for its URL with
        // a null key, secret and provider id.
        switch (request.provider) {
            case HoleRequestParams.PROVIDER_GOOGLE:
                key = mGoogleKey;
                secret = mGoogleSecret;
                break;
            case HoleRequestParams.PROVIDER_BING:
                key = mBingKey;
                break;
            case HoleRequestParams.PROVIDER_MAPBOX:
                key = mMapBoxKey;
                providerId = mMapBoxProviderId;
                break;
        }

        // truePointDistance and truePointBearing from the request are passed through to the URL
        // builder unchanged.
        url = TileUtility.getURLFromTile(tile, request.provider, key, secret, providerId, request.truePointDistance, request.truePointBearing);

        // The query may carry API keys, so it is left out of the log
        LogUtility.d(TAG, "Downloading Tile: " + StringUtils.substringBefore(url, "?"));

        // One-element array used as an out parameter by the download call.
        String[] contentTypes = new String[1];
        byte[] byteArray = getByteArray(url, contentTypes, request.provider);
        String contentType = contentTypes[0];

        // Only JPEG is accepted. For Google, a PNG reply counts as a quota failure,
        // type 2, which gets the back-off in handleDownloadRequest. Any other type, and any
        // non-JPEG from the other providers, is type 4.
        if (!StringUtils.equals(contentType, "image/jpeg")) {
            if (request.provider == HoleRequestParams.PROVIDER_GOOGLE) {
                if (StringUtils.equals(contentType, "image/png")) {
                    LogUtility.d(TAG, "Uh-oh, broke our quota");
                    throw new TileDownloadException(2);
                } else {
                    LogUtility.d(TAG, "Uh-oh, why didn't we get a jpg?");
                    throw new TileDownloadException(4);
                }
            } else {
                LogUtility.d(TAG, "Something went wrong");
                throw new TileDownloadException(4);
            }
        }

        return byteArray;
    }

    /**
     * Returns null when no cached file exists or reading it fails; createHole treats that null as
     * type 1.
     */
    private byte[] getTileData(String fileName) {
        byte[] result = null;

        File cachedFile = FileUtils.getCachedFile(this, fileName);
        if (cachedFile != null && cachedFile.exists()) {
            try {
                result = FileUtils.readFileToByteArray(cachedFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The int argument selects this overload over Object.wait(long), so a call sleeps the worker
     * thread and does not wait on a monitor.
     */
    @SuppressWarnings("SameParameterValue")
    private void wait(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two passes: first it makes sure every tile is in the file cache, downloading only
     * the missing ones, then it decodes each tile from the cache onto one large canvas. The
     * stitched image is centred, rotated and brightened into a bitmap of request.size, which is
     * saved as a PNG named "HO" plus a hash, and a HoleEntity row records its position. It returns
     * null without saving when request.size has a zero or negative side.
     */
    private Bitmap createHole(String uniqueCourseId, int courseHoleNumber, int roundHoleNumber, AerialImageRequest request) throws TileDownloadException {
        int tileCount = request.tiles.length;
        for (int i = 0, len = request.tiles.length; i < len; i++) {
            Tile tile = request.tiles[i];

            LogUtility.d(TAG, "Loading tile: " + (i + 1) + "/" + tileCount);
            LogUtility.d(TAG, "Looking for tile with hash: " + tile.hash);

            // check the cache for the tile
            boolean tileExists = tileExists(tile.hash);

            // if it exists, don't download it
            if (tileExists) {
                // Tiles are keyed by hash, so a tile already cached for an earlier hole or attempt
                // is not fetched again.
                LogUtility.d(TAG, "Cached tile found, using cached file");
                continue;
            }

            // Download the tile
            byte[] byteArray;
            // The first failing tile aborts the hole; tiles saved before it stay cached for the
            // retry.
            try {
                byteArray = getByteArray(tile, request);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                throw new TileDownloadException(0);
            } catch (IOException e) {
                e.printStackTrace();
                throw new TileDownloadException(1);
            }

            // only write to the cache if a file exists
            if (byteArray != null) {
                saveFile(byteArray, tile.hash);
            }
        }

        // Make a bitmap to draw to
        Bitmap fullBitmap = null;
        // Sized from request.inner.fullSize; RGB_565 takes two bytes per pixel, so 2048 x 2048
        // needs 8 MiB.
        try {
            fullBitmap = Bitmap.createBitmap((int) request.inner.fullSize.width, (int) request.inner.fullSize.height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
            throw new TileDownloadException(1);
        }
        Canvas fullCanvas = new Canvas(fullBitmap);

        LogUtility.i(TAG, String.format("Hole %d Start Create Image", request.holeParams.holeNumber));

        // Create a canvas to build our aerial image on
        Paint fullPaint = new Paint();
        // Tiles decode to the same RGB_565 format as the canvas.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        for (int i = 0, len = request.tiles.length; i < len; i++) {
            Tile tile = request.tiles[i];

            // retrieve the tile from the local cache
            byte[] tileData = getTileData(tile.hash);
            // Every tile is read back from the cache, including those downloaded moments ago in
            // the first pass.
            if (tileData == null) {
                throw new TileDownloadException(1);
            }

            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(tileData, 0, tileData.length, options);
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
            }

            if (bitmap == null) {
                throw new TileDownloadException(1);
            } else {
                // Tiles are in row-major order, xTileCount per row: with xTileCount 3, tile 4 is
                // column 1, row 1, drawn at (rect.width, rect.height) minus offsetPoint.
                int col = i % request.xTileCount;
                int row = i / request.xTileCount;
                double xPos = col * tile.rect.width;
                double yPos = row * tile.rect.height;
                fullCanvas.drawBitmap(bitmap, (float) (xPos - request.offsetPoint.x), (float) (yPos - request.offsetPoint.y), fullPaint);
                // recycle bitmap
                bitmap.recycle();
                // Each tile is recycled right after drawing, so only one decoded tile is held at a
                // time.
                System.gc();
            }

            LogUtility.i(TAG, String.format("Hole %d Build Tile (%d/%d) canvas in %dms", request.holeParams.holeNumber, i + 1, tileCount, 0));
        }

        // Added to each of R, G and B while alpha is unchanged: pixel (100, 120, 80) becomes (150,
        // 170, 130), and channels clamp at 255.
        float shift = 50F;

        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, shift,
                0, 0, 1, 0, shift,
                0, 0, 0, 1, 0
        });

        // First centre the stitched image in the output, then rotate about the output centre; with
        // size 400 x 600 and fullSize 800 x 800 the translation is (-200, -100).
        Matrix fullImageTansform = new Matrix();
        fullImageTansform.setTranslate((float) (request.size.width / 2 - request.inner.fullSize.width / 2),
                (float) (request.size.height / 2 - request.inner.fullSize.height / 2));
        // postRotate applies after the translation, so the rotation pivots on the centre of the
        // final image, not on the stitched one.
        fullImageTansform.postRotate((float) request.rotation, (float) (request.size.width / 2), (float) (request.size.height / 2));

        // Create a canvas to build our aerial image on
        Paint shiftPaint = new Paint();
        // Anti-aliasing and bitmap filtering smooth the edges left by the rotation.
        shiftPaint.setAntiAlias(true);
        shiftPaint.setFilterBitmap(true);
        shiftPaint.setDither(true);
        shiftPaint.setColorFilter(new ColorMatrixColorFilter(matrix));

        int width = (int) request.size.width;
        int height = (int) request.size.height;

        Bitmap hole = null;
        // With a zero or negative side nothing is drawn, hole stays null, and no file or row is
        // written.
        if (width > 0 && height > 0) {
            try {
                hole = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
                throw new TileDownloadException(1);
            }
            Canvas shiftedCanvas = new Canvas(hole);
            shiftedCanvas.drawBitmap(fullBitmap, fullImageTansform, shiftPaint);
        }

        fullBitmap.recycle();

        System.gc();

        if (hole != null) {
            // retrieveHole compares the stored name with holeParams.holeFileName to decide whether
            // the cached image still matches the current course data.
            String holeFileName = "HO"
                    + HashUtility.generateHash(request.holeParams.greenCenter, request.holeParams.aerialSource);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            hole.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = null;
            try {
                byteArray = baos.toByteArray();
            } catch (OutOfMemoryError e) {
                System.gc();
                throw new TileDownloadException(4);
            }

            System.gc();

            if (byteArray != null) {
                saveFile(byteArray, holeFileName);

                // The row keeps the top-left corner, scale and the negated rotation, so a rotation
                // of 30 is stored as direction -30.
                double latitude = request.topLeft.latitude;
                double longitude = request.topLeft.longitude;
                double metersPerPixel = request.metersPerPixel;
                double direction = -1 * request.rotation;

                HoleEntity holeEntity = new HoleEntity();
                holeEntity.courseId = uniqueCourseId;
                holeEntity.holeNumber = courseHoleNumber;
                holeEntity.latitude = latitude;
                holeEntity.longitude = longitude;
                holeEntity.metersPerPixel = metersPerPixel;
                holeEntity.direction = direction;
                holeEntity.fileName = holeFileName;

                app.roundDao.insertHole(holeEntity);
            }
        }

        return hole;
    }

    /**
     * Draws the hole's outline segments as thick, graded strokes on an ALPHA_8 bitmap filled
     * opaque, scales it to CLOUD_SCALE in an ARGB_8888 bitmap, and stores it as a PNG blob in a
     * CloudEntity row rather than as a file.
     */
    private Bitmap createCloud(String uniqueCourseId, int courseHoleNumber, AerialImageRequest request) throws TileDownloadException {
        Bitmap result = null;

        // At 0.5 m/px the base width is 100 px and the extra width at the widest pass is 150 px.
        float realStrokeWidth = (float) (CLOUD_MIN_STROKE / request.metersPerPixel);
        float cloudStrokeWidth = (float) (CLOUD_MAX_STROKE / request.metersPerPixel);

        Paint linePaint = new Paint();
        linePaint.setColor(CLOUD_BACKGROUND);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);

        Bitmap cloudBitmap = null;
        try {
            // The extra 10 px of width pairs with the 5 px x offset added to every path point
            // below.
            cloudBitmap = Bitmap.createBitmap((int) request.size.width + 10, (int) request.size.height, Bitmap.Config.ALPHA_8);
        } catch (OutOfMemoryError e) {
            System.gc();
            throw new TileDownloadException(4);
        }

        if (cloudBitmap != null) {
            Canvas cloudCanvas = new Canvas(cloudBitmap);
            // Starts fully opaque; the strokes then overwrite alpha along the path.
            cloudCanvas.drawColor(CLOUD_BACKGROUND);
            // Init a coordinate translator
            CoordinateTranslator translator = new CoordinateTranslator(request.topLeft, (float) request.metersPerPixel,
                    (float) -request.rotation);
            // The translator uses the hole's top-left corner, scale and negated rotation; an empty
            // segment list gives an empty path and leaves the whole mask opaque.
            List<CoordD> simplifiedCloud = request.holeParams.segments;
            Path cloudPath = new Path();
            for (int i = 0; i < simplifiedCloud.size(); i++) {
                CoordD coord = simplifiedCloud.get(i);
                PointI point = translator.getPointForCoord(coord);

                // Check if we need to continue our path, or move to a new point.
                boolean moveTo = (i == 0);

                // The first point starts the path and every later one extends it, giving one open
                // polyline.
                if (moveTo) {
                    cloudPath.moveTo(5 + point.x, point.y);
                } else {
                    cloudPath.lineTo(5 + point.x, point.y);
                }
            }

            // Passes go from widest to narrowest: at 0.5 m/px pass 100 is 250 px wide, pass 50 is
            // 175 px and pass 1 is 101.5 px. The SRC mode overwrites alpha, so a pixel keeps the
            // alpha of the narrowest pass that covers it.
            for (float i = CLOUD_PASSES; i > 0; i--) {
                // Smooth our progress
                double fade = i / CLOUD_PASSES;
                // Calculate opaqueness based on our fade progress
                fade = GIS.lerp(CLOUD_MIN_OPAQUENESS, CLOUD_MAX_OPAQUENESS, (float) fade);
                // Update our line paint opaqueness
                linePaint.setAlpha((int) fade);
                // Each pass, modify the line width
                float increaseAmount = i / CLOUD_PASSES;
                // i / CLOUD_PASSES goes from 1 down to 0.01, shrinking the extra width toward the
                // base width.
                float strokeWidth = increaseAmount * cloudStrokeWidth + realStrokeWidth;
                linePaint.setStrokeWidth(strokeWidth);
                // Draw the path with our paint. We will be using a SRC paint mode, so each new pass
                // will replace pixels properly.
                cloudCanvas.drawPath(cloudPath, linePaint);
            }

            // Width rounds up and height truncates: a hole 801 x 1203 gives 101 x 150.
            Bitmap croppedBmp = Bitmap.createBitmap((int) Math.ceil(request.size.width * CLOUD_SCALE),
                    (int) (request.size.height * CLOUD_SCALE), Bitmap.Config.ARGB_8888);
            Canvas croppedCanvas = new Canvas(croppedBmp);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(CLOUD_SCALE, CLOUD_SCALE);

            croppedCanvas.drawColor(Color.TRANSPARENT);
            // An alpha-only source is drawn in the paint's colour, black by default, so the result
            // carries the mask in its alpha channel.
            croppedCanvas.drawBitmap(cloudBitmap, scaleMatrix, new Paint(Paint.ANTI_ALIAS_FLAG));
            // Dispose of cloud
            cloudBitmap.recycle();

            result = croppedBmp;
        }

        // Stored as a blob in the cloud table; retrieveCloud decodes it from there.
        if (result != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.PNG, 100, baos);

            CloudEntity cloudEntity = new CloudEntity();
            cloudEntity.courseId = uniqueCourseId;
            cloudEntity.holeNumber = courseHoleNumber;
            cloudEntity.image = baos.toByteArray();

            app.roundDao.insertCloud(cloudEntity);
        }

        return result;
    }

    /**
     * Fits the hole image to the thumbnail height, centred on white, then sets each pixel's alpha
     * from the inverted mask. The result is saved as a PNG file and upserted as a ThumbnailEntity
     * row. A ThumbnailDownloadCompleteEvent is posted only when the upsert reports rows.
     */
    private Bitmap createThumbnailBitmap(String uniqueCourseId, int courseHoleNumber, Bitmap hole, Bitmap cloud,
                                         AerialImageRequest request) {
        Bitmap result;

        float resizedHeight;
        float resizedWidth;
        float percentage;
        Matrix matrix;
        Bitmap resized;

        int width = hole.getWidth();
        int height = hole.getHeight();

        // Scale is chosen by height: with size 200 and a 400 x 600 hole it is 1/3, giving about
        // 133 x 200, centred by an x shift of about 33.
        percentage = mThumbnailSize / (float) height;
        resizedWidth = width * percentage;
        resizedHeight = height * percentage;

        resized = Bitmap.createBitmap(mThumbnailSize, mThumbnailSize, Bitmap.Config.ARGB_8888);
        Canvas aerialCanvas = new Canvas(resized);
        // Translation and scale are combined in one matrix for the hole.
        matrix = new Matrix();
        // Adjusted to fill empty space
        matrix.postTranslate((mThumbnailSize - resizedWidth) / 2, (mThumbnailSize - resizedHeight)
                / 2);
        // preScale puts the scale before the translation already set, so points are scaled first
        // and then moved.
        matrix.preScale(percentage, percentage);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // White shows in the strips left beside a hole narrower than the square.
        aerialCanvas.drawColor(Color.WHITE);
        aerialCanvas.drawBitmap(hole, matrix, paint);

        width = cloud.getWidth();
        height = cloud.getHeight();

        // Each axis scales on its own, so the mask's shape is stretched. With size 200 and a 101 x
        // 150 mask the factors are 2.0 and about 1.33, and the 2 extra columns fall past the right
        // edge.
        resizedWidth = (mThumbnailSize + 2) / (float) width;
        resizedHeight = mThumbnailSize / (float) height;

        Bitmap scaled = Bitmap.createBitmap(mThumbnailSize, mThumbnailSize, Bitmap.Config.ARGB_8888);
        Canvas scaledCanvas = new Canvas(scaled);

        Matrix cloudMatrix = new Matrix();
        // Adjusted to fill empty space
        cloudMatrix.postTranslate((mThumbnailSize + 2 - (width * resizedWidth)) / 2, (mThumbnailSize - (height * resizedHeight)) / 2);
        // With these factors width * resizedWidth equals size + 2, so the translation above comes
        // out near zero on both axes.
        cloudMatrix.preScale(resizedWidth, resizedHeight);

        Paint cloudPaint = new Paint();
        cloudPaint.setFilterBitmap(true);
        // SRC_IN with white keeps the mask's alpha; only that alpha is read below.
        cloudPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        scaledCanvas.drawColor(Color.TRANSPARENT);
        scaledCanvas.drawBitmap(cloud, cloudMatrix, cloudPaint);

        // Use the inverted cloud alpha as the thumbnail's alpha
        for (int i = 0; i < mThumbnailSize; i++) {
            for (int j = 0; j < mThumbnailSize; j++) {
                // i is x and j is y; alpha = (1 - cloudAlpha / 255) * 255, so 255 gives 0, 0 gives
                // 255 and 128 gives 127, making opaque mask areas transparent in the thumbnail.
                int cloudAlpha = Color.alpha(scaled.getPixel(i, j));
                int alpha = (int) ((1 - (cloudAlpha / (double) 255)) * 255);
                int pixel = resized.getPixel(i, j);
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                resized.setPixel(i, j, Color.argb(alpha, r, g, b));
            }
        }

        scaled.recycle();

        result = resized;

        if (result != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.PNG, 100, baos);

            // The name comes from course id and hole number, not from image content, so the same
            // hole gets the same name on every rebuild.
            String thumbnailFileName = "thumb_HO" +
                    HashUtility.generateHash(request.holeParams.courseId, request.holeParams.holeNumber);
            saveFile(baos.toByteArray(), thumbnailFileName);

            ThumbnailEntity thumbnailEntity = new ThumbnailEntity();
            thumbnailEntity.courseId = uniqueCourseId;
            thumbnailEntity.holeNumber = courseHoleNumber;
            thumbnailEntity.fileName = thumbnailFileName;

            // Listeners hear of the thumbnail only when the upsert returns a row count above zero.
            long rows = app.roundDao.insertOrUpdateThumbnail(thumbnailEntity);
            if (rows > 0) {
                EventBus.getDefault().post(new ThumbnailDownloadCompleteEvent(uniqueCourseId, courseHoleNumber));
            }
        }

        return result;
    }

    /**
     * The course binary is fetched through CourseBinaryCache; useGoogle comes from the Request
     * being handled.
     */
    private HoleRequestParams getHoleRequestParams(String uniqueCourseId, int courseHoleNumber, boolean useGoogle) {
        Node course = CourseBinaryCache.getInstance().getNode(this, uniqueCourseId);

        HoleRequestParams holeParams = new HoleRequestParams(course, uniqueCourseId, courseHoleNumber,
                mAlwaysUseBing, useGoogle);
        return holeParams;
    }

    /**
     * Always queries the cloud table and decodes the blob in the named column from its first row.
     * Returns null when there is no row, the blob is null or cannot be decoded, or decoding runs
     * out of memory.
     */
    private Bitmap retrieveBitmap(String uniqueCourseId, int courseHoleNumber, String columnName, Config config) {
        Bitmap result = null;

        Cursor cloudCursor = app.roundDao.getCloudByCourseIdAndHoleNumber(uniqueCourseId, courseHoleNumber);
        if (cloudCursor != null) {
            if (cloudCursor.moveToFirst()) {
                int index = cloudCursor.getColumnIndexOrThrow(columnName);
                byte[] bytes = cloudCursor.getBlob(index);
                if (bytes != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = config;
                    try {
                        result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
            // The cursor is closed whether or not a row was found.
            cloudCursor.close();
        }

        return result;
    }

    /**
     * Retrieves a thumbnail or hole bitmap from the cache.
     *
     * @param fileName The coded file name to load.
     * @param config   The preferred bitmap config.
     * @return The decoded bitmap, or null if it could not be loaded.
     */
    private Bitmap retrieveBitmap(String fileName, Config config) {
        // An empty name returns null without touching the file system.
        Bitmap result = null;

        if (StringUtils.isNotEmpty(fileName)) {
            File file = FileUtils.getCachedFile(this, fileName);

            if (file != null && file.canRead()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                try {
                    result = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * ARGB_8888 keeps the alpha channel that createThumbnailBitmap reads.
     */
    private Bitmap retrieveCloud(String uniqueCourseId, int courseHoleNumber) {
        return retrieveBitmap(uniqueCourseId, courseHoleNumber, "image", Config.ARGB_8888);
    }

    /**
     * When the stored file name differs from holeParams.holeFileName, the old file and the hole,
     * cloud and thumbnail rows for that hole are deleted and null is returned, so all three get
     * rebuilt.
     */
    private Bitmap retrieveHole(String uniqueCourseId, int courseHoleNumber, HoleRequestParams holeParams) {
        Bitmap result = null;

        Cursor cursor = app.roundDao.getHoleByCourseIdAndHoleNumber(uniqueCourseId, courseHoleNumber);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
                if (StringUtils.equals(holeParams.holeFileName, fileName)) {
                    result = retrieveBitmap(fileName, Config.RGB_565);
                } else {
                    // The image has changed, delete cache
                    File file = FileUtils.getCachedFile(this, fileName);
                    FileUtils.deleteQuietly(file);

                    app.roundDao.deleteHoleByCourseIdAndHoleNumber(uniqueCourseId, courseHoleNumber);
                    app.roundDao.deleteCloudByHoleNumber(uniqueCourseId, courseHoleNumber);
                    app.roundDao.deleteThumbnailByHoleNumber(uniqueCourseId, courseHoleNumber);
                }
            }
            cursor.close();
        }

        return result;
    }

    /**
     * The stored file name is used as found; unlike retrieveHole it is not compared with current
     * params.
     */
    private Bitmap retrieveThumbnail(String uniqueCourseId, int courseHoleNumber) {
        Bitmap result = null;

        Cursor cursor = app.roundDao.getThumbnailByCourseIdAndHoleNumber(uniqueCourseId, courseHoleNumber);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow("file_name");
                String fileName = cursor.getString(index);
                result = retrieveBitmap(fileName, Config.RGB_565);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * An IOException is printed and swallowed, so the caller learns of a failed write only when a
     * later read finds no file.
     */
    private void saveFile(byte[] bytes, String coordHash) {
        File newFile = FileUtils.getNewCachedFile(this, coordHash);

        OutputStream output = null;

        try {
            try {
                output = new BufferedOutputStream(new FileOutputStream(newFile));
                output.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            IOUtils.closeQuietly(output);
        }
    }

    /**
     * Requests past MAX_RETRIES are dropped here; a type matching neither case is ignored.
     */
    private void handleRequest(Request request) {

        if (request.retryCount > MAX_RETRIES) {
            LogUtility.d(TAG, "Too many requests, stop trying");
            return;
        }

        switch (request.type) {
            case Request.TYPE_DELETE:
                handleDeleteRequest(request);
                break;
            case Request.TYPE_DOWNLOAD:
                handleDownloadRequest(request);
                break;
        }
    }

    /**
     * File names are read from the hole and thumbnail rows before those rows are deleted, since
     * afterwards nothing would list the files. Cached tiles for the course go last.
     */
    private void handleDeleteRequest(Request request) {
        String uniqueCourseId = request.uniqueCourseId;

        Cursor holeCursor = app.roundDao.getHoleByCourseId(uniqueCourseId);
        if (holeCursor != null) {
            if (holeCursor.moveToFirst()) {
                int index = holeCursor.getColumnIndex("file_name");
                do {
                    String fileName = holeCursor.getString(index);
                    if (StringUtils.isNotEmpty(fileName)) {
                        File file = FileUtils.getCachedFile(this, fileName);
                        FileUtils.deleteQuietly(file);
                    }
                } while (holeCursor.moveToNext());
            }
            holeCursor.close();
        }

        Cursor thumbnailCursor = app.roundDao.getThumbnailByCourseId(uniqueCourseId);
        if (thumbnailCursor != null) {
            if (thumbnailCursor.moveToFirst()) {
                int index = thumbnailCursor.getColumnIndex("file_name");
                do {
                    String fileName = thumbnailCursor.getString(index);
                    if (StringUtils.isNotEmpty(fileName)) {
                        File file = FileUtils.getCachedFile(this, fileName);
                        FileUtils.deleteQuietly(file);
                    }
                } while (thumbnailCursor.moveToNext());
            }

            thumbnailCursor.close();
        }

        app.roundDao.deleteHole(uniqueCourseId);
        app.roundDao.deleteCloud(uniqueCourseId);
        app.roundDao.deleteThumbnail(uniqueCourseId);

        // Remove tile cache files
        deleteTiles(uniqueCourseId);
    }

    /**
     * Resolves hole parameters and either writes no-aerial placeholders or reuses cached results.
     * When any of hole, mask or thumbnail is missing it rebuilds them in order, since each needs
     * the one before. A failed attempt is counted once and put back on the queue.
     */
    private void handleDownloadRequest(Request request) {

        String uniqueCourseId = request.uniqueCourseId;
        int courseHoleNumber = request.courseHoleNumber;
        int roundHoleNumber = request.roundHoleNumber;

        // A blank id or hole -1, the default when queueHoleDownload's extras are missing, is
        // dropped without any event.
        if (StringUtils.isBlank(uniqueCourseId) || courseHoleNumber == -1) {
            return;
        } // end if

        // Check to see if we've already cached this hole
        HoleRequestParams holeParams = getHoleRequestParams(uniqueCourseId, courseHoleNumber,
                request.useGoogle);
        // PROVIDER_NONE or invalid parameters means the hole has no aerial image. Placeholder rows
        // are written, and both completion events are still posted so listeners stop waiting for
        // this hole.
        if (holeParams.provider == HoleRequestParams.PROVIDER_NONE || !holeParams.isValid) {
            // no aerial
            addNoAerial(uniqueCourseId, courseHoleNumber);
            // Sent even though nothing was downloaded.
            EventBus.getDefault().post(new HoleDownloadCompleteEvent(uniqueCourseId, courseHoleNumber));
            EventBus.getDefault().post(new ThumbnailDownloadCompleteEvent(uniqueCourseId, courseHoleNumber));
            return;
        } // end if

        // Retrieve cached resources
        Bitmap holeBitmap = retrieveHole(uniqueCourseId, courseHoleNumber, holeParams);
        // retrieveHole may already have wiped stale rows, in which case both lookups here return
        // null.
        Bitmap cloudBitmap = retrieveCloud(uniqueCourseId, courseHoleNumber);
        // check for cached resources
        if (holeBitmap != null && cloudBitmap != null) {
            // A fully cached hole gets a ThumbnailDownloadCompleteEvent here and another just
            // below.
            EventBus.getDefault().post(new ThumbnailDownloadCompleteEvent(uniqueCourseId, courseHoleNumber));
        }
        // retrieve the thumbnail
        Bitmap thumbnailBitmap = retrieveThumbnail(uniqueCourseId, courseHoleNumber);
        // check for cached thumbnail
        if (thumbnailBitmap != null) {
            EventBus.getDefault().post(new ThumbnailDownloadCompleteEvent(uniqueCourseId, courseHoleNumber));
        }
        // If we already have all resources, we are done
        if (holeBitmap != null && cloudBitmap != null && thumbnailBitmap != null) {
            // The bitmaps were loaded only to test for presence, so they are recycled at once.
            holeBitmap.recycle();
            cloudBitmap.recycle();
            thumbnailBitmap.recycle();
            return;
        }

        // Process the image
        AerialImageRequest aerialRequest;
        // Invalid params returned above, so this test always passes here.
        if (holeParams.isValid) {
            aerialRequest = new AerialImageRequest(holeParams);
            // Snapshot used by the branches below to tell whether a step already counted a retry
            // for this attempt.
            int retryCount = request.retryCount;
            try {
                holeBitmap = createHole(uniqueCourseId, courseHoleNumber, roundHoleNumber, aerialRequest);
            } catch (TileDownloadException e) {
                switch (e.type) {
                    case 2: {
                        // quota exceeded, back off before retrying
                        wait(1000);
                        // The one-second sleep above blocks the worker thread, delaying every
                        // other queued request too.
                        request.quotaSpeedFailed = true;
                        break;
                    }
                    default:
                        break;
                }
                // From 0 the count goes 1, 2, 3, 4 with a requeue each time; at 5 it is logged and
                // not requeued, so an exception-failing request gets five attempts.
                request.retryCount++;
                if (request.retryCount < MAX_RETRIES) {
                    queueRequest(request);
                } else {
                    LogUtility.d(TAG, "Too many requests, stop trying");
                }
            }
            // createHole runs whenever any of the three results is missing, so a cached hole image
            // is rebuilt as well.
            if (holeBitmap != null) {
                try {
                    cloudBitmap = createCloud(uniqueCourseId, courseHoleNumber, aerialRequest);
                } catch (TileDownloadException e) {
                    request.retryCount++;
                    if (request.retryCount < MAX_RETRIES) {
                        queueRequest(request);
                    } else {
                        LogUtility.d(TAG, "Too many requests, stop trying");
                    }
                }
            } else if (request.retryCount == retryCount) {
                // These branches requeue without testing MAX_RETRIES; a request whose hole keeps
                // coming back null reaches count 6 and is then dropped by handleRequest.
                request.retryCount++;
                // This branch and the ones below requeue only when no step above has counted a
                // retry for this attempt, so one failed attempt adds the request once.
                queueRequest(request);
            }

            // The hole event is posted only after both image and mask are stored.
            if (holeBitmap != null && cloudBitmap != null) {
                EventBus.getDefault().post(new HoleDownloadCompleteEvent(uniqueCourseId, courseHoleNumber));
                // Create thumbnail
                thumbnailBitmap = createThumbnailBitmap(uniqueCourseId, courseHoleNumber, holeBitmap, cloudBitmap,
                        aerialRequest);
            } else if (request.retryCount == retryCount) {
                request.retryCount++;
                queueRequest(request);
            }
            if (thumbnailBitmap != null) {
                EventBus.getDefault().post(new ThumbnailDownloadCompleteEvent(uniqueCourseId, courseHoleNumber));
            } else if (request.retryCount == retryCount) {
                request.retryCount++;
                queueRequest(request);
            }
        }

        // The bitmaps served only to produce stored files and rows; listeners load results from
        // there after the events.
        if (holeBitmap != null) {
            holeBitmap.recycle();
        }
        if (cloudBitmap != null) {
            cloudBitmap.recycle();
        }
        if (thumbnailBitmap != null) {
            thumbnailBitmap.recycle();
        }
    }

    /**
     * Replaces the hole, cloud and thumbnail rows for one hole with placeholders: zero geometry,
     * the name "no_aerial" and single-byte blobs. Each insert follows a delete for the same course
     * and hole.
     */
    private void addNoAerial(String uniqueCourseId, int courseHoleNumber) {
        app.roundDao.deleteHoleByCourseIdAndHoleNumber(uniqueCourseId, courseHoleNumber);

        HoleEntity holeEntity = new HoleEntity();
        holeEntity.courseId = uniqueCourseId;
        holeEntity.holeNumber = courseHoleNumber;
        holeEntity.latitude = 0.0d;
        holeEntity.longitude = 0.0d;
        holeEntity.metersPerPixel = 0.0d;
        holeEntity.direction = 0.0d;
        holeEntity.fileName = "no_aerial";
        app.roundDao.insertHole(holeEntity);

        app.roundDao.deleteCloudByHoleNumber(uniqueCourseId, courseHoleNumber);

        CloudEntity cloudEntity = new CloudEntity();
        cloudEntity.courseId = uniqueCourseId;
        cloudEntity.holeNumber = courseHoleNumber;
        // A single zero byte is not a decodable image, so BitmapFactory returns null for it in
        // retrieveBitmap.
        cloudEntity.image = new byte[]{0};
        app.roundDao.insertCloud(cloudEntity);

        app.roundDao.deleteThumbnailByHoleNumber(uniqueCourseId, courseHoleNumber);

        ThumbnailEntity thumbnailEntity = new ThumbnailEntity();
        thumbnailEntity.courseId = uniqueCourseId;
        thumbnailEntity.holeNumber = courseHoleNumber;
        thumbnailEntity.image = new byte[]{0};
        thumbnailEntity.fileName = "no_aerial";

        // With this event and the one posted after addNoAerial returns, a no-aerial hole can get
        // two thumbnail events.
        long rows = app.roundDao.insertOrUpdateThumbnail(thumbnailEntity);
        if (rows > 0) {
            EventBus.getDefault().post(new ThumbnailDownloadCompleteEvent(uniqueCourseId, courseHoleNumber));
        }
    }

    private static void logMemory() {
    }

    /**
     * Pending requests are discarded; a request already in handleRequest on the worker thread
     * still runs to its end.
     */
    private void queueCancel() {
        mQueue.clear();
        stopSelf();
    }

    /**
     * The three arrays are read in parallel by index, so each must be at least as long as the id
     * array.
     */
    private void queueRoundDownload(Intent intent) {
        String[] uniqueCourseIds = intent.getStringArrayExtra(EXTRA_COURSE_IDS);
        int[] courseHoleNumbers = intent.getIntArrayExtra(EXTRA_COURSE_HOLES);
        int[] roundHoleNumbers = intent.getIntArrayExtra(EXTRA_ROUND_HOLES);
        // Set before queueing so compareTo places the new requests by the new focus.
        mFocusedHole = intent.getIntExtra(EXTRA_HOLE_FOCUS, 0);

        for (int i = 0; i < uniqueCourseIds.length; i++) {
            queueRequest(new Request(uniqueCourseIds[i], courseHoleNumbers[i], roundHoleNumbers[i]));
        }
    }

    /**
     * Missing hole extras default to -1, which handleDownloadRequest drops.
     */
    private void queueHoleDownload(Intent intent) {
        String uniqueCourseId = intent.getStringExtra(EXTRA_COURSE_ID);
        int courseHoleNumber = intent.getIntExtra(EXTRA_COURSE_HOLE, -1);
        int roundHoleNumber = intent.getIntExtra(EXTRA_ROUND_HOLE, -1);

        queueRequest(new Request(uniqueCourseId, courseHoleNumber, roundHoleNumber));
    }

    /**
     * A PriorityBlockingQueue orders elements when they are inserted, so after mFocusedHole
     * changes every request is taken out and offered again to rank it by the new focus.
     */
    private void queueReorder(Intent intent) {
        mFocusedHole = intent.getIntExtra(EXTRA_HOLE_FOCUS, 0);

        PriorityBlockingQueue<Request> queue = new PriorityBlockingQueue<>();
        while (!mQueue.isEmpty()) {
            queue.offer(mQueue.poll());
        }

        mQueue = queue;

        if (mQueue.size() > 0) {
            // If the queue is non-empty, one extra message is posted; any surplus message finds
            // the queue empty and only calls stopSelf.
            mServiceHandler.sendEmptyMessage(0);
        } else {
            stopSelf();
        }
    }

    /**
     * A missing or empty id queues no delete for that side.
     */
    private void queueDelete(Intent intent) {
        String frontCourseId = intent.getStringExtra(EXTRA_FRONT_COURSE_ID);
        String backCourseId = intent.getStringExtra(EXTRA_BACK_COURSE_ID);

        if (StringUtils.isNotEmpty(frontCourseId)) {
            queueRequest(new Request(frontCourseId));
        }

        if (StringUtils.isNotEmpty(backCourseId)) {
            queueRequest(new Request(backCourseId));
        }
    }

    /**
     * One message per added request, so every queued request has a message to handle it; retries
     * from the worker thread come through here too.
     */
    private void queueRequest(Request request) {
        mQueue.add(request);
        mServiceHandler.sendEmptyMessage(0);
    }

    /**
     * Runs on the worker looper, so requests are handled strictly one at a time.
     */
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Each message consumes at most one request, and is skipped if the queue is empty.
                // The service stops itself as soon as a handled request leaves the queue empty.
                Request request = mQueue.poll(0, TimeUnit.MILLISECONDS);
                // A message may find nothing when a cancel cleared the queue or an earlier message
                // took its request.
                if (request != null) {
                    handleRequest(request);
                }
                if (mQueue.isEmpty()) {
                    stopSelf();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A queued unit of work; type picks the handler, and the hole numbers feed both the download
     * and the ordering.
     */
    private final class Request implements Comparable<Request> {
        public static final int TYPE_DOWNLOAD = 0;
        public static final int TYPE_DELETE = 1;

        public String uniqueCourseId;
        public int courseHoleNumber;
        public int roundHoleNumber;
        public int retryCount;
        public boolean useGoogle;
        public boolean quotaSpeedFailed;
        public int type;

        /**
         * Download requests start with no retries and useGoogle set.
         */
        public Request(String uniqueCourseId, int courseHoleNumber, int roundHoleNumber) {
            // initialize request
            this.uniqueCourseId = uniqueCourseId;
            this.courseHoleNumber = courseHoleNumber;
            this.roundHoleNumber = roundHoleNumber;
            retryCount = 0;
            useGoogle = true;
            quotaSpeedFailed = false;
            type = TYPE_DOWNLOAD;
        }

        /**
         * Only id and type are set; the other fields keep Java defaults: 0, false and null.
         */
        public Request(String uniqueCourseId) {
            this.uniqueCourseId = uniqueCourseId;
            type = TYPE_DELETE;
        }

        /**
         * A smaller result is polled first. With focus 5 and round holes 3, 4, 6, 7, distances are
         * 2, 1, 1, 2, and ties put the higher hole first, giving 6, 4, 7, 3.
         */
        @Override
        public int compareTo(@NonNull Request another) {
            int result;
            // Deletes are type 1 and downloads type 0, so another.type - type is -1 when this is
            // the delete.
            if (type == TYPE_DELETE || another.type == TYPE_DELETE) {
                // A delete ranks ahead of any download, and two deletes rank alike.
                result = another.type - type;
            } else {
                // Distance from the focused round hole; closer holes come first.
                int deltaA = Math.abs(roundHoleNumber - mFocusedHole);
                int deltaB = Math.abs(another.roundHoleNumber - mFocusedHole);
                if (deltaA > deltaB) {
                    result = 1;
                } else if (deltaA < deltaB) {
                    result = -1;
                } else {
                    // Equal distances rank the higher round hole first.
                    result = roundHoleNumber < another.roundHoleNumber ? 1 : -1;
                }
            }
            return result;
        }
    }

    /**
     * Posted from the worker thread once a hole's image and mask are stored, or when the hole has
     * no aerial image.
     */
    public final class HoleDownloadCompleteEvent {

        public String uniqueCourseId;

        public int courseHoleNumber;

        public HoleDownloadCompleteEvent(String uniqueCourseId, int courseHoleNumber) {
            this.uniqueCourseId = uniqueCourseId;
            this.courseHoleNumber = courseHoleNumber;
        }
    }

    /**
     * Posted from the worker thread, often more than once for the same hole in one request.
     */
    public final class ThumbnailDownloadCompleteEvent {

        public String uniqueCourseId;

        public int courseHoleNumber;

        public ThumbnailDownloadCompleteEvent(String uniqueCourseId, int courseHoleNumber) {
            this.uniqueCourseId = uniqueCourseId;
            this.courseHoleNumber = courseHoleNumber;
        }
    }

    /**
     * On Android 12 and later a foreground start refused while the app is in the background
     * throws; here the request is dropped and a line is logged only when background use or battery
     * optimisation is restricted.
     */
    private static void startServiceIntent(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                ContextCompat.startForegroundService(context, intent);

            } catch (ForegroundServiceStartNotAllowedException e) {
                ActivityManager mActivityManager =
                        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                if (mActivityManager.isBackgroundRestricted() || AccountUtils.isNotIgnoringBatteryOptimizations(context)) {
                    LogUtility.d(TAG, "App battery usage is restricted.");
                }
            }
        } else {
            ContextCompat.startForegroundService(context, intent);
        } // end if
    }

    /**
     * One intent carries both the front and back course ids to delete and the holes to download;
     * onStartCommand queues the deletes and then the downloads.
     */
    public static void queueReload(Context context, String frontCourseId, String backCourseId, String[] uniqueCourseIds,
                                   int[] courseHoleNumbers, int[] roundHoleNumbers, int focusedHole) {

        // Check if the app is restricted by battery usage
        if (!AccountUtils.batteryUsageSettingIsRestricted(context)) {
            // Nothing is queued and no feedback is given when batteryUsageSettingIsRestricted
            // returns true; the same check guards every public helper.
            Intent intent = new Intent(context, AerialImageDownloadService.class);
            intent.setAction(ACTION_RELOAD);
            intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
            intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
            intent.putExtra(EXTRA_COURSE_IDS, uniqueCourseIds);
            intent.putExtra(EXTRA_COURSE_HOLES, courseHoleNumbers);
            intent.putExtra(EXTRA_ROUND_HOLES, roundHoleNumbers);
            intent.putExtra(EXTRA_HOLE_FOCUS, focusedHole);

            ContextCompat.startForegroundService(context, intent);
        } // end if
    }

    /**
     * The only helper that goes through startServiceIntent; the others call
     * ContextCompat.startForegroundService directly.
     */
    public static void queueRoundDownload(Context context, String[] uniqueCourseIds,
                                          int[] courseHoleNumbers, int[] roundHoleNumbers, int focusedHole) {

        // Check if the app is restricted by battery usage
        if (!AccountUtils.batteryUsageSettingIsRestricted(context)) {
            Intent intent = new Intent(context, AerialImageDownloadService.class);
            intent.setAction(ACTION_HOLES_DOWNLOAD);
            intent.putExtra(EXTRA_COURSE_IDS, uniqueCourseIds);
            intent.putExtra(EXTRA_COURSE_HOLES, courseHoleNumbers);
            intent.putExtra(EXTRA_ROUND_HOLES, roundHoleNumbers);
            intent.putExtra(EXTRA_HOLE_FOCUS, focusedHole);

            // starts in foreground mode (shows a notification)
            startServiceIntent(context, intent);
        }
    }

    /**
     * Carries only the new focus; the service rebuilds its queue around it.
     */
    public static void queueReorder(Context context, int focusedHole) {
        // Check if the app is restricted by battery usage
        if (!AccountUtils.batteryUsageSettingIsRestricted(context)) {
            Intent intent = new Intent(context, AerialImageDownloadService.class);
            intent.setAction(ACTION_REORDER);

            intent.putExtra(EXTRA_HOLE_FOCUS, focusedHole);

            // starts in foreground mode (shows a notification)
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
     * Queues a single hole; the service orders it among pending downloads by the current focus.
     */
    public static void queueHoleDownload(Context context, String uniqueCourseId, int courseHoleNumber,
                                         int roundHoleNumber) {

        // Check if the app is restricted by battery usage
        if (!AccountUtils.batteryUsageSettingIsRestricted(context)) {
            Intent intent = new Intent(context, AerialImageDownloadService.class);
            intent.setAction(ACTION_HOLE_DOWNLOAD);
            intent.putExtra(EXTRA_COURSE_ID, uniqueCourseId);
            intent.putExtra(EXTRA_COURSE_HOLE, courseHoleNumber);
            intent.putExtra(EXTRA_ROUND_HOLE, roundHoleNumber);

            // starts in foreground mode (shows a notification)
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
     * Starting the service to cancel creates it when not running, promotes it to the foreground,
     * then clears the queue and stops it.
     */
    public static void queueCancel(Context context) {

        // Check if the app is restricted by battery usage
        if (!AccountUtils.batteryUsageSettingIsRestricted(context)) {
            Intent intent = new Intent(context, AerialImageDownloadService.class);
            intent.setAction(ACTION_CANCEL);

            // starts in foreground mode (shows a notification)
            ContextCompat.startForegroundService(context, intent);
        }
    }
}
