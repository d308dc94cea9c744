package com.dalnotia.golfshot2.web.core.processors;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.facebook.Profile;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.UserAccount;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountResponse;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Finds basic account information and stores it locally.
 */
public class BasicAccountProcessor extends DalnotiaWebResponseProcessor<FindUserAccountResponse> {

    private final Context context;
    private final boolean mNewAccount;

    public BasicAccountProcessor(Context context, boolean newAccount) {
        this.context = context;
        mNewAccount = newAccount;
    }

    /**
     * Whether the other handicap style applies: the given country, or else the device locale's country,
     * is GB or IE. Without a country it never applies.
     */
    private boolean shouldUseOtherStyle(String country) {

        // An empty string is not null, so it still reaches the locale check. Only null skips that
        // check.
        if (country != null) {
            if (country.equalsIgnoreCase("GB") || country.equalsIgnoreCase("IE")) {
                return true;
            }

            // Fall back to the country code from the default locale.
            Locale locale = Locale.getDefault();
            if (locale.getCountry().equalsIgnoreCase("GB") ||
                    locale.getCountry().equalsIgnoreCase("IE")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean processResponse(FindUserAccountResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        // Grab the account from the response
        UserAccount account = response.getUserAccount();
        // The unique id keys both the golfer row and "account_id", so an account without one is
        // rejected before anything is written.
        if (account == null || StringUtils.isEmpty(account.uniqueId)) {
            setFailedMessage("Invalid user account information provided");
            return false;
        }

        // Insert or update the golfer for this account
        ContentValues values = new ContentValues();
        values.put("unique_id", account.uniqueId);
        values.put("first_name", account.firstName);
        values.put("last_name", account.lastName);
        values.put("nickname", account.nickname);
        values.put("gender", account.gender);
        values.put("handicap", account.handicap);
        // Every account row is marked as having a handicap, whatever the handicap value is.
        values.put("has_handicap", true);
        values.put("handicap_type", account.handicapType);
        values.put("profile_photo_url", account.profilePhotoUrl);
        values.put("email", account.emailAddress);
        values.put("golfer_removed_on", 0);
        long modifiedTime = DateUtils.parseTimeInMilliseconds(account.modifiedTS);
        values.put("modified_time", modifiedTime);
        // The same parsed timestamp goes into values and into the timestamp argument, so the two
        // cannot disagree.
        GolferEntity.addOrUpdateGolferBasedOnTimeStamp(context, values, modifiedTime, account.uniqueId);

        // Keep a supported handicap type of an existing account
        String handicapType = "Unknown";
        // A new account always takes the else branch, even when its type is supported. The type
        // comparison is case-sensitive. Only the else branch calls Account.updateAccountSetting,
        // but both paths store handicapType in preferences below.
        if (!mNewAccount && account.handicapType != null && (account.handicapType.equals("AverageToPar2021") ||
                account.handicapType.equals("GHIN") || account.handicapType.equals("Unknown"))) {
            handicapType = account.handicapType;
        } else {
            // A new account in GB or IE keeps "Unknown", otherwise use AverageToPar2021.
            if (!mNewAccount || !shouldUseOtherStyle(account.country)) {
                // For example, an existing account whose type is null or unsupported ends up with
                // "AverageToPar2021".
                handicapType = "AverageToPar2021";
            }

            // Update the handicap type user preference.
            Account.updateAccountSetting(this.context, "account_handicap_type", handicapType);
        }

        String profilePhotoUrl = account.profilePhotoUrl;
        String photoSource = account.profilePhotoType;
        // If the profile photo url isn't set, but we have a Facebook profile photo, use it.
        if (profilePhotoUrl == null && Profile.getCurrentProfile() != null) {
            int profileWidth = 150;
            int profileHeight = 150;
            Uri photoUri = Profile.getCurrentProfile().getProfilePictureUri(profileWidth, profileHeight);

            profilePhotoUrl = photoUri.toString();
            photoSource = "Facebook";
        }

        // Store the account information in preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account_id", account.uniqueId);
        editor.putString("account_first_name", account.firstName);
        editor.putString("account_last_name", account.lastName);
        editor.putString("account_nickname", account.nickname);
        editor.putString("account_email", account.emailAddress);
        editor.putString("account_gender", account.gender);
        // This stores the resolved handicapType, not account.handicapType, so preferences and the
        // golfer row can hold different types.
        editor.putString("account_handicap_type", handicapType);
        editor.putString("account_address_1", account.address1);
        editor.putString("account_address_2", account.address2);
        editor.putString("account_city", account.city);
        editor.putString("account_state", account.state);
        editor.putString("account_zip", account.zip);
        editor.putString("account_country", account.country);
        // The handicap is stored as text, for example 12.5f becomes "12.5" and 0 becomes "0.0".
        // The auto flag is stored as "true" or "false".
        editor.putString("account_handicap", Float.toString(account.handicap));
        editor.putString("account_use_auto_handicap", String.valueOf(account.isAutoHandicapEnabled));
        editor.putString("account_birthdate", account.birthDate);
        editor.putString("account_profile_photo_url", profilePhotoUrl);
        editor.putString("account_profile_photo_type", photoSource);
        editor.putString("account_modified_time", account.modifiedTS);
        editor.apply();

        return true;
    }

}
