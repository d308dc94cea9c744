package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.WebResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * The handicaps service's invoice for a purchase: its id and the promo code it applied.
 */
public class InvoiceResponse extends WebResponse {

    private static final String INVOICE_ID = "invoiceId";
    private static final String PROMO_CODE = "promoCode";

    private String invoiceId;
    private String promoCode;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, INVOICE_ID)) {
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

}
