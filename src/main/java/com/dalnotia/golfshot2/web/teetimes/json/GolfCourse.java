/*
 * Fills a golf course record from a streaming Jackson parser by reading one JSON object field by
 * field and storing each recognized value in a public field. Scalar values come straight from the
 * token after the field name. The nested location object goes to Location.inflate and the banner
 * URL array goes to JsonParserUtils, both on the same parser.
 */
package com.dalnotia.golfshot2.web.teetimes.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;
import com.dalnotia.golfshot2.web.core.json.Location;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GolfCourse extends WebJsonObject {

	private final static String ID = "id";
	private final static String FACILITY_NAME = "facilityName";
	private final static String COURSE_NAME = "courseName";
	private final static String DISPLAY_NAME = "displayName";
	private final static String REGION = "region";
	private final static String CITY = "city";
	private final static String ADDRESS = "address";
	private final static String PHONE = "phone";
	private final static String LOCATION = "location";
	private final static String IS_FAVORITE = "isFavorite";
	private final static String WEBSITE_URL = "websiteUrl";
	/**
	 * Keys are matched with equalsIgnoreCase, so this capitalized key also matches a
	 * "logoImageUrl" field in the payload.
	 */
	private final static String LOGO_IMAGE_URL = "LogoImageUrl";
	private final static String BANNER_IMAGE_URLS = "bannerImageUrls";
	
	public String id;
	public String facilityName;
	public String courseName;
	public String displayName;
	public String region;
	public String city;
	public String address;
	public String phone;
	public Location location;
	public boolean isFavorite;
	public String webSiteUrl;
	public String logoImageUrl;
	public List<String> bannerImageUrls;
	
	@Override
	public void inflate(JsonParser parser) throws IOException {
		// Reads tokens until the END_OBJECT that closes this object, so the caller must have the
		// parser positioned at the course object. Tokens that are not field names, such as values
		// of unrecognized scalar fields, are passed over by the continue below.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if( parser.getCurrentToken() != JsonToken.FIELD_NAME ) 
				continue;
			String fieldName = parser.getCurrentName();
			// Each branch consumes its own value token. nextTextValue yields null when the value
			// is not a JSON string, so "id": 42 or "id": null both leave id null.
			if( StringUtils.equalsIgnoreCase(fieldName, ID) ) {
				this.id = parser.nextTextValue();
				
			} else if( StringUtils.equalsIgnoreCase(fieldName, FACILITY_NAME) ) {
				this.facilityName = parser.nextTextValue();
				
			} else if( StringUtils.equalsIgnoreCase(fieldName, COURSE_NAME) ) {
				this.courseName = parser.nextTextValue();
				
			} else if( StringUtils.equalsIgnoreCase(fieldName, DISPLAY_NAME) ) {
				this.displayName = parser.nextTextValue();
				
			} else if( StringUtils.equalsIgnoreCase(fieldName, REGION) ) {
				this.region = parser.nextTextValue();
				
			} else if( StringUtils.equalsIgnoreCase(fieldName, CITY) ) {
				this.city = parser.nextTextValue();
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, ADDRESS) ) {
				this.address = parser.nextTextValue();
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, PHONE) ) {
				this.phone = parser.nextTextValue();
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, LOCATION) ) {
				// A new Location replaces any earlier one and receives the parser while it still
				// sits on the field name.
				this.location = new Location();
				this.location.inflate(parser);
				
			} else if (StringUtils.equalsIgnoreCase(fieldName, IS_FAVORITE)) {
				this.isFavorite = parser.nextBooleanValue();
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, WEBSITE_URL) ) {
				this.webSiteUrl = parser.nextTextValue();
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, LOGO_IMAGE_URL) ) {
				this.logoImageUrl = parser.nextTextValue();
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, BANNER_IMAGE_URLS) ) {
				// The helper is handed the parser on the field name and reads the string array
				// that follows it.
				this.bannerImageUrls = JsonParserUtils.parseStringArray(parser);
			
			}
		}
	}

}
