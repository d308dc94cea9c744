/*
 * Builds a TeeTimesPaymentInfo on a background thread from the tee-times profile settings. It
 * falls back to the account values in the default shared preferences for the name, but only when
 * both name settings are missing, and for the email. Every other field is set only when its
 * profile setting exists, so an absent setting leaves that field untouched by this method. Each
 * start forces a fresh read, so nothing is kept between starts.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.provider.teetimes.TeeTimesProfileSettings;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads the payment information the user has stored in their profile.
 */
public class TeeTimesPaymentInfoLoader extends AsyncTaskLoader<TeeTimesPaymentInfo> {

  public TeeTimesPaymentInfoLoader(Context context) {
    super(context);
  }

  /**
   * Callers treat a null result as "setting absent", and every caller below checks for that null
   * before calling getValue.
   */
  private TeeTimesProfileSetting getSetting(String key) {
    return TeeTimesProfileSettings.getValue(getContext(), key);
  }

  @Override
  protected void onStartLoading() {
    // Forces a new load on every start instead of delivering an earlier result, so edits made to
    // the profile in the meantime are picked up.
    forceLoad();
  }

  @Override
  public TeeTimesPaymentInfo loadInBackground() {
    SharedPreferences preferences =
      PreferenceManager.getDefaultSharedPreferences(getContext());
    TeeTimesPaymentInfo paymentInfo = new TeeTimesPaymentInfo();
    TeeTimesProfileSetting firstNameSetting = getSetting(
      "firstName"
    );
    TeeTimesProfileSetting lastNameSetting = getSetting(
      "lastName"
    );
    String nameOnCard = null;
    // If we don't have their first name and last name from the profile,
    // try to obtain them from the user's account information.
    if (firstNameSetting == null && lastNameSetting == null) {
      String firstName = preferences.getString(
        "account_first_name",
        null
      );
      String lastName = preferences.getString(
        "account_last_name",
        null
      );
      // In the account fallback, both parts are joined with a single space when both exist; with
      // only one, that part is used alone, and with neither nameOnCard stays null.
      if (firstName != null) {
        nameOnCard = firstName;
      }
      if (lastName != null) {
        if (firstName != null) {
          nameOnCard = firstName + " " + lastName;
        } else {
          nameOnCard = lastName;
        }
      }
    } else {
      // Example: a profile with only firstName "Ann" reaches the final else and gives "Ann", while
      // firstName "Ann" and lastName "Lee" give "Ann Lee".
      String firstName = null;
      if (firstNameSetting != null) {
        firstName = firstNameSetting.getValue();
      }
      if (lastNameSetting != null) {
        if (firstNameSetting != null) {
          nameOnCard = firstName + " " + lastNameSetting.getValue();
        } else {
          nameOnCard = lastNameSetting.getValue();
        }
      } else {
        nameOnCard = firstName;
      }
    }
    paymentInfo.setNameOnCard(nameOnCard);
    TeeTimesProfileSetting emailSetting = getSetting("email");
    if (emailSetting != null) {
      paymentInfo.setEmail(emailSetting.getValue());
    } else {
      String email = preferences.getString(
        "account_email",
        null
      );
      paymentInfo.setEmail(email);
    }
    TeeTimesProfileSetting phoneNumberSetting = getSetting(
      "phoneNumber"
    );
    if (phoneNumberSetting != null) {
      paymentInfo.setPhoneNumber(phoneNumberSetting.getValue());
    }
    // Get the credit card number from the profile
    TeeTimesProfileSetting creditCardLast4Setting = getSetting(
      "stripeCCLast4"
    );
    // The stored value is the card's last four digits, and those go into the card number field as
    // they are.
    if (creditCardLast4Setting != null) {
      paymentInfo.setCardNumber(creditCardLast4Setting.getValue());
    }
    TeeTimesProfileSetting creditCardCVCSetting = getSetting(
      "stripeCCCVC"
    );
    if (creditCardCVCSetting != null) {
      paymentInfo.setCardCVC(creditCardCVCSetting.getValue());
    }
    TeeTimesProfileSetting creditCardExpirationSetting = getSetting(
      "stripeCCExpiration"
    );
    if (creditCardExpirationSetting != null) {
      int month = 0;
      int year = 0;
      String expiration = creditCardExpirationSetting.getValue();
      // Expects "month/year". For "07/" plus a year, month becomes 6 because Calendar months start
      // at 0, and year is taken as written. A value without exactly one slash leaves both at zero,
      // and a non-numeric part makes Integer.valueOf throw NumberFormatException.
      if (StringUtils.isNotEmpty(expiration)) {
        String[] parts = expiration.split("/");
        if (parts.length == 2) {
          month = Integer.valueOf(parts[0]) - 1; // Months are zero-indexed
          year = Integer.valueOf(parts[1]);
        }
      }
      Calendar calendar = Calendar.getInstance();
      // Zero for both is stored as 0 milliseconds, the epoch, rather than the current time.
      if (month == 0 && year == 0) {
        calendar.setTimeInMillis(0);
      } else {
        // Lands on the second day of that month at 00:00:00 in the device's default time zone.
        calendar.set(year, month, 2, 0, 0, 0);
      }
      paymentInfo.setCardExpiration(calendar.getTimeInMillis());
    }
    TeeTimesProfileSetting customerIdSetting = getSetting(
      "stripeCustomerId"
    );
    if (customerIdSetting != null) {
      paymentInfo.setCustomerId(customerIdSetting.getValue());
    }
    return paymentInfo;
  }

}
