/*
 * Parses invoiceId and promoCode from the invoice answer, and can also travel in a Parcel by
 * writing and reading the same two strings. Only those two values survive parceling; state held by
 * the base WebResponse, such as its response code, is not written.
 */
package com.dalnotia.golfshot2.web.core.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.WebResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * The handicaps service's invoice for a purchase: its id and the promo code it applied. The
 * purchase form keeps it in its arguments, so it is Parcelable (id and promo code).
 */
public class InvoiceResponse extends WebResponse implements Parcelable {

    public static final Parcelable.Creator<InvoiceResponse> CREATOR = new Parcelable.Creator<InvoiceResponse>() {
        @Override
        public InvoiceResponse createFromParcel(Parcel in) {
            // The strings are read in the order writeToParcel writes them, invoice id then promo
            // code; swapping either side would exchange the two values.
            InvoiceResponse response = new InvoiceResponse();
            response.invoiceId = in.readString();
            response.promoCode = in.readString();
            return response;
        }

        @Override
        public InvoiceResponse[] newArray(int size) {
            return new InvoiceResponse[size];
        }
    };

    private static final String INVOICE_ID = "invoiceId";
    private static final String PROMO_CODE = "promoCode";

    private String invoiceId;
    private String promoCode;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, INVOICE_ID)) {
            // nextTextValue returns null unless the next token is a JSON string, so a numeric
            // invoice id such as 42 is stored as null.
            invoiceId = jp.nextTextValue();
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, PROMO_CODE)) {
            promoCode = jp.nextTextValue();
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(invoiceId);
        destination.writeString(promoCode);
    }

}
