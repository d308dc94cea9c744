/*
 * Fills a profile screen from values saved in the default shared preferences. The constructor
 * stores the root view, context and owning fragment, then runs init, which reads account fields
 * and writes each into a reusable row layout holding item_title and item_value text views. Two
 * helpers fill the rows: one sets a title and value and registers this object as click listener on
 * the value, and the other sets only a section heading. Clicks route through onClick, and a tap on
 * the email row opens a country-selection dialog via show, which checks the parent fragment's
 * state before displaying it.
 */
package com.dalnotia.golfshot2.aa.view.ui.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.settings.CountrySelectDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang3.StringUtils;

public class ProfileView implements View.OnClickListener, CountrySelectDialog.OnCountrySelectedListener {


    private ImageView profileImage;
    private RelativeLayout profileEmailRL;
    private View baseView;
    private Context context;

    private Fragment parentFragment;



    /* Golfer information */
    private TextView golferInformation;
    private TextView firstNameTitle;
    private TextView lastNameTitle;
    private TextView nicknameTitle;
    private TextView avarageParTitle;

    private TextView firstNameValue;
    private TextView lastNameValue;
    private TextView nicknameValue;
    private TextView avarageParValue;


    /* Home course information */
    private TextView homeCourseLocation;
    private TextView cityTitle;
    private TextView stateTitle;
    private TextView countryTitle;

    private TextView cityValue;
    private TextView stateValue;
    private TextView countryValue;


    private TextView subscriptionTitle;
    private TextView subscriptionValue;
    private TextView emailTitle;
    private TextView emailValue;
    private TextView changePasswordTitle;
    private TextView changePasswordValue;

    /**
     * Every field is set before init runs, since init looks up views inside baseView and reads
     * preferences through context.
     */
    public ProfileView(View view, Context context, Fragment parentFragment){
        this.baseView = view;
        this.context = context;
        this.parentFragment = parentFragment;
        init();

    }

    private void init() {

        // Each missing key falls back to its default: an empty string for text fields, and "-54.0"
        // for the handicap, which then shows in the average-to-par row.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.getString("account_profile_photo_url", "");
        preferences.getLong("user_guide_download_date", 0L);
        String email = preferences.getString("account_email", "");

        String firstName = preferences.getString("account_first_name", "");
        String lastName = preferences.getString("account_last_name", "");
        String nickName = preferences.getString("account_nickname", "");
        String handicap = preferences.getString("account_handicap", "-54.0");

        String city = preferences.getString("account_city", "");
        String state = preferences.getString("account_state", "");
        String country = preferences.getString("account_country", "");

        profileImage = baseView.findViewById(R.id.profile_avatar);
        profileEmailRL = baseView.findViewById(R.id.profile_email);
        // The email row container itself gets this as listener, so its id profile_email is what
        // onClick matches.
        profileEmailRL.setOnClickListener(this);

        setLineViewOne(R.id.profile_email, emailTitle, context.getResources().getString(R.string.email), emailValue, email);
        setLineViewOne(R.id.change_password, changePasswordTitle, context.getResources().getString(R.string.change_password), changePasswordValue, "");
        setLineViewOne(R.id.subscriptions, subscriptionTitle, context.getResources().getString(R.string.subscriptions), subscriptionValue, "1");

        setLineViewTwo(R.id.golfer_info, golferInformation, context.getResources().getString(R.string.golfer_information));
        setLineViewOne(R.id.first_name, firstNameTitle, context.getResources().getString(R.string.first_name), firstNameValue, firstName);
        setLineViewOne(R.id.last_name, lastNameTitle, context.getResources().getString(R.string.last_name), lastNameValue, lastName);
        setLineViewOne(R.id.nickname, nicknameTitle, context.getResources().getString(R.string.nickname), nicknameValue, nickName);
        setLineViewOne(R.id.average_par, avarageParTitle, context.getResources().getString(R.string.average_to_par), avarageParValue, handicap);

        setLineViewTwo(R.id.home_course_info, homeCourseLocation, context.getResources().getString(R.string.home_course_location));
        setLineViewOne(R.id.city, cityTitle, context.getResources().getString(R.string.city), cityValue, city);
        setLineViewOne(R.id.state_or_province, stateTitle, context.getResources().getString(R.string.state_province), stateValue, state);
        if (StringUtils.equals("Release","Huawei")) {
            setLineViewOne(R.id.country, countryTitle, context.getResources().getString(R.string.country_region), countryValue, country);
        } else {
            setLineViewOne(R.id.country, countryTitle, context.getResources().getString(R.string.country), countryValue, country);
        }

        // Picasso shows the default profile drawable while the image loads and again if loading
        // fails; the null callback means no completion hook runs.
        RequestCreator requestCreator = Picasso.get().load("https://homepages.cae.wisc.edu/~ece533/images/monarch.png");
        requestCreator.placeholder(context.getDrawable(R.drawable.ic_profile_default));
        requestCreator.error(context.getDrawable(R.drawable.ic_profile_default));
        requestCreator.into(profileImage, null);

    }

    /**
     * Looks up the row by id within baseView, then its item_title and item_value children, so
     * every row layout must contain both ids or the setText calls throw a NullPointerException.
     */
    private void setLineViewOne(int lineViewResId, TextView titleTv, String title, TextView valueTv, String value) {
        View itemView = baseView.findViewById(lineViewResId);
        titleTv = itemView.findViewById(R.id.item_title);
        titleTv.setText(title);
        valueTv = itemView.findViewById(R.id.item_value);
        valueTv.setText(value);
        // Value taps reach onClick with the item_value id, which matches no case there, so they
        // trigger no action.
        valueTv.setOnClickListener(this);

    }

    /**
     * Section heading rows carry only a title; no value view or click listener is touched.
     */
    private void setLineViewTwo(int lineViewResId, TextView titleTv, String title) {
        View item = baseView.findViewById(lineViewResId);
        titleTv = item.findViewById(R.id.item_title);
        titleTv.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Only the profile_email id has a case; any other view id falls through without action.
        switch (view.getId()) {
            case R.id.profile_email:
                CountrySelectDialog mCountrySelectDialog = new CountrySelectDialog();
                mCountrySelectDialog.setOnCountrySelectedListener(this);
                show(mCountrySelectDialog, CountrySelectDialog.TAG);

                break;
        }
    }

    @Override
    public void onCountrySelected(String countryName, String countryCode, boolean dialogClosed) {

    }

    /**
     * Returns true only when the dialog was handed to the parent fragment's fragment manager; a
     * null dialog, a fragment being removed, or a missing manager each return false without
     * showing anything. The manager check keeps null from being passed to show.
     */
    public boolean show(DialogFragment dialogFragment, String tag) {
        if (dialogFragment == null) {
            return false;
        }
        else if (parentFragment.isRemoving()) {
            return false;
        }
        else if (parentFragment.getFragmentManager() == null) {
            return false;
        }
        else {
            dialogFragment.show(parentFragment.getFragmentManager(), tag);
            return true;
        }
    }
}
