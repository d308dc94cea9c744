/*
 * Binds a list of TeeTimeModel search results to list rows, inflating one row layout per result.
 * The list given to setModels is read by getCount and getItem. getView turns the item at a
 * position into display text: a time split into clock and marker parts, a weekday plus short date,
 * a distance in the unit chosen from app settings, a price with an optional discount line, and
 * icons for favorite, deal and listed features. Rows are recycled through a ViewHolder kept in
 * each row's tag, so every view's text and visibility is set again on each bind rather than only
 * when the row is inflated.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.utils.FormatterUtils;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TeeTimeModelAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read once in the constructor from the stored distance unit setting; a later change to that
     * setting only takes effect when a new adapter is created.
     */
    private boolean useMetric;
    /**
     * Shared formatter that always prints exactly one fractional digit, rounding half up: 2.0
     * prints as "2.0" and 1.25 as "1.3". Separators follow the default locale, since
     * NumberFormat.getInstance is used.
     */
    private NumberFormat distanceFormat;

    /**
     * Null until setModels is called; while it is null the adapter reports zero rows.
     */
    private List<TeeTimeModel> models;

    public TeeTimeModelAdapter(Context context) {
        this.context = context;
        this.useMetric = AppSettings.isMetric(AppSettings.getValue(context, "distanceUnit"));
        this.distanceFormat = NumberFormat.getInstance();
        this.distanceFormat.setRoundingMode(RoundingMode.HALF_UP);
        this.distanceFormat.setMaximumFractionDigits(1);
        this.distanceFormat.setMinimumFractionDigits(1);
    }

    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return models != null ? models.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with a tee time once setModels
        // swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when a recycled row is passed in; the holder is then read from that row's tag
        // below.
        ViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false because the list adds the returned row to parent
            // itself.
            convertView = inflater.inflate(R.layout.list_item_tee_times_search_result, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.timeQualifierTextView = (TextView) convertView.findViewById(R.id.time_qualifier);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.price);
            viewHolder.displayNameTextView = (TextView) convertView.findViewById(R.id.facility_name);
            viewHolder.distanceTextView = (TextView) convertView.findViewById(R.id.distance);
            viewHolder.distanceQualifierTextView = (TextView) convertView.findViewById(R.id.distance_qualifier);
            viewHolder.cityTextView = (TextView) convertView.findViewById(R.id.city);
            viewHolder.regionTextView = (TextView) convertView.findViewById(R.id.region);
            viewHolder.discountTextView = (TextView) convertView.findViewById(R.id.discount);
            viewHolder.favoriteIndicator = (ImageView) convertView.findViewById(R.id.favorite_indicator);
            viewHolder.dealIndicator = (ImageView) convertView.findViewById(R.id.deal_indicator);
            viewHolder.cartIndicator = (ImageView) convertView.findViewById(R.id.cart_indicator);
            viewHolder.walkingIndicator = (ImageView) convertView.findViewById(R.id.walking_indicator);
            viewHolder.mealIndicator = (ImageView) convertView.findViewById(R.id.meal_indicator);
            viewHolder.nineHoleIndicator = (ImageView) convertView.findViewById(R.id.nine_hole_indicator);
            viewHolder.eighteenHoleIndicator = (ImageView) convertView.findViewById(R.id.eighteen_hole_indicator);

            // Storing the holder in the tag lets later binds of this recycled row skip all the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        }

        if (viewHolder == null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TeeTimeModel model = (TeeTimeModel) getItem(position);
        Calendar date = Calendar.getInstance();
        // model.date is epoch milliseconds; Calendar.getInstance uses the device's default time
        // zone, so the shown time is local.
        date.setTimeInMillis(model.date);

        // Time is shown in two views fed from the same instant, one with the "h:mm" pattern and
        // one with "a", so each part can be styled on its own.
        viewHolder.timeTextView.setText(FormatterUtils.formatTime(date.getTime(), "h:mm"));
        viewHolder.timeQualifierTextView.setText(FormatterUtils.formatTime(date.getTime(), "a"));

        String day = FormatterUtils.formatDate(date.getTime(), "EEE");
        String month = FormatterUtils.formatDate(date.getTime(), DateFormat.SHORT);

        // The weekday pattern and the locale's short date style are joined with a space into one
        // line.
        viewHolder.dateTextView.setText(day + " " + month);

        viewHolder.displayNameTextView.setText(model.displayName);

        // model.distance is in meters; it is converted to kilometers or miles and then formatted
        // with one decimal. The unit label ends with a comma because the city follows it in the
        // row, and the city in turn ends with a comma before the region.
        if (useMetric) {
            viewHolder.distanceTextView.setText(distanceFormat.format(ConversionUtils.metersToKilometers(model.distance)));
            viewHolder.distanceQualifierTextView.setText(context.getString(R.string.kilometers_abbr) + ",");
        } else {
            viewHolder.distanceTextView.setText(distanceFormat.format(ConversionUtils.metersToMiles(model.distance)));
            viewHolder.distanceQualifierTextView.setText(context.getString(R.string.miles_abbr) + ",");
        }

        viewHolder.cityTextView.setText(model.city + ",");
        viewHolder.regionTextView.setText(model.region);

        int originalPrice = model.originalPrice;
        int discountPrice = model.discountPrice;

        // A discount is shown only when the two prices differ. For example, originalPrice 50 and
        // discountPrice 40 show 40 as the price and the difference 10 inside the
        // x_off_with_parenthesis string. Both branches show discountPrice as the price. The
        // discount view is hidden again when the prices match because the row may be recycled from
        // a discounted result.
        if (originalPrice != discountPrice) {
            viewHolder.priceTextView.setText(FormatterUtils.formatPrice(discountPrice, model.currencyCode));
            viewHolder.discountTextView.setVisibility(View.VISIBLE);
            viewHolder.discountTextView.setText(context.getString(R.string.x_off_with_parenthesis, FormatterUtils.formatPrice(originalPrice - discountPrice, model.currencyCode)));
        } else {
            viewHolder.priceTextView.setText(FormatterUtils.formatPrice(discountPrice, model.currencyCode));
            viewHolder.discountTextView.setVisibility(View.GONE);
        }

        // Each branch sets the indicator explicitly, since a recycled row may still show the
        // previous result's icons.
        if (model.isFavorite) {
            viewHolder.favoriteIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favoriteIndicator.setVisibility(View.GONE);
        }

        if (model.isDeal) {
            viewHolder.dealIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dealIndicator.setVisibility(View.GONE);
        }

        // Reset the other indicator views.
        viewHolder.cartIndicator.setVisibility(View.GONE);
        viewHolder.walkingIndicator.setVisibility(View.GONE);
        viewHolder.mealIndicator.setVisibility(View.GONE);
        viewHolder.nineHoleIndicator.setVisibility(View.GONE);
        viewHolder.eighteenHoleIndicator.setVisibility(View.GONE);

        // Only features listed in this model are switched on; the resets above keep icons from a
        // recycled row from persisting. A duplicate entry just sets the same view visible again.
        if (model.features != null && model.features.size() > 0) {
            for (String feature : model.features) {
                // Null or empty entries are skipped; switching on a null String would throw
                // NullPointerException.
                if (StringUtils.isEmpty(feature)) {
                    continue;
                }

                // Matching is exact and case sensitive; any other value has no case and shows
                // nothing.
                switch (feature) {
                    case "Cart":
                        viewHolder.cartIndicator.setVisibility(View.VISIBLE);
                        break;
                    case "WalkingRate":
                        viewHolder.walkingIndicator.setVisibility(View.VISIBLE);
                        break;
                    case "Meal":
                        viewHolder.mealIndicator.setVisibility(View.VISIBLE);
                        break;
                    case "Holes9":
                        viewHolder.nineHoleIndicator.setVisibility(View.VISIBLE);
                        break;
                    case "Holes18":
                        viewHolder.eighteenHoleIndicator.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        return convertView;
    }

    /**
     * Keeps the given list reference, not a copy, then notifies the list so it refreshes its rows;
     * passing null clears them.
     */
    public void setModels(List<TeeTimeModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once at inflation; its fields are filled only in
     * getView.
     */
    static class ViewHolder {
        TextView timeTextView;
        TextView timeQualifierTextView;
        TextView dateTextView;
        TextView priceTextView;
        TextView displayNameTextView;
        TextView distanceTextView;
        TextView distanceQualifierTextView;
        TextView cityTextView;
        TextView regionTextView;
        TextView discountTextView;
        ImageView favoriteIndicator;
        ImageView dealIndicator;
        ImageView cartIndicator;
        ImageView walkingIndicator;
        ImageView mealIndicator;
        ImageView nineHoleIndicator;
        ImageView eighteenHoleIndicator;
    }

}
