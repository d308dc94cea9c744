/*
 * Checks the payment details the user entered, on a background thread, returning true or false.
 * The checks run in a fixed order (name, email, phone, then the card) and stop at the first
 * failure. On failure they record string resource ids for a prompt and a message, which callers
 * read through the getters after a false result. When the entered details have a customer id and
 * equal the saved ones, the card checks are skipped and getCard stays null.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.Email;
import com.stripe.android.model.Card;

import org.apache.commons.lang3.StringUtils;

public class TeeTimesPaymentInfoVerifier extends AsyncTaskLoader<Boolean> {

  /**
   * Built only when the card checks are reached; null if an earlier check failed or the
   * saved-details shortcut returned true.
   */
  private Card mCard;
  private TeeTimesPaymentInfo mCurrentPaymentInfo;
  /**
   * String resource ids that stay 0 until a check fails; each failure sets both this and
   * mErrorPrompt.
   */
  private int mErrorMessage;
  private int mErrorPrompt;
  private TeeTimesPaymentInfo mSavedPaymentInfo;

  public TeeTimesPaymentInfoVerifier(
    Context context,
    TeeTimesPaymentInfo savedPaymentInfo,
    TeeTimesPaymentInfo currentPaymentInfo
  ) {
    super(context);
    mSavedPaymentInfo = savedPaymentInfo;
    mCurrentPaymentInfo = currentPaymentInfo;
  }

  public Card getCard() {
    return mCard;
  }

  public int getErrorMessage() {
    return mErrorMessage;
  }

  public int getErrorPrompt() {
    return mErrorPrompt;
  }

  @Override
  protected void onStartLoading() {
    forceLoad();
  }

  @Override
  public Boolean loadInBackground() {
    if (StringUtils.isEmpty(mCurrentPaymentInfo.getNameOnCard())) {
      mErrorPrompt = R.string.name_on_card;
      mErrorMessage = R.string.invalid_name_on_card;
      return false;
    }
    if (!Email.addressIsValid(mCurrentPaymentInfo.getEmail())) {
      mErrorPrompt = R.string.email;
      mErrorMessage = R.string.email_not_valid;
      return false;
    }
    if (StringUtils.isEmpty(mCurrentPaymentInfo.getPhoneNumber())) {
      mErrorPrompt = R.string.phone_number;
      mErrorMessage = R.string.phone_number_not_valid;
      return false;
    }
    // If the saved information isn't the same as what was entered, do more checks.
    if (
      StringUtils.isNotEmpty(mCurrentPaymentInfo.getCustomerId()) &&
      mCurrentPaymentInfo.equals(mSavedPaymentInfo)
    ) {
      return true;
    }
    // Validate the credit card information
    mCard = new Card.Builder(
      mCurrentPaymentInfo.getCardNumber(),
      mCurrentPaymentInfo.getCardExpirationMonth(),
      mCurrentPaymentInfo.getCardExpirationYear(),
      mCurrentPaymentInfo.getCardCVC()
    )
    .name(mCurrentPaymentInfo.getNameOnCard())
    .build();
    if (mCard.validateCard()) {
      // A card may pass validation without a CVC; still require one.
      if (StringUtils.isEmpty(mCurrentPaymentInfo.getCardCVC())) {
        mErrorPrompt = R.string.credit_card_invalid_title;
        mErrorMessage = R.string.card_cvc_invalid;
        return false;
      } else {
        return true;
      }
    } else {
      // When the combined check fails, number, expiry and CVC are tested in that order and the
      // first failing one picks the message. If none fails alone, a generic invalid-card message
      // is used.
      if (!mCard.validateNumber()) {
        mErrorPrompt = R.string.credit_card_invalid_title;
        mErrorMessage = R.string.card_number_invalid;
        return false;
      } else if (!mCard.validateExpiryDate()) {
        mErrorPrompt = R.string.credit_card_invalid_title;
        mErrorMessage = R.string.card_expiration_invalid;
        return false;
      } else if (!mCard.validateCVC()) {
        mErrorPrompt = R.string.credit_card_invalid_title;
        mErrorMessage = R.string.card_cvc_invalid;
        return false;
      } else {
        mErrorPrompt = R.string.credit_card_invalid_title;
        mErrorMessage = R.string.credit_card_not_valid;
        return false;
      }
    }
  }
}
