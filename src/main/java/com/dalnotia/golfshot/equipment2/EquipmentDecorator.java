/*
 * Fills a club with catalogue details by looking up its equipment_uid in the equipment content
 * provider and copying ten columns into club properties of the same names. It must run after
 * UserEquipmentDecorator, which supplies equipment_uid, and throws IllegalStateException if that
 * tag is absent. Afterwards it tags the club with its own name, whether or not a catalogue row was
 * found.
 */
package com.dalnotia.golfshot.equipment2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

public class EquipmentDecorator implements ClubDecorator {
	
	public static final String TAG = EquipmentDecorator.class.getSimpleName();
	
	private Context context;
	
	public EquipmentDecorator(Context context) {
		this.context = context;
	}
	
	@Override
	public Club decorate(Club club) {
		//If the user equipment decorator hasn't executed yet this is a programming error
		if(!club.decoratedBy(UserEquipmentDecorator.TAG)) throw new IllegalStateException(String.format("%s requires the club to be decorated with %s.", getName(), UserEquipmentDecorator.TAG));
		
		String equipmentUid = club.getPropertyAsString("equipment_uid");
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(com.dalnotia.golfshot2.provider.equipment.EquipmentTable.getContentUri(), null, "unique_id=?", new String[] { equipmentUid }, null);
		// Only the first matching row is read; with no match the club keeps its existing
		// properties but is still tagged below.
		if(cursor!=null) {
			if(cursor.moveToFirst()) {
				int colImageUrl = cursor.getColumnIndex("image_url");
				int colBrand = cursor.getColumnIndex("brand");
				int colName = cursor.getColumnIndex("name");
				int colCategory = cursor.getColumnIndex("category");
				int colSubcategory = cursor.getColumnIndex("subcategory");
				int colDescription = cursor.getColumnIndex("description");
				int colStandardLoft = cursor.getColumnIndex("standard_loft");
				int colStandardLie = cursor.getColumnIndex("standard_lie");	
				int colStandardLength = cursor.getColumnIndex("standard_length");	
				int colStandardFlex = cursor.getColumnIndex("standard_flex");	
				
				String imageUrl = cursor.getString(colImageUrl);
				String brand = cursor.getString(colBrand);
				String name = cursor.getString(colName);
				String category = cursor.getString(colCategory);
				String subcategory = cursor.getString(colSubcategory);
				String description = cursor.getString(colDescription);
				String standardLoft = cursor.getString(colStandardLoft);
				String standardLie = cursor.getString(colStandardLie);
				String standardLength = cursor.getString(colStandardLength);
				String standardFlex = cursor.getString(colStandardFlex);
				
				// Null column values are passed through as null values, not skipped.
				club.setProperty("image_url", imageUrl);
				club.setProperty("brand", brand);
				club.setProperty("name", name);
				club.setProperty("category", category);
				club.setProperty("subcategory", subcategory);
				club.setProperty("description", description);
				club.setProperty("standard_loft", standardLoft);
				club.setProperty("standard_lie", standardLie);
				club.setProperty("standard_length", standardLength);
				club.setProperty("standard_flex", standardFlex);
			}
			// Sits inside the null check, so a null cursor is neither read nor closed.
			cursor.close();
		}
		
		//Put a decoration to declare that we have run (for assistance in error detection down the road). 
		club.decorate(getName());
		
		return club;
	}
	
	/**
	 * This name is also the decoration tag that marks the club as processed.
	 */
	@Override
	public String getName() {
		return EquipmentDecorator.TAG;
	}
	
}
