/*
 * Holds card payment details as a mutable value, with the expiry kept as epoch milliseconds.
 * Expiry month and year are derived from those milliseconds with Calendar in the default time
 * zone. The name on the card is split at its first space into a first name and a last name. equals
 * compares only the expiry month, the expiry year and the card number.
 */
package com.dalnotia.golfshot2.handicaps.account;

import com.dalnotia.golfshot2.utils.FormatterUtils;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class HandicapsPaymentInfo implements Cloneable {

    private String mNameOnCard;
    private String mEmail;
    private String mCardNumber;
    private String mCardCVC;
    /**
     * Stored as epoch milliseconds; 0 when unset, which the month and year getters read as a 1970
     * date.
     */
    private long mCardExpiration;
    private String mCustomerId;

    public HandicapsPaymentInfo(String nameOnCard, String Email, String CardNumber, String CardCVC, long CardExpiration, String customerId) {
        mNameOnCard = nameOnCard;
        mEmail = Email;
        mCardNumber = CardNumber;
        mCardCVC = CardCVC;
        mCardExpiration = CardExpiration;
        mCustomerId = customerId;
    }

    /**
     * Copies every field into a new object that can then be changed on its own, separate from the
     * source.
     */
    public HandicapsPaymentInfo(HandicapsPaymentInfo info) {
        mNameOnCard = info.mNameOnCard;
        mEmail = info.mEmail;
        mCardNumber = info.mCardNumber;
        mCardCVC = info.mCardCVC;
        mCardExpiration = info.mCardExpiration;
        mCustomerId = info.mCustomerId;
    }

    /**
     * Leaves the strings null and the expiration at 0, ready to be filled through the setters.
     */
    public HandicapsPaymentInfo() {
    }

    /**
     * Name, email, CVC, customer id and day of month are ignored. For example, two infos with the
     * same number that expire on different days of the same month compare equal.
     */
    public boolean equals(HandicapsPaymentInfo info) {
        if(info == null) return false;

        if(this.getCardExpirationMonth() != info.getCardExpirationMonth()) {
            return false;
        }
        if(this.getCardExpirationYear() != info.getCardExpirationYear()) {
            return false;
        }

        if(!StringUtils.equals(this.mCardNumber, info.mCardNumber)) {
            return false;
        }

        return true;
    }

    public String getCardCVC() {
        return mCardCVC;
    }

    public long getCardExpiration() {
        return mCardExpiration;
    }

    public String getCardExpirationFormatted() {
        return FormatterUtils.formatDate(mCardExpiration, "MM/yyyy");
    }

    public int getCardExpirationMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCardExpiration);
        // Calendar.MONTH counts from zero, so adding 1 gives a month from 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        return month;
    }

    public int getCardExpirationYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCardExpiration);
        int year = c.get(Calendar.YEAR);
        return year;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Returns the text before the first space: "Ann Marie Lee" gives "Ann". A name with no space
     * gives null.
     */
    public String getFirstName() {
        if (mNameOnCard != null) {
            int spaceIndex = mNameOnCard.indexOf(" ");
            if (spaceIndex != -1) {
                return mNameOnCard.substring(0, spaceIndex);
            }
        }
        return null;
    }

    /**
     * Returns everything after the first space: "Ann Marie Lee" gives "Marie Lee". A name ending
     * in its only space, such as "Ann ", gives null.
     */
    public String getLastName() {
        if (mNameOnCard != null) {
            int spaceIndex = mNameOnCard.indexOf(" ");
            if (spaceIndex != -1) {
                if (spaceIndex + 1 < mNameOnCard.length()) {
                    return mNameOnCard.substring(spaceIndex + 1, mNameOnCard.length());
                }
            }
        }
        return null;
    }

    public String getNameOnCard() {
        return mNameOnCard;
    }

    public void setCardCVC(String CardCVC) {
        mCardCVC = CardCVC;
    }

    public void setCardExpiration(long CardExpiration) {
        mCardExpiration = CardExpiration;
    }

    public void setCardNumber(String CardNumber) {
        mCardNumber = CardNumber;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public void setEmail(String Email) {
        mEmail = Email;
    }

    public void setNameOnCard(String nameOnCard) {
        mNameOnCard = nameOnCard;
    }
}
