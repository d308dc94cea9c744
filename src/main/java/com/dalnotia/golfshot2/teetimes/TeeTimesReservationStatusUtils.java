/*
 * Turns the reservation status name that the server sends into one of a fixed set of string
 * statuses, and turns a status into the localized word shown to the user. Names that are not
 * recognised become UNKNOWN in both directions.
 */
package com.dalnotia.golfshot2.teetimes;

import android.content.Context;

import androidx.annotation.StringDef;

import com.dalnotia.golfshot2.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.StringUtils;

/**
 * String constants for the status of a tee time reservation, as the server names them.
 */
public final class TeeTimesReservationStatusUtils {

    /**
     * With source retention, lint checks that strings passed as a TeeTimesReservationStatus are
     * among these constants; the annotation adds no check at run time.
     */
    @StringDef({
            TeeTimesReservationStatus.CONFIRMED,
            TeeTimesReservationStatus.PENDING,
            TeeTimesReservationStatus.CANCELLED,
            TeeTimesReservationStatus.FAILED,
            TeeTimesReservationStatus.UNKNOWN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TeeTimesReservationStatus {
        // These must be the server's exact names. For example, a confirmed reservation arrives as
        // "ReservationConfirmed", not "Confirmed".
        String CONFIRMED = "ReservationConfirmed";
        String PENDING = "ReservationPending";
        String CANCELLED = "ReservationCancelled";
        String FAILED = "ReservationFailed";
        String UNKNOWN = "Unknown";
    }

    private TeeTimesReservationStatusUtils() {
    }

    /**
     * The status for the server's name; a name it does not know, or none, is UNKNOWN.
     */
    @TeeTimesReservationStatus
    public static String fromName(String name) {
        // The comparison is null-safe and case-sensitive, so null, "reservationconfirmed" or any
        // other spelling ends as UNKNOWN.
        if (StringUtils.equals(name, TeeTimesReservationStatus.CONFIRMED)) {
            return TeeTimesReservationStatus.CONFIRMED;
        } else if (StringUtils.equals(name, TeeTimesReservationStatus.PENDING)) {
            return TeeTimesReservationStatus.PENDING;
        } else if (StringUtils.equals(name, TeeTimesReservationStatus.CANCELLED)) {
            return TeeTimesReservationStatus.CANCELLED;
        } else if (StringUtils.equals(name, TeeTimesReservationStatus.FAILED)) {
            return TeeTimesReservationStatus.FAILED;
        }

        // A name sent literally as "Unknown" also lands here, since no branch tests for it.
        return TeeTimesReservationStatus.UNKNOWN;
    }

    /**
     * The word shown for the status.
     */
    public static String getDisplayName(Context context, @TeeTimesReservationStatus String status) {
        // UNKNOWN has no branch of its own; it shares the final fallback with null and any
        // unlisted string.
        if (StringUtils.equals(status, TeeTimesReservationStatus.CONFIRMED)) {
            return context.getString(R.string.reservation_confirmed);
        } else if (StringUtils.equals(status, TeeTimesReservationStatus.PENDING)) {
            return context.getString(R.string.reservation_pending);
        } else if (StringUtils.equals(status, TeeTimesReservationStatus.CANCELLED)) {
            return context.getString(R.string.reservation_cancelled);
        } else if (StringUtils.equals(status, TeeTimesReservationStatus.FAILED)) {
            return context.getString(R.string.reservation_failed);
        }

        // Shows the reservation_unknown word for every status not matched above.
        return context.getString(R.string.reservation_unknown);
    }
}
