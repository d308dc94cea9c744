package com.dalnotia.golfshot.web2;

import android.os.Handler;

/**
 * Sends a {@link WebRequest} to its endpoint when run.
 */
public class WebRequestRunnable implements Runnable {


    private Handler handler;
    private WebRequest request;


    public WebRequestRunnable(WebRequest request) {
        this.request = request;
    }


    @Override
    public void run() {
        Web web = Web.getInstance();
        // A null request throws NullPointerException here, on the pool thread rather than the
        // caller's.
        web.request(request.getEndpoint(), request.getJson());
    }
}
