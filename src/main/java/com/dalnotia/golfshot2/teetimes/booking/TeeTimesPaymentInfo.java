/*
 * Holds payment card details and contact fields as plain values with getters and setters. The
 * expiration is stored as epoch milliseconds and split into month and year through a default-zone
 * Calendar. First and last names are cut from the name on the card at its first space. Equality
 * looks only at the expiration month and year and at the card number.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import com.dalnotia.golfshot2.utils.FormatterUtils;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * A data structure, which represents a credit card and the name and contact information
 * associated with it.
 */
public class TeeTimesPaymentInfo implements Cloneable {
    private String mNameOnCard;
    private String mEmail;
    private String mPhoneNumber;
    private String mCardNumber;
    private String mCardCVC;
    private long mCardExpiration;
    private String mCustomerId;

    public TeeTimesPaymentInfo(String nameOnCard, String email, String phoneNumber, String cardNumber, String cardCVC, long cardExpiration, String customerId) {
        mNameOnCard =  nameOnCard;
        mEmail = email;
        mPhoneNumber = phoneNumber;
        mCardNumber = cardNumber;
        mCardCVC = cardCVC;
        mCardExpiration = cardExpiration;
        mCustomerId = customerId;
    }

    /**
     * This overloads rather than overrides equals(Object), so it runs only when the argument's
     * static type is TeeTimesPaymentInfo. Name, email, phone, CVC and customer id are ignored, and
     * expirations on different days of the same month count as equal. StringUtils.equals treats
     * two null card numbers as equal.
     */
    public boolean equals(TeeTimesPaymentInfo rhs) {
        if (rhs == null) {
            return false;
        }

        if (getCardExpirationMonth() != rhs.getCardExpirationMonth()) {
            return false;
        }

        if (getCardExpirationYear() != rhs.getCardExpirationYear()) {
            return false;
        }

        if (!StringUtils.equals(mCardNumber, rhs.mCardNumber)) {
            return false;
        }

        return true;
    }

    public String getCardExpirationFormatted() {
        // The pattern gives a two-digit month, a slash and a four-digit year.
        return FormatterUtils.formatDate(mCardExpiration, "MM/yyyy");
    }

    /**
     * Calendar.MONTH is zero-based, so January gives 0 + 1 = 1. The default time zone is used, so
     * a timestamp near a month boundary can land in a different month under another zone.
     */
    public int getCardExpirationMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCardExpiration);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getCardExpirationYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCardExpiration);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns the text before the first space: "First Middle Last" gives "First". A name without a
     * space, or a null name, gives null rather than the whole name.
     */
    public String getFirstName() {
        if (mNameOnCard != null) {
            int index = mNameOnCard.indexOf(" ");
            if (index != -1) {
                return mNameOnCard.substring(0, index);
            }
        }
        return null;
    }

    /**
     * Returns everything after the first space: "First Middle Last" gives "Middle Last". "First "
     * gives null, because index + 1 equals the length.
     */
    public String getLastName() {
        if (mNameOnCard != null) {
            int index = mNameOnCard.indexOf(" ");
            if (index != -1 && index + 1 < mNameOnCard.length()) {
                return mNameOnCard.substring(index + 1, mNameOnCard.length());
            }
        }
        return null;
    }

    /**
     * Field-by-field copy; the result compares equal to the source under equals.
     */
    public TeeTimesPaymentInfo(TeeTimesPaymentInfo paymentInfo) {
        mNameOnCard = paymentInfo.mNameOnCard;
        mEmail = paymentInfo.mEmail;
        mPhoneNumber = paymentInfo.mPhoneNumber;
        mCardNumber = paymentInfo.mCardNumber;
        mCardCVC = paymentInfo.mCardCVC;
        mCardExpiration = paymentInfo.mCardExpiration;
        mCustomerId = paymentInfo.mCustomerId;
    }

    /**
     * Leaves every string null and the expiration at 0, so getFirstName and getLastName return
     * null.
     */
    public TeeTimesPaymentInfo() {

    }

    public String getCardCVC() {
        return mCardCVC;
    }

    public long getCardExpiration() {
        return mCardExpiration;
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

    public String getNameOnCard() {
        return mNameOnCard;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setCardCVC(String cardCVC) {
        mCardCVC = cardCVC;
    }

    public void setCardExpiration(long cardExpiration) {
        mCardExpiration = cardExpiration;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setNameOnCard(String nameOnCard) {
        mNameOnCard = nameOnCard;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber= phoneNumber;
    }
}
