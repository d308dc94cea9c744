package com.dalnotia.golfshot2.aa.view.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.squareup.picasso.Picasso;

/**
 * The top card of the home screen: the nearest facility (or the active round's), the buttons that
 * start or resume a round and pick another facility, and the flag of the user's subscription.
 */
public class HeaderHomeView {
    private final Context context;

    private final ImageView headerImage;
    private final TextView facilityName;
    private final TextView cityState;

    public Button startRoundButton;
    public Button selectFacilityButton;
    public View proFlag;
    public View plusFlag;
    public View planFlag;
    public View getProFlag;

    public HeaderHomeView(View view, Context context) {
        this.context = context;

        View header = view.findViewById(R.id.home_header);
        headerImage = header.findViewById(R.id.header_image);
        facilityName = header.findViewById(R.id.course_name);
        cityState = header.findViewById(R.id.city_state);

        startRoundButton = view.findViewById(R.id.start_round_button);
        selectFacilityButton = view.findViewById(R.id.select_different_facility_button);
        proFlag = view.findViewById(R.id.pro_flag);
        plusFlag = view.findViewById(R.id.plus_flag);
        planFlag = view.findViewById(R.id.plan_flag);
        getProFlag = view.findViewById(R.id.get_pro_flag);

        updateHeader();
        setFlags();
    }

    /**
     * Shows the facility; a null facility leaves the header as it is.
     */
    public void setItem(@Nullable Facility facility) {
        if (facility == null) {
            return;
        }
        facilityName.setText(facility.getFacilityName());
        cityState.setText(context.getString(R.string.home_header_city_state, facility.getCity(), facility.getState()));
        cityState.setVisibility(View.VISIBLE);
        String imageUrl = facility.getCourseImageUrl();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.bg_splash).error(R.drawable.bg_splash).into(headerImage);
        } else {
            Picasso.get().cancelRequest(headerImage);
            headerImage.setImageResource(R.drawable.bg_splash);
        }
    }

    /**
     * While battery use is restricted no facility can be found, and the header says so.
     */
    public void setRestrictedState() {
        facilityName.setText(R.string.no_location_found);
        cityState.setVisibility(View.GONE);
    }

    /**
     * Labels the buttons for the round state: resume and end while a round is active, start and
     * pick a facility otherwise.
     */
    public void updateHeader() {
        if (ActiveRound.getInstance(context).exists()) {
            startRoundButton.setText(R.string.resume_round);
            selectFacilityButton.setText(R.string.end_round);
        } else {
            startRoundButton.setText(R.string.start_round);
            selectFacilityButton.setText(R.string.select_different_facility);
        }
    }

    /**
     * Shows one flag: Pro, the trial plan, Plus, or the offer to get Pro when there is none.
     */
    public void setFlags() {
        boolean pro = Subscription.hasProSubscription(context, false);
        boolean trial = !pro && Subscription.hasProTrialSubscription(context);
        boolean plus = !pro && !trial && Subscription.hasPlusSubscription(context);
        proFlag.setVisibility(pro ? View.VISIBLE : View.GONE);
        planFlag.setVisibility(trial ? View.VISIBLE : View.GONE);
        plusFlag.setVisibility(plus ? View.VISIBLE : View.GONE);
        getProFlag.setVisibility(!pro && !trial && !plus ? View.VISIBLE : View.GONE);
    }
}
