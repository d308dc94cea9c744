/*
 * Reads one activity promo from a streaming Jackson parser into public fields, which the getters
 * return unchanged. inflate walks tokens, matches each field name against the key constants
 * ignoring case, and reads the value that follows into the matching field. Keys that are missing
 * keep Java defaults: null for strings and lists, 0 for the count and the expiry. Unrecognised
 * keys are passed over, including any nested object or array they hold.
 */
package com.dalnotia.golfshot2.web.core.json.promo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents an instance of an activity promo.
 */
public class Activity extends WebJsonObject {
	
	public String uniqueId;
	public String title;
	public String code;
	public String imageUrl;
	public String actionUrl;
	public List<Integer> excludeSubScriptionTypes;
	/**
	 * Stays 0 when the key is absent, and nextIntValue(0) also gives 0 when the value is not an
	 * integer token.
	 */
	public int maxDisplayCount;
	/**
	 * Holds what DateUtils.parseTimeInMilliseconds returns for the text value, and 0 when the key
	 * is absent.
	 */
	public long expiresOn;
	public List<Integer> canonicalSize;

	private static final String UNIQUE_ID = "uniqueId";
	private static final String TITLE = "title";
	private static final String CODE = "code";
	private static final String ACTION_URL = "actionUrl";
	private static final String MAX_DISPLAY_COUNT = "maxDisplayCount";
	private static final String EXCLUDE_SUBSCRIPTION_TYPES = "excludeSubscriptionTypes";
	private static final String EXPIRES_ON = "expiresOn";
	private static final String CANONICAL_SIZE = "canonicalSize";
	private static final String IMAGE_URL = "imageUrl";

	/**
	 * The loop ends at the first END_OBJECT it reads, which is this object's closing brace only if
	 * every nested object has already been consumed or skipped.
	 */
	@Override
	public void inflate(JsonParser jp) throws IOException {
		// Unknown fields switch on skip mode so their nested objects and arrays are skipped
		boolean skipMode = false;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			JsonToken token = jp.getCurrentToken();
			switch (token) {
				case FIELD_NAME:
					skipMode = false;
					final String currentName = jp.getCurrentName();
					if (StringUtils.equalsIgnoreCase(currentName, UNIQUE_ID)) {
						// nextTextValue returns text only for a string token and null otherwise,
						// so a numeric uniqueId leaves the field null.
						uniqueId = jp.nextTextValue();
					} else if (StringUtils.equalsIgnoreCase(currentName, TITLE)) {
						title = jp.nextTextValue();
					} else if (StringUtils.equalsIgnoreCase(currentName, ACTION_URL)) {
						actionUrl = jp.nextTextValue();
					} else if (StringUtils.equalsIgnoreCase(currentName, CODE)) {
						code = jp.nextTextValue();
					} else if (StringUtils.equalsIgnoreCase(currentName, IMAGE_URL)) {
						imageUrl = jp.nextTextValue();
					} else if (StringUtils.equalsIgnoreCase(currentName, MAX_DISPLAY_COUNT)) {
						maxDisplayCount = jp.nextIntValue(0);
					} else if (StringUtils.equalsIgnoreCase(currentName, EXCLUDE_SUBSCRIPTION_TYPES)) {
						excludeSubScriptionTypes = JsonParserUtils.parseIntegerArray(jp);
					} else if (StringUtils.equalsIgnoreCase(currentName, EXPIRES_ON)) {
						expiresOn = DateUtils.parseTimeInMilliseconds(jp.nextTextValue());
					} else if (StringUtils.equalsIgnoreCase(currentName, CANONICAL_SIZE)) {
						canonicalSize = JsonParserUtils.parseIntegerArray(jp);
					} else {
						// This flags only the value that follows this name, because the next
						// FIELD_NAME clears it. An unknown scalar value falls to the default
						// branch and is dropped.
						skipMode = true;
					}
					break;
				case START_OBJECT:
				case START_ARRAY:
					if (skipMode) {
						// skipChildren moves to the matching close token, so an unknown value such
						// as {"a":{}} cannot end the loop early on its inner END_OBJECT.
						jp.skipChildren();
					}
					break;
				default:
			}
		}
	}

	/**
	 * @return the actionUrl
	 */
	public String getActionUrl() {
		return actionUrl;
	}

	/**
	 * @return the canonicalSize
	 */
	public List<Integer> getCanonicalSize() {
		return canonicalSize;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the excludeSubScriptionTypes
	 */
	public List<Integer> getExcludeSubScriptionTypes() {
		return excludeSubScriptionTypes;
	}

	/**
	 * @return the expiresOn
	 */
	public long getExpiresOn() {
		return expiresOn;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the maxDisplayCount
	 */
	public int getMaxDisplayCount() {
		return maxDisplayCount;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the uniqueId
	 */
	public String getUniqueId() {
		return uniqueId;
	}

}
