/*
 * Base list fragment that binds to the location service and listens for its location-update
 * broadcasts, handing each update to an overridable hook. The broadcast acts only as a signal: the
 * location itself is read from the bound binder, so updates that arrive before the binding
 * connects, or after unbinding, are dropped. Subclasses call the register and bind methods with a
 * context, and the matching unregister and unbind methods undo them. Each pair is guarded by a
 * flag, so repeated calls are ignored.
 */
package com.dalnotia.common.location;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.actionbarsherlock.app.SherlockListFragment;

/**
 * A parent class used to receive location updates from the device while
 * managing the binding to the LocationService.
 */
public class LocationSherlockListFragment extends SherlockListFragment {

    /**
     * Tracks whether the receiver is registered, so register and unregister each act only once per
     * cycle.
     */
    boolean registeredForLocationReceiver;

    LocationService.LocationServiceBinder mLocationServiceBinder = null;
    /**
     * True once bindService succeeds; the binder itself arrives later through the connection
     * callbacks.
     */
    boolean mLocationServiceBound;
    ServiceConnection mLocationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLocationServiceBinder = (LocationService.LocationServiceBinder) service;

            // The hook runs after the binder is stored, so subclasses can use
            // getLocationServiceBinder inside it.
            onLocationServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears only the binder; the binding flag stays set, so a later unbind still releases
            // the binding.
            mLocationServiceBinder = null;
        }
    };

    BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's cached best location is read, not the latitude and longitude extras in
            // the intent.
            if(intent.getAction().equals(LocationService.ACTION_LOCATION_UPDATE) && mLocationServiceBinder != null) {
                Location location = mLocationServiceBinder.getLocation();

                onLocationReceived(location);
            }
        }
    };

    protected void registerLocationReceiver(Context context) {
        if(!registeredForLocationReceiver) {
            IntentFilter intentFilter = new IntentFilter(LocationService.ACTION_LOCATION_UPDATE);
            context.registerReceiver(mLocationReceiver, intentFilter);
            registeredForLocationReceiver = true;
        }
    }

    protected void unregisterLocationReceiver(Context context) {
        if(registeredForLocationReceiver) {
            context.unregisterReceiver(mLocationReceiver);
            registeredForLocationReceiver = false;
        }
    }

    /**
     * Binds to the LocationService in a non-synchronous method.
     */
    protected void bindLocationService(Context context) {
        // Skips binding only while a binder is connected.
        if (mLocationServiceBinder == null) {
            Intent intent = new Intent(context, LocationService.class);
            if (context.bindService(intent, mLocationServiceConnection, Context.BIND_AUTO_CREATE)) {
                mLocationServiceBound = true;
            }
        }
    }

    /**
     * Unbinds from the LocationService.
     */
    protected void unbindLocationService(Context context) {
        // Acts only while a binding is held.
        if (mLocationServiceBound) {
            context.unbindService(mLocationServiceConnection);
            mLocationServiceBound = false;
            mLocationServiceBinder = null;
        }
    }

    /**
     * Returns the LocationServiceBinder or NULL if the service is not bound.
     */
    protected LocationService.LocationServiceBinder getLocationServiceBinder() {
        return mLocationServiceBinder;
    }

    protected void onLocationServiceConnected() {
    }

    protected void onLocationReceived(Location location) {
    }
}
