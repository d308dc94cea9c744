/*
 * Base activity that ties a location service to the activity lifecycle and passes its fixes on. In
 * onStart, mode ON starts and binds the service, mode OFF stops it, and MAINTAIN does nothing.
 * While the activity is resumed, a receiver handles the update action: it reads the current
 * location from the binder, then hands it to onLocationReceived and to LocationBus. Once the
 * service connects, ON mode starts updates, while MAINTAIN mode unbinds unless updates are already
 * running.
 */
package com.dalnotia.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dalnotia.common.location.LocationBus;
import com.dalnotia.common.location.LocationService;

public class DalnotiaActivity extends SherlockFragmentActivity {

	public static final int LOCATION_MODE_OFF = 0;
    public static final int LOCATION_MODE_ON = 1;
    public static final int LOCATION_MODE_MAINTAIN = 2;

    /**
     * The default is MAINTAIN, so onStart neither binds nor stops the service unless a subclass
     * sets another mode first.
     */
    int mLocationMode = LOCATION_MODE_MAINTAIN;
    
    /**
     * Sent to the service as intent extras, so a change only reaches the service on a later
     * bindLocationService call.
     */
    private int gpsUpdateFrequency = 0;
    private int gpsSleepDelay = 5;
    
    public void setGpsUpdateFrequency(int gpsUpdateFrequency) {
		this.gpsUpdateFrequency = gpsUpdateFrequency;
	}

	public void setGpsSleepDelay(int gpsSleepDelay) {
		this.gpsSleepDelay = gpsSleepDelay;
	}

	@Override
    protected void onCreate(Bundle icicle) {	
		super.onCreate(icicle);	    
    }
	
	@Override
    protected void onStart()
    {
        super.onStart();

        if (mLocationMode == LOCATION_MODE_ON) {
            bindLocationService();
        } else if (mLocationMode == LOCATION_MODE_OFF) {
            stopLocationService();
        }
    }
	
	@Override
    protected void onResume()
    {
        super.onResume();

        // Registered on each resume and removed on each pause, so broadcasts are only handled
        // while in the foreground.
        IntentFilter intentFilter = new IntentFilter("com.dalnotia.golfshot.LocationUpdate");
        registerReceiver(mLocationReceiver, intentFilter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        try
        {
            // Throws IllegalArgumentException if the receiver is not registered; the exception is
            // caught and printed, so onPause still finishes.
            unregisterReceiver(mLocationReceiver);
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Does nothing unless a bind succeeded. The started service keeps running, because only
        // stopService ends it.
        unbindLocationService();
    }
	
	LocationService.LocationServiceBinder mLocationServiceBinder = null;
    private boolean mLocationServiceBound = false;
    BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
	            // Broadcasts that arrive before the connection delivers a binder are dropped.
	            if (intent.getAction().equals("com.dalnotia.golfshot.LocationUpdate") && 
	                mLocationServiceBinder != null) {
	            	Location location = mLocationServiceBinder.getLocation();
	            	onLocationReceived(location);
	            	LocationBus.getInstance().send(location);
	            }
        }
    };
    
    ServiceConnection mLocationServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
            mLocationServiceBinder = (LocationService.LocationServiceBinder)serviceBinder;

            if (mLocationMode == LOCATION_MODE_MAINTAIN) {
                if (!mLocationServiceBinder.locationUpdatesStarted()) {
                    // In MAINTAIN mode updates are never started here; the binding is dropped
                    // instead.
                    unbindLocationService(); // No maintenance if location not already started.
                }
            } else if (mLocationMode == LOCATION_MODE_ON) {
                mLocationServiceBinder.startLocationUpdates();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // Only the binder is cleared; mLocationServiceBound stays true, so
            // unbindLocationService still releases the binding later.
            mLocationServiceBinder = null;        
        }

    };

    protected void bindLocationService() {
        if (mLocationServiceBinder == null) {
            Intent intent = new Intent(this, LocationService.class);
            intent.putExtra("gps_update_frequency", gpsUpdateFrequency);
            intent.putExtra("gps_sleep_delay", gpsSleepDelay);
            // startService runs first, so the service outlives the binding; the flag 0x01 passed
            // to bindService is Context.BIND_AUTO_CREATE.
            startService(intent);
            mLocationServiceBound = bindService(intent, mLocationServiceConnection, 0x01);
        }
    }

    protected void unbindLocationService() {
        if (mLocationServiceBound) {
            unbindService(mLocationServiceConnection);
            mLocationServiceBound = false;
            // The binder is cleared here because a deliberate unbind does not trigger
            // onServiceDisconnected; this lets a later bind pass the null check.
            mLocationServiceBinder = null;
        }
    }

    protected void stopLocationService() {
        Intent intent = new Intent(this, LocationService.class);
        stopService(intent);
    }

    /**
     * Subclass hook, called from the receiver before the location is sent to LocationBus.
     */
    protected void onLocationReceived(Location location) { }

    /**
     * Does not bind or unbind by itself; the mode is only read at the next onStart or service
     * connection.
     */
    protected void setLocationMode(int locationMode) {
        mLocationMode = locationMode;
    }

    public int getLocationMode() {
        return mLocationMode;
    }
}
