/*
 * Reads one sponsorship promo from a streaming Jackson parser, with the same case-insensitive key
 * matching and skip-mode token loop as the activity promo, but only for an id, footer text, image
 * URL and size list. Absent keys leave their field null, and the getters return the fields as
 * stored.
 */
package com.dalnotia.golfshot2.web.core.json.promo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents an instance of a sponsorship promo.
 */
public class Sponsorship extends WebJsonObject {
	
	public String uniqueId;
	public String footerText;
	public String imageUrl;
	public List<Integer> canonicalSize;

	private static final String UNIQUE_ID = "uniqueId";
	private static final String FOOTER_TEXT = "footerText";
	private static final String CANONICAL_SIZE = "canonicalSize";
	private static final String IMAGE_URL = "imageUrl";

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
						uniqueId = jp.nextTextValue();
					} else if (StringUtils.equalsIgnoreCase(currentName, FOOTER_TEXT)) {
						// A footerText given as a non-string value is read as null by
						// nextTextValue.
						footerText = jp.nextTextValue();
					} else if (StringUtils.equalsIgnoreCase(currentName, IMAGE_URL)) {
						imageUrl = jp.nextTextValue();
					} else if (StringUtils.equalsIgnoreCase(currentName, CANONICAL_SIZE)) {
						canonicalSize = JsonParserUtils.parseIntegerArray(jp);
					} else {
						skipMode = true;
					}
					break;
				case START_OBJECT:
				case START_ARRAY:
					if (skipMode) {
						// Without this skip, an unknown nested object would feed its own field
						// names into the switch, and its END_OBJECT would end the loop early.
						jp.skipChildren();
					}
					break;
				default:
			}
		}
	}

	/**
	 * @return the canonicalSize
	 */
	public List<Integer> getCanonicalSize() {
		return canonicalSize;
	}

	/**
	 * @return the footerText
	 */
	public String getFooterText() {
		return footerText;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the uniqueId
	 */
	public String getUniqueId() {
		return uniqueId;
	}

}
