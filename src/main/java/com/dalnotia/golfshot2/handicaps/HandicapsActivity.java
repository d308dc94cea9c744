/*
 * Runs the handicap home in two loader steps. onCreate starts the account loader; its answer, or
 * the copy kept in preferences, is posted to showAccount. showAccount either puts a fragment in
 * R.id.container, hiding the home layout, or shows the index and starts the scores loader. When
 * the scores search finishes, every container fragment is removed and the pager is built on that
 * search id. Account fragments report back with CREATE_ACCOUNT_REQUEST: RESULT_OK reloads the
 * account, and anything else closes the screen. mShouldShowLinkAccountStep is set from outside and
 * is consumed in onResume.
 */
package com.dalnotia.golfshot2.handicaps;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsSearchEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.handicaps.account.HandicapsLinkAccountFragment;
import com.dalnotia.golfshot2.handicaps.account.HandicapsUnlinkedFragment;
import com.dalnotia.golfshot2.handicaps.home.HandicapsHomePagerAdapter;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsAccountWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.processors.HandicapsScoresProcessor;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsAccountRequest;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsScoresRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsScoresResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * The home of the official handicap service. It asks the service for the golfer's handicap account
 * and shows, by its state: the unlinked prompt ({@link HandicapsUnlinkedFragment}), the inactive
 * membership ({@link HandicapsInactiveFragment}), or the handicap index with the posted scores and
 * the rounds to post ({@link HandicapsHomePagerAdapter}).
 */
public class HandicapsActivity extends BaseActivity {

    /**
     * Read once in onCreate, with 0 as the default.
     */
    private static final String EXTRA_PAGE = "page";

    /**
     * Request code of the account steps shown here.
     */
    private static final int CREATE_ACCOUNT_REQUEST = 100;

    /**
     * The two loader ids must differ, because onCreate checks whether the scores loader exists to
     * tell which step a recreated screen was in.
     */
    private static final int LOADER_ACCOUNT = 0;
    private static final int LOADER_SCORES = 1;

    /**
     * The search type of the stored scores.
     */
    private static final int SCORES_SEARCH_TYPE = 3;

    /**
     * Applied only after the scores loader has set the pager adapter; setting the page earlier
     * would have no adapter to act on.
     */
    private int mPage;
    /**
     * A one-shot flag: onResume clears it before showing the link step, so a later resume does not
     * show it again.
     */
    private boolean mShouldShowLinkAccountStep;
    private View mProgressBar;
    private View mHomeLayout;
    private TextView mHandicapTextView;
    private ViewPager mViewPager;

    /**
     * @param page the page of the home to open on: 0 the posted scores, 1 the rounds to post
     */
    public static void start(Context context, int page) {
        Intent intent = new Intent(context, HandicapsActivity.class);
        // The page is only read back in onCreate; starting an existing instance does not change
        // its page.
        intent.putExtra(EXTRA_PAGE, page);
        context.startActivity(intent);
    }

    /**
     * Set when the golfer leaves to buy a membership, so that linking follows on return.
     */
    public void setShouldShowLinkAccountStep(boolean shouldShowLinkAccountStep) {
        mShouldShowLinkAccountStep = shouldShowLinkAccountStep;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.trackScreenView(this, "Handicaps");
        setContentView(R.layout.activity_handicaps);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.handicap_index);
        }
        mPage = getIntent().getIntExtra(EXTRA_PAGE, 0);
        mProgressBar = findViewById(R.id.progressBar);
        mHomeLayout = findViewById(R.id.home_layout);
        mHandicapTextView = (TextView) findViewById(R.id.handicap_index);
        // Shown from the account's answer only, so a screen made again keeps the index it had
        mHandicapTextView.setFreezesText(true);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // A fresh start uses restartLoader so a new account request goes out. On recreation, a
        // scores loader that already exists is reattached, and the frozen index text keeps the top
        // line without asking for the account again. Otherwise the account loader is reattached
        // and delivers its result.
        if (savedInstanceState == null) {
            LoaderManager.getInstance(this).restartLoader(LOADER_ACCOUNT, null, mAccountCallbacks);
        } else if (LoaderManager.getInstance(this).getLoader(LOADER_SCORES) != null) {
            LoaderManager.getInstance(this).initLoader(LOADER_SCORES, null, mScoresCallbacks);
        } else {
            LoaderManager.getInstance(this).initLoader(LOADER_ACCOUNT, null, mAccountCallbacks);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unlinked prompt starts linking itself when it is still there.
        if (mShouldShowLinkAccountStep
                && getSupportFragmentManager().findFragmentByTag(HandicapsUnlinkedFragment.TAG) == null) {
            mShouldShowLinkAccountStep = false;
            showFragment(HandicapsLinkAccountFragment.newInstance(null, CREATE_ACCOUNT_REQUEST),
                    HandicapsLinkAccountFragment.TAG);
        }
    }

    @Override
    public void onDialogFragmentResult(int requestCode, int resultCode, Intent resultIntent) {
        if (requestCode == CREATE_ACCOUNT_REQUEST) {
            // Any result other than RESULT_OK, such as a cancel or back, ends the screen.
            if (resultCode == RESULT_OK) {
                // Linked or renewed: ask the service again.
                mProgressBar.setVisibility(View.VISIBLE);
                // restartLoader rather than initLoader, so the account is requested again instead
                // of the earlier result being delivered.
                LoaderManager.getInstance(this).restartLoader(LOADER_ACCOUNT, null, mAccountCallbacks);
            } else {
                finish();
            }
        } else {
            // Request codes other than CREATE_ACCOUNT_REQUEST go to the base class.
            super.onDialogFragmentResult(requestCode, resultCode, resultIntent);
        }
    }

    /**
     * Shows the state of the given account.
     */
    private void showAccount(HandicapsAccountResponse account) {
        mProgressBar.setVisibility(View.GONE);
        // A missing account and an account without a GHIN number both count as unlinked. Both
        // fragments use the same request code, so their results come back to
        // onDialogFragmentResult.
        if (!account.exists() || StringUtils.isEmpty(account.getGhinNumber())) {
            showFragment(HandicapsUnlinkedFragment.newInstance(null, CREATE_ACCOUNT_REQUEST), HandicapsUnlinkedFragment.TAG);
        } else if (!account.isActive()) {
            showFragment(HandicapsInactiveFragment.newInstance(null, CREATE_ACCOUNT_REQUEST), HandicapsInactiveFragment.TAG);
        } else {
            // Handicaps are kept with the sign flipped: -5.4 shows as "5.4" and 2.3 as "+2.3".
            double handicap = Double.isNaN(account.getHandicap()) ? account.getDefaultHandicap() : account.getHandicap();
            // Examples: -5.4 shows "5.4", 2.3 shows "+2.3" and 0 shows "0.0" with no sign.
            // String.format uses the default locale, so the decimal mark follows the device.
            mHandicapTextView.setText(handicap > 0 ? String.format("+%.1f", handicap) : String.format("%.1f", Math.abs(handicap)));
            // The progress bar stays up until the scores loader finishes; a new search is made
            // each time the account is shown as active.
            mProgressBar.setVisibility(View.VISIBLE);
            LoaderManager.getInstance(this).restartLoader(LOADER_SCORES, null, mScoresCallbacks);
        }
    }

    private void showFragment(Fragment fragment, String tag) {
        // replace keeps a single fragment in the container. commitAllowingStateLoss lets the
        // commit run from a posted runnable or onResume even after state was saved, but such a
        // change may not survive recreation.
        mHomeLayout.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commitAllowingStateLoss();
    }

    private final LoaderManager.LoaderCallbacks<WebResponse> mAccountCallbacks = new LoaderManager.LoaderCallbacks<WebResponse>() {
        @NonNull
        @Override
        public Loader<WebResponse> onCreateLoader(int id, Bundle args) {
            // The token and user agent are read when the loader is created, so a restart picks up
            // the current ones.
            return new HandicapsAccountWebRequestLoader(HandicapsActivity.this,
                    new HandicapsAccountRequest(AuthToken.get(HandicapsActivity.this), UserAgent.get(HandicapsActivity.this)));
        }

        @Override
        public void onLoadFinished(@NonNull Loader<WebResponse> loader, WebResponse data) {
            // The loader keeps the answer in preferences; without an answer the kept one is shown.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(HandicapsActivity.this);
            // The response is used only when it is an account response with a positive code.
            // Anything else, including null, falls back to the preferences copy.
            HandicapsAccountResponse account = data instanceof HandicapsAccountResponse && data.getResponseCode() > 0
                    ? (HandicapsAccountResponse) data : HandicapsAccountResponse.fromPreferences(preferences);
            // A response that reports an account but no GHIN number is replaced by the kept copy,
            // which may still carry the number.
            if (account.exists() && StringUtils.isEmpty(account.getGhinNumber())) {
                account = HandicapsAccountResponse.fromPreferences(preferences);
            }
            final HandicapsAccountResponse shown = account;
            // Posting runs showAccount after onLoadFinished returns, because it commits fragment
            // transactions.
            mProgressBar.post(() -> showAccount(shown));
        }

        @Override
        public void onLoaderReset(@NonNull Loader<WebResponse> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<Long> mScoresCallbacks = new LoaderManager.LoaderCallbacks<Long>() {
        @NonNull
        @Override
        public Loader<Long> onCreateLoader(int id, Bundle args) {
            return new ScoresLoader(HandicapsActivity.this);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Long> loader, Long searchId) {
            mProgressBar.setVisibility(View.GONE);
            // Clears whatever the container holds, such as the unlinked prompt after linking
            // succeeds, so the home layout is not covered.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.container) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
            mHomeLayout.setVisibility(View.VISIBLE);
            // A new adapter is made on every finish, bound to the newest search id.
            mViewPager.setAdapter(new HandicapsHomePagerAdapter(HandicapsActivity.this, getSupportFragmentManager(), searchId));
            mViewPager.setCurrentItem(mPage);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Long> loader) {
        }
    };

    /**
     * Asks the handicap service for the golfer's scores (the posted ones and the rounds that can be
     * posted) and stores them under a new search, whose id it returns.
     */
    private static class ScoresLoader extends AsyncTaskLoader<Long> {

        ScoresLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // No result is cached, so every start of this loader repeats the insert and the
            // request, making another search row.
            forceLoad();
        }

        @Override
        public Long loadInBackground() {
            Context context = getContext();
            ContentValues values = new ContentValues();
            // The search row is inserted first, so the processor has an id to store the scores
            // under.
            values.put(HandicapsSearchEntity.TYPE, SCORES_SEARCH_TYPE);
            values.put(HandicapsSearchEntity.CREATED, System.currentTimeMillis());
            // The id is the last path segment of the returned uri; for a uri ending in /42 it is
            // 42.
            long searchId = Long.parseLong(context.getContentResolver()
                    .insert(HandicapsSearchEntity.getContentUri(), values).getLastPathSegment());
            HandicapsScoresRequest request = new HandicapsScoresRequest(1, AuthToken.get(context), UserAgent.get(context));
            try {
                // A failed request or an unexpected response type is only printed, and the search
                // id is still returned. The home then shows whatever the search holds, which may
                // be nothing.
                new HandicapsScoresProcessor(context, searchId)
                        .processResponse((HandicapsScoresResponse) DalnotiaServer.startRequestSynchronous(request));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return searchId;
        }
    }
}
