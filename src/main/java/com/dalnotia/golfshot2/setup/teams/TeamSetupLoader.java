package com.dalnotia.golfshot2.setup.teams;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.app.Golfshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up each golfer id in the round database and builds one TeamGolferItem per id found. The
 * result is kept for later starts.
 */
public class TeamSetupLoader extends AsyncTaskLoader<List<TeamGolferItem>> {

	private String mLocalGolferId;
	private String[] mGolferIds;
	List<TeamGolferItem> mGolfers;

	public TeamSetupLoader(Context context, String localId, String[] otherIds) {
		super(context);
		mLocalGolferId = localId;
		mGolferIds = otherIds;
		mGolfers = null;
	}

	/**
	 * A non-empty nickname wins. Otherwise the first and last names are joined by a space.
	 * Example: null, "Ann", "Lee" gives "Ann Lee", and all null gives "".
	 */
	private static String getName(String nickname, String firstName, String lastName) {
		String name = nickname;
		if (name == null || name.isEmpty()) {
			if (firstName != null && !firstName.isEmpty()) {
				name = "" + firstName;
				if (lastName != null && !lastName.isEmpty()) {
					name += " " + lastName;
				}
			} else {
				if (lastName != null && !lastName.isEmpty()) {
					name = lastName;
				} else {
					name = "";
				}
			}
		}
		return name;
	}

	/***
	 * Handles the request to start the AsyncTask load.
	 */
	@Override
	protected void onStartLoading() {

		// mGolfers is only set at the end of loadInBackground. A restart after a finished load
		// therefore hands back the cached list without querying again.
		if (mGolfers == null) {

			// Force load
			forceLoad();

		} else {

			// already loaded
			deliverResult(mGolfers);

		}

	}

	/**
	 * This method runs in a background thread and loads the data.
	 */
	@Override
	public List<TeamGolferItem> loadInBackground() {

		// Create a list to hold the results
		ArrayList<TeamGolferItem> results = new ArrayList<>();

		// Build the data into a format that our ListAdapter can use to render the views
		final Golfshot golfshot = Golfshot.getInstance();
		Cursor cursor;
		for (int i = 0; i < mGolferIds.length; i++) {

			// Ids with no cursor or no row are skipped, so the result can be shorter than
			// mGolferIds.
			cursor = golfshot.roundDao.getGolferById(mGolferIds[i]);
			if (cursor != null) {

				if (cursor.moveToFirst()) {

					// Get the data from the cursor
					final String first_name = cursor.getString(cursor.getColumnIndex("first_name"));
					final String last_name = cursor.getString(cursor.getColumnIndex("last_name"));
					final String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
					final String unique_id = cursor.getString(cursor.getColumnIndex("unique_id"));
					final String profilePhotoUrl = cursor.getString(cursor.getColumnIndex("profile_photo_url"));
					final String profilePhotoUri = cursor.getString(cursor.getColumnIndex("profile_photo_uri"));
					final Uri photoUri = (profilePhotoUri != null) ? Uri.parse(profilePhotoUri) : null;

					// Create our object
					final boolean isPrimaryGolfer = unique_id.equalsIgnoreCase(mLocalGolferId);
					final TeamGolferItem golfer = new TeamGolferItem((isPrimaryGolfer == true)
							? TeamGolferItem.TeamGolferItemType.PRIMARY_GOLFER_ITEM
							: TeamGolferItem.TeamGolferItemType.SECONDARY_GOLFER_ITEM);
					golfer.setName(getName(nickname, first_name, last_name));
					golfer.setUniqueId(unique_id);
					golfer.setProfilePhotoURL(profilePhotoUrl);
					golfer.setProfilePhotoUri(photoUri);
					// Default teams follow the position among the golfers found, so four golfers
					// give teams 1, 1, 2, 2.
					golfer.setTeamNumber(results.size() >= 2 ? 2 : 1);
					results.add(golfer);
				}

				// The cursor is closed whether or not a row was found.
				cursor.close();

			}

		}

		mGolfers = results;

		return results;
	}

}
