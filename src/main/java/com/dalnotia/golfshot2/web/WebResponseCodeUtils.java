/*
 * Maps a code the service sent back to the string resource that explains it, through one static
 * lookup; null and any code not listed get the generic unknown message.
 */
package com.dalnotia.golfshot2.web;

import androidx.annotation.StringRes;

import com.dalnotia.golfshot2.R;

/**
 * The message to show for a service's code (WebResponse.getCode).
 */
public final class WebResponseCodeUtils {

    /**
     * Holds only a static method, so no instance is made.
     */
    private WebResponseCodeUtils() {
    }

    /**
     * The string resource for the code; codes without their own message get a generic one.
     */
    @StringRes
    public static int getMsgRes(String code) {
        // Switching on a null String would throw, so null is answered before the switch.
        if (code == null) {
            return R.string.error_code_message_unknown;
        }
        // Matching is exact and case-sensitive: "NotFound" gets the not-found message but
        // "notfound" gets the unknown one, as does WebResponse's default "Unknown".
        switch (code) {
            case "AuthorizationInvalid":
                return R.string.error_code_message_authorization_invalid;
            case "ValidationFailed":
                return R.string.error_code_message_validation_failed;
            case "InvalidInvoice":
                return R.string.error_code_message_invalid_invoice;
            case "USGADuplicateEmail":
                return R.string.error_code_message_duplicate_email;
            case "ScoreAlreadyPosted":
                return R.string.error_code_message_score_already_posted;
            case "TeeTimeNotAvailable":
                return R.string.error_code_message_tee_time_not_available;
            case "NotFound":
                return R.string.error_code_message_not_found;
            default:
                return R.string.error_code_message_unknown;
        }
    }

}
