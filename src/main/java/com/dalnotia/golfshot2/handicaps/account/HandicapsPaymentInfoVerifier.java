/*
 * Validates the payment info being edited on a background thread and returns true or false. When
 * it returns false, getErrorPrompt and getErrorMessage hold the string resources describing the
 * first failure. Name and email are checked first. An existing customer whose card number and
 * expiry are unchanged is accepted without any card checks. Otherwise a Stripe Card is built, and
 * its number, expiry and CVC are checked in that order.
 */
package com.dalnotia.golfshot2.handicaps.account;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.Email;
import com.stripe.android.model.Card;

import org.apache.commons.lang3.StringUtils;

public class HandicapsPaymentInfoVerifier extends AsyncTaskLoader<Boolean> {

    private HandicapsPaymentInfo mSavedPaymentInfo;
    private HandicapsPaymentInfo mCurrentPaymentInfo;
    /**
     * String resource ids, 0 until a check fails; they only mean something after the load returns
     * false.
     */
    private int mErrorPrompt;
    private int mErrorMessage;

    /**
     * Stays null when an earlier check fails or when the unchanged saved card is accepted.
     */
    private Card mCard;

    public HandicapsPaymentInfoVerifier(Context context, HandicapsPaymentInfo savedPaymentInfo, HandicapsPaymentInfo currentPaymentInfo) {
        super(context);
        mSavedPaymentInfo = savedPaymentInfo;
        mCurrentPaymentInfo = currentPaymentInfo;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        // Validate that we have a name on the card
        if(StringUtils.isEmpty(mCurrentPaymentInfo.getNameOnCard())) {
            mErrorPrompt = R.string.name_on_card;
            mErrorMessage = R.string.invalid_name_on_card;
            return false;
        }

        // Validate our email address
        if(!Email.addressIsValid(mCurrentPaymentInfo.getEmail())) {
            mErrorPrompt = R.string.email;
            mErrorMessage = R.string.email_not_valid;
            return false;
        }

        // Validate the payment info object
        if(StringUtils.isNotEmpty(mCurrentPaymentInfo.getCustomerId())) {
            // A customer id plus the same number and expiry month and year as the saved info
            // counts as already verified.
            if(mCurrentPaymentInfo.equals(mSavedPaymentInfo)) {
                return true;
            }
        }
        Card.Builder builder = new Card.Builder(
                mCurrentPaymentInfo.getCardNumber(),
                mCurrentPaymentInfo.getCardExpirationMonth(),
                mCurrentPaymentInfo.getCardExpirationYear(),
                mCurrentPaymentInfo.getCardCVC()
        );
        mCard = builder.name(mCurrentPaymentInfo.getNameOnCard()).build();
        if(!mCard.validateCard()) {
            // The order of these checks decides which message the user sees: number first, then
            // expiry, then CVC, then a general card error.
            if(!mCard.validateNumber()) {
                mErrorPrompt = R.string.credit_card_invalid_title;
                mErrorMessage = R.string.card_number_invalid;
                return false;
            } else if(!mCard.validateExpiryDate()) {
                mErrorPrompt = R.string.credit_card_invalid_title;
                mErrorMessage = R.string.card_expiration_invalid;
                return false;
            } else if(!mCard.validateCVC()) {
                mErrorPrompt = R.string.credit_card_invalid_title;
                mErrorMessage = R.string.card_cvc_invalid;
                return false;
            } else {
                mErrorPrompt = R.string.credit_card_invalid_title;
                mErrorMessage = R.string.credit_card_not_valid;
                return false;
            }
        }

        // An empty CVC is rejected even after the card checks pass.
        if (StringUtils.isEmpty(mCurrentPaymentInfo.getCardCVC())) {
            mErrorPrompt = R.string.credit_card_invalid_title;
            mErrorMessage = R.string.card_cvc_invalid;
            return false;
        }

        return true;
    }

    /**
     * Only non-null when loadInBackground built a card, which happens on every true result except
     * the saved-card case.
     */
    public Card getCard() {
        return mCard;
    }

    public int getErrorMessage() {
        return mErrorMessage;
    }

    public int getErrorPrompt() {
        return mErrorPrompt;
    }

}
