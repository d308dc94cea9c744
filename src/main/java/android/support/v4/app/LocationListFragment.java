package android.support.v4.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dalnotia.golfshot2.location.LocationService;

/**
 * Project class that the app keeps in the support library's package (no library provides it): a
 * list page that receives the device's position. startGpsUpdates starts the app's location service
 * and listens to the location manager until the page stops; each fix reaches onLocationReceived on
 * the main thread.
 */
public abstract class LocationListFragment extends GolfshotListFragment {

	private LocationManager mLocationManager;

	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onLocationReceived(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * Starts the location service and asks for GPS and network fixes. Without the location
	 * permission nothing is started.
	 */
	protected void startGpsUpdates() {
		Context context = getActivity();
		if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationService.start(context);

		stopGpsUpdates();
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				mLocationManager.requestLocationUpdates(provider, 0, 0.0f, mLocationListener, Looper.getMainLooper());
			} catch (IllegalArgumentException | SecurityException e) {
				// The provider is absent on the device; the other one may still report.
			}
		}
	}

	/**
	 * Stops the fixes that startGpsUpdates asked for.
	 */
	protected void stopGpsUpdates() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
			mLocationManager = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		stopGpsUpdates();
	}

	/**
	 * Called on the main thread with each new fix after startGpsUpdates.
	 */
	protected void onLocationReceived(Location location) {
	}
}
