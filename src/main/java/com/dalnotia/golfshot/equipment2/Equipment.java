/*
 * Keeps a set of named string properties and a list of decoration tags, and its typed getters
 * parse the stored strings each time they are read. Properties live in a list searched linearly,
 * so setProperty updates a matching entry in place and appends otherwise, which keeps names
 * unique. Decorations record which processing steps have already touched the object. The getters
 * differ on a missing or unparsable value: some throw IllegalArgumentException, some log and
 * return 0 or false, and some return a default the caller supplies.
 */
package com.dalnotia.golfshot.equipment2;

import android.util.Log;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class Equipment  {
	
	public static final String TAG = Equipment.class.getSimpleName();
	
	/**
	 * Compared case-insensitively by stringToBoolean; any other value, including null or empty,
	 * reads as false.
	 */
	private static String[] trueStrings = new String[]{ "1", "yes", "true", "on" };
	
	private ArrayList<EquipmentProperty> properties = new ArrayList<EquipmentProperty>();
	private ArrayList<String> decorations = new ArrayList<String>();
	
	public Equipment() {
		
	}
	
	public boolean decoratedBy(String tag) {
		return decorations.contains(tag);
	}
	
	public void decorate(String tag) {
		// Rejects a tag that is already present with IllegalStateException, so each tag appears at
		// most once.
		if(decoratedBy(tag)) throw new IllegalStateException(String.format("%s cannot have duplicate decoration, %s", TAG, tag));
		decorations.add(tag);
	}
	
	public void setProperty(String name, String value) {
		EquipmentProperty property = getNativeProperty(name);
		if(property == null) {
			property = new EquipmentProperty(name, value);
			properties.add(property);
		} else {
			property.setValue(value);
		}
	}
	
	public boolean hasProperty(String name) {
		return getNativeProperty(name)!=null;
	}
	
	public boolean doesNotHaveProperty(String name) {
		return !hasProperty(name);
	}
	
	public String getPropertyAsString(String name) throws IllegalArgumentException {
		String value = null;
		EquipmentProperty property = getNativeProperty(name);
		if(property == null) {
			throw new IllegalArgumentException(String.format("EquipmentProperty %s doesn't exist in the properties collection.", name));
		} else {
			value = property.getValue();
		}
		return value;
	}
	
	/**
	 * Falls back to defaultString both when the property is missing and when it exists with a null
	 * value.
	 */
	public String getPropertyAsString(String name, String defaultString) {
		String value = null;
		EquipmentProperty property = getNativeProperty(name);
		if(property!=null) {
			value = property.getValue();
		}
		if(value==null) {
			value = defaultString;
		}
		return value;
	}
	
	public int getPropertyCount() {
		return properties.size();
	}
	
	/**
	 * Returns 0 after logging when the property is missing or its value is not an integer, so a
	 * caller cannot tell that apart from a stored "0".
	 */
	public int getPropertyAsInt(String name) {
		int value = 0;
		EquipmentProperty property = getNativeProperty(name);
		if(property!=null) {
			try {
				value = Integer.valueOf(property.getValue());
			} catch(NumberFormatException ex) {
				Log.e(TAG, String.format("Couldn't convert ClubProperty (name: %s value: %s) to an int.", property.getName(), property.getValue()));
			}
		} else {
			Log.e(TAG, String.format("ClubProperty, %s, doesn't exist in the properties collection.", name));
		}
		return value;
	}
	
	/**
	 * Throws IllegalArgumentException for a missing value and also for an unparsable one, wrapping
	 * the NumberFormatException as its cause.
	 */
	public long getPropertyAsLong(String name) throws IllegalArgumentException {
		EquipmentProperty property = getNativeProperty(name);
		if(property == null) {
			throw new IllegalArgumentException(String.format("EquipmentProperty %s doesn't exist in the properties collection.", name));
		} else {
			try {
				return Long.valueOf(property.getValue());
			} catch(NumberFormatException ex) {
				throw new IllegalArgumentException(String.format("Couldn't get property %s as long.", name), ex);
			}
		}
	}
	
	/**
	 * For example, a value of "abc" with default 5 returns 5 and logs a warning, while a missing
	 * property returns 5 without logging.
	 */
	public long getPropertyAsLong(String name, long defaultLong) {
		long value = defaultLong;
		EquipmentProperty property = getNativeProperty(name);
		if(property!=null) {
			try {
				value = Long.valueOf(property.getValue());
			} catch(NumberFormatException ex) {
				Log.w(TAG, String.format("Couldn't get property %s as long. Using provided default value %s", name, defaultLong));
			}
		}
		return value;
	}
	
	public float getPropertyAsFloat(String name) {
		float value = 0.0f;
		EquipmentProperty property = getNativeProperty(name);
		if(property!=null) {
			try {
				value = Float.valueOf(property.getValue());
			} catch(NumberFormatException ex) {
				Log.e(TAG, String.format("Couldn't convert ClubProperty (name: %s value: %s) to a float.", property.getName(), property.getValue()));
			} catch(NullPointerException ex) {
				Log.e(TAG, String.format("Couldn't convert ClubProperty (name: %s value: %s) to a float.", property.getName(), property.getValue()));
			}
		} else {
			Log.e(TAG, String.format("ClubProperty, %s, doesn't exist in the properties collection.", name));
		}
		return value;
	}
	
	public boolean getPropertyAsBoolean(String name) {
		boolean value = false;
		EquipmentProperty property = getNativeProperty(name);
		if(property!=null) {
			value = stringToBoolean(property.getValue());
		} else {
			Log.e(TAG, String.format("ClubProperty, %s, doesn't exist in the properties collection.", name));
		}
		return value;
	}
	
	/**
	 * The loop does not stop at the first match and returns null when nothing matches;
	 * StringUtils.equals treats null safely, so a null name matches a property whose name is null.
	 */
	private EquipmentProperty getNativeProperty(String name) {
		EquipmentProperty property = null;
		for(EquipmentProperty p : properties) {
			if(StringUtils.equals(name, p.getName())) property = p;
		}
		return property;
	}
	
	private static boolean stringToBoolean(String stringValue) {
		boolean value = false;
		// A null or empty value skips the loop and yields false.
		if(StringUtils.isNotEmpty(stringValue)) {
			for(String expression : trueStrings) {
				if(StringUtils.equalsIgnoreCase(stringValue, expression)) return true;
			}
		}
		return value;
	}
	
}
