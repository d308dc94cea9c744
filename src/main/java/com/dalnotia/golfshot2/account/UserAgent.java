/*
 * Builds on first call a string of semicolon-terminated key-value fields describing the app
 * version, the build, the device, its locale, carrier, GPS and mobile-data state and whether it
 * runs in tablet or phone mode, then caches it in a static field and returns the cached string on
 * later calls. clear() drops the cache so the next get() rebuilds it with current device state.
 */
package com.dalnotia.golfshot2.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalnotia.golfshot2.R;

import java.lang.reflect.Method;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper class to construct the device's UserAgent String.
 * 
 */
public class UserAgent {
	/**
	 * Cached result; null means the next get() call builds it again.
	 */
	static String mUserAgent;
	
	static final String OS_NAME = "Android OS";
	static final String SOFTWARE_IDENTIFIER = "com.dalnotia.golfshot2";
	static final String SOFTWARE_TYPE = "GUIDE";
	static final String UNKNOWN = "Unknown";
	static final String NO = "NO";
	static final String YES = "YES";
	static final String TAG = UserAgent.class.getSimpleName();
	
	public static String get(Context context) {
		if (mUserAgent == null) {
			String versionName = null;
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "Error getting PackageInfo in UserAgent type.");
			}
			
			// A missing package entry or an empty versionName is reported as Unknown.
			if (StringUtils.isEmpty(versionName)) {
				versionName = UNKNOWN;
			}
			
			// Case is mapped with Locale.US so the codes don't change under locale-specific rules
			// such as Turkish dotted and dotless i.
			String deviceCountryCode = Locale.getDefault().getCountry().toUpperCase(Locale.US);
			String deviceLanguageCode = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
			
			String deviceCarrierName = null;
			TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyManager != null)
				deviceCarrierName = mTelephonyManager.getNetworkOperatorName();
			if (StringUtils.isEmpty(deviceCarrierName)) {
				deviceCarrierName = UNKNOWN;
			}
			
			// YES means the GPS location provider is currently enabled, not merely that GPS
			// hardware exists.
			String deviceGPSHardware = NO;
			LocationManager mLocationMananger = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (mLocationMananger != null)
				if (mLocationMananger.isProviderEnabled(LocationManager.GPS_PROVIDER))
					deviceGPSHardware = YES;
			
			String deviceCellularHardware = null;
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				Class<?> cmClass;
				try {
					// getMobileDataEnabled is looked up by reflection on the runtime class of the
					// manager; any failure, including a missing method or a non-Boolean result,
					// drops to the connection-state check below.
					cmClass = Class.forName(cm.getClass().getName());
					Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
		        	method.setAccessible(true); // Make the method callable
		        	// get the setting for "mobile data"
		        	if ((Boolean) method.invoke(cm) == true) {
		        		deviceCellularHardware = YES; 
		        	} else {
		        		deviceCellularHardware = NO;
		        	}
		        	
				} catch (Exception e) {
					//Method summoning failed -- use an alternative method for detection
					Log.w(TAG, "Using fallback method to determine whether cellular data is enabled in UserAgent type.");
					// In the fallback, YES means the mobile network is connected or connecting;
					// with no mobile NetworkInfo the value stays null and becomes NO below.
					NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (ni != null) {
						if (ni.isConnectedOrConnecting() == true) {
							deviceCellularHardware = YES;
						} else {
							deviceCellularHardware = NO;
						}
					}
				}
			}
			if (StringUtils.isEmpty(deviceCellularHardware)) {
				deviceCellularHardware = NO;
			}
			
			String hwMachine;
			// The use_landscape_mode resource flag decides the Tablet or Phone prefix, followed by
			// the hardware name from Build.
			if (context.getResources().getBoolean(R.bool.use_landscape_mode)) {
				hwMachine = String.format("Tablet-%s", android.os.Build.HARDWARE); 
			} else {
				hwMachine = String.format("Phone-%s", android.os.Build.HARDWARE);
			}
			
			// Fields are "key: value;" pairs joined with no separator, e.g. "softwareType:
			// GUIDE;softwareIdentifier: com.dalnotia.golfshot2;...".
			mUserAgent = String.format("softwareType: %s;", SOFTWARE_TYPE) +
					String.format("softwareIdentifier: %s;", SOFTWARE_IDENTIFIER) + 
					String.format("softwareVersion: %s;", versionName) + 
					String.format("softwareSDK: %s;", android.os.Build.VERSION.SDK_INT) + 
					String.format("deviceModel: %s;", android.os.Build.MODEL) + 
					String.format("deviceID: %s;", DeviceId.get(context)) +
					String.format("deviceOSName: %s;", OS_NAME) + 
					String.format("deviceOSVersion: %s;", android.os.Build.VERSION.RELEASE) + 
					String.format("deviceCountryCode: %s;", deviceCountryCode) + 
					String.format("deviceLanguageCode: %s;", deviceLanguageCode) + 
					String.format("deviceGPSHardware: %s;", deviceGPSHardware) + 
					String.format("deviceCellularHardware: %s;", deviceCellularHardware) + 
					String.format("deviceCarrierName: %s;", deviceCarrierName) +
					String.format("HWMachine: %s;", hwMachine); 
		}
		return mUserAgent;
	}
	
	/**
	 * After clear(), get() gathers everything again, picking up a changed locale, carrier or
	 * network state.
	 */
	public static void clear() {
		mUserAgent = null;
	}
}
