/*
 * Models one priced line of a tee time, read from JSON by inflate and written back by toString. A
 * list can be rebuilt from a stored JSON array string. Instances compare by their order value so
 * lists of them can be sorted ascending.
 */
package com.dalnotia.golfshot2.web.teetimes.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.teetimes.TeeTimeLineTypeUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class TeeTimeLine extends WebJsonObject implements Comparable{
	
	private static final String KIND = "kind";
	private static final String AMOUNT = "amount";
	private static final String ORDER = "order";
	private static final String DESCRIPTION = "description";
	private static final String PER_GOLFER = "perGolfer";
	
	public int amount;
	public String kind;
	public String type;
	public int order;
	public String description;
	public boolean perGolfer;
	
	/**
	 * Returns null for a null or empty string. Otherwise the string is parsed as a JSON array of
	 * line objects.
	 */
	public static List<TeeTimeLine> getLinesListFromString(String jsonString) throws IOException {

			if(StringUtils.isEmpty(jsonString)){
				return null;
			}
			JsonParser parser = new JsonFactory().createParser(jsonString);

			return JsonParserUtils.parseObjectArray(parser, TeeTimeLine.class);
 	}

	/**
	 * Orders lines ascending by order alone, so lines with equal order compare as 0. Any argument
	 * that is not a TeeTimeLine causes a ClassCastException at the cast.
	 */
	@Override
	public int compareTo(Object arg) {
		TeeTimeLine line = (TeeTimeLine) arg;
		if(this.order > line.order){
			return 1;
		}else if(this.order < line.order){
			return -1;
		} else {
			return 0;
		}
	}
	
	@Override
	public void inflate(JsonParser parser) throws IOException {
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if( parser.getCurrentToken() != JsonToken.FIELD_NAME ) 
				continue;
			String fieldName = parser.getCurrentName();
			if(StringUtils.equalsIgnoreCase(fieldName, AMOUNT)){
				this.amount = parser.nextIntValue(0);				
			}else if (StringUtils.equalsIgnoreCase(fieldName, KIND)) {
				this.kind = parser.nextTextValue();
				// The derived type is recomputed from kind each time kind is read. It is never
				// serialized.
				this.type = TeeTimeLineTypeUtils.fromKind(kind);
			} else if (StringUtils.equalsIgnoreCase(fieldName, ORDER)) {
				this.order = parser.nextIntValue(0);
			} else if (StringUtils.equalsIgnoreCase(fieldName, DESCRIPTION)) {
				this.description = parser.nextTextValue();
			} else if(StringUtils.equalsIgnoreCase(fieldName, PER_GOLFER)){
				// nextBooleanValue returns null for a non-boolean token, and Boolean.TRUE.equals
				// turns that null into false.
				this.perGolfer = Boolean.TRUE.equals(parser.nextBooleanValue());
			}
		}
	}
	
	/**
	 * Writes the same keys that inflate reads, leaving out the derived type, and returns an empty
	 * string if the JSON library rejects a value.
	 */
	@Override
	public String toString(){
		
		JSONObject object = new JSONObject();
		try {
			
			object.put(AMOUNT, amount);
			object.put(KIND, kind);
			object.put(ORDER, order);
			object.put(DESCRIPTION, description);
			object.put(PER_GOLFER, perGolfer);
			return object.toString();
			
		} catch (JSONException ex) {
			ex.printStackTrace();
			return "";
		}	

	}
}
