/*
 * Shows the user's handicap or average-to-par figure, or how many rounds remain before one exists,
 * in one of four card layouts. onCreateView looks up every view and wires both buttons. setLayout
 * then reads preferences and a hole count loaded on a background thread, picks a mode and fills
 * the views, with getPercentile and getOrdinal supplying the percentile line. The buttons replace
 * this fragment's container with the purchase or link screens and push them on the back stack,
 * passing CREATE_ACCOUNT_REQUEST so that a successful result ends the host activity. onCreate pins
 * the font scale before any view is inflated.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.handicaps.account.HandicapsClubsLocationFragment;
import com.dalnotia.golfshot2.handicaps.account.HandicapsLinkAccountFragment;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions._UpgradeActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.core.json.HandicapPercentage;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;

/**
 * Displays information about the user's average to par.
 */
public class AverageToParInfoFragment extends BaseFragment {
    private static final String TAG = "AverageToParInfoFragment";

    /**
     * Formats with exactly one decimal, so 12.34 becomes "12.3" and 7 becomes "7.0"; setLayout
     * adds or drops the sign itself.
     */
    protected static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");

    private RelativeLayout atpHandicapLayout;
    private RelativeLayout handicapErrorLayout;
    private RelativeLayout newUsersCardLayout;
    private TextView atpHandicapTitle;
    private TextView atpHandicapExplanation;
    private TextView percentileTextView;
    private TextView handicapValue;
    private TextView atpErrorTextView;
    private TextView atpNewUserTitle;
    private View divider;
    private LinearLayout tournamentTextLayout;
    private LinearLayout buttonLayout;
    /**
     * Id of the view this fragment was inflated into, captured in onCreateView, and both push
     * methods replace that view. It stays 0 when no container was supplied.
     */
    private int mContainerViewId;

    /**
     * Display modes chosen by setLayout, one for each card arrangement.
     */
    private static final int NEW_USER = 1;
    private static final int AVERAGE_TO_PAR_USER = 2;
    private static final int GHIN_USER = 3;
    private static final int INVALID_GHIN_USER = 4;
    /**
     * Request code handed to the link and purchase screens and checked again in onActivityResult.
     */
    private static final int CREATE_ACCOUNT_REQUEST = 100;

    // Interface callback events
    private final View.OnClickListener atpButtonClickListener = view -> onAtpButtonClick(view);

    /**
     * Forces the font scale to 1 and sets scaledDensity equal to density, so sp-sized text renders
     * like dp whatever the system font-size setting is. The result is written into the
     * application's base-context resources, not only into this fragment's.
     */
    private void adjustFontScale(Configuration configuration) {
        configuration.fontScale = 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        Golfshot.getInstance().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * The suffix comes from the last digit, except that 11 to 13 in the last two digits take "th":
     * 1 gives "1st", 22 gives "22nd", 13 gives "13th" and 112 gives "112th".
     */
    private String getOrdinal(int number) {
        String[] suffix = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};

        switch(number%100) {
            case 11:
            case 12:
            case 13:
                return number+"th";
            default:
                return number+suffix[number%10];
        }
    }

    /**
     * Rounds the handicap to a whole number. It uses the GHIN value under the same condition
     * setLayout uses for GHIN mode, and otherwise parses the account_handicap string. The
     * percentile is the sum of handicapPercentage over every stored entry before the first one
     * whose handicapIndex equals that number, then truncated. For example, if the entries before
     * the match hold 10.4, 20.3 and 30.1, the total 60.8 gives "60th".
     */
    private String getPercentile(SharedPreferences prefs, String handicap, float handicapsHandicap) {
        String json = prefs.getString("handicap_percentages", null);
        List<HandicapPercentage> handicapPercentages;
        int percentile = 0;

        int hcp;

        if (AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "useGhinHandicap"))
                && prefs.getBoolean("handicaps_is_active", false)) {
            hcp = Math.round(handicapsHandicap);
        } else {
            hcp = Math.round(Float.parseFloat(handicap));
        }


        if (json != null) {
            Type collection = new TypeToken<List<HandicapPercentage>>(){}.getType();
            handicapPercentages = new Gson().fromJson(json, collection);

            // Outside -54 to 15 the percentile stays 0, and it also stays 0 when no entry matches,
            // because pos remains 0 and the sum loop never runs.
            if (hcp >= -54 && hcp <= 15) {
                int pos = 0;
                for (int i=0; i<handicapPercentages.size(); ++i) {
                    if (handicapPercentages.get(i).handicapIndex == hcp) {
                        pos = i;
                        break;
                    }
                }

                double perc = 0;

                for (int i=0; i<pos; ++i) {
                    perc += handicapPercentages.get(i).handicapPercentage;
                }

                percentile = (int)perc;
            }
        }
        // A result below 1, or at 100 and above, hides the percentile line. An ordinal such as
        // "0th" is still returned and formatted into the hidden text.
        if (percentile < 1 || percentile >= 100) {
            percentileTextView.setVisibility(View.GONE);
        }
        return getOrdinal(percentile);
    }

    private void onAtpButtonClick(View v) {
        final int id = v.getId();

        // Purchasing opens directly. Linking needs a pro subscription and otherwise opens the
        // upgrade screen instead.
        if(id == R.id.purchase_handicap_button) {
            purchaseGhin();
        } else if (id == R.id.link_handicap_button) {
            if(!Subscription.hasProSubscription(getContext())) {
                _UpgradeActivity.start(getContext());
            } else {
                linkGhin();
            }
        }
    }

    /**
     * Runs on the executor thread started by setLayout; any exception reaches the caller through
     * the Future as an ExecutionException.
     */
    private static Integer countRoundHoles(Golfshot application) throws Exception {
        return application.roundDao.getRoundHolesCount();
    }

    /**
     * Replaces the info fragment in mContainerViewId and adds the transaction to the back stack
     * under the fragment's tag, so popping returns to the info card. The action bar title then
     * switches to link_ghin_number.
     */
    private void linkGhin() {
        Tracker.trackEvent("Handicap Link Started", null);
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        Fragment content = HandicapsLinkAccountFragment.newInstance(this, CREATE_ACCOUNT_REQUEST);
        String fragmentTag = HandicapsLinkAccountFragment.TAG;
        transaction.replace(mContainerViewId, content, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.link_ghin_number);
        }
    }

    /**
     * Same replace-and-push pattern as linkGhin, but the action bar title is left unchanged.
     */
    private void purchaseGhin() {
        Tracker.trackEvent("Handicap Purchase Started", null);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        Fragment content = HandicapsClubsLocationFragment.newInstance(this, CREATE_ACCOUNT_REQUEST);
        String fragmentTag = HandicapsClubsLocationFragment.TAG;
        transaction.replace(mContainerViewId, content, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
    }

    /**
     * GHIN modes apply when the useGhinHandicap setting is yes and handicaps_is_active is true.
     * Otherwise the user counts as an average-to-par user only with a non-empty account_handicap
     * and at least 54 recorded holes, and everyone else gets the new-user card.
     */
    private void setLayout() {
        boolean ghin = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "useGhinHandicap"));
        int averageToParUser = NEW_USER;
        double atpDecimalValue = 0.0;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String handicap = prefs.getString("account_handicap", null);
        boolean handicaps = prefs.getBoolean("handicaps_is_active",false);
        float handicapsHandicap = prefs.getFloat("handicaps_handicap",0);

        Golfshot application = Golfshot.getInstance();

        // The hole count comes from a single-thread executor, and the caller waits for it for at
        // most one second. Calling shutdown after submit lets that one task finish while the pool
        // accepts no more. On timeout, interruption or failure the count stays 0, which leads to
        // the new-user card whenever GHIN mode does not apply.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Integer> future = executor.submit(() -> countRoundHoles(application));
        executor.shutdown();

        Integer roundHolesCount = 0;
        try {
            roundHolesCount = future.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        if (ghin && handicaps) {
            // NaN is mapped to -54 so that it joins the invalid case below. 0 is invalid too, and
            // it is also the default when the preference is missing.
            if (Float.isNaN(handicapsHandicap)) {
                handicapsHandicap = -54;
            }
            if (handicapsHandicap == 0 || handicapsHandicap == -54) {
                averageToParUser = INVALID_GHIN_USER;
            } else {
                averageToParUser = GHIN_USER;
            }
        } else {
            if (StringUtils.isNotEmpty(handicap) && (roundHolesCount) >= 54) {
                atpDecimalValue = 0.0;
                try {
                    // A ParseException is only printed and leaves the value at 0.0, so the card
                    // then shows "0.0".
                    atpDecimalValue = HandicapUtility.parseHandicapEntry(handicap);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                averageToParUser = AVERAGE_TO_PAR_USER;
            }
        }

        switch (averageToParUser) {
            case INVALID_GHIN_USER:
                handicapErrorLayout.setVisibility(View.VISIBLE);
                newUsersCardLayout.setVisibility(View.GONE);
                atpHandicapLayout.setVisibility(View.GONE);
                atpHandicapExplanation.setVisibility(View.GONE);

                tournamentTextLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                // The error card replaces every other section, including the tournament text, the
                // buttons and the divider.
                atpErrorTextView.setText(Html.fromHtml(getString(R.string.atp_info_modal_error_1)));

                break;
            case GHIN_USER:
                atpHandicapTitle.setText(R.string.atp_info_modal_ghin_title_value);
                newUsersCardLayout.setVisibility(View.GONE);
                atpHandicapLayout.setVisibility(View.VISIBLE);
                handicapErrorLayout.setVisibility(View.GONE);
                atpHandicapExplanation.setVisibility(View.VISIBLE);

                tournamentTextLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);

                divider.setVisibility(View.GONE);
                atpHandicapExplanation.setText(getString(R.string.atp_info_modal_ghin_explanation));

                // getPercentile runs after the card is made visible, so it can still hide the
                // percentile line.
                percentileTextView.setText(Html.fromHtml(getString(R.string.atp_info_modal_percentile, getPercentile(prefs, handicap, handicapsHandicap))));

                // Positive values get a leading plus and other values are shown without a sign:
                // 2.4 becomes "+2.4" and -12.3 becomes "12.3".
                if (handicapsHandicap > 0) {
                    handicapValue.setText(String.format("%s%s", "+", DECIMAL_FORMAT.format(handicapsHandicap)));
                } else {
                    handicapValue.setText(DECIMAL_FORMAT.format(Math.abs(handicapsHandicap)));
                }

                break;
            case AVERAGE_TO_PAR_USER:
                atpHandicapTitle.setText(R.string.atp_info_modal_title_value);
                newUsersCardLayout.setVisibility(View.GONE);
                atpHandicapLayout.setVisibility(View.VISIBLE);
                handicapErrorLayout.setVisibility(View.GONE);
                atpHandicapExplanation.setVisibility(View.VISIBLE);

                tournamentTextLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                atpHandicapExplanation.setText(getString(R.string.atp_info_modal_description_explanation));

                percentileTextView.setText(Html.fromHtml(getString(R.string.atp_info_modal_percentile, getPercentile(prefs, handicap, handicapsHandicap))));

                // The same sign rule applies to the parsed average to par: 1.5 shows "+1.5" and
                // -8.0 shows "8.0".
                if (atpDecimalValue > 0) {
                    handicapValue.setText(String.format("%s%s", "+", DECIMAL_FORMAT.format(atpDecimalValue)));
                } else {
                    handicapValue.setText(DECIMAL_FORMAT.format(Math.abs(atpDecimalValue)));
                }

                break;
            case NEW_USER:
                newUsersCardLayout.setVisibility(View.VISIBLE);
                atpHandicapLayout.setVisibility(View.GONE);
                handicapErrorLayout.setVisibility(View.GONE);
                atpHandicapExplanation.setVisibility(View.VISIBLE);

                tournamentTextLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                atpHandicapExplanation.setText(getString(R.string.atp_info_modal_description_explanation));
                // Rounds are the holes still missing out of 54, counted in 18-hole rounds and
                // rounded. 0 holes gives 3, 20 holes gives 34/18 = 1.89 and so 2, and 45 holes
                // gives 0.5 and so 1. From 46 holes the result is held at 1, which takes the
                // singular word.
                float holesNeeded = (54 - roundHolesCount) / 18f;
                int roundsNeeded = Math.max(1, Math.round(holesNeeded));
                String round;
                // Only counts above 1 use the lower-cased plural string.
                if (roundsNeeded > 1) {
                    round = StringUtils.lowerCase(getString(R.string.rounds));
                } else {
                    round = getString(R.string.round);
                }

                atpNewUserTitle.setText(getString(R.string.atp_info_modal_title_need_rounds, String.valueOf(roundsNeeded), round));
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result from either pushed screen, delivered with CREATE_ACCOUNT_REQUEST,
        // closes the whole host activity instead of returning to this card.
        if (requestCode == CREATE_ACCOUNT_REQUEST && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView inflates the layout, so the inflated text already uses the
        // fixed scale.
        adjustFontScale(getResources().getConfiguration());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_average_to_par_info, container, false);

        if (container != null) {
            mContainerViewId = container.getId();
        }

        handicapErrorLayout = view.findViewById(R.id.handicap_error);
        newUsersCardLayout = view.findViewById(R.id.new_users_card);
        atpErrorTextView = view.findViewById(R.id.error_text);

        atpHandicapLayout = view.findViewById(R.id.average_to_par_handicap_card);
        atpNewUserTitle = view.findViewById(R.id.atp_new_users_title);
        atpHandicapTitle = view.findViewById(R.id.atp_card_title);
        percentileTextView = view.findViewById(R.id.atp_card_percentile);
        handicapValue = view.findViewById(R.id.handicap_value);
        atpHandicapExplanation = view.findViewById(R.id.atp_explanation);
        divider = view.findViewById(R.id.divider);

        tournamentTextLayout = view.findViewById(R.id.tournament_layout);
        buttonLayout = view.findViewById(R.id.button_layout);

        Button purchaseHandicapButton = view.findViewById(R.id.purchase_handicap_button);
        Button linkHandicapButton = view.findViewById(R.id.link_handicap_button);

        purchaseHandicapButton.setOnClickListener(atpButtonClickListener);
        linkHandicapButton.setOnClickListener(atpButtonClickListener);

        // setLayout runs last because it writes to every view looked up above.
        setLayout();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
