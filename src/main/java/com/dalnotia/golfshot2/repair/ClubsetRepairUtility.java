/*
 * Repairs the user's club set and user equipment records so that they agree with each other and
 * use canonical club ids. adjustClubsetToMatchEquipment starts from the equipment clubs and the
 * active user equipment rows. It switches on or adds a club for each row, retires all but the
 * newest active row for each on club through synchronous server calls, and saves the merged set
 * through ClubSet. fixEquipmentClubKeyIssues and validateClubSet both pass ids through fixClubId.
 * The first does this for equipment rows, updating the server and then the local table. The second
 * does it for the clubs in a JSON club set setting, whose value it rewrites in place. Every method
 * is static, keeps no state between calls and blocks on content resolver queries and, where used,
 * server requests until it is done.
 */
package com.dalnotia.golfshot2.repair;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader;
import com.dalnotia.golfshot2.equipment.clubloaders.EquipmentClubsLoader;
import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.equipment.models.EquipmentClub;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.ClubSet;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.json.Setting;
import com.dalnotia.golfshot2.web.equipment.json.UserEquipment;
import com.dalnotia.golfshot2.web.equipment.requests.UpdateUserEquipmentRequest;
import com.dalnotia.golfshot2.web.equipment.responses.UpdateUserEquipmentResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * Holds only static methods, and the private constructor stops instances, so each call rereads the
 * database instead of reusing earlier results.
 */
public final class ClubsetRepairUtility {
    /**
     * Log tag passed to every LogUtility call in this class.
     */
    public static final String TAG = "ClubsetRepairUtility";

    /**
     * Makes every club that has an active user equipment row on in the club set, then trims
     * duplicate active rows per club. The club set is saved only when needsUpdate was set by a
     * switched-on club, a new club or a successful retire, so a run that finds nothing to repair
     * writes nothing to the club set.
     */
    public static void adjustClubsetToMatchEquipment(Context context) {
        // Load the equipment clubs.
        Map<String, Club> clubSet = new HashMap<String, Club>();
        // loadInBackground is called directly, so the load runs on the calling thread before
        // anything else here.
        List<EquipmentClub> onClubs = new EquipmentClubsLoader<>(context, EquipmentClub.class, ClubsLoader.TYPE_ALL_CLUB_LOADER).loadInBackground();
        for (EquipmentClub club : onClubs) {
            // Keyed by club id so that each equipment row's club_key needs one lookup; a later
            // club with the same id replaces an earlier one.
            clubSet.put(club.getClubId(), club);
        }

        // Check the user equipment set for any on clubs that are not in the club set.
        boolean needsUpdate = false;
        // Active rows only: not retired, and either never deleted or with a deleted_time of 0,
        // which this selection treats the same as NULL.
        Cursor userEquipment = context.getContentResolver().query(
                UserEquipmentTable.getContentUri(),
                null,
                "retired_time IS NULL AND (deleted_time IS NULL OR deleted_time=0)",
                null,
                null);
        if (userEquipment != null) {
            if (userEquipment.moveToFirst()) {
                // The column index is looked up once, while the club_key value is read again for
                // each row.
                final int nameColId = userEquipment.getColumnIndex("club_key");
                do {
                    String name = userEquipment.getString(nameColId);
                    // Rows with a blank club_key are skipped, so they neither add a club nor set
                    // needsUpdate.
                    if (StringUtils.isNotBlank(name)) {
                        if (clubSet.containsKey(name)) {
                            // The row's unique_id is compared with the club's linked user
                            // equipment id to tell whether the club already reflects this exact
                            // row.
                            String id = userEquipment.getString(userEquipment.getColumnIndex("unique_id"));
                            Club existingClub = clubSet.get(name);
                            // A club added by an earlier row of this loop is already on.
                            if (!(existingClub instanceof EquipmentClub)) {
                                continue;
                            }
                            EquipmentClub equipmentClub = (EquipmentClub) existingClub;
                            // Skips only when the club is on and already linked to this row.
                            // Example: club 7i on with id A and a row A leaves needsUpdate alone,
                            // while the same club off, or on with id B, is switched on and marks
                            // the set changed.
                            if ((equipmentClub.isOn()) && (StringUtils.equals(equipmentClub.getUserEquipmentId(), id))) {
                                continue;
                            }
                            equipmentClub.setIsOn(true);
                        } else {
                            // A row whose club_key has no equipment club gets a new on
                            // StatisticsClub with automatic distance, the default distance for
                            // that key as its manual value, and no favorite mark.
                            Club club = new StatisticsClub();
                            club.setClubId(name);
                            club.setUseManualDistance(false);
                            club.setManualDistance(ClubUtility.defaultDistanceForClub(name));
                            club.setIsFavorite(false);
                            club.setIsOn(true);
                            clubSet.put(name, club);
                        }
                        // Reached both for a switched-on club and for a new club, so either one
                        // makes the set be saved.
                        needsUpdate = true;
                    }
                } while (userEquipment.moveToNext());
            }
            userEquipment.close();
        }

        // Read once and shared by every retire request in the loop below.
        String authToken = AuthToken.get(context);
        String userAgent = UserAgent.get(context);
        String deviceId = DeviceId.get(context);
        // Every on club is checked here, including clubs that were already on before this run and
        // were not changed above.
        for (Club club : clubSet.values()) {
            if (club.isOn()) {
                // Newest first by modified_time, so position 0 is the row that is kept.
                Cursor clubEquipmentCursor = context.getContentResolver().query(
                        UserEquipmentTable.getContentUri(),
                        null,
                        "club_key=? AND retired_time IS NULL AND (deleted_time IS NULL OR deleted_time=0)",
                        new String[] { club.getClubId() },
                        "modified_time DESC");
                if (clubEquipmentCursor != null) {
                    int count = clubEquipmentCursor.getCount();
                    // With zero or one row there is nothing to retire. Example: three active 7i
                    // rows modified at 300, 200 and 100 keep the 300 row, and the loop sends the
                    // 200 and 100 rows with a retired stamp.
                    if (count > 1) {
                        for (int i = 1; i < count; i++) {
                            clubEquipmentCursor.moveToPosition(i);
                            UserEquipment equipment = UserEquipment.fromCursor(clubEquipmentCursor);
                            // The retired stamp is the current time as an ISO 8601 string; this
                            // method writes nothing to the local table for the retired row.
                            equipment.retired = DateUtils.iso8601InvariantStringFromMillis(System.currentTimeMillis());
                            UpdateUserEquipmentRequest updateRequest = new UpdateUserEquipmentRequest(authToken, userAgent, deviceId, equipment);
                            try {
                                // Blocks until the server answers. A failed or unsuccessful call
                                // is only logged, and the loop goes on with the next row, so one
                                // failure does not stop the others.
                                UpdateUserEquipmentResponse response = (UpdateUserEquipmentResponse) DalnotiaServer.startRequestSynchronous(updateRequest);
                                if ((response != null) && (response.getSuccess())) {
                                    // A successful retire alone is enough to force the club set to
                                    // be saved, even when no club changed above.
                                    needsUpdate = true;
                                } else {
                                    LogUtility.i(TAG, "UpdateUserEquipment error");
                                }
                            } catch (WebRequestException e) {
                                // All three catch blocks do the same thing, so the error kind only
                                // shows in the stack trace.
                                e.printStackTrace();
                                LogUtility.e(TAG, "Error when calling Dalnotia.UpdateUserEquipment");
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtility.e(TAG, "Error when calling Dalnotia.UpdateUserEquipment");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtility.e(TAG, "Error when calling Dalnotia.UpdateUserEquipment");
                            }
                        }
                    }
                    clubEquipmentCursor.close();
                }
            }
        }

        // Save the new club set.
        if (needsUpdate) {
            // Copies every map value, including clubs left untouched, so the whole merged set is
            // handed to ClubSet.updateClubsInClubSet.
            List<Club> clubs = new ArrayList<Club>(clubSet.size());
            for (Club club : clubSet.values()) {
                clubs.add(club);
            }
            ClubSet.updateClubsInClubSet(context, clubs);
        }
    }

    /**
     * Maps a club id to its canonical spelling by matching, case-insensitively, either the bare id
     * or the id with a club prefix. Example: CLUB7I and 7I both give 7i, and clubulw gives Ulw.
     * Each branch tests for whole-string equality, so an input can match at most one branch and
     * their order does not matter.
     */
    private static String fixClubId(String clubId) {
        if (clubId == null) {
            // Null in gives null out, with no matching tried.
            return null;
        }

        // Woods run from 1W to 15W.
        if (StringUtils.equalsIgnoreCase(clubId, "club1W") || StringUtils.equalsIgnoreCase(clubId, "1W")) {
            return "1W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club2W") || StringUtils.equalsIgnoreCase(clubId, "2W")) {
            return "2W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club3W") || StringUtils.equalsIgnoreCase(clubId, "3W")) {
            return "3W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club4W") || StringUtils.equalsIgnoreCase(clubId, "4W")) {
            return "4W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club5W") || StringUtils.equalsIgnoreCase(clubId, "5W")) {
            return "5W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club6W") || StringUtils.equalsIgnoreCase(clubId, "6W")) {
            return "6W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club7W") || StringUtils.equalsIgnoreCase(clubId, "7W")) {
            return "7W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club8W") || StringUtils.equalsIgnoreCase(clubId, "8W")) {
            return "8W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club9W") || StringUtils.equalsIgnoreCase(clubId, "9W")) {
            return "9W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club10W") || StringUtils.equalsIgnoreCase(clubId, "10W")) {
            return "10W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club11W") || StringUtils.equalsIgnoreCase(clubId, "11W")) {
            return "11W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club12W") || StringUtils.equalsIgnoreCase(clubId, "12W")) {
            return "12W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club13W") || StringUtils.equalsIgnoreCase(clubId, "13W")) {
            return "13W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club14W") || StringUtils.equalsIgnoreCase(clubId, "14W")) {
            return "14W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club15W") || StringUtils.equalsIgnoreCase(clubId, "15W")) {
            return "15W";
        } else if (StringUtils.equalsIgnoreCase(clubId, "club1Hy") || StringUtils.equalsIgnoreCase(clubId, "1Hy")) {
            return "1Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club2Hy") || StringUtils.equalsIgnoreCase(clubId, "2Hy")) {
            return "2Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club3Hy") || StringUtils.equalsIgnoreCase(clubId, "3Hy")) {
            return "3Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club4Hy") || StringUtils.equalsIgnoreCase(clubId, "4Hy")) {
            return "4Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club5Hy") || StringUtils.equalsIgnoreCase(clubId, "5Hy")) {
            return "5Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club6Hy") || StringUtils.equalsIgnoreCase(clubId, "6Hy")) {
            return "6Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club7Hy") || StringUtils.equalsIgnoreCase(clubId, "7Hy")) {
            return "7Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club8Hy") || StringUtils.equalsIgnoreCase(clubId, "8Hy")) {
            return "8Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club9Hy") || StringUtils.equalsIgnoreCase(clubId, "9Hy")) {
            return "9Hy";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club1i") || StringUtils.equalsIgnoreCase(clubId, "1i")) {
            return "1i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club2i") || StringUtils.equalsIgnoreCase(clubId, "2i")) {
            return "2i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club3i") || StringUtils.equalsIgnoreCase(clubId, "3i")) {
            return "3i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club4i") || StringUtils.equalsIgnoreCase(clubId, "4i")) {
            return "4i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club5i") || StringUtils.equalsIgnoreCase(clubId, "5i")) {
            return "5i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club6i") || StringUtils.equalsIgnoreCase(clubId, "6i")) {
            return "6i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club7i") || StringUtils.equalsIgnoreCase(clubId, "7i")) {
            return "7i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club8i") || StringUtils.equalsIgnoreCase(clubId, "8i")) {
            return "8i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club9i") || StringUtils.equalsIgnoreCase(clubId, "9i")) {
            return "9i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club10i") || StringUtils.equalsIgnoreCase(clubId, "10i")) {
            return "10i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club11i") || StringUtils.equalsIgnoreCase(clubId, "11i")) {
            return "11i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club12i") || StringUtils.equalsIgnoreCase(clubId, "12i")) {
            return "12i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club13i") || StringUtils.equalsIgnoreCase(clubId, "13i")) {
            return "13i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club14i") || StringUtils.equalsIgnoreCase(clubId, "14i")) {
            return "14i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "club15i") || StringUtils.equalsIgnoreCase(clubId, "15i")) {
            return "15i";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubPw") || StringUtils.equalsIgnoreCase(clubId, "Pw")) {
            return "Pw";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubGw") || StringUtils.equalsIgnoreCase(clubId, "Gw")) {
            return "Gw";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubAw") || StringUtils.equalsIgnoreCase(clubId, "Aw")) {
            return "Aw";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubDw") || StringUtils.equalsIgnoreCase(clubId, "Dw")) {
            return "Dw";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubUw") || StringUtils.equalsIgnoreCase(clubId, "Uw")) {
            return "Uw";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubSw") || StringUtils.equalsIgnoreCase(clubId, "Sw")) {
            return "Sw";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubLw") || StringUtils.equalsIgnoreCase(clubId, "Lw")) {
            return "Lw";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubUlw") || StringUtils.equalsIgnoreCase(clubId, "Ulw")) {
            return "Ulw";
        }
        else if (StringUtils.equalsIgnoreCase(clubId, "clubP") || StringUtils.equalsIgnoreCase(clubId, "P")) {
            return "P";
        }

        // Reached for any id that no branch matches, including an empty string, so callers that
        // compare the result with their input see it as a change.
        return null;
    }

    /**
     * Rewrites every user equipment club key, including retired and deleted rows, to its canonical
     * form. Each change goes to the server and then to the local table, and runs synchronously.
     */
    public static void fixEquipmentClubKeyIssues(Context context) {
        // Read once before the loop and shared by every update request.
        String authToken = AuthToken.get(context);
        String userAgent = UserAgent.get(context);
        String deviceId = DeviceId.get(context);

        Cursor userEquipment = context.getContentResolver().query(
                UserEquipmentTable.getContentUri(),
                null,
                null,
                null,
                null);
        if (userEquipment != null) {
            if (userEquipment.moveToFirst()) {
                // Column indexes are looked up once for all rows.
                int idIndex = userEquipment.getColumnIndex("unique_id");
                int clubIndex = userEquipment.getColumnIndex("club_key");
                do {
                    String clubKey = userEquipment.getString(clubIndex);
                    // Null and empty keys are skipped before fixClubId is called.
                    if (StringUtils.isNotEmpty(clubKey)) {
                        // The comparison below is case-sensitive, so a key already in canonical
                        // form such as 7i is left alone, while 7I or club7i is sent as 7i.
                        String fixedClubKey = fixClubId(clubKey);
                        // If we had to fix the club
                        if (!StringUtils.equals(clubKey, fixedClubKey)) {
                            // Update the database
                            String uniqueId = userEquipment.getString(idIndex);
                            // Prepared before the server call but applied to the local table only
                            // if the call succeeds.
                            ContentValues values = new ContentValues();
                            values.put("club_key", fixedClubKey);
                            // The local row is rewritten only after the server accepts the change,
                            // so a failed call is logged and the key is sent again on a later run.
                            // Update the server
                            UserEquipment equipment = UserEquipment.fromCursor(userEquipment);
                            // The server copy is built from the current cursor row with only its
                            // club key replaced.
                            equipment.clubKey = fixedClubKey;
                            UpdateUserEquipmentRequest updateRequest = new UpdateUserEquipmentRequest(authToken, userAgent, deviceId, equipment);
                            try {
                                UpdateUserEquipmentResponse response = (UpdateUserEquipmentResponse) DalnotiaServer.startRequestSynchronous(updateRequest);
                                if ((response != null) && (response.getSuccess())) {
                                    // Updates just the row with this unique_id.
                                    context.getContentResolver().update(
                                            UserEquipmentTable.getContentUri(),
                                            values,
                                            "unique_id=?",
                                            new String[] { uniqueId });
                                } else {
                                    LogUtility.i(TAG, "UpdateUserEquipment error");
                                }
                            } catch (WebRequestException e) {
                                e.printStackTrace();
                                LogUtility.e(TAG, "Error when calling Dalnotia.UpdateUserEquipment");
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtility.e(TAG, "Error when calling Dalnotia.UpdateUserEquipment");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtility.e(TAG, "Error when calling Dalnotia.UpdateUserEquipment");
                            }
                        }
                    }
                } while (userEquipment.moveToNext());
            }
            userEquipment.close();
        }
    }

    /**
     * Checks if a given setting value can be transformed into a club set without errors.
     *
     * @param setting A setting with the actual club settings.
     * @return Returns <code>true</code> if the setting value can be transformed into a valid club
     * set, <em>false</em> otherwise.
     */
    public static boolean isClubSetSettingValid(Setting setting) {
        // A null result from getClubSet marks a setting that cannot be turned into a club list,
        // which is the same case in which validateClubSet throws.
        return (com.dalnotia.golfshot2.web.core.json.Club.getClubSet(setting) != null);
    }

    /**
     * Validates a club set with a barebones validation.
     *
     * @param clubSetting A club setting (club set).
     * @return <code>true</code> if any errors were fixed and a change that should be saved to the
     * database has occurred, <em>false</em> otherwise.
     * @throws ClubsetRepairException Thrown if the club list cannot be created from the setting.
     */
    public static boolean validateClubSet(Setting clubSetting) throws ClubsetRepairException {
        boolean changedSetting = false;

        List<com.dalnotia.golfshot2.web.core.json.Club> clubList = com.dalnotia.golfshot2.web.core.json.Club.getClubSet(clubSetting);
        if (clubList == null) {
            throw new ClubsetRepairException("Error creating club list from setting");
        }

        // Holds the first club seen for each non-empty id after normalizing, and its values become
        // the rewritten setting. Because it is a HashMap, it keeps no order, so the clubs may come
        // out in a different order than they went in.
        HashMap records = new HashMap();
        // Scanned before any club is changed, so only clubs whose isOn is exactly 1 in the input
        // count; a missing isOn does not.
        boolean clubsAreEnabled = false;
        for (com.dalnotia.golfshot2.web.core.json.Club club : clubList) {
            if (StringUtils.equals(club.isOn, "1")) {
                clubsAreEnabled = true;
                break;
            }
        }

        List<String> defaultClubs = Arrays.asList(ClubUtility.DEFAULT_CLUB_SET);

        for (com.dalnotia.golfshot2.web.core.json.Club club : clubList) {
            // Normalize malformed club ids.
            String fixedClubId = fixClubId(club.clubId);
            // Any id that fixClubId rewrites or cannot map marks the setting as changed, and an
            // unmapped id becomes null from here on.
            if (!StringUtils.equals(club.clubId, fixedClubId)) {
                changedSetting = true;
            }
            club.clubId = fixedClubId;

            // The literal text null, in any case, counts as missing here and in the checks below.
            // Example: with no club on, a club7i with isOn null becomes 7i and is turned on if 7i
            // is in DEFAULT_CLUB_SET; if any club was on, it is set off.
            if ((club.isOn == null) || (StringUtils.equalsIgnoreCase(club.isOn, "null"))) {
                // If all clubs are disabled, enable the clubs used for the default club set.
                if (!clubsAreEnabled) {
                    // The check uses the already normalized id, so prefixed ids still match the
                    // default list.
                    club.isOn = defaultClubs.contains(club.clubId) ? "1" : "0";
                } else {
                    club.isOn = "0";
                }
                changedSetting = true;
            }

            if ((club.isManual == null) || (StringUtils.equalsIgnoreCase(club.isManual, "null"))) {
                club.isManual = "0";
                changedSetting = true;
            }

            if ((club.distance == null) || (StringUtils.equalsIgnoreCase(club.distance, "null"))) {
                // Distance and yardage both fall back to the default distance for the normalized
                // id.
                club.distance = String.valueOf(ClubUtility.defaultDistanceForClub(club.clubId));
                changedSetting = true;
            }

            if ((club.yardage == null) || (StringUtils.equalsIgnoreCase(club.yardage, "null"))) {
                club.yardage = String.valueOf(ClubUtility.defaultDistanceForClub(club.clubId));
                changedSetting = true;
            }

            if ((club.favorite == null) || (StringUtils.equalsIgnoreCase(club.favorite, "null"))) {
                club.favorite = "0";
                changedSetting = true;
            }

            String oldModifiedString = null;
            // Any oldModified value is cleared, which counts as a change, but it is kept here so
            // that a missing modified can take it.
            if (club.oldModified != null) {
                oldModifiedString = club.oldModified;
                club.oldModified = null;
                changedSetting = true;
            }

            if ((club.modified == null) || (StringUtils.equalsIgnoreCase(club.modified, "null"))) {
                // Example: oldModified 1400 with modified null gives modified 1400, while an empty
                // oldModified gives modified 0.
                if (StringUtils.isNotEmpty(oldModifiedString)) {
                    club.modified = oldModifiedString;
                } else {
                    club.modified = "0";
                }
                changedSetting = true;
            }

            // After normalizing, duplicate ids keep only the first club, and clubs with an empty
            // or null id are left out. Example: club7i followed by 7i gives one 7i entry, taken
            // from the first club.
            if ((StringUtils.isNotEmpty(club.clubId)) && (!records.containsKey(club.clubId))) {
                records.put(club.clubId, club);
            }
        }

        // The value is rewritten only on a change, so when nothing changed, duplicates stay in the
        // stored value as they were.
        if (changedSetting) {
            try {
                // The new value is built from records only, not from the full clubList.
                clubSetting.value = com.dalnotia.golfshot2.web.core.json.Club.getClubSetValueFromClubSet(records.values()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // True means clubSetting.value was updated in memory and should be saved by the caller.
        return changedSetting;
    }

    private ClubsetRepairUtility() {
    }

}
