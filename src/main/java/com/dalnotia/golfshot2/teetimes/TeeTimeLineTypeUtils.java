/*
 * Turns the invoice-line kind that the server sends into one of a fixed set of string types, and
 * turns a type into the localized title shown on the invoice. The constants serve both as the
 * server's spellings and as the type values, so fromKind hands back the matching constant itself.
 */
package com.dalnotia.golfshot2.teetimes;

import android.content.Context;

import androidx.annotation.StringDef;

import com.dalnotia.golfshot2.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.StringUtils;

/**
 * String constants for the type of a tee time's invoice line, read from the kind the server sends.
 */
public final class TeeTimeLineTypeUtils {

    /**
     * StringDef with source retention lets lint flag any string passed as a TeeTimeLineType that
     * is not one of these constants; nothing of it is kept at run time.
     */
    @StringDef({
            TeeTimeLineType.GREEN_FEE,
            TeeTimeLineType.CART_FEE,
            TeeTimeLineType.FEE,
            TeeTimeLineType.TAX,
            TeeTimeLineType.PROMO,
            TeeTimeLineType.TOTAL,
            TeeTimeLineType.UNKNOWN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TeeTimeLineType {
        // Each value must match the server's kind exactly, because fromKind compares strings with
        // case-sensitive equality.
        String GREEN_FEE = "GreenFee";
        String CART_FEE = "CartFee";
        String FEE = "Fee";
        String TAX = "Tax";
        String PROMO = "Promo";
        String TOTAL = "Total";
        String UNKNOWN = "Unknown";
    }

    /**
     * Holds only static members, so it cannot be instantiated.
     */
    private TeeTimeLineTypeUtils() {
    }

    /**
     * The type for the server's kind; a kind it does not know is UNKNOWN.
     */
    @TeeTimeLineType
    public static String fromKind(String kind) {
        // StringUtils.equals is null-safe, so a null kind falls through every branch to UNKNOWN.
        // The match is case-sensitive: "greenfee" does not equal "GreenFee" and also ends as
        // UNKNOWN.
        if (StringUtils.equals(kind, TeeTimeLineType.GREEN_FEE)) {
            return TeeTimeLineType.GREEN_FEE;
        } else if (StringUtils.equals(kind, TeeTimeLineType.CART_FEE)) {
            return TeeTimeLineType.CART_FEE;
        } else if (StringUtils.equals(kind, TeeTimeLineType.FEE)) {
            return TeeTimeLineType.FEE;
        } else if (StringUtils.equals(kind, TeeTimeLineType.TAX)) {
            return TeeTimeLineType.TAX;
        } else if (StringUtils.equals(kind, TeeTimeLineType.PROMO)) {
            return TeeTimeLineType.PROMO;
        } else if (StringUtils.equals(kind, TeeTimeLineType.TOTAL)) {
            return TeeTimeLineType.TOTAL;
        }

        // UNKNOWN is never matched as a kind; it is only the fallback.
        return TeeTimeLineType.UNKNOWN;
    }

    /**
     * The title shown for a line of the type.
     */
    public static String getStringValue(Context context, @TeeTimeLineType String type) {
        // UNKNOWN, null and any unlisted string all reach the final return and show the "other"
        // title.
        if (StringUtils.equals(type, TeeTimeLineType.GREEN_FEE)) {
            return context.getString(R.string.green_fee);
        } else if (StringUtils.equals(type, TeeTimeLineType.CART_FEE)) {
            return context.getString(R.string.cart_fee);
        } else if (StringUtils.equals(type, TeeTimeLineType.FEE)) {
            return context.getString(R.string.fee);
        } else if (StringUtils.equals(type, TeeTimeLineType.TAX)) {
            return context.getString(R.string.tax);
        } else if (StringUtils.equals(type, TeeTimeLineType.PROMO)) {
            return context.getString(R.string.promo);
        } else if (StringUtils.equals(type, TeeTimeLineType.TOTAL)) {
            return context.getString(R.string.total);
        }

        return context.getString(R.string.other);
    }
}
