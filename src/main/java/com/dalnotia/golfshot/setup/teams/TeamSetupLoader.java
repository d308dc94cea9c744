package com.dalnotia.golfshot.setup.teams;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.provider.Golfers;
import com.dalnotia.golfshot.provider.ProfilePhotos;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads one TeamGolferItem per golfer ID from the Golfers provider and gives each one a default
 * team.
 */
public class TeamSetupLoader extends AsyncTaskLoader<List<TeamGolferItem>> {
	/**
	 * Holds the last result, so onStartLoading can deliver it again without querying again.
	 */
	List<TeamGolferItem> mGolfers;
	private String mLocalGolferId;
	private String[] mGolferIds;
	
	public TeamSetupLoader(final Context context, final String localGolferId, final String[] golferIds) {
		super(context);
		mLocalGolferId = localGolferId;
		mGolferIds = golferIds;
		mGolfers = null;
	}
	
    @Override
    protected void onStartLoading() {
        // The first start runs a query. Later starts hand back the cached list.
        if (mGolfers == null) {
            forceLoad();
        } else {
            deliverResult(mGolfers);
        }
    }
    
    /**
     * This method is called on a background thread and generates a List of
     * {@link TeamGolferItem} objects. Each result row in the {@link Cursor}
     * is used to build a {@link TeamGolferItem} object. 
     */
	@Override
	public List<TeamGolferItem> loadInBackground() {
		// Query the Golfers table for each golfer ID
		final ArrayList<TeamGolferItem> teamGolferItems = new ArrayList<TeamGolferItem>();
		// Runs one query per ID. An ID with no matching row adds no item, so the list can be
		// shorter than mGolferIds, but it keeps their order.
		for (int i=0; i<mGolferIds.length; i++) {
			final Cursor golfersCursor = getContext().getContentResolver().query(Golfers.CONTENT_URI,
			        null, "unique_id=?", new String[] { mGolferIds[i] }, null);
	        if (golfersCursor != null) {
	        	if (golfersCursor.moveToFirst()) {
	        		// Get the columns needed to set up the team item
				    final String firstName = golfersCursor.getString(golfersCursor.getColumnIndex("first_name"));
				    final String lastName = golfersCursor.getString(golfersCursor.getColumnIndex("last_name"));
				    final String nickName = golfersCursor.getString(golfersCursor.getColumnIndex("nickname"));
				    final String golferId = golfersCursor.getString(golfersCursor.getColumnIndex("unique_id"));
				    final String photoUrl = golfersCursor.getString(golfersCursor.getColumnIndex("profile_photo_url"));
				    TeamGolferItem.TeamGolferItemType type;
				    // The local golfer is matched without regard to case and is marked as the
				    // primary item.
				    if (golferId.equalsIgnoreCase(mLocalGolferId)) {
				    	type = TeamGolferItem.TeamGolferItemType.PRIMARY_GOLFER_ITEM;
				    } else {
				    	type = TeamGolferItem.TeamGolferItemType.SECONDARY_GOLFER_ITEM;
				    }
				    final TeamGolferItem item = new TeamGolferItem(type);
					item.setName(getName(nickName, firstName, lastName));
					item.setUniqueId(golferId);
					item.setProfilePhoto(getProfilePhoto(golferId));
					item.setProfilePhotoURL(photoUrl);
					// Pre-assigns the first two golfers to team 1 and the rest to team 2
					item.setTeamNumber(teamGolferItems.size() < 2 ? 1 : 2);
					teamGolferItems.add(item);
	        	}
			    // The cursor is closed whether or not a row was found.
			    golfersCursor.close();
	        }
		}
		mGolfers = teamGolferItems;
		return mGolfers;
	}
	
	/**
	 * Helper method to return the display name for a user.
	 * The nickname is used if one is specified; otherwise the first and last names are combined.
	 * @param nickname  The user's nickname.
	 * @param firstName The user's first name.
	 * @param lastName  The user's last name.
	 * @return The display name, or an empty string if no name is available.
	 */
	private static String getName(final String nickname, final String firstName, final String lastName) {
	    // Build the name from the user info available...
	    String name = "";
	    if (nickname != null && !nickname.isEmpty()) {
	        name += nickname;
	    } else if (firstName != null && !firstName.isEmpty()) {
	        name += firstName;
	        if (lastName != null && !lastName.isEmpty()) {
	            name += " " + lastName;
	        }
	    } else if (lastName != null && !lastName.isEmpty()) {
	        name += lastName;
	    }
	    return name;
	}
	
	/**
	 * Retrieves a user's profile photo.
	 * 
	 * @param golferId The golfer's unique ID.
	 * @return The profile photo, or null if it is not available.
	 */
	protected Bitmap getProfilePhoto(final String golferId) {
		Bitmap bitmap = null;
		
		// Gets the user's profile photo...
		byte[] imageData = null;
        if (StringUtils.isNotEmpty(golferId)) {
	        final ContentResolver cr = getContext().getContentResolver();
	        final Cursor profilePhotos = cr.query(ProfilePhotos.CONTENT_URI,
	                new String[] { "image_data" }, "unique_id=?", new String[] { golferId }, null);
	        if (profilePhotos != null) {
	            if (profilePhotos.moveToFirst())
	            {
	            	final int imageColumn = profilePhotos.getColumnIndex("image_data");
	                imageData = profilePhotos.getBlob(imageColumn);
	            }
	            profilePhotos.close();
	        }
	        
	        // Render an image using the blob data only if we have it...
	        if (imageData != null) {
	        	bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
	        } 
        }
        
     	return bitmap;
	}
	
}
