/*
 * Copies the user's equipment_uid and fitted settings onto a club by querying the user equipment
 * provider for rows whose clubkey equals the club's "clubid" property. ClubSetDecorator must have
 * run first, otherwise it throws IllegalStateException. Afterwards it adds its own tag, which
 * EquipmentDecorator checks before running.
 */
package com.dalnotia.golfshot.equipment2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;

public class UserEquipmentDecorator implements ClubDecorator {
	
	public static final String TAG = UserEquipmentDecorator.class.getSimpleName();
	
	private static final String PROP_EQUIPMENT_UID = "equipment_uid";
	private static final String PROP_FITTED_LOFT = "fitted_loft";	
	private static final String PROP_FITTED_LIE = "fitted_lie";
	private static final String PROP_FITTED_LENGTH = "fitted_length";
	private static final String PROP_FITTED_FLEX = "fitted_flex";
	
	/**
	 * Column names double as property names, so each value is copied under the same key.
	 */
	private static final String[] propertyNames = new String[]{
		PROP_EQUIPMENT_UID, 
		PROP_FITTED_LOFT, 
		PROP_FITTED_LIE, 
		PROP_FITTED_LENGTH,
		PROP_FITTED_FLEX};
	
	private Context context;
	
	public UserEquipmentDecorator(Context context) {
		this.context = context;
	}
	
	@Override
	public Club decorate(Club club) {
		//If the club set decorator hasn't executed yet this is a programming error
		if(!club.decoratedBy(ClubSetDecorator.TAG)) throw new IllegalStateException(String.format("%s requires the club to be decorated with %s.", getName(), ClubSetDecorator.TAG));
		
		String clubId = club.getPropertyAsString("clubid");
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(UserEquipmentTable.getContentUri(), null, "clubkey=?", new String[] { clubId }, null);
		if(cursor!=null) {
			// Properties are copied only when exactly one row matches; with zero or several rows
			// the cursor is just walked to its end, yet the club is still tagged.
			if(cursor.getCount() == 1) {
				if(cursor.moveToFirst()) {
					for(String propertyName : propertyNames) {
						int col = cursor.getColumnIndex(propertyName);
						String propertyValue = cursor.getString(col);
						club.setProperty(propertyName, propertyValue);
					}
				}
			} else {
				while(cursor.moveToNext()) {
					
				}
			}
			cursor.close();
		}
		
		//Put a decoration to declare that we have run (for assistance in error detection down the road). 
		club.decorate(getName());
		
		return club;
	}
	
	@Override
	public String getName() {
		return TAG;
	}
	
}
