/*
 * Copies the account's friend list from a JSON API response into the golfers content provider, one
 * row per friend. onJsonReceived takes the object stored in the collection under the friend-search
 * endpoint key and walks its "Friends" array. It maps each entry's fields onto column values and
 * then upserts by unique id: it tries an update first and inserts only when no row matched. A JSON
 * error ends the loop at the failing entry, and friends written before it stay in the table.
 */
package com.dalnotia.golfshot.golfers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.golfshot.provider.Golfers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFriendsWriter implements JsonConsumer {
  
  Context mContext;
  
  public AccountFriendsWriter(Context context) {
    mContext = context;
  }

  @Override
  public void onJsonReceived(JsonCollection apiResponses, JsonTask<?> task) {
    JSONObject friendsObject = apiResponses.getAsObject("https://app.vendor.example/api/FindFriends");
    try {
      if (friendsObject != null) {
        // getJSONArray throws when "Friends" is absent or not an array, so nothing is written in
        // that case; the catch below handles it.
        JSONArray friends = friendsObject.getJSONArray("Friends");
        for (int i = 0; i < friends.length(); i++) {
          //Grab the JSON Object
          JSONObject jsonFriend = friends.getJSONObject(i);
          //Grab the Friend information
          String uniqueId = jsonFriend.optString("UniqueID");
          String firstName = jsonFriend.optString("FirstName");
          String lastName = jsonFriend.optString("LastName");
          String nickName = jsonFriend.optString("Nickname");
          String gender = jsonFriend.optString("Gender");
          // optDouble yields NaN when "Handicap" is missing or not numeric, which is what the NaN
          // test below relies on.
          double handicap = jsonFriend.optDouble("Handicap");
          String handicapType = jsonFriend.optString("HandicapType");
          String modifiedTime = jsonFriend.optString("ModifiedTS");
          String profilePhotoUrl = jsonFriend.optString("ProfilePhotoUrl");
          //Populate the ContentValues
          ContentValues values = new ContentValues();
          values.put("unique_id", uniqueId);
          values.put("first_name", firstName);
          values.put("last_name", lastName);
          values.put("nickname", nickName);
          values.put("gender", gender);
          // A missing handicap is stored as has_handicap false with a SQL NULL, so readers must
          // check the flag rather than treat the handicap as 0.
          boolean hasHandicap = !Double.isNaN(handicap);
          values.put("has_handicap", hasHandicap);
          if (hasHandicap)
            values.put("handicap", handicap);
          else
            values.putNull("handicap");
          values.put("handicap_type", handicapType);
          values.put("modified_time", modifiedTime);
          values.put("profile_photo_url", profilePhotoUrl);
          //Attempt an update to the database
          ContentResolver cr = mContext.getContentResolver();
          // The update matches on unique_id, so a friend already present gets its columns
          // refreshed in place. A return count of 0 means no row exists yet, and the insert below
          // creates it.
          int updated = cr.update(Golfers.CONTENT_URI, values, "unique_id=?", new String[]{uniqueId});
          //If the update didn't occur, insert the row
          if(updated == 0)
            cr.insert(Golfers.CONTENT_URI, values);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
}
