/*
 * Supplies rows for a list of Facility objects, binding each row's name, city, distance and
 * rating, and redraws whenever setFacilities swaps in a new list. The metric-or-imperial choice is
 * read once from app settings in the constructor, so a later change to the distance unit only
 * shows in a newly built adapter. Rows reuse a recycled view when the list offers one.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.provider.AppSettings;

import java.util.List;

/**
 * NearbyFacilitiesAdapter
 * <p>
 * Adapter that is used to display nearby facility information in the search list view.
 * </p>
 */
public class NearbyFacilitiesAdapter extends BaseAdapter {

    /**
     * Distance value that marks a facility as having no known distance; rows carrying it show an
     * empty distance field.
     */
    public static final int LOCATION_TURNED_OFF_DISTANCE = 1000000;

    final Context mContext;
    List<Facility> mFacilities;
    /**
     * Captured at construction from the "distanceUnit" setting and not refreshed afterwards.
     */
    private boolean mIsMetricSystem;

    /**
     * Default constructor.
     *
     * @param context of the implementing component.
     */
    public NearbyFacilitiesAdapter(Context context) {
        super();

        mContext = context;

        mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(mContext, "distanceUnit"));
    }

    @Override
    public int getCount() {
        // A null list, as before the first setFacilities call, counts as empty.
        int size = 0;
        if (mFacilities != null) {
            size = mFacilities.size();
        }
        return size;
    }

    @Override
    public Facility getItem(int position) {
        if (mFacilities != null) {
            return mFacilities.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its earlier content, so every field below is set again for the
        // current facility.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.list_item_facility, parent, false);
        }

        Facility facility = getItem(position);

        ImageView favorite = (ImageView) view.findViewById(R.id.favorite_icon);
        favorite.setVisibility(View.GONE);

        TextView facilityName = (TextView) view.findViewById(R.id.facility_name);
        facilityName.setText(facility.getFacilityName());

        TextView distanceFromUser = (TextView) view.findViewById(R.id.distance);
        String userDisplayString = "";
        // Any other distance is converted by ConversionUtils and shown with one decimal, then the
        // unit abbreviation and a trailing comma; a converted 2.34 becomes "2.3 " followed by the
        // abbreviation and ",".
        if (facility.getDistance() != LOCATION_TURNED_OFF_DISTANCE) {
            if (mIsMetricSystem) {
                userDisplayString = String.format("%.1f ", ConversionUtils.metersToKilometers(facility.getDistance())) + parent.getResources().getString(R.string.kilometers_abbr) + ",";
            } else {
                userDisplayString = String.format("%.1f ", ConversionUtils.metersToMiles(facility.getDistance())) + parent.getResources().getString(R.string.miles_abbr) + ",";
            }
        }
        distanceFromUser.setText(String.valueOf(userDisplayString));

        TextView city = (TextView) view.findViewById(R.id.facility_city);
        city.setText(facility.getCity());

        RatingBar rating = (RatingBar) view.findViewById(R.id.rating_bar);
        facility.getRating();
        // The stored rating is halved for the bar, so 8 shows as 4; with no ratings recorded the
        // bar is set to zero so a recycled row cannot keep an earlier value.
        if (facility.getRatingCount() > 0) {
            rating.setRating(facility.getRating()/2);
        } else {
            rating.setRating(0);
        }

        return view;
    }

    public void setFacilities(List<Facility> facilities) {
        // The adapter stores the caller's list by reference, and the notify call makes the list
        // view ask again for counts and rows.
        mFacilities = facilities;
        notifyDataSetChanged();
    }
}
