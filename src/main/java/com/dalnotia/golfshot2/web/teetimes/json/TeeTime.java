/*
 * Fills one tee time record from a streaming Jackson parser, walking the current object's fields
 * and matching their names without regard to case. Strings are copied as read. The date string is
 * converted to milliseconds and the status name is normalized through a utility. Integer fields
 * fall back to sentinel values when the token is not an integer. The features and availableGolfers
 * arrays are read by JsonParserUtils, and the lines array is read by JsonParserUtils into
 * TeeTimeLine objects, each of which inflates itself.
 */
package com.dalnotia.golfshot2.web.teetimes.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.teetimes.TeeTimesReservationStatusUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TeeTime extends WebJsonObject {
	
	private static final String ID = "id";
	private static final String GOLF_COURSE_ID = "golfCourseId";
	private static final String PROVIDER = "provider";
	private static final String DAY = "day";
	private static final String DATE = "date";
	private static final String TIME = "time";
	private static final String CURRENCY_CODE = "currencyCode";
	private static final String ORIGINAL_PRICE = "originalPrice";
	private static final String DISCOUNTED_PRICE = "discountedPrice";
	private static final String IS_DEAL = "isDeal";
	private static final String GOLFER_COUNT = "golferCount";
	private static final String AVAILABLE_GOLFERS = "availableGolfers";
	private static final String RESERVATION_ID = "reservationId";
	private static final String STATUS = "status";
	private static final String IS_DELETED = "isDeleted";
	private static final String FEATURES = "features";
	private static final String LINES = "lines";

	/**
	 * Sentinels that nextIntValue returns when a price or golfer count token is not a JSON
	 * integer. For example, "originalPrice": 12.5 or "originalPrice": null both store -1.
	 */
	public static final int INVALID_PRICE = -1;
	public static final int INVALID_GOLFER_COUNT = -1;
	
	public String id;
	public String golfCourseId;
	public String provider;
	public String day;
	public String time;
	public long date;
	public String currencyCode;
	public int originalPrice;
	public int discountedPrice;
	public boolean isDeal;
	public int golferCount;
	public List<Integer> availableGolfers;
	public String reservationId;
	public String status;
	public boolean isDeleted;
	public List<String> features;
	public List<TeeTimeLine> lines;
	
	@Override
	public void inflate(JsonParser parser) throws IOException {
		// Stops at the END_OBJECT closing this tee time, so the parser must start at this object.
		// Non-field tokens, including values of unknown scalar fields, are skipped.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if( parser.getCurrentToken() != JsonToken.FIELD_NAME ) 
				continue;
			String fieldName = parser.getCurrentName();
			if( StringUtils.equalsIgnoreCase(fieldName, ID) ) {
				this.id = parser.nextTextValue();				
				
			} else if( StringUtils.equalsIgnoreCase(fieldName, GOLF_COURSE_ID)) {
				this.golfCourseId = parser.nextTextValue();				

			} else if( StringUtils.equalsIgnoreCase(fieldName, PROVIDER)) {
				this.provider = parser.nextTextValue();				

			} else if( StringUtils.equalsIgnoreCase(fieldName, DAY)) {
				this.day = parser.nextTextValue();				
				
			} else if( StringUtils.equalsIgnoreCase(fieldName, TIME)) {
				this.time = parser.nextTextValue();				
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, DATE) ) {
				// The raw date text is turned into epoch milliseconds by DateUtils, and the
				// original string is not kept.
				this.date = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
				
			} else if( StringUtils.equalsIgnoreCase(fieldName, CURRENCY_CODE) ) {
				this.currencyCode = parser.nextTextValue();
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, ORIGINAL_PRICE) ) {
				this.originalPrice = parser.nextIntValue(INVALID_PRICE);
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, DISCOUNTED_PRICE) ) {
				this.discountedPrice = parser.nextIntValue(INVALID_PRICE);
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, IS_DEAL) ) {
				this.isDeal = parser.nextBooleanValue();
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, GOLFER_COUNT) ) {
				this.golferCount = parser.nextIntValue(INVALID_GOLFER_COUNT);
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, AVAILABLE_GOLFERS) ) {
				// Each entry of the integer array becomes one list element, in the order received.
				this.availableGolfers = JsonParserUtils.parseIntegerArray(parser);
			
			} else if( StringUtils.equalsIgnoreCase(fieldName, RESERVATION_ID) ) {
				this.reservationId = parser.nextTextValue();
			
			} else if (StringUtils.equalsIgnoreCase(fieldName, STATUS)) {
				// The stored status is whatever TeeTimesReservationStatusUtils maps the server's
				// name to, not the raw text.
				this.status = TeeTimesReservationStatusUtils.fromName(parser.nextTextValue());
			
			} else if (StringUtils.equalsIgnoreCase(fieldName, IS_DELETED)) {
				this.isDeleted = parser.nextBooleanValue();
			
			} else if (StringUtils.equalsIgnoreCase(fieldName, FEATURES)) {
				this.features = JsonParserUtils.parseStringArray(parser);

			} else if (StringUtils.equalsIgnoreCase(fieldName, LINES)) {
				// Each array element is built as a TeeTimeLine through its own inflate. The list
				// keeps server order until a caller sorts it by the lines' order value.
				this.lines = JsonParserUtils.parseObjectArray(parser, TeeTimeLine.class);
			
			} 
		}
	}
	
}
