/*
 * Defines the region table and fills it from the bundled raw resource R.raw.region.
 * parseRegionsXmlToEntity walks the XML with a pull parser and turns each region element into an
 * entity. populateTable then inserts every parsed entity through the application's roundDao. XML
 * or I/O errors are only printed, and whatever regions were read up to that point are still
 * returned and inserted.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import android.content.Context;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The annotation uses the TABLE_NAME and ID constants, so the table name, the index and the code
 * share one spelling.
 */
@Entity(
    tableName = RegionEntity.TABLE_NAME,
    indices = { @Index(value = RegionEntity.ID) }
)
public class RegionEntity {

  // Filled from the XML id element; a region with no id element keeps a null id, which breaks the
  // NOT NULL key on insert.
  @PrimaryKey
  @NonNull
  @ColumnInfo(name = ID)
  public Integer id;
  @ColumnInfo(name = "name")
  public String name;
  @ColumnInfo(name = "has_sub_regions")
  public Boolean hasSubRegions;
  @ColumnInfo(name = "code")
  public String code;
  @ColumnInfo(name = "parent_code")
  public String parentCode;

  public static final String TABLE_NAME = "region";
  public static final String ID = "_id";

  // These are the element names the parser expects in the region resource.
  static final String XML_REGION = "region";
  static final String XML_ID = "id";
  static final String XML_NAME = "name";
  static final String XML_HAS_SUB_REGIONS = "hasSubRegions";
  static final String XML_CODE = "code";
  static final String XML_PARENT_CODE = "parentCode";

  // Reads events until END_DOCUMENT. Each region start tag begins a new entity, and its child
  // elements fill that entity until the matching region end tag.
  private static ArrayList<RegionEntity> parseRegionsXmlToEntity(Context context) {
    InputStream in_s = context.getResources().openRawResource(R.raw.region);
    ArrayList<RegionEntity> entities = new ArrayList<>();

    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(in_s, null);

      //while we're still in the document...
      while (parser.getEventType() != XmlPullParser.END_DOCUMENT)  {
        parser.next();
        // For a START_TAG event getName() is not null, so the equals call is safe to make on it.
        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(XML_REGION)) {
          //create a region...
          boolean done = false;
          RegionEntity region = new RegionEntity();
          // The entity is added to the list before its fields are read, so an exception mid-region
          // leaves a partly filled entity in the result.
          entities.add(region);

          //while we're still parsing our current region...
          while (!done) {
            parser.next();
            if (parser.getEventType() == XmlPullParser.START_TAG) {
              String name = parser.getName();
              if (name.equals(XML_ID)) {
                // nextText() returns the element's text and leaves the parser on its END_TAG.
                // Non-numeric text throws NumberFormatException, which neither catch handles, so
                // it leaves this method.
                region.id = Integer.parseInt(parser.nextText());
              } else if (name.equals(XML_NAME)) {
                region.name = parser.nextText();
              } else if (name.equals(XML_HAS_SUB_REGIONS)) {
                // Only the text "0" gives false; any other text, such as "1", gives true.
                region.hasSubRegions = !parser.nextText().equalsIgnoreCase("0");
              } else if (name.equals(XML_CODE)) {
                region.code = parser.nextText();
              } else if (name.equals(XML_PARENT_CODE)) {
                region.parentCode = parser.nextText();
              }
            }
            // Child elements stop on their own END_TAG, so the name check makes sure only the
            // closing region tag ends the inner loop.
            if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(XML_REGION)) {
              done=true;
            }

          } //ends "while (!done) {}"
        } //ends the "if (parser.getName().equals(XML_REGION) {}"
      }
    } catch (XmlPullParserException e) {
      // On a parse error the method still returns the regions collected so far.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The stream is closed in finally, whether parsing succeeded or failed.
      try {
        in_s.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return entities;
  }

  /**
   * Populates the region table
   * @param context The application's Context
   */
  public static void populateTable(Context context) {

    // Get the parsed data as an ArrayList<RegionEntity> object.
    ArrayList<RegionEntity> entities = parseRegionsXmlToEntity(context);

    // If there is no application instance, the method returns without inserting and without
    // reporting anything.
    Golfshot instance = Golfshot.getInstance();
    if (instance != null) {
      if (instance.roundDao != null) {
        for(RegionEntity entity: entities) {
          // Inserts one row per parsed region; what happens on a duplicate _id depends on
          // insertRegion.
          instance.roundDao.insertRegion(entity);
        }
      }
      else {
        // A missing DAO is logged to Crashlytics as a non-fatal exception, and no regions are
        // inserted.
        FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Round Dao was null."));
      }
    }
  }
}
