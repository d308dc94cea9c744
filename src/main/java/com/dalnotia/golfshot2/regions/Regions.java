package com.dalnotia.golfshot2.regions;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Xml;

import com.dalnotia.golfshot2.provider.Table;
import com.dalnotia.golfshot2.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Manages the structure of the region table.
 */
public class Regions implements Table {
	
	/** The name of the table. */
	public static final String TABLE_NAME = "region";
	
	/** The content:// style URL for this table. */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(RegionProvider.CONTENT_URI, "regions");
	
	/**
	 * CursorAdapter requires a column named "_id", which the list fragments bind through.
	 */
	public static final String _ID = "_id";
	public static final String NAME = "name";
	public static final String CODE = "code";
	public static final String PARENT_CODE = "parent_code";
	public static final String HAS_SUB_REGIONS = "has_sub_regions";
	
	public static final String CODE_US = "US";
	public static final String CODE_CA = "CA";
	
	/**
	 * These are element names in R.raw.region. Some differ from the column names, for example
	 * parentCode maps to parent_code.
	 */
	static final String XML_REGION = "region";
	static final String XML_NAME = "name";
	static final String XML_CODE = "code";
	static final String XML_ID = "id";
	static final String XML_PARENT_CODE = "parentCode";
	static final String XML_HAS_SUB_REGIONS = "hasSubRegions";
	
	/**
	 * Parse the list of regions held internally within the application.
	 * 
	 * @param context to use to access resources of the application.
	 * 
	 * @return array of {@link ContentValues} representing the found regions.
	 */
	private static ContentValues[] parseRegionsXml(Context context) {
		InputStream in = context.getResources().openRawResource(R.raw.region);
		ArrayList<ContentValues> resultsList = new ArrayList<ContentValues>();
		
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				parser.next();
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& parser.getName().equals(XML_REGION)) {
					// The row is added before its fields are read. A region element with no
					// recognised children still yields an empty row.
					ContentValues values = new ContentValues();
					resultsList.add(values);
					boolean doneReading = false;
					while (!doneReading) {
						parser.next();
						
						if (parser.getEventType() == XmlPullParser.START_TAG) {
							String name = parser.getName();
							String text = null;
							
							if (name.equals(XML_ID)) {
								text = parser.nextText();
								values.put(_ID, Integer.parseInt(text));
							}
							else if (name.equals(XML_NAME)) {
								text = parser.nextText();
								values.put(Regions.NAME, text);
							}
							else if (name.equals(XML_HAS_SUB_REGIONS)) {
								text = parser.nextText();
								// The value is stored as the raw XML text without conversion, and
								// it is also the sort key for the country list.
								values.put(Regions.HAS_SUB_REGIONS, text);
							}
							else if (name.equals(XML_CODE)) {
								text = parser.nextText();
								values.put(Regions.CODE, text);
							}
							else if (name.equals(XML_PARENT_CODE)) {
								text = parser.nextText();
								values.put(Regions.PARENT_CODE, text);
							}
						}
						
						if (parser.getEventType() == XmlPullParser.END_TAG
								&& parser.getName().equals(XML_REGION)) {
							doneReading = true;
						}
					}
				}
			}
		}
		catch (XmlPullParserException e) {
			// Parse errors are only logged. Rows read before the error are still returned, so a
			// malformed file gives a partial table.
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				in.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// This is an empty array when no region was parsed.
		return resultsList.toArray(new ContentValues[resultsList.size()]);
	}
	
	/**
	 * Populate the table with localized state and province information.
	 * 
	 * @param db database to use in insertion of regions.
	 * @param context to use to access resources of the application.
	 */
	public static void populateTable(SQLiteDatabase db, Context context) {
		ContentValues[] results = parseRegionsXml(context);
		db.beginTransaction();
		for (ContentValues values : results) {
			// The _ID null-column hack lets an empty ContentValues still insert a row. A missing
			// id is assigned automatically by INTEGER PRIMARY KEY.
			db.insert(Regions.TABLE_NAME, Regions._ID, values);
		}
		// All inserts commit together. A failed insert returns -1 rather than throwing, so that
		// row is skipped and the rest are still committed.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void create(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY aliases the rowid, so ids from the XML are kept as given.
		db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY, " + NAME
				+ " TEXT, " + CODE + " TEXT, " + PARENT_CODE + " TEXT, " + HAS_SUB_REGIONS
				+ " BOOL);");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Not yet implemented -- nothing to upgrade at this time!
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		// The table is seeded from the bundled XML when it is initialised.
		populateTable(db, context);
	}
}
