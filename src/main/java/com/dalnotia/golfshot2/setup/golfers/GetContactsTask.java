package com.dalnotia.golfshot2.setup.golfers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.loader.content.AsyncTaskLoader;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the device contacts, filtered by display name when a query of the search field is given.
 * The result is cached in mGolfers. Later starts deliver it again instead of querying the contacts
 * once more.
 */
public class GetContactsTask extends AsyncTaskLoader<List<GolferItem>> {

	List<GolferItem> mGolfers = null;
	String mQuery;

	public GetContactsTask(Context context, String query) {
		super(context);
		mQuery = query;
	}
	
	@Override
	protected void onStartLoading() {
		if ( mGolfers == null ) {
			forceLoad();
		}
		else {
			deliverResult(mGolfers);
		}
	}
	
	@Override
	public List<GolferItem> loadInBackground() {
		HashMap<String, GolferItem> contactsLookupMap = new HashMap<String, GolferItem>();
		// Get all contacts from the contact manager
		String selection = null;
		String[] selectionArgs = null;
		if ( StringUtils.isNotBlank(mQuery) ) {
			selection = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
			selectionArgs = new String[] { "%" + mQuery + "%" };
		}
		Cursor contactCursor = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, 
				null, selection, selectionArgs, null);
		
		if ( contactCursor != null && contactCursor.moveToFirst() ) {
			if ( contactCursor.getCount() > 0 ) {
				do {
					boolean isVisible = false;
					int isVisibleColIndex = contactCursor.getColumnIndex(ContactsContract.Contacts.IN_VISIBLE_GROUP);
					// Only contacts in a visible group are included.
					if ( contactCursor.getInt(isVisibleColIndex) == 1 ) {
						isVisible = true;
					}	
					
					if ( isVisible ) {
						String contactUrl = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
						String userName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						long id = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
						
						// Contacts are keyed by lookup key. When several rows share a key, the
						// first one wins.
						GolferItem golferItem = contactsLookupMap.get(contactUrl);
						if ( golferItem == null ) {
							golferItem = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
							golferItem.setName(userName);
							golferItem.setLookupKey(contactUrl);
							
							// Gender is not available from contacts, default to male
							golferItem.setGender("Male");
							golferItem.setHasHandicap(false);
							
							Cursor emailCursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
									ContactsContract.CommonDataKinds.Email.LOOKUP_KEY + "=?",
									new String[]{contactUrl}, null);
							
							// People can have more than one email, we'll just get the first one
							while ( emailCursor.moveToNext() ) {
								// The first address not containing "@facebook.com" is used. If
								// none qualifies, the email stays unset, and the adapter then
								// never matches this contact against recent golfers.
								String email = emailCursor.getString(emailCursor.getColumnIndex((ContactsContract.CommonDataKinds.Email.DATA)));
								if ( !email.contains("@facebook.com") ) {
									golferItem.setEmail(email);
									break;
								}
							}
							
							emailCursor.close();
							
							// The contact's photo is loaded from its contact URI where it is shown.
							Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
							golferItem.setProfilePhotoUri(photoUri);
							
							contactsLookupMap.put(contactUrl, golferItem);
						}
					}
				} while ( contactCursor.moveToNext() );
			}
		}
		
		if ( contactCursor != null ) {
			contactCursor.close();
		}
		
		mGolfers = new ArrayList<GolferItem>(contactsLookupMap.size());
		// The order follows HashMap iteration and is unspecified; the adapter sorts this list
		// before display.
		for ( String contactUrl : contactsLookupMap.keySet() ) {
			GolferItem item = contactsLookupMap.get(contactUrl);
			mGolfers.add(item);
		}
		
		return mGolfers;
	}

}
