/*
 * Binds rows of a facility cursor into the shared facility list layout, showing only the name and
 * city. newView inflates a blank row and bindView fills it from the cursor's current position,
 * hiding the favorite icon, distance and rating that the same layout shows in other lists.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;

/**
 * SearchFacilitiesAdapter
 * <p/>
 * Adapter that is used to display search suggestions in the search list view.
 * </p>
 */
public class SearchFacilitiesAdapter extends CursorAdapter {

    public SearchFacilitiesAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Get facility name and set value.
        TextView facilityName = (TextView) view.findViewById(R.id.facility_name);
        // Columns are found by name, so the cursor must include "facility_name" and "city".
        String name = cursor.getString(cursor.getColumnIndex("facility_name"));
        facilityName.setText(name);

        // Get city name and set value.
        TextView facilityCity = (TextView) view.findViewById(R.id.facility_city);
        String city = cursor.getString(cursor.getColumnIndex("city"));
        facilityCity.setText(city);

        ImageView favorite = (ImageView) view.findViewById(R.id.favorite_icon);
        // Hidden on every bind, so recycled rows never show these fields.
        favorite.setVisibility(View.GONE);

        TextView distanceView = (TextView) view.findViewById(R.id.distance);
        distanceView.setVisibility(View.GONE);

        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        ratingBar.setVisibility(View.GONE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false for attach lets the list add the row itself while the parent still
        // supplies the layout params.
        return inflater.inflate(R.layout.list_item_facility, parent, false);
    }
}
