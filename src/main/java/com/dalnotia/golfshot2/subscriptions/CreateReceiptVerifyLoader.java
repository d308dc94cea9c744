package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.CreateReceiptVerifyProcessor;
import com.dalnotia.golfshot2.web.core.requests.CreateReceiptVerifyRequest;
import com.dalnotia.golfshot2.web.core.responses.CreateReceiptVerifyResponse;

import java.io.IOException;

import org.json.JSONException;

/**
 * Sends a store purchase's token to the server for verification and stores the subscriptions the
 * server answers with. Loads true only when the server found the receipt valid and the
 * subscriptions were stored.
 */
public class CreateReceiptVerifyLoader extends AsyncTaskLoader<Boolean> {

    private final String mToken;
    private final String mType;

    /**
     * @param token The store's purchase token.
     * @param type  The SKU that was bought.
     */
    public CreateReceiptVerifyLoader(Context context, String token, String type) {
        super(context);
        mToken = token;
        mType = type;
    }

    public String getType() {
        return mType;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        CreateReceiptVerifyRequest request = new CreateReceiptVerifyRequest(AuthToken.get(getContext()),
                UserAgent.get(getContext()), DeviceId.get(getContext()), mToken, mType);
        CreateReceiptVerifyResponse response = null;
        try {
            response = (CreateReceiptVerifyResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
        }
        return new CreateReceiptVerifyProcessor(getContext()).processResponse(response);
    }
}
