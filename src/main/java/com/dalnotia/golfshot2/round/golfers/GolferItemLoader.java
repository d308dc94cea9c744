/*
 * Loads, off the main thread, the golfers of one round group from the content provider and turns
 * each cursor row into a GolferItem. The golfer whose id matches the local golfer id is typed
 * primary and put at the front; every other golfer is typed secondary and appended in cursor
 * order. An add-golfer item is appended when fewer than four golfers are found. onStartLoading
 * forces a new query each time the loader starts, so no earlier result is reused.
 */
package com.dalnotia.golfshot2.round.golfers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads a list of golfer setup items.
 *
 */
public class GolferItemLoader extends AsyncTaskLoader<GolferItem[]> {

    private Context mContext;
    private String mRoundGroupId;
    private String mLocalGolferId;

    /**
     * @param context The context to associate the loader with.
     * @param roundGroupId The unique ID of the round group to get golfers for.
     * @param localGolferId The unique ID of the local golfer.
     */
    public GolferItemLoader(Context context, String roundGroupId, String localGolferId) {
        super(context);
        mContext = context;
        mRoundGroupId = roundGroupId;
        mLocalGolferId = localGolferId;
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start reruns the query and picks up edits made since the
        // last load.
        forceLoad();
    }

    @Override
    public GolferItem[] loadInBackground() {
        List<GolferItem> golfers = new ArrayList<GolferItem>();
        // Filters the joined rows by the group's unique id, passed as a bound argument. The null
        // projection returns all columns, and the null sort order leaves row order to the
        // provider.
        final Cursor cursor = mContext.getContentResolver()
                .query(RoundGroups.getGolfersInRoundUri(),
                        null,
                        "rounds_group.unique_id=?",
                        new String[] {mRoundGroupId},
                        null);
        // A null cursor leaves the list empty, and the add-golfer item is still appended below.
        if (cursor != null) {
            // The first moveToNext moves from before-first onto row one. Column indexes are looked
            // up once here and reused for every row in the do-while.
            if (cursor.moveToNext()) {
                int guidIndex               = cursor.getColumnIndex("guid");
                int ruidIndex               = cursor.getColumnIndex("ruid");
                int firstNameIndex          = cursor.getColumnIndex("first_name");
                int lastNameIndex           = cursor.getColumnIndex("last_name");
                int nicknameIndex           = cursor.getColumnIndex("nickname");
                int emailIndex              = cursor.getColumnIndex("email");
                int genderIndex             = cursor.getColumnIndex("gender");
                int hasHandicapIndex        = cursor.getColumnIndex("has_handicap");
                int handicapIndex           = cursor.getColumnIndex("handicap");
                int handicapTypeIndex       = cursor.getColumnIndex("handicap_type");
                int teamNumberIndex         = cursor.getColumnIndex("team_number");
                int sortOrderIndex          = cursor.getColumnIndex("sort_order");
                int courseGolferHandicap    = cursor.getColumnIndex("course_golfer_handicap");
                int frontTeeIdIndex         = cursor.getColumnIndex("front_tee_id");
                int frontTeeNameIndex       = cursor.getColumnIndex("front_tee_name");
                int backTeeIdIndex          = cursor.getColumnIndex("back_tee_id");
                int backTeeNameIndex        = cursor.getColumnIndex("back_tee_name");
                int profilePhotoUrlIndex    = cursor.getColumnIndex("profile_photo_url");
                int profilePhotoUriIndex    = cursor.getColumnIndex("profile_photo_uri");
                do {
                    final String uniqueId       = cursor.getString(guidIndex);
                    final String referenceId    = cursor.getString(ruidIndex);
                    final String firstName      = cursor.getString(firstNameIndex);
                    final String lastName       = cursor.getString(lastNameIndex);
                    final String nickname       = cursor.getString(nicknameIndex);
                    final String email          = cursor.getString(emailIndex);
                    final String gender         = cursor.getString(genderIndex);
                    // The flag is stored as an integer, and only exactly 1 counts as true.
                    final boolean hasHandicap   = cursor.getInt(hasHandicapIndex) == 1;
                    final float handicap        = cursor.getFloat(handicapIndex);
                    final String handicapType   = cursor.getString(handicapTypeIndex);
                    final int teamNumber        = cursor.getInt(teamNumberIndex);
                    final int sortOrder         = cursor.getInt(sortOrderIndex);
                    final double golferHandicap = cursor.getDouble(courseGolferHandicap);
                    final int frontTeeId        = cursor.getInt(frontTeeIdIndex);
                    final String frontTeeName   = cursor.getString(frontTeeNameIndex);
                    final int backTeeId         = cursor.getInt(backTeeIdIndex);
                    final String backTeeName    = cursor.getString(backTeeNameIndex);
                    final String imageUrl       = cursor.getString(profilePhotoUrlIndex);
                    final String imageUri       = cursor.getString(profilePhotoUriIndex);
                    Uri profilePhotoUri;
                    // A null column stays a null Uri, which the edit adapter treats as having no
                    // local photo.
                    if (imageUri != null) {
                        profilePhotoUri = Uri.parse(imageUri);
                    } else {
                        profilePhotoUri = null;
                    }

                    GolferItem item;
                    // Type 0 is the local golfer, kept first; type 1 is any other golfer.
                    if(StringUtils.equals(uniqueId, mLocalGolferId)) {
                        item = new GolferItem(GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM);
                        // The item is added before its fields are set; the setters below change
                        // the same object that is already in the list.
                        golfers.add(0, item);
                    }
                    else {
                        item = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
                        golfers.add(item);
                    }
                    item.setFirstName(firstName);
                    item.setLastName(lastName);
                    item.setNickname(nickname);
                    item.setUniqueId(uniqueId);
                    item.setEmail(email);
                    item.setGender(gender);
                    item.setHasHandicap(hasHandicap);
                    item.setHandicap(handicap);
                    item.setHandicapType(handicapType);
                    item.setFrontTeeboxId(frontTeeId);
                    item.setBackTeeboxId(backTeeId);
                    item.setTeamNumber(teamNumber);
                    item.setProfilePhotoURL(imageUrl);
                    item.setProfilePhotoUri(profilePhotoUri);

                } while (cursor.moveToNext());
            }
            // Closed only on the non-null path, after the last row has been read.
            cursor.close();
        }
        // Type 2 is the "add golfer" row.
        if(golfers.size() < 4) {
            golfers.add(new GolferItem(GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM));
        }
        // Sized exactly, so toArray fills this array rather than allocating another.
        GolferItem[] golfersArray = new GolferItem[golfers.size()];

        golfers.toArray(golfersArray);

        return golfersArray;
    }
}
