/*
 * Holds one profile setting: a key, a modification time in milliseconds, a value kept as a string,
 * and a type name. The service builds these directly, and parse fills them from server JSON. parse
 * first scans all keys, case-insensitively, to pick up the modification time, the type and the
 * exact spelling of the value key. Only then does it read the value, because how the value is read
 * depends on the type. Every type is flattened to a string, arrays and objects as JSON text and
 * numbers and booleans through String.valueOf. parse never sets the key, which must come from the
 * caller.
 */
package com.dalnotia.golfshot2.teetimes.profile;

import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.ARRAY;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.BOOLEAN;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.DATE_TIME;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.DICTIONARY;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.DOUBLE;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.GUID;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.LONG;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.STRING;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.TIME_SPAN;
import static com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.UNKNOWN;

import androidx.annotation.NonNull;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TeeTimesProfileSetting extends WebJsonObject {
    private static final String MODIFIED_ON = "modifiedOn";
    private static final String VALUE = "value";
    private static final String VALUE_TYPE = "valueType";

    private String mKey;
    private long mModifiedOn;
    private String mValue;
    private String mValueType;

    /**
     * Starting at UNKNOWN means parse still reads a value when the JSON carries no type field.
     */
    public TeeTimesProfileSetting() {
        mValueType = TeeTimesProfileSettingType.UNKNOWN;
    }

    public TeeTimesProfileSetting(String key, long modifiedOn, String value, String valueType) {
        mKey = key;
        mModifiedOn = modifiedOn;
        mValue = value;
        mValueType = valueType;
    }

    @Override
    public void parse(@NonNull JSONObject json) throws JSONException {
        // Holds the value key as the JSON actually spells it, so the later lookup works for
        // "Value" as well as "value".
        String valueKey = null;

        // Iterate over the keys first to figure out what the value type is, if provided by the server.
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();

            if (StringUtils.equalsIgnoreCase(key, MODIFIED_ON)) {
                // The date text is converted to milliseconds by DateUtils, which defines the
                // accepted format.
                mModifiedOn = DateUtils.parseTimeInMilliseconds(json.getString(key));
            } else if (StringUtils.equalsIgnoreCase(key, VALUE_TYPE)) {
                // Unrecognised type names come back from fromType as UNKNOWN.
                mValueType = TeeTimesProfileSettingTypeUtils.fromType(json.getString(key));
            } else if (StringUtils.equalsIgnoreCase(key, VALUE)) {
                valueKey = key;
            }
        }

        // Now that we know the value type, we can parse the value correctly.
        if (json.has(valueKey)) {
            // Each branch reads the value with the getter that matches its type, so a value whose
            // JSON shape disagrees with its declared type can make that getter throw JSONException
            // to the caller. A JSON null leaves mValue unchanged in every branch.
            switch (mValueType) {
                case ARRAY:
                    if (!json.isNull(valueKey)) {
                        mValue = json.getJSONArray(valueKey).toString();
                    }
                    break;
                case BOOLEAN:
                    if (!json.isNull(valueKey)) {
                        mValue = String.valueOf(json.getBoolean(valueKey));
                    }
                    break;
                case DICTIONARY:
                    if (!json.isNull(valueKey)) {
                        mValue = json.getJSONObject(valueKey).toString();
                    }
                    break;
                case DOUBLE:
                    if (!json.isNull(valueKey)) {
                        // A whole number such as 3 is read as a double and stored as "3.0".
                        mValue = String.valueOf(json.getDouble(valueKey));
                    }
                    break;
                // These four types keep the raw JSON string with no further parsing.
                case DATE_TIME:
                case GUID:
                case STRING:
                case TIME_SPAN:
                    if (!json.isNull(valueKey)) {
                        mValue = json.getString(valueKey);
                    }
                    break;
                case LONG:
                    if (!json.isNull(valueKey)) {
                        mValue = String.valueOf(json.getLong(valueKey));
                    }
                    break;
                case UNKNOWN:
                    if (!json.isNull(valueKey)) {
                        // With no known type the value is stringified as it stands, so an object
                        // or array becomes its JSON text and 5 becomes "5".
                        mValue = String.valueOf(json.get(valueKey));
                    }
                    break;
            }
        }
    }

    public String getKey() {
        return mKey;
    }

    public long getModifiedOn() {
        return mModifiedOn;
    }

    public String getValue() {
        return mValue;
    }

    public String getValueType() {
        return mValueType;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setModifiedOn(long modifiedOn) {
        mModifiedOn = modifiedOn;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public void setValueType(String valueType) {
        mValueType = valueType;
    }
}
