/*
 * Callback through which the location bus passes each location it receives.
 */
package com.dalnotia.common.location;

import android.location.Location;

public interface LocationBusListener {
    public void onLocationReceived(Location location);
}
