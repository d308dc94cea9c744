/*
 * Runs a foreground service that watches the watch's motion sensors, classifies each window of
 * motion with a TensorFlow Lite model, and turns detected swings and putts into shot rows for the
 * current round. Accelerometer, gyroscope and gravity readings fill three capped queues. Once all
 * three are full, onSensorChanged runs inference at most every 250 ms, and processModelOutput
 * checks each class probability against a motion-variance test before calling processDetectedShot
 * or processDetectedPutt. The first swing starts tracking, each later swing saves the shot in
 * progress through saveTrackedShot, and a putt on the green or an explicit end command saves the
 * last shot and stops tracking. Location events on EventBus keep the shot's start, end and
 * distance current, and the start point is mirrored to shared preferences and broadcast so other
 * components stay in step. Static helpers start the service and send it commands as intent
 * actions, each gated on location permission.
 */
package com.dalnotia.golfshot.wearable.autoshottracking;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.NotificationCreator;
import com.dalnotia.golfshot.wearable.OngoingNotificationCreator;
import com.dalnotia.golfshot.wearable.caddie.CaddieService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.StartLatLonUpdatedEvent;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.ShotTable;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.tensorflow.lite.Interpreter;

/**
 * Implements SensorEventListener itself, so the single listener registered in initSensors receives
 * all three sensor types, and onSensorChanged must sort events by sensor type before queueing
 * them.
 */
public class AutoShotTrackingService extends Service implements SensorEventListener {

    private static final String TAG = AutoShotTrackingService.class.getSimpleName();
    private static final String DEBUG_TAG = "AST_DEBUG";
    private static final String ACTION_START = "action_start";
    private static final String ACTION_STOP = "action_stop";
    private static final String EXTRA_HOLE_NUMBER = "hole_number";
    private static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
    private static final String EXTRA_BACK_COURSE_ID = "back_course_id";
    private static final String ACTION_CREATE_AUTO_SHOT = "action_create_auto_shot";
    private static final String ACTION_SAVE_CURRENT_AUTO_SHOT_AND_END = "action_save_current_auto_shot_and_end";
    private static final String ACTION_UPDATE_WATCH_CONFIGURATION = "action_update_watch_configuration";
    private static final String STROKE_TYPE_PUTT = "PUTT";
    private static final String STROKE_TYPE_SWING = "SWING";

    /**
     * A detection that comes less than 10 m, measured by mDistance, from the shot's start is
     * treated as a continuation. processDetectedShot then passes replace=true, and saveTrackedShot
     * either merges it into the previous row or, when the hole has no earlier row, only moves the
     * start point.
     */
    private static final int MINIMUM_SHOT_DISTANCE_METER = 10;

    private static final boolean LOG_SWING_DATA = false;
    private static final boolean LOG_PUTT_DATA = false;
    private static final boolean LOG_PRACTICE_SWING_DATA = false;
    private static final boolean LOG_PRACTICE_PUTT_DATA = false;
    private static final boolean LOG_NO_SWING_DATA = false;
    private static final boolean LOG_SWING_COUNTS = false;
    private static final boolean LOG_PROBABILITIES = false;
    private static final int LOG_DATA_LIMIT = 1;

    /**
     * Length of the one-shot vibration that plays together with the notification sound when a shot
     * is detected and the haptic preference is on.
     */
    private static final int HAPTIC_FEEDBACK_TIME_MS = 1500;

    /**
     * Positions of the five class probabilities in the model output. processModelOutput compares
     * its loop index against these values, so their order has to match the order of the model's
     * outputs.
     */
    protected static final int NO_SWING_INDEX = 0;
    protected static final int PRACTICE_PUTT_INDEX = 1;
    protected static final int PUTT_INDEX = 2;
    protected static final int PRACTICE_SWING_INDEX = 3;
    protected static final int SWING_INDEX = 4;
    /**
     * Minimum peak nearest-neighbour variance of the z-axis linear acceleration, in g squared,
     * that accepts a swing. ballStruckForML uses the much lower PUTT_THRESHOLD only when it checks
     * PUTT_INDEX.
     */
    private static final double SWING_THRESHOLD = 0.3;
    private static final double PUTT_THRESHOLD = 0.005;

    public static final String START_LAT = "start_lat";
    public static final String START_LON = "start_lon";
    public static final String CLUB_ID = "club_id";
    public static final String UPDATE_START_LAT_LON_ON_MANUAL_TRACKING =
            "update_start_lat_lon_on_manual_tracking";
    /**
     * Broadcast action that makes astStatusRequestBroadcastReceiver report the current tracking
     * state through WearableDataService.
     */
    public static final String AST_STATUS_REQUEST_ACTION = "ast_status_request_action";

    /**
     * Requested delay between sensor events in microseconds. At 10 ms that is about 100 samples a
     * second, so the 450 samples per axis that fill a queue cover roughly 4.5 seconds.
     */
    private static final int SAMPLING_PERIOD_US = 10000;
    /**
     * Sensor kinds passed to addValuesToQueue and getTransformedSensorData. They decide whether
     * readings are scaled to g and which set of axis inversion flags applies.
     */
    private static final int TYPE_ACCEL_VALUES = 0;
    private static final int TYPE_GYRO_VALUES = 1;
    private static final int TYPE_GRAV_VALUES = 2;
    /**
     * Minimum gap between model runs. Samples keep arriving in between, so consecutive runs see
     * windows that share most of their data.
     */
    private static final int INFERENCE_INTERVAL_MS = 250;
    private static final int BALL_STRUCK_WINDOW_PRE_PADDING = 10;
    private static final int BALL_STRUCK_WINDOW_POST_PADDING = 25;
    /**
     * Lockouts. A putt is ignored within 3 s of the previous putt, and after a swing
     * onSensorChanged stops running inference for 5 s, so the same motion cannot be counted twice.
     */
    private static final int PUTT_DETECTED_LOCKOUT_TIME_MS = 3000;
    private static final int SWING_DETECTED_LOCKOUT_TIME_MS = 5000;
    /**
     * Floats per sensor queue: 450 samples times 3 axes, stored as interleaved x, y, z. The model
     * input holds three such blocks, 4050 floats, and that is also the queue total that
     * onSensorChanged waits for.
     */
    private static final int MODEL_INPUT_ARRAY_SIZE = 1350;
    private static final int MODEL_INPUT_BUFFER_SIZE = MODEL_INPUT_ARRAY_SIZE * 3;

    /**
     * Sliding windows of the newest readings for each sensor, capped at MODEL_INPUT_ARRAY_SIZE by
     * addValuesToQueue. They are filled by onSensorChanged and cleared by ACTION_STOP.
     */
    private final Queue<Float> mAccelQueue = new LinkedList<>();
    private final Queue<Float> mGyroQueue = new LinkedList<>();
    private final Queue<Float> mGravQueue = new LinkedList<>();

    /**
     * Axis sign flips for the wearer's hand and button orientation. When it is null or reports
     * right-handed, the model input is used as is. setMotionBufferTransform rebuilds it.
     */
    private MotionBufferTransform mMotionBufferTransform;

    /**
     * Stays null when the model file is missing or cannot be loaded. In that case runInference
     * still prepares the input but never runs the model, so nothing is detected.
     */
    private Interpreter mInterpreter;

    private SensorManager mSensorManager;

    /**
     * Wall-clock times in ms of the last model run and of the last accepted swing and putt,
     * compared with the interval and lockout constants. They start at zero, so the first checks
     * pass at once.
     */
    private long mLastInferenceTime = 0;
    private long mLastSwingDetectedTime = 0;
    private long mLastPuttDetectedTime = 0;
    private long mLastPracticeSwingDetectedTime = 0;

    int noSwingCount = 0;
    int practicePuttCount = 0;
    int puttCount = 0;
    int practiceSwingCount = 0;
    int swingCount = 0;

    /**
     * True from the first detected swing until stopTracking or the stop broadcast. It decides
     * whether a swing starts tracking or saves a shot, and whether a location fix moves the start
     * or the end.
     */
    private boolean mIsTracking;
    /**
     * Hole value from preferences at the moment tracking began. Shot rows are written only while
     * current_hole_number still equals it, and rows store this value plus one.
     */
    private int mTrackingHoleNumber;
    private String mRoundId;
    private String mClubId;
    /**
     * Club from the latest CaddieResult for the current hole, or the club the user picked before
     * the shot. It is sent in broadcasts and status events, while shot rows use mClubId read from
     * preferences.
     */
    private String mTargetClubId;
    private String mFrontCourseId;
    private String mBackCourseId;
    /**
     * Start of the shot in progress. It follows every location fix while not tracking, is set to
     * the end point after each save, and is persisted as tracking_start_lat and
     * tracking_start_lon.
     */
    private double mStartLat;
    private double mStartLon;
    /**
     * Start of the earlier shot, read from the row that a short move replaces, so the merged row
     * runs from that start to the new end.
     */
    private double mPrevShotStartLat;
    private double mPrevShotStartLon;
    /**
     * -1 means no end fix yet. onCreate replaces it with the start point, and location fixes
     * overwrite it while tracking.
     */
    private double mEndLat = -1;
    private double mEndLon = -1;
    /**
     * Metres from start to end. Only location fixes made while tracking update it, and a
     * non-replace save resets it to 0. It is compared with MINIMUM_SHOT_DISTANCE_METER.
     */
    private double mDistance;

    /**
     * Hole the user is on, taken from ACTION_START or from a CaddieResult that matches
     * preferences. Green, tee and par lookups use it.
     */
    private int mCurrentHoleNumber;
    private boolean mUseMetric;

    /**
     * Plays the default notification sound along with the haptic pulse. It is created on first use
     * and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @SuppressWarnings("MissingPermission")
    @Override
    public void onCreate() {
        // Sensors are registered before the model is loaded. If loading fails, stopSelf is only
        // requested and the rest of onCreate still runs, so the three receivers registered below
        // exist for onDestroy to unregister.
        super.onCreate();
        // Start as foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NotificationCreator.getNotificationId(), OngoingNotificationCreator.getNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NotificationCreator.getNotificationId(), OngoingNotificationCreator.getNotification(this));
        }
        // The transform has to exist before the first inference. Sensor callbacks begin at once,
        // but inference waits until every queue holds 450 samples.
        setMotionBufferTransform();
        initSensors();
        initInterpreter();

        // Get user preferences
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mUseMetric = preferences.getBoolean("use_metric", false);
        mRoundId = preferences.getString("round_id", null);
        // Start point left by an earlier run, read as floats from start_lat and start_lon. It is 0
        // when nothing was stored, and a later location fix replaces it while not tracking.
        mStartLat = preferences.getFloat("start_lat", 0);
        mStartLon = preferences.getFloat("start_lon", 0);

        // Default club when the preference is missing. saveTrackedShot rereads this key before
        // each insert, so a later change applies to the next row.
        mClubId = preferences.getString(CLUB_ID, "1W");

        LogUtility.d(TAG, "onCreate: mClubId: " + mClubId);

        // Use the start position as end position until a location update arrives
        if (mEndLat == -1) {
            mEndLat = mStartLat;
        }
        if (mEndLon == -1) {
            mEndLon = mStartLon;
        }

        /* Adding eventbus */
        EventBus.getDefault().register(this);

        // Catches the stop action this service sends itself in stopTracking, as well as the same
        // action from elsewhere in the app. On API 33+ each receiver is registered as not
        // exported, so broadcasts from other apps do not reach it.
        IntentFilter intentFilter = new IntentFilter("stop_auto_shot_tracking_action");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopAutoShotTrackingBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopAutoShotTrackingBroadcastReceiver, intentFilter);
        }

        // Lets manual shot tracking elsewhere in the app move the start point.
        IntentFilter intentFilterUpdateStartLatLon = new IntentFilter(UPDATE_START_LAT_LON_ON_MANUAL_TRACKING);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateStartLatLonOnManualTrackingBroadcastReceiver, intentFilterUpdateStartLatLon, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateStartLatLonOnManualTrackingBroadcastReceiver, intentFilterUpdateStartLatLon);
        }


        IntentFilter intentFilterAstStatusRequest = new IntentFilter(AST_STATUS_REQUEST_ACTION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(astStatusRequestBroadcastReceiver, intentFilterAstStatusRequest, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(astStatusRequestBroadcastReceiver, intentFilterAstStatusRequest);
        }

        new IntentFilter("start_auto_shot_tracking_action");
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started through startForegroundService must call startForeground soon after
        // each start, so every command, stop included, posts the notification again. API 34+
        // declares the location type, which relies on the location permission that the static
        // helpers check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NotificationCreator.getNotificationId(), OngoingNotificationCreator.getNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NotificationCreator.getNotificationId(), OngoingNotificationCreator.getNotification(this));
        }

        // A null intent or null action only refreshes the notification.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (StringUtils.equals(action, ACTION_STOP)) {
                    // Clearing the queues drops the partial window before the service stops.
                    mAccelQueue.clear();
                    mGyroQueue.clear();
                    mGravQueue.clear();
                    stopForeground(true);
                    stopSelf();
                } else if (StringUtils.equals(action, ACTION_START)) {

                    // The hole defaults to 1 when the extra is absent. The course ids feed the
                    // polygon lookups for green, lie and shot type.
                    mCurrentHoleNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, 1);
                    mFrontCourseId = intent.getStringExtra(EXTRA_FRONT_COURSE_ID);
                    mBackCourseId = intent.getStringExtra(EXTRA_BACK_COURSE_ID);

                } else if (StringUtils.equals(action, ACTION_CREATE_AUTO_SHOT)) {
                    // Takes the same path as a model-detected swing, but with no sensor data. It
                    // starts tracking when idle and otherwise saves the shot in progress.
                    processDetectedShot(null, null, SWING_INDEX, false/*replace*/);
                    LogUtility.d(TAG, " processDetectedShot from onStartCommand");
                } else if (StringUtils.equals(action, ACTION_SAVE_CURRENT_AUTO_SHOT_AND_END)) {
                    saveAndEndShot();
                } else if (StringUtils.equals(action, ACTION_UPDATE_WATCH_CONFIGURATION)) {
                    // Rebuilds the axis transform after the hand or button orientation changes.
                    setMotionBufferTransform();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up (EventBus, sensor listener, sound player and the three
        // receivers) and marks no hole as auto-tracked in preferences.
        super.onDestroy();

        /* Unregistering eventbus*/
        EventBus.getDefault().unregister(this);

        mSensorManager.unregisterListener(this);
        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        final SharedPreferences.Editor editor = preferences.edit();

        // -1 tells every reader of currently_ast_tracking_hole that no hole is being auto-tracked.
        editor.putInt("currently_ast_tracking_hole", -1);
        editor.apply();
        stopSelf();
        unregisterReceiver(stopAutoShotTrackingBroadcastReceiver);

        unregisterReceiver(updateStartLatLonOnManualTrackingBroadcastReceiver);

        unregisterReceiver(astStatusRequestBroadcastReceiver);

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends ACTION_START with the course ids and the hole. On API 26+ the call is posted to the
     * main looper. In both paths the service starts only when both fine and coarse location are
     * granted; otherwise an error is logged and nothing else happens.
     */
    public static void start(final Context context, String frontCourseId, String backCourseId, int currentHoleNumber) {

        LogUtility.d(TAG, "AutoShotTrackingService start called");

        Intent intent = new Intent(context, AutoShotTrackingService.class);
        intent.putExtra(EXTRA_HOLE_NUMBER, currentHoleNumber);
        intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
        intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
        intent.setAction(ACTION_START);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new android.os.Handler(Looper.getMainLooper()).post(() ->
            {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
                }
            });

        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
            }
        }

    }

    /**
     * Delivers ACTION_STOP through startForegroundService. If the service is not running, it is
     * created first, runs onCreate with its sensor and model setup, and then stops itself.
     */
    public static void stop(final Context context) {
        LogUtility.d(TAG, "AutoShotTrackingService stop called");
        Intent intent = new Intent(context, AutoShotTrackingService.class);
        intent.setAction(ACTION_STOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new android.os.Handler(Looper.getMainLooper()).post(() ->
            {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
                }
            });

        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
            }
        }
    }

    private void initSensors() {
        // All three sensors share this listener and sampling period. If any of them never delivers
        // events, its queue never fills and onSensorChanged never runs inference.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Accelerometer
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SAMPLING_PERIOD_US);

        // Gyroscope
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
            SAMPLING_PERIOD_US);

        // Gravity
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
            SAMPLING_PERIOD_US);
    }

    private void initInterpreter() {
        // The model is read from the app's internal storage. The RuntimeException catch covers a
        // file the interpreter cannot load; it is reported as a corrupted model before the service
        // asks to stop.
        final File tfliteFile = FileUtils.getInternalStorageFile(
            this, "/w-golfshot-plus-ast-model-01.tflite/");

        if (tfliteFile.exists()) {
            try {
                mInterpreter = new Interpreter(tfliteFile);

            } catch (RuntimeException exception) {
                LogUtility.i(TAG, "TFLite file is not valid. Stopping AST Service.");
                WearableDataService.sendAstModelCorruptedEvent(this, true);
                stopSelf();
            }

        } else {
            LogUtility.i(TAG, "TFLite File is null");
            stopSelf();
        }
    }

    /**
     * Take in an array for sensor values and perform a transformation
     * in order to transform the input data from the motion bufferer for
     * use in the ML Model.
     *
     * @return The transformed array that now matches the input values
     * needed by the model.
     */
    private Float[] getTransformedSensorData(int sensorType, Float[] currentArray) {

        // When a transform applies, values are copied into a new array with a sign chosen per
        // axis, where i % 3 gives 0 for x, 1 for y and 2 for z. For example, accel (0.2, -0.5,
        // 0.9) with only X inverted becomes (-0.2, -0.5, 0.9). Without a transform, the caller's
        // own array is returned.
        Float[] newArray = new Float[MODEL_INPUT_ARRAY_SIZE];
        if (mMotionBufferTransform == null || mMotionBufferTransform.userIsRightHanded()) {
            return currentArray;
        }

        for (int i = 0; i < currentArray.length; i++) {

            float sign = 1.0f;
            if (sensorType == TYPE_ACCEL_VALUES) {
                switch (i % 3) {
                    case 0:
                        sign = mMotionBufferTransform.shouldInvertAccelX() ? -1 : 1;
                        break;

                    case 1:
                        sign = mMotionBufferTransform.shouldInvertAccelY() ? -1 : 1;
                        break;

                    case 2:
                        sign = mMotionBufferTransform.shouldInvertAccelZ() ? -1 : 1;
                        break;
                }

            } else if (sensorType == TYPE_GYRO_VALUES) {
                switch (i % 3) {
                    case 0:
                        sign = mMotionBufferTransform.shouldInvertGyroX() ? -1 : 1;
                        break;

                    case 1:
                        sign = mMotionBufferTransform.shouldInvertGyroY() ? -1 : 1;
                        break;

                    case 2:
                        sign = mMotionBufferTransform.shouldInvertGyroZ() ? -1 : 1;
                        break;
                }

            } else if (sensorType == TYPE_GRAV_VALUES) {
                switch (i % 3) {
                    case 0:
                        sign = mMotionBufferTransform.shouldInvertGravX() ? -1 : 1;
                        break;

                    case 1:
                        sign = mMotionBufferTransform.shouldInvertGravY() ? -1 : 1;
                        break;

                    case 2:
                        sign = mMotionBufferTransform.shouldInvertGravZ() ? -1 : 1;
                        break;
                }
            }
            newArray[i] = currentArray[i] * sign;
        }
        return newArray;
    }

    private void runInference(
        Queue<Float> accelValues,
        Queue<Float> gyroValues,
        Queue<Float> gravValues
    ) {

        LogUtility.d(TAG, "runInference");

        // Each queue holds exactly 1350 floats when inference runs, because onSensorChanged waits
        // for a total of 4050 with each queue capped at 1350. toArray therefore fills these arrays
        // completely.
        Float[] model_input_accel = accelValues.toArray(new Float[MODEL_INPUT_ARRAY_SIZE]);

        Float[] model_input_accel_linear = new Float[MODEL_INPUT_ARRAY_SIZE];

        Float[] model_input_gravity = gravValues.toArray(new Float[MODEL_INPUT_ARRAY_SIZE]);

        Float[] model_input_gravity_normalized = new Float[MODEL_INPUT_ARRAY_SIZE];

        Float[] model_input_gyroscope = gyroValues.toArray(new Float[MODEL_INPUT_ARRAY_SIZE]);

        // Direct buffer of 4050 floats, 16200 bytes in native order, laid out as three blocks:
        // linear acceleration from 0, gyroscope from 1350, and normalized gravity from 2700.
        final FloatBuffer modelBuffer =
            ByteBuffer.allocateDirect(MODEL_INPUT_BUFFER_SIZE * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        // We also keep a copy of the linear acceleration data in an ArrayList
        ArrayList<Float> model_input_accel_linear_array_list = new ArrayList<>();

        // Acceleration
        modelBuffer.position(0);

        // Linear acceleration is raw acceleration minus gravity, both already in g with flipped
        // sign; for example, accel z -1.3 with gravity z -1.0 gives -0.3. The list copy keeps the
        // values before the hand transform, and the strike check uses it.
        for (int i = 0; i < model_input_accel.length; i++) {
            if (model_input_accel.length == model_input_gravity.length) {
                model_input_accel_linear[i] = model_input_accel[i] - model_input_gravity[i];
                model_input_accel_linear_array_list.add(model_input_accel_linear[i]);
            }
        }

        model_input_accel_linear = getTransformedSensorData(TYPE_ACCEL_VALUES, model_input_accel_linear);
        for (Float val : model_input_accel_linear) {
            modelBuffer.put(val);
        }

        // Gyroscope
        modelBuffer.position(MODEL_INPUT_ARRAY_SIZE);

        model_input_gyroscope = getTransformedSensorData(TYPE_GYRO_VALUES, model_input_gyroscope);
        for (Float val : model_input_gyroscope) {
            modelBuffer.put(val);
        }

        // Gravity (normalized)
        modelBuffer.position(MODEL_INPUT_ARRAY_SIZE * 2);

        // Each gravity triple becomes a unit vector; for example, (0, 0.3, 0.4), of length 0.5,
        // becomes (0, 0.6, 0.8). A zero vector is copied unchanged so that nothing is divided by
        // zero.
        for (int i = 0; i < model_input_gravity.length; i += 3) {
            float x = model_input_gravity[i];
            float y = model_input_gravity[i + 1];
            float z = model_input_gravity[i + 2];
            float length = (float) Math.sqrt(x * x + y * y + z * z);
            if (length == 0) {
                LogUtility.d(DEBUG_TAG, "Length == 0");
                model_input_gravity_normalized[i + 0] = x;
                model_input_gravity_normalized[i + 1] = y;
                model_input_gravity_normalized[i + 2] = z;
            } else {
                model_input_gravity_normalized[i + 0] = x / length;
                model_input_gravity_normalized[i + 1] = y / length;
                model_input_gravity_normalized[i + 2] = z / length;
            }
        }
        model_input_gravity_normalized = getTransformedSensorData(TYPE_GRAV_VALUES, model_input_gravity_normalized);
        for (Float val : model_input_gravity_normalized) {
            modelBuffer.put(val);
        }

        // The put calls moved the position to the end, so rewinding lets the interpreter read all
        // 4050 floats from the start.
        modelBuffer.rewind();

        // 40 bytes hold ten floats. processModelOutput reads only the first five, one probability
        // per class.
        final ByteBuffer outputBuffer = ByteBuffer
            .allocateDirect(40)
            .order(ByteOrder.nativeOrder());


        if (mInterpreter != null) {
            mInterpreter.run(modelBuffer, outputBuffer);
            outputBuffer.rewind();
            processModelOutput(
                outputBuffer.asFloatBuffer(),
                model_input_accel_linear_array_list,
                modelBuffer);
        }
    }

    private void processModelOutput(
        FloatBuffer output,
        ArrayList<Float> model_input_accel_linear_array_list,
        FloatBuffer modelBuffer
    ) {

        LogUtility.d(TAG, "processModelOutput");

        // Taken once for the lockout checks and refreshed inside the putt branch.
        long currentTime = System.currentTimeMillis();

        // Keeps every third value, the z component, which gives 450 samples for the strike check.
        // For example, (x0, y0, z0, x1, y1, z1) yields (z0, z1).
        ArrayList<Float> model_input_accel_linear_array_list_z_only = new ArrayList<>();
        for (int i = 0; i < model_input_accel_linear_array_list.size(); i++) {
            if (i % 3 == 2) {
                model_input_accel_linear_array_list_z_only.add(model_input_accel_linear_array_list.get(i));
            }
        }

        // One probability per event class
        for (int i = 0; i < 5; i++) {

            // Each class is tested against 0.5 on its own, so more than one branch can act in a
            // single pass if several outputs exceed it.
            float outputValue = output.get(i);

            if (i == NO_SWING_INDEX && outputValue > 0.5) {
                noSwingCount++;
            }

            if (i == PRACTICE_PUTT_INDEX && outputValue > 0.5) {
                practicePuttCount++;
            }

            if (i == PUTT_INDEX && outputValue > 0.5) {
                currentTime = System.currentTimeMillis();

                // A putt has to end on the green. The end point, which only moves while tracking,
                // is tested against the hole's green polygon when more than one feature is mapped,
                // and otherwise against the caddie green octagon.
                final CoordD endCoord = new CoordD(mEndLat, mEndLon);
                final PointD endPoint = new PointD(mEndLat, mEndLon);
                List<Feature> holeFeatures = PolygonUtils.getInstance().getFeaturesForHole(this, mFrontCourseId, mBackCourseId, mCurrentHoleNumber, true);

                boolean userInGreenPolygon = false;
                if (holeFeatures != null) {

                    if (holeFeatures.size() > 1) {

                        userInGreenPolygon = PolygonUtils.getInstance().isUserInsideGreen(this, holeFeatures, endCoord);

                    } else {

                        userInGreenPolygon =
                            CaddieService.isPointInsideGreenOctagon(
                                this, mCurrentHoleNumber, endPoint);
                    }

                } else {

                    userInGreenPolygon =
                        CaddieService.isPointInsideGreenOctagon(
                            this, mCurrentHoleNumber, endPoint);
                }


                // The 3 s putt lockout and the low putt strike threshold must both pass before the
                // putt ends the shot.
                if (userInGreenPolygon && (currentTime - mLastPuttDetectedTime) > PUTT_DETECTED_LOCKOUT_TIME_MS) {
                    if (ballStruckForML(i, model_input_accel_linear_array_list_z_only)) {
                        processDetectedPutt(modelBuffer, output, i);
                    }
                }
            }

            if (i == PRACTICE_SWING_INDEX && outputValue > 0.5) {
                if (currentTime - mLastPracticeSwingDetectedTime > SWING_DETECTED_LOCKOUT_TIME_MS) {
                    mLastPracticeSwingDetectedTime = currentTime;
                }
                practiceSwingCount++;
            }

            if (i == SWING_INDEX && outputValue > 0.5) {
                // A swing needs the higher strike threshold. Setting mLastSwingDetectedTime here
                // pauses inference in onSensorChanged for 5 s, and WearableDataService is told
                // that auto tracking saw a swing.
                if (ballStruckForML(i, model_input_accel_linear_array_list_z_only)) {
                    LogUtility.i(TAG, "Swing detected!");
                    mLastSwingDetectedTime = System.currentTimeMillis();
                    WearableDataService.sendWearMixpanelEvent(this, "Auto_Shot_Track_Started", null);
                    processDetectedShot(modelBuffer, output, i, false/*not replace*/);
                }
            }
        }
    }

    /**
     * Asks the service to create a tracked shot.
     */
    public static void createTrackedShot(final Context context) {

        // Uses the same permission gate and main-looper posting as start. The service handles the
        // action as a swing with no sensor data.
        Intent intent = new Intent(context, AutoShotTrackingService.class);
        intent.setAction(ACTION_CREATE_AUTO_SHOT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new android.os.Handler(Looper.getMainLooper()).post(() ->
            {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
                }
            });

        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
            }
        }
    }

    /**
     * Sends ACTION_SAVE_CURRENT_AUTO_SHOT_AND_END, which saves the shot in progress as a full shot
     * even under 10 m and then stops tracking.
     */
    public static void saveCurrentlyTrackedShotAndEndTracking(final Context context) {

        Intent intent = new Intent(context, AutoShotTrackingService.class);
        intent.setAction(ACTION_SAVE_CURRENT_AUTO_SHOT_AND_END);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new android.os.Handler(Looper.getMainLooper()).post(() ->
            {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
                }
            });

        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
            }
        }
    }


    private void processDetectedShot(FloatBuffer originalData,
                                     FloatBuffer output,
                                     int strokeType,
                                     boolean isDoubleTap) {

        // replace is true when the player has moved less than 10 m since the shot's start:
        // mDistance 6.2 merges, while 42 gives a new row. Both callers in this class pass
        // isDoubleTap false, so here the distance rule decides.
        boolean replace = false;

        if (!isDoubleTap && mDistance < MINIMUM_SHOT_DISTANCE_METER) {
            replace = true;
        }

        LogUtility.d(TAG, "processDetectedShot - mIsTracking: " + mIsTracking + " replace: " + replace + " mDistance: " + mDistance + " mCurrentHoleNumber: " + mCurrentHoleNumber);

        // The first detection starts tracking without writing a row: it records the hole and start
        // point, persists them and announces the start. Later detections close the shot in
        // progress, which ran from the start to the latest end, by calling saveTrackedShot on this
        // thread.
        if (mIsTracking == false) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor editor = preferences.edit();
            mIsTracking = true;
            mTrackingHoleNumber = mCurrentHoleNumber;
            editor.putString("tracking_start_lat", String.valueOf(mStartLat));
            editor.putString("tracking_start_lon", String.valueOf(mStartLon));
            editor.putInt("currently_ast_tracking_hole", mTrackingHoleNumber);
            editor.apply();
            LogUtility.d(TAG, "AutoShotTrackingSevice - SWING_INDEX mIsTracking: " + mStartLat + " ////// " + mStartLon + " ////// " + mTrackingHoleNumber);
            broadcastStartAutoShotTracking(mStartLat, mStartLon, mTargetClubId);

            WearableDataService.sendAutoShotTrackingStatusEvent(this, true, mTargetClubId, mStartLat, mStartLon, mTrackingHoleNumber);


        } else {
            saveTrackedShot(replace, STROKE_TYPE_SWING, false);
            WearableDataService.sendAutoShotTrackingStatusEvent(this, true, mTargetClubId, mStartLat, mStartLon, mTrackingHoleNumber);
        }

        swingCount++;

        /*HAPTIC_FEEDBACK*/
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Feedback runs only when the preference is on. If the previous sound is still playing, a
        // fresh player replaces it; vibration and playback failures are caught and only printed.
        boolean SWING_HAPTIC_FEEDBACK = preferences.getBoolean("is_ast_haptic_enabled", false);
        if (SWING_HAPTIC_FEEDBACK) {

            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(getBaseContext(), Settings.System.DEFAULT_NOTIFICATION_URI);
            }

            try {
                Vibrator v = (Vibrator) getSystemService(
                    Context.VIBRATOR_SERVICE);

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getBaseContext(), Settings.System.DEFAULT_NOTIFICATION_URI);
                }

                // vibrate(long) is deprecated in API 26
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(HAPTIC_FEEDBACK_TIME_MS, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(HAPTIC_FEEDBACK_TIME_MS);
                }

                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        /*HAPTIC_FEEDBACK*/
    }

    /**
     * The broadcast also reaches this service's own stopAutoShotTrackingBroadcastReceiver, which
     * repeats the flag and preference reset.
     */
    private void stopTracking() {
        broadcastStopAutoShotTracking(mStartLat, mStartLon);
        mIsTracking = false;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("currently_ast_tracking_hole", -1);
        editor.apply();

    }

    private void processDetectedPutt(FloatBuffer originalData, FloatBuffer output, int putt_index) {

        // The lockout clock starts even when nothing is being tracked, so any accepted putt blocks
        // the next one for 3 s.
        mLastPuttDetectedTime = System.currentTimeMillis();
        LogUtility.d(TAG, "Putt detected. Ending tracked shot.");

        if (mIsTracking) {
            // The save runs on a new single-thread executor, and stopTracking is posted back to
            // the main thread afterwards, so tracking ends only once the row is written.
            // saveTrackedShot is synchronized because swings save on the main thread.
            final Executor executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Handler mainHandler =
                        new Handler(Looper.getMainLooper());

                    // Uses the same 10 m rule as a swing: a putt close to the last start merges
                    // into the previous row instead of adding one.
                    boolean replace = mDistance < MINIMUM_SHOT_DISTANCE_METER ? true : false;
                    saveTrackedShot(replace, STROKE_TYPE_PUTT, false);

                    // Stop tracking on the main thread once the shot is saved
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopTracking();
                        }
                    });
                }
            });
        }

        // The idle status is sent at once, before the background save finishes, and is also sent
        // when nothing was being tracked.
        WearableDataService.sendAutoShotTrackingStatusEvent(this, false, "", 0, 0, -1);

        puttCount++;

    }

    private void saveAndEndShot() {

        LogUtility.d(TAG, "Received end shot command. Ending tracked shot.");

        // Follows the same background save and stop as a putt, but replace is false, so the shot
        // is written even under 10 m, and it is labelled a swing.
        if (mIsTracking) {
            final Executor executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Handler mainHandler =
                        new Handler(Looper.getMainLooper());

                    saveTrackedShot(false/*replace*/, STROKE_TYPE_SWING, false);

                    // Stop tracking on the main thread once the shot is saved
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopTracking();
                        }
                    });
                }
            });
        }
    }

    private void setMotionBufferTransform() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Handedness defaults to true when unset. The same flag is passed for both handedness
        // arguments of the transform, and the button orientation comes from AutoShotTrackingUtils.
        boolean isRightHanded = preferences.getBoolean("user_is_right_handed", true);
        boolean rightFacingButtonOrientation =
            AutoShotTrackingUtils.isButtonOrientationRight(this);
        mMotionBufferTransform =
            AutoShotTrackingUtils.getMotionBufferTransformOrientation(
                new SwingMLModelOrientation("SwingMLModelOrientationRHLWRC"),
                isRightHanded,
                isRightHanded,
                rightFacingButtonOrientation);
    }

    /*****************************
     * Sensor Event Listener
     *****************************/

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Skip values with zero accuracy.
        if (sensorEvent.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) return;
        // Accelerometer
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            addValuesToQueue(TYPE_ACCEL_VALUES, mAccelQueue, sensorEvent);
        }

        // Gyroscope
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            addValuesToQueue(TYPE_GYRO_VALUES, mGyroQueue, sensorEvent);
        }

        // acceleration due to gravity
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
            addValuesToQueue(TYPE_GRAV_VALUES, mGravQueue, sensorEvent);
        }

        // run inference on a FIFO basis on each sensor array queue
        long currentTime = System.currentTimeMillis();

        // The sum reaches 4050 only when all three queues are full at 1350 each, since
        // addValuesToQueue never lets one exceed that size.
        long accelQueueLength = mAccelQueue.size();
        long gyroQueueLength = mGyroQueue.size();
        long gravQueueLength = mGravQueue.size();

        // Inference also needs 250 ms since the last run and 5 s since the last accepted swing.
        if (currentTime - mLastInferenceTime > INFERENCE_INTERVAL_MS &&
            accelQueueLength + gyroQueueLength + gravQueueLength == MODEL_INPUT_BUFFER_SIZE &&
            (currentTime - mLastSwingDetectedTime) > SWING_DETECTED_LOCKOUT_TIME_MS) {

            this.mLastInferenceTime = currentTime;
            runInference(mAccelQueue, mGyroQueue, mGravQueue);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Appends x, y and z in turn and drops the oldest float before each append once the queue is
     * full. A full queue begins on an x value, so three drops remove one whole old triple and the
     * x, y, z order by index % 3 is kept.
     */
    private void addValuesToQueue(int type, Queue<Float> queue, SensorEvent sensorEvent) {
        if (queue.size() > MODEL_INPUT_ARRAY_SIZE - 1) queue.remove();
        if (queue.size() < MODEL_INPUT_ARRAY_SIZE) {
            // Accelerometer and gravity values are scaled to g with inverted sign
            if (type == TYPE_ACCEL_VALUES || type == TYPE_GRAV_VALUES) {
                // Division by negative standard gravity turns m/s² into g; for example, 9.80665
                // becomes -1.0. Gyroscope values below keep their units.
                queue.add(Float.valueOf(sensorEvent.values[0] / (-SensorManager.STANDARD_GRAVITY)));
            } else {
                queue.add(Float.valueOf(sensorEvent.values[0]));
            }
        }
        if (queue.size() > MODEL_INPUT_ARRAY_SIZE - 1) queue.remove();
        if (queue.size() < MODEL_INPUT_ARRAY_SIZE) {
            if (type == TYPE_ACCEL_VALUES || type == TYPE_GRAV_VALUES) {
                queue.add(Float.valueOf(sensorEvent.values[1] / (-SensorManager.STANDARD_GRAVITY)));
            } else {
                queue.add(Float.valueOf(sensorEvent.values[1]));
            }
        }
        if (queue.size() > MODEL_INPUT_ARRAY_SIZE - 1) queue.remove();
        if (queue.size() < MODEL_INPUT_ARRAY_SIZE) {
            if (type == TYPE_ACCEL_VALUES || type == TYPE_GRAV_VALUES) {
                queue.add(Float.valueOf(sensorEvent.values[2] / (-SensorManager.STANDARD_GRAVITY)));
            } else {
                queue.add(Float.valueOf(sensorEvent.values[2]));
            }
        }
    }

    /**
     * Checks the z trace for a sharp jolt. The largest windowed nearest-neighbour variance must
     * reach 0.005 for a putt, or 0.3 for any other class.
     */
    private boolean ballStruckForML(int index, ArrayList<Float> accel) {
        double maxVariance = 0;
        double threshold = SWING_THRESHOLD;
        if (index == PUTT_INDEX) {
            threshold = PUTT_THRESHOLD;
        }

        maxVariance = greatestNearestNeighborsVarianceWithSlidingWindowOfSize(accel);
        return maxVariance >= threshold;
    }

    /**
     * Slides a window of 36 indices one step at a time. For 450 values the start index runs from 0
     * to 414, which is 415 windows. With fewer than 36 values the result is 0, which fails both
     * thresholds.
     */
    private double greatestNearestNeighborsVarianceWithSlidingWindowOfSize(ArrayList<Float> accel) {
        double maxVariance = 0;
        int i = 0;

        while (i + 35 < accel.size()) {
            maxVariance = Math.max(nearestNeighborsVarianceStartingAtIndex(accel, i, i + 35), maxVariance);
            i = i + 1;
        }

        return maxVariance;
    }

    /**
     * Averages the squared differences to both neighbours over the interior points from index+1 to
     * endIndex-1; a window from 0 to 35 has 34 terms. For example, values alternating 0 and 0.1
     * give 0.01 + 0.01 per point, an average of 0.02, enough for a putt but not for a swing.
     */
    private double nearestNeighborsVarianceStartingAtIndex(ArrayList<Float> accel, int index, int endIndex) {
        double variance = 0;
        int count = 0;

        int start = index;
        int end = endIndex;

        if (start < 0) start = 0;
        if (end < 0 || end > accel.size()) end = accel.size() - 1;

        int i = start + 1;
        while (i < end) {

            variance = variance
                + Math.pow((accel.get(i) - accel.get(i - 1)), 2)
                + Math.pow((accel.get(i) - accel.get(i + 1)), 2);

            count++;
            i++;
        }
        if (count > 0) {
            variance = variance / count;
        }

        return variance;
    }

    public void onEventMainThread(final LocationUpdatedEvent event) {

        double latitude = event.latitude;
        double longitude = event.longitude;

        // Fixes with a zero latitude or longitude are ignored.
        if (latitude != 0 && longitude != 0) {

            // While idle, each fix becomes the next shot's start and is announced on EventBus.
            // While tracking, it becomes the end, and mDistance is recomputed in metres from the
            // start.
            if (!mIsTracking) {
                mStartLat = latitude;
                mStartLon = longitude;

                EventBus.getDefault().post(new StartLatLonUpdatedEvent(mStartLat, mStartLon));
                LogUtility.d(TAG, "LocationUpdatedEvent mStartLat: " + mStartLat + " mStartLon: " + mStartLon + " mIsTracking: " + mIsTracking);

            } else {
                // Fill in a missing start position with the current location

                if (mStartLat == 0 || mStartLat == -1) {
                    // Both 0 and -1 count as a missing start here.
                    mStartLat = latitude;
                }
                if (mStartLon == 0 || mStartLon == -1) {
                    mStartLon = longitude;
                }
                mEndLat = latitude;
                mEndLon = longitude;

                double meterDistance = GIS.getDistance(new CoordD(mStartLat, mStartLon), new CoordD(mEndLat, mEndLon));
                mDistance = meterDistance;
                LogUtility.d(TAG, "LocationUpdatedEvent mEndLat: " + mEndLat + " mEndLon: " + mEndLon + " distance: " + mDistance + " mIsTracking: " + mIsTracking);
            }
        }
    }

    /**
     * Adopts the caddie's hole and club only when the result is for the hole in preferences, which
     * reads as 0 when unset. A club chosen before the shot overrides either; the broadcast helpers
     * clear that choice once a shot is started or saved.
     */
    public void onEventMainThread(final CaddieResult result) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int currentHoleNumber = preferences.getInt("current_hole_number", 0);

        if (result.getHole() == currentHoleNumber) {
            mCurrentHoleNumber = currentHoleNumber;
            mTargetClubId = result.getClubId();
        }

        String selectedPriorToShotClubID = preferences.getString("selected_prior_to_shot_club_id", null);
        if (selectedPriorToShotClubID != null) {
            mTargetClubId = selectedPriorToShotClubID;
        }

    }


    /**
     * Writes one shot row, or merges into the last one, for the hole in current_hole_number. It is
     * synchronized because it runs both on the main thread and on the putt and end-shot executor
     * threads. Rows store the hole value plus one.
     */
    private synchronized void saveTrackedShot(boolean replace, String stroke, boolean isDoubleTap) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        int holeNumber = preferences.getInt("current_hole_number", 0);

        List<Feature> holeFeatures = PolygonUtils.getInstance().getFeaturesForHole(this, mFrontCourseId, mBackCourseId, holeNumber, true);

        // Rereads the round id when it was missing at creation.
        if (mRoundId == null || mRoundId.isEmpty()) {
            mRoundId = preferences.getString("round_id", null);
        }
        Cursor cursor = getContentResolver().query(ShotTable.getContentUri(),
            null, /* all columns */
            "round_id=? AND hole_number=?",
            new String[]{mRoundId, String.valueOf(mCurrentHoleNumber + 1)},
            "_id ASC" /* sort order */);

        // totalShotCount is the number of rows already on the hole. It sets shot_order and drives
        // the first-shot rules for lie and shot type.
        int totalShotCount = cursor.getCount();
        cursor.close();

        // Stays -1 when the MAX query gives no cursor or no row. The code treats an id of 0 as no
        // earlier shot on the hole.
        int recordId = -1;

        Cursor lastCursor = getContentResolver().query(ShotTable.getContentUri(),
            new String[]{"MAX(_id)"}/*projection*/,
            "round_id=? AND hole_number=?",
            new String[]{mRoundId, String.valueOf(holeNumber + 1)},
            null);

        if (lastCursor != null) {
            if (lastCursor.moveToFirst()) {
                recordId = lastCursor.getInt(0);
                LogUtility.d(TAG, "saveTrackedShot: Record to replace recordId " + recordId);
            }
            lastCursor.close();
        }
        // Under 10 m with no earlier shot: no row is written. The start moves to the current end,
        // so the next shot measures from here.
        if (recordId == 0 && replace) {

            LogUtility.d(TAG, "Shot from teebox last id:" + recordId);

            mStartLat = mEndLat;
            mStartLon = mEndLon;
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString("tracking_start_lat", String.valueOf(mStartLat));
            editor.putString("tracking_start_lon", String.valueOf(mStartLon));
            editor.apply();

            EventBus.getDefault().post(new StartLatLonUpdatedEvent(mStartLat, mStartLon));

        }

        // A short move after an earlier shot is merged into that shot. While the current hole is
        // the tracked hole, the last row is deleted and re-inserted, running from its own start
        // to the current end; on another hole it is left as it is. shot_order reuses
        // totalShotCount, which was counted before the delete. Example: orders 1, 2, 3 give a
        // count of 3, so the merged shot keeps order 3.
        if (recordId != 0 && replace) {

            LogUtility.d(TAG, "Shot inside 10 meter last id: " + recordId);


            // Reads the start of the row being replaced. The row is deleted only while the current
            // hole is still the tracked one, and its start becomes the merged row's start.
            cursor = getContentResolver().query(ShotTable.getContentUri(),
                new String[]{"start_lat", "start_lon"}, /* projection*/
                "_id=?",
                new String[]{String.valueOf(recordId)},
                null /*sort order*/);

            if (cursor != null) {
                if (holeNumber == mTrackingHoleNumber && cursor.moveToFirst()) {
                    mPrevShotStartLat = cursor.getDouble(0);
                    mPrevShotStartLon = cursor.getDouble(1);
                    LogUtility.d(TAG, "lastShotId: " + recordId + " mPrevShotStartLat: " + mPrevShotStartLat + " mPrevShotStartLon: " + mPrevShotStartLon);
                    getContentResolver().delete(ShotTable.getContentUri(),
                        "_id=?",
                        new String[]{String.valueOf(recordId)});
                    LogUtility.d(TAG, "saveTrackedShot: record to delete: recordId " + recordId);
                }
                cursor.close();
            }


            LogUtility.d(TAG, "last id: " + recordId + " mPrevShotStartLat: " + mPrevShotStartLat + " mPrevShotStartLon: " + mPrevShotStartLon);
            LogUtility.d(TAG, "saveTrackedShot - holeNumber: " + holeNumber + " mTrackingHoleNumber: " + mTrackingHoleNumber);

            // Only track shots while the current hole matches the tracked hole.

            if (holeNumber == mTrackingHoleNumber) {

                // The club comes from the preference, with 1W as the fallback for a missing or
                // empty value.
                mClubId = preferences.getString(CLUB_ID, "1W");
                if (mClubId == null || mClubId.isEmpty()) {
                    mClubId = "1W";
                }
                LogUtility.d(TAG, "saveTrackedShot: mClubId " + mClubId);


                // Yardage spans the whole merged shot, from the earlier start to the current end,
                // converted from metres.
                double meterDistance = GIS.getDistance(new CoordD(mPrevShotStartLat, mPrevShotStartLon), new CoordD(mEndLat, mEndLon));

                double posYardage = ConversionUtils.metersToYards(meterDistance);

                // Lie and shot type use the merged row's start and the count taken before the
                // delete, which matches its shot_order.
                String lieType = getLieType(this, totalShotCount, holeFeatures, new PointD(mPrevShotStartLat, mPrevShotStartLon));
                String shotType = getShotType(this, totalShotCount, holeFeatures, new PointD(mPrevShotStartLat, mPrevShotStartLon));

                ContentValues shotValues = new ContentValues();
                shotValues.put("direction", "Hit");
                shotValues.put("yardage", posYardage);
                shotValues.put("club_id", mClubId);
                shotValues.put("start_lat", mPrevShotStartLat);
                shotValues.put("start_lon", mPrevShotStartLon);
                shotValues.put("end_lat", mEndLat);
                shotValues.put("end_lon", mEndLon);
                shotValues.put("round_id", mRoundId);
                shotValues.put("hole_number", holeNumber + 1);
                shotValues.put("auto_tracked", true);
                shotValues.put("auto_accuracy", false);
                shotValues.put("shot_order", totalShotCount);
                shotValues.put("shot_lie_type", lieType);
                shotValues.put("shot_type", shotType);

                LogUtility.d(TAG, "Tracking shot - Distance: " + ConversionUtils.metersToYards(posYardage) + " | Hole: " + holeNumber + " | Club: " + mClubId);

                getContentResolver().insert(ShotTable.getContentUri(), shotValues);

                /*Send To phone*/
                if (mRoundId != null && !mRoundId.isEmpty()) {
                    WearableDataService.updateTrackedShots(this, mRoundId);
                }

                WearableDataService.sendWearMixpanelEvent(this, "Auto_Tracked_Shot", null);
            }

            // The start moves to the end even when the hole changed and no row was written.
            mStartLat = mEndLat;
            mStartLon = mEndLon;

            EventBus.getDefault().post(new StartLatLonUpdatedEvent(mStartLat, mStartLon));

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString("tracking_start_lat", String.valueOf(mStartLat));
            editor.putString("tracking_start_lon", String.valueOf(mStartLon));
            editor.apply();
            // Announces the save with the stroke label and the new start; broadcastSaveTrackedShot
            // also clears the pre-shot club choice.
            broadcastSaveTrackedShot(stroke, mStartLat, mStartLon, mTargetClubId);
        }

        if (!replace) {
            LogUtility.d(TAG, "Shot outside 10 meter last id: " + recordId);

            // Only track shots while the current hole matches the tracked hole.
            if (holeNumber == mTrackingHoleNumber) {

                mClubId = preferences.getString(CLUB_ID, "1W");
                if (mClubId == null || mClubId.isEmpty()) {
                    mClubId = "1W";
                }
                LogUtility.d(TAG, "saveTrackedShot: mClubId " + mClubId);

                // The yardage column is in yards, as the phone reads it. mDistance stays in meters
                // for the 10 m rule.
                double yardage = ConversionUtils.metersToYards(mDistance);

                // A new row's order is the count plus one: two rows already on the hole give
                // shot_order 3, and none gives 1, which getShotType's fallback treats as the tee
                // shot.
                String lieType = getLieType(this, totalShotCount + 1, holeFeatures, new PointD(mStartLat, mStartLon));
                String shotType = getShotType(this, totalShotCount + 1, holeFeatures, new PointD(mStartLat, mStartLon));


                ContentValues shotValues = new ContentValues();
                shotValues.put("direction", "Hit");
                shotValues.put("yardage", yardage);
                shotValues.put("club_id", mClubId);
                shotValues.put("start_lat", mStartLat);
                shotValues.put("start_lon", mStartLon);
                shotValues.put("end_lat", mEndLat);
                shotValues.put("end_lon", mEndLon);
                shotValues.put("round_id", mRoundId);
                shotValues.put("hole_number", holeNumber + 1);
                shotValues.put("auto_tracked", true);
                shotValues.put("auto_accuracy", false);
                shotValues.put("shot_order", totalShotCount + 1);
                shotValues.put("shot_lie_type", lieType);
                shotValues.put("shot_type", shotType);

                LogUtility.d(TAG, "Tracking shot - Distance: " + ConversionUtils.metersToYards(mDistance) + " | Hole: " + holeNumber + " | Club: " + mClubId);

                getContentResolver().insert(ShotTable.getContentUri(), shotValues);

                /*Send To phone*/
                if (mRoundId != null && !mRoundId.isEmpty()) {
                    WearableDataService.updateTrackedShots(this, mRoundId);
                }

                WearableDataService.sendWearMixpanelEvent(this, "Auto_Tracked_Shot", null);

            }
            // As in the merge branch, the next shot starts where this one ended, whether or not a
            // row was written; its distance is 0 until the next location update.
            mStartLat = mEndLat;
            mStartLon = mEndLon;
            mDistance = 0;

            EventBus.getDefault().post(new StartLatLonUpdatedEvent(mStartLat, mStartLon));

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString("tracking_start_lat", String.valueOf(mStartLat));
            editor.putString("tracking_start_lon", String.valueOf(mStartLon));
            editor.apply();
            broadcastSaveTrackedShot(stroke, mStartLat, mStartLon, mTargetClubId);
        }
    }

    /**
     * With a mapped hole (more than one feature) the polygons decide the lie. Otherwise only the
     * first two shots are tested against the tee zone, and any later shot, or a point outside the
     * zone, is Unknown; shotCount 3, for example, gives Unknown without a lookup.
     */
    private String getLieType(Context context,
                              int shotCount,
                              List<Feature> holeFeatures,
                              PointD point) {

        String lieType;
        if (holeFeatures != null) {

            if (holeFeatures.size() > 1) {

                lieType =
                    PolygonUtils.getInstance().getLieTypeFromShotPosition(context,
                        holeFeatures,
                        point);
            } else {

                // The point's x holds latitude and y holds longitude, because every caller builds
                // it from a latitude, longitude pair.
                boolean isInTeebox = shotCount < 3 ? CaddieService.isLocationInTeeboxZoneForHole(context, mCurrentHoleNumber, new CoordD(point.x, point.y)) : false;
                lieType = isInTeebox ? context.getString(R.string.lie_tee) : "Unknown";
            }

        } else {
            boolean isInTeebox = shotCount < 3 ? CaddieService.isLocationInTeeboxZoneForHole(context, mCurrentHoleNumber, new CoordD(point.x, point.y)) : false;
            lieType = isInTeebox ? context.getString(R.string.lie_tee) : "Unknown";

        }

        return lieType;
    }

    /**
     * Mapped holes use the polygon rules with the par-3 flag. Otherwise shot 1 is OffTheTee, or
     * ApproachTheGreen on a par 3, and later shots are classed by the tracked hole's green
     * octagons: inside the green is OnTheGreen, inside the expanded one AroundTheGreen, and
     * anything else ApproachTheGreen.
     */
    public String getShotType(Context context,
                              int shotCount,
                              List<Feature> holeFeatures,
                              PointD point) {

        String shotType;
        if (holeFeatures != null) {

            if (holeFeatures.size() > 1) {

                shotType =
                    PolygonUtils.getInstance().getShotTypeFromShotPosition(context,
                        shotCount, holeFeatures,
                        point, isPar3());
            } else {

                boolean inGreen = CaddieService.isPointInsideGreenOctagon(this, mTrackingHoleNumber, point);
                boolean inExpandedGreen = CaddieService.isPointInsideExpandedGreenOctagon(this, mTrackingHoleNumber, point);
                if (shotCount == 1) {
                    shotType = isPar3() ? "ApproachTheGreen" : "OffTheTee";
                    return shotType;
                }

                shotType = inGreen ? "OnTheGreen" : (inExpandedGreen ? "AroundTheGreen" : "ApproachTheGreen");
            }

        } else {

            boolean inGreen = CaddieService.isPointInsideGreenOctagon(this, mTrackingHoleNumber, point);
            boolean inExpandedGreen = CaddieService.isPointInsideExpandedGreenOctagon(this, mTrackingHoleNumber, point);

            if (shotCount == 1) {
                shotType = isPar3() ? "ApproachTheGreen" : "OffTheTee";
                return shotType;
            }

            shotType = inGreen ? "OnTheGreen" : (inExpandedGreen ? "AroundTheGreen" : "ApproachTheGreen");

        }

        return shotType;
    }

    /**
     * Looks up par for mCurrentHoleNumber in the hole table. A missing cursor or row leaves par at
     * 0, so the hole counts as not par 3.
     */
    private boolean isPar3() {
        int par = 0;
        Cursor cursor = getContentResolver().query(HoleTable.getContentUri(),
            new String[]{"par"}, /*projection*/
            "hole_number=?",
            new String[]{String.valueOf(mCurrentHoleNumber)},
            null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                int parIndex = cursor.getColumnIndexOrThrow("par");
                par = cursor.getInt(parIndex);

            }
            cursor.close();
        }
        return par == 3 ? true : false;
    }

    /**
     * Targets only this app's package. Clearing selected_prior_to_shot_club_id means the next
     * CaddieResult's club applies unless the user picks another before the shot.
     */
    private void broadcastSaveTrackedShot(String stroke, double startLat, double startLon, String clubId) {
        final Intent intent = new Intent();
        intent.setAction("save_tracked_shot_action");
        intent.putExtra("shot_type_extra", stroke);
        intent.putExtra("start_latitude_extra", startLat);
        intent.putExtra("start_longitude_extra", startLon);
        intent.putExtra("club_id_extra", clubId);
        intent.setPackage(this.getPackageName());

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("selected_prior_to_shot_club_id", null);
        editor.apply();
        sendBroadcast(intent);
    }

    /**
     * Clears the pre-shot club choice in the same way as broadcastSaveTrackedShot before
     * announcing that tracking has started.
     */
    private void broadcastStartAutoShotTracking(double startLat, double startLon, String clubId) {

        LogUtility.d(TAG, "broadcastStartAutoShotTracking call");

        final Intent intent = new Intent();
        intent.setAction("start_auto_shot_tracking_action");
        intent.putExtra("start_latitude_extra", startLat);
        intent.putExtra("start_longitude_extra", startLon);
        intent.putExtra("club_id_extra", clubId);
        intent.setPackage(this.getPackageName());

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("selected_prior_to_shot_club_id", null);
        editor.apply();
        sendBroadcast(intent);
    }

    /**
     * Carries the last start point. This service's own stop receiver also receives it.
     */
    private void broadcastStopAutoShotTracking(double startLat, double startLon) {
        final Intent intent = new Intent();
        intent.setAction("stop_auto_shot_tracking_action");
        intent.putExtra("start_latitude_extra", startLat);
        intent.putExtra("start_longitude_extra", startLon);
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Receiver to handle stop tracking requests
     */
    private final BroadcastReceiver stopAutoShotTrackingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("stop_auto_shot_tracking_action".equals(action)) {

                // Clears only the flag and the preference. The service keeps running, so the next
                // detected swing starts tracking again.
                mIsTracking = false;
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                final SharedPreferences.Editor editor = preferences.edit();

                editor.putInt("currently_ast_tracking_hole", -1);
                editor.apply();

            }
        }
    };

    /**
     * Receiver to update the start position after manual shot tracking
     */
    private final BroadcastReceiver updateStartLatLonOnManualTrackingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (UPDATE_START_LAT_LON_ON_MANUAL_TRACKING.equals(action)) {

                double startLat = intent.getDoubleExtra("start_latitude_extra", 0d);
                double startLon = intent.getDoubleExtra("start_longitude_extra", 0d);

                // Zero coordinates are ignored. Unlike the start changes in saveTrackedShot, the
                // new start is neither persisted nor posted on EventBus.
                if (startLat != 0 && startLon != 0) {
                    mStartLat = startLat;
                    mStartLon = startLon;
                }
                LogUtility.d(TAG, "Start Lat/Lon after manual tracking: " + mStartLat + " / " + mStartLon);

            }
        }
    };

    private final BroadcastReceiver astStatusRequestBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AST_STATUS_REQUEST_ACTION.equalsIgnoreCase(action)) {

                // Replies with the live tracking flag, target club, start point and tracked hole.
                WearableDataService.sendAutoShotTrackingStatusEvent(context, mIsTracking, mTargetClubId, mStartLat, mStartLon, mTrackingHoleNumber);
            }
        }
    };
}
