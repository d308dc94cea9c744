/*
 * Runs a HandicapsInvoiceRequest through WebRequestLoader, typed to InvoiceResponse; all five
 * per-method hooks are empty, so no answer, whatever its HTTP method, writes any local state.
 */
package com.dalnotia.golfshot2.web.handicaps.loaders;

import android.content.Context;

import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.core.responses.InvoiceResponse;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsInvoiceRequest;

/**
 * Loads the handicap service's invoice for a purchase, with a promo code applied. Nothing is stored.
 */
public class HandicapsInvoiceWebRequestLoader extends WebRequestLoader<InvoiceResponse> {

    public HandicapsInvoiceWebRequestLoader(Context context, HandicapsInvoiceRequest request) {
        super(context, request);
    }

    /**
     * To cache the invoice, the work would go in the hook that matches the method the request is
     * sent with; every hook here returns at once.
     */
    @Override
    protected void processGetResponse(InvoiceResponse response) {
    }

    @Override
    protected void processPostResponse(InvoiceResponse response) {
    }

    @Override
    protected void processPutResponse(InvoiceResponse response) {
    }

    @Override
    protected void processDeleteResponse(InvoiceResponse response) {
    }

    @Override
    protected void processHeadResponse(InvoiceResponse response) {
    }

}
