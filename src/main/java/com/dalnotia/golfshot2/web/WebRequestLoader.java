package com.dalnotia.golfshot2.web;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads the answer to a web request in the background. The request's type picks the get*Response
 * method that sends it and the process*Response method that stores what came back; the response,
 * or null when the request failed, is what the loader delivers.
 *
 * @param <T> The response type.
 */
public abstract class WebRequestLoader<T extends WebResponse> extends AsyncTaskLoader<T> {

    protected WebRequest mRequest;

    private T mResponse;

    public WebRequestLoader(Context context) {
        super(context);
    }

    public WebRequestLoader(Context context, WebRequest request) {
        super(context);
        mRequest = request;
    }

    @Override
    public T loadInBackground() {
        T response;
        switch (mRequest.getRequestType()) {
            case 1:
                response = getGetResponse();
                processGetResponse(response);
                break;
            case 2:
                response = getPostResponse();
                processPostResponse(response);
                break;
            case 3:
                response = getDeleteResponse();
                processDeleteResponse(response);
                break;
            case 4:
                response = getPutResponse();
                processPutResponse(response);
                break;
            case 5:
                response = getHeadResponse();
                processHeadResponse(response);
                break;
            default:
                response = null;
                break;
        }
        return response;
    }

    @Override
    public void deliverResult(T data) {
        mResponse = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mResponse != null) {
            deliverResult(mResponse);
        }
        if (takeContentChanged() || mResponse == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mResponse = null;
    }

    /**
     * Sends the request and returns its response, or null when it could not be sent or read.
     */
    @SuppressWarnings("unchecked")
    protected T getResponse() {
        try {
            return (T) DalnotiaServer.startRequestSynchronous(mRequest);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected T getGetResponse() {
        return getResponse();
    }

    protected T getPostResponse() {
        return getResponse();
    }

    protected T getDeleteResponse() {
        return getResponse();
    }

    protected T getPutResponse() {
        return getResponse();
    }

    protected T getHeadResponse() {
        return getResponse();
    }

    protected abstract void processGetResponse(T response);

    protected abstract void processPostResponse(T response);

    protected abstract void processPutResponse(T response);

    protected abstract void processDeleteResponse(T response);

    protected abstract void processHeadResponse(T response);

}
