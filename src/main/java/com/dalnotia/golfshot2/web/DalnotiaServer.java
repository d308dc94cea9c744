package com.dalnotia.golfshot2.web;

import android.content.Context;

import com.dalnotia.golfshot2.app.Golfshot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Sends requests to the web service over HTTP and reads the answers into responses.
 */
public final class DalnotiaServer {

    private static final String[] METHODS = {null, "GET", "POST", "DELETE", "PUT", "HEAD"};

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static Context sContext;

    private DalnotiaServer() {
    }

    /**
     * Binds the server to the application, whose settings hold the service's address.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context getContext() {
        if (sContext == null && Golfshot.getInstance() != null) {
            initialize(Golfshot.getInstance());
        }
        return sContext;
    }

    /**
     * Sends the request on a background thread; its answer is not read by the caller.
     *
     * @throws WebRequestException if the request has no URL.
     */
    public static void startRequest(final WebRequest request) throws WebRequestException {
        if (request.getUrl() == null) {
            throw new WebRequestException("No URL for request " + request.getEndpoint());
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    startRequestSynchronous(request);
                } catch (WebRequestException | IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the request and waits for its answer.
     *
     * @return The response, of the class the request names.
     * @throws WebRequestException if the request cannot be built.
     * @throws IOException if the service cannot be reached or its answer cannot be read.
     * @throws JSONException if the request's JSON body cannot be built.
     */
    public static WebResponse startRequestSynchronous(WebRequest request) throws WebRequestException, IOException, JSONException {
        getContext();
        String url = request.getUrl();
        if (url == null) {
            throw new WebRequestException("No URL for request " + request.getEndpoint());
        }
        if (request.getRequestType() < 1 || request.getRequestType() >= METHODS.length) {
            throw new WebRequestException("Unknown request type " + request.getRequestType());
        }
        String payload;
        try {
            payload = request.getPayload();
        } catch (WebRequestException e) {
            if (e.getCause() instanceof JSONException) {
                throw (JSONException) e.getCause();
            }
            throw e;
        }

        WebResponse response = request.createResponse();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(METHODS[request.getRequestType()]);
            connection.setConnectTimeout(response.getTimeout());
            connection.setReadTimeout(response.getTimeout());
            connection.setRequestProperty("Accept", "application/json");
            if (request.getUserAgent() != null) {
                connection.setRequestProperty("User-Agent", request.getUserAgent());
            }
            if (request.getAuthToken() != null) {
                connection.setRequestProperty("Authorization", "Bearer " + request.getAuthToken());
            }
            if (payload != null) {
                byte[] body = payload.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int responseCode = connection.getResponseCode();
            response.setStatus(request.getRequestType(), responseCode, connection.getResponseMessage());
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try {
                    response.parse(in);
                } finally {
                    in.close();
                }
            }
        } catch (InterruptedIOException e) {
            // An interrupted account call is answered as cancelled; other calls fail.
            if (!(response instanceof DalnotiaWebResponse) || !Thread.currentThread().isInterrupted()) {
                throw e;
            }
            ((DalnotiaWebResponse) response).setCancelled(true);
        } finally {
            connection.disconnect();
        }
        return response;
    }

}
