/*
 * Builds a create-round-group request body from the local round group and scorecard delivery type.
 * It adds the saved auth token, user agent and device id, hands them to a web request source, and
 * returns that source's JSON response as this source's JSON.
 */
package com.dalnotia.golfshot.round;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalnotia.common.json.JsonSource;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.json.RoundGroupFactory;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import org.json.JSONObject;

public class CreateRoundGroupSource implements JsonSource {

	private Golfshot mApp;
	private String mRoundGroupUID;

	private String mScorecardDeliveryType;

	public CreateRoundGroupSource(String roundGroupUID, String scorecardDeliveryType) {
		mApp = Golfshot.getInstance();
		mRoundGroupUID = roundGroupUID;
		mScorecardDeliveryType = scorecardDeliveryType;
	}

	@Override
	public String getJson() {
		JSONObject request = RoundGroupFactory.createRoundGroup(mApp, mRoundGroupUID, mScorecardDeliveryType);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mApp);
		// Null when no token has been saved; it is passed on unchanged.
		String token = preferences.getString("auth_token", null);
		String userAgent = UserAgent.get(mApp);
		String deviceId = DeviceId.get(mApp);
		JsonSource source = WebRequestFactory.createRoundGroup(token, userAgent, deviceId, request);

		String jsonResponse = source.getJson();

		return jsonResponse;
	}

	@Override
	public String getName() {
		// Fixed name that identifies this request source.
		return "https://app.roundservice.example/api/CreateRoundGroup";
	}

}
