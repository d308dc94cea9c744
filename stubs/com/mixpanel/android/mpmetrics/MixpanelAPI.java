// Stand-in for the Mixpanel SDK (com.mixpanel.android:mixpanel-android, not served here).
// Keeps the distinct id, super properties and people properties in the process and sends nothing:
// while tracking is opted in, events go to the device log with the super properties merged in.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {
    private static final String TAG = "Mixpanel";
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private final JSONObject superProperties = new JSONObject();
    private final People people = new People();
    private String distinctId;
    private boolean optedOut;

    private MixpanelAPI() {
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    public void identify(String distinctId, boolean usePeople) {
        this.distinctId = distinctId;
    }

    public void track(String eventName, JSONObject properties) {
        if (optedOut) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            merge(event, superProperties);
            if (properties != null) {
                merge(event, properties);
            }
            // Until identify is called, distinctId is null, and JSONObject.put with a null value
            // removes the key, so the event then has no distinct_id, while the SDK uses a
            // generated anonymous id.
            event.put("distinct_id", distinctId);
        } catch (JSONException e) {
            Log.w(TAG, "bad properties for " + eventName, e);
        }
        Log.d(TAG, "track " + eventName + " " + event);
    }

    public void registerSuperProperties(JSONObject properties) {
        try {
            merge(superProperties, properties);
        } catch (JSONException e) {
            Log.w(TAG, "bad super properties", e);
        }
    }

    public void clearSuperProperties() {
        List<String> names = new ArrayList<>();
        for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
            names.add(keys.next());
        }
        for (String name : names) {
            superProperties.remove(name);
        }
    }

    /**
     * This does nothing, since nothing is queued here, while the SDK's flush sends queued events
     * to Mixpanel's servers.
     */
    public void flush() {
    }

    public void optInTracking() {
        optedOut = false;
    }

    public void optOutTracking() {
        // The opt-out is only a field and is lost when the process ends, while the SDK keeps it
        // across launches.
        optedOut = true;
    }

    public People getPeople() {
        return people;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    /** The people profile of the identified user, kept in memory. */
    public class People {
        private final JSONObject properties = new JSONObject();

        public void set(JSONObject values) {
            if (optedOut) {
                return;
            }
            try {
                merge(properties, values);
            } catch (JSONException e) {
                Log.w(TAG, "bad people properties", e);
            }
        }

        public void set(String property, Object value) {
            if (optedOut) {
                return;
            }
            try {
                properties.put(property, value);
            } catch (JSONException e) {
                Log.w(TAG, "bad people property " + property, e);
            }
        }
    }
}
