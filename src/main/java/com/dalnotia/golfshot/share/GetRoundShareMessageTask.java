/*
 * Builds, on the loader's background thread, the subject and body used to share a golf round. The
 * subject comes from a string resource formatted with the player's name, score and facility. The
 * body starts from a template in default shared preferences, has {Score} and
 * {FormattedFacilityName} filled in, and ends with the round's web address. The constructor copies
 * the inputs out of the args Bundle. After that, onStartLoading either starts a load or hands back
 * the cached result.
 */
package com.dalnotia.golfshot.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot2.R;

public class GetRoundShareMessageTask extends AsyncTaskLoader<Bundle> {

	public static final String ROUND_UID = "RoundUID";
	private String mRoundUID;
	
	public static final String FACILITY_NAME = "FacilityName";
	private String mFacilityName;
	
	public static final String SCORE = "Score";
	private int mScore;
	
	public static final String NAME = "name";
	private String mName;
	
	public static final String SUBJECT = "subject";
	public static final String TEXT    = "text";
	
	/**
	 * Written by loadInBackground on a worker thread and read by onStartLoading on the main
	 * thread; volatile makes the write visible to the reader.
	 */
	private volatile Bundle mResult;

	public GetRoundShareMessageTask(Context context, Bundle args) {
		super(context);
		
		mRoundUID = args.getString(ROUND_UID);
		mFacilityName = args.getString(FACILITY_NAME);
		// getInt gives 0 when the Bundle has no SCORE entry.
		mScore = args.getInt(SCORE);
		mName = args.getString(NAME);
	}

	@Override
	protected void onStartLoading() {
		// Short circuit if we have the data.
		if (mResult == null) {
			// A null result means no load has finished yet, so one is started; once set, the
			// cached Bundle is redelivered instead.
			forceLoad();
		}  else {
			deliverResult(mResult);
		}
	}
	
	/*
	 * Output format is Bundle containing
	 *   "subject" => message subject,
	 *   "text"    => message text body
	 * 
	 */
	@Override
	public Bundle loadInBackground() {
		Bundle result = new Bundle();
		result.putString(SUBJECT, getContext().getString(R.string.x_shot_y_at_z, mName, mScore, mFacilityName));
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Golfshot.getInstance());
		
		prefs.getString("BitlyUserID", "");
		prefs.getString("BitlyPublicKey", "");
		
		String shareUrl = "http://golf.example/rounds/" + mRoundUID;

		// Fill in the blanks.
		String fullMessage = prefs.getString("RoundSharingTemplate", "");
		fullMessage = fullMessage.replace("{Score}", String.valueOf(mScore));
		// mFacilityName must be non-null here, since String.replace throws NullPointerException
		// for a null replacement.
		fullMessage = fullMessage.replace("{FormattedFacilityName}", mFacilityName);
		fullMessage += " " + shareUrl;
		
		result.putString(TEXT, fullMessage);
		mResult = result;
		
		return mResult;
	}

}
