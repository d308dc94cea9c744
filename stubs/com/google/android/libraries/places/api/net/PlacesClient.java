// Stand-in for the Places SDK client (com.google.android.libraries.places:places, not served here).
// Only the type: the app makes no Places client, so its autocomplete asks nobody.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
