package com.dalnotia.golfshot2.subscriptions;

import android.content.Intent;
import android.net.Uri;

import com.dalnotia.golfshot2.app.Golfshot;

public class ActionUrlToIntentAdapter {

	/**
	 * Get the Intent to launch for the specified URL. 
	 * @param url The URL.
	 * @throws NullPointerException Provided intent URL is <code>null</code>.
	 * @return The {@link Intent} to launch or <code>null</code> if the URL has an app scheme but no known upgrade route.
	 */
	public static Intent getIntent(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		Intent intent = null;
		
		// App schemes match case-insensitively and lead only to the upgrade screen. Any other
		// scheme goes to the system as a plain view request.
		if (scheme.equalsIgnoreCase("tourcaddie") || scheme.equalsIgnoreCase("golfshot")) {
			if (uri.getHost().equalsIgnoreCase("upgrade")) {
				// An app URL with another host or path leaves the intent null.
				String path = uri.getPath();
				if (path.equalsIgnoreCase("/pro")) {
					intent = new Intent(Golfshot.getInstance(), UpgradeActivity.class);
					// Phones send the type as "upgrade_type" with layout mode 0. Tablets send the
					// same value as "upgrade_type_center" with layout mode 2.
					if (!Golfshot.getInstance().isTablet()) {
						intent.putExtra("layout_mode", 0);
						intent.putExtra("upgrade_type", 4);
					} else {
						intent.putExtra("layout_mode", 2);
						intent.putExtra("upgrade_type_center", 4);
					}
				} else if (path.equalsIgnoreCase("/academy")) {
					intent = new Intent(Golfshot.getInstance(), UpgradeActivity.class);
					if (!Golfshot.getInstance().isTablet()) {
						intent.putExtra("layout_mode", 0);
						intent.putExtra("upgrade_type", 6);
					} else {
						intent.putExtra("layout_mode", 2);
						intent.putExtra("upgrade_type_center", 6);
					}
				}
			}
		} else {
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}
		
		return intent;
	}
}
