/*
 * Renders the activity's club list as rows showing each club's id, rounded manual distance, unit
 * label, favorite marker and image. The list is set by reference through setClubs, and the caller
 * must call notifyDataSetChanged afterwards. The unit label is fixed when the adapter is
 * constructed.
 */
package com.dalnotia.golfshot2.round.clubs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.utils.ScrubWhiteTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SetupClubsAdapter extends BaseAdapter {
// ------------------------------------->
    //region Fields

    final Context mContext;
    List<StatisticsClub> mClubs;
    /**
     * Read once from the distanceUnit setting in the constructor, so a units change made while the
     * adapter exists is not reflected.
     */
    private boolean mIsMetricSystem;

    //endregion
// ------------------------------------->
    //region Constructors

    public SetupClubsAdapter(Context context) {
        mContext = context;
        mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(
                context, "distanceUnit"));
    }
    
    //endregion
// ------------------------------------->
    //region BaseAdapter Implementation

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows nothing before setClubs is called.
        if (mClubs != null) {
            return mClubs.size();
        }

        return 0;
    }

    @Override
    public StatisticsClub getItem(int position) {
        if (mClubs != null) {
            return mClubs.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.clubs_setup_list_item,
                    parent, false);
        }
        
        // Not null here, because rows are only requested for positions below getCount, which is 0
        // when no list is set.
        StatisticsClub club = getItem(position);

        TextView clubTypeText = (TextView) view.findViewById(R.id.clubTypeTextView);
        ImageView clubImageView = (ImageView) view.findViewById(R.id.clubImageView);
        TextView distanceText = (TextView) view.findViewById(R.id.distanceTextView);
        TextView unitsText = (TextView) view.findViewById(R.id.unitsTextView);
        View favoriteLayout = view.findViewById(R.id.favoriteLayout);
        
        clubTypeText.setText(club.getClubId());
        // Shows the manual distance rounded to a whole number, so 187.6 shows as 188. For shotless
        // clubs this is the estimate set in onLoadFinished.
        distanceText.setText(String.valueOf(Math.round(club.getManualDistance())));
        unitsText.setText(
                mIsMetricSystem
                    ? mContext.getResources().getString(R.string.meters_abbr)
                    : mContext.getResources().getString(R.string.yards_abbr));
        
        // Favorites (the two reference clubs) show the marker and black text. Other clubs get grey
        // text and an INVISIBLE marker, which keeps its space so rows stay aligned.
        if (club.isFavorite()) {
            favoriteLayout.setVisibility(View.VISIBLE);
            distanceText.setTextColor(Color.BLACK);
            unitsText.setTextColor(Color.BLACK);
        } else {
            favoriteLayout.setVisibility(View.INVISIBLE);
            distanceText.setTextColor(
                    mContext.getResources().getColor(R.color.caddie_light_grey));
            unitsText.setTextColor(
                    mContext.getResources().getColor(R.color.caddie_light_grey));
        }

        // Both branches load into the image view, so a recycled row never keeps the previous
        // club's image.
        if (StringUtils.isNotEmpty(club.getImageUrl())) {
            // Load the club image, falling back to the default image for the club.
            Picasso.get()
                    .load(club.getImageUrl())
                    .placeholder(ClubUtility.getDefaultImageResourceForClub(club.getClubId()))
                    .error(ClubUtility.getDefaultImageResourceForClub(club.getClubId()))
                    .transform(new ScrubWhiteTransformation())
                    .into(clubImageView);
        }
        else {
            Picasso.get()
                    .load(ClubUtility.getDefaultImageResourceForClub(club.getClubId()))
                    .into(clubImageView);
        }
        
        return view;
    }

    //endregion
// ------------------------------------->
    //region Public methods

    public void setClubs(List<StatisticsClub> clubs) {
        // Stores the caller's list without copying, so later changes to it, such as the activity
        // clearing it, show through here. No refresh is triggered.
        mClubs = clubs;
    }

    //endregion
}
