/*
 * Backs a location search field with place suggestions. As the user types, the Filter sends each
 * query longer than two characters to the Places client on the filter's worker thread and waits
 * for the predictions. It turns them into PlaceAutocomplete rows and appends one empty footer row.
 * publishResults then swaps that list into mResultList on the UI thread and refreshes the view.
 * getView draws the footer and the place rows with two layouts, splitting each description into a
 * city line and the remainder. No suggestions appear until setPlacesClient has supplied a client.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.statistics.StatisticsMasterFragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class LocationAutoCompleteAdapter extends ArrayAdapter<LocationAutoCompleteAdapter.PlaceAutocomplete> implements Filterable {

    /**
     * Current rows, replaced as a whole by publishResults and null before the first query; when
     * the list comes from a successful query, its last element is the footer row.
     */
    private ArrayList<PlaceAutocomplete> mResultList;
    private PlacesClient mPlacesClient;

    /**
     * View type ids must lie between 0 and getViewTypeCount() minus one, which is why these two
     * are 0 and 1.
     */
    private final static int VIEW_TYPE_PLACE = 1;
    private final static int VIEW_TYPE_GOOGLE_FOOTER = 0;

    private static final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));

    public LocationAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        // Counts the footer row too, so three predictions give a count of four.
        return mResultList != null ? mResultList.size() : 0;
    }

    @Override
    public Filter getFilter() {


        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {


                FilterResults filterResults = new FilterResults();


                // Queries of two characters or fewer leave the result empty and never reach the
                // Places client.
                if (constraint != null && constraint.length() > 2) {
                    // The list is built on the filter's worker thread and stored in
                    // mResultList in publishResults.
                    ArrayList<PlaceAutocomplete> resultList = getAutocomplete(constraint);

                    // Append the footer row after the predictions
                    if (resultList != null) {
                        // The empty row is the footer; getItemViewType finds it by its last
                        // position, not by its content.
                        resultList.add(resultList.size(), new PlaceAutocomplete("", ""));
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                }

                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // For short queries mResultList keeps its old contents, but the zero count still
                // invalidates the list view.
                if (constraint != null && constraint.length() > 2) {
                    mResultList = results != null ? (ArrayList<PlaceAutocomplete>) results.values : null;
                }
                // A failed lookup leaves values null and the count at zero, so mResultList becomes
                // null and the list is invalidated.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row is the footer.
        if (position == mResultList.size() - 1)
            return VIEW_TYPE_GOOGLE_FOOTER;
        else return VIEW_TYPE_PLACE;

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // The context must be an Activity, because the inflater is taken from it.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

        // A recycled view keeps the holder set when it was first inflated; the framework only
        // hands back a view of the same type, because getViewTypeCount and getItemViewType keep
        // the two layouts apart.
        if (convertView == null) {

            holder = new ViewHolder();
            // we need to get the correct view type for each row in a list
            int viewType = getItemViewType(position);

            if (viewType == VIEW_TYPE_GOOGLE_FOOTER) {
                view = inflater.inflate(R.layout.list_item_google, parent, false);
                // The footer is disabled and has no click listener, so it cannot be chosen as a
                // place.
                view.setEnabled(false);
                view.setOnClickListener(null);
            } else {

                view = inflater.inflate(R.layout.list_item_location, parent, false);
                holder.city = (TextView) view.findViewById(R.id.city);
                holder.state = (TextView) view.findViewById(R.id.state);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (getItemViewType(position) == VIEW_TYPE_PLACE) {
            // For "Austin, TX, USA" the city line shows "Austin", and the second line skips that
            // first part plus two characters to show "TX, USA"; a description with no comma fills
            // only the city line.
            String[] places = getItem(position).description.toString().split(",");
            holder.city.setText(places[0]);
            if (places.length > 1) {
                holder.state.setText(getItem(position).
                        description.
                        subSequence(places[0].length() + 2, getItem(position).
                                description.length()));
            } else {
                holder.state.setText("");
            }
        }

        return view;

    }

    public class ViewHolder {
        TextView city;
        TextView state;
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    /**
     * Runs on the filter's worker thread and blocks there for up to 60 seconds waiting for
     * predictions. Returns null when no client is set or the task did not succeed, and otherwise a
     * list of the predictions.
     */
    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        if (mPlacesClient != null) {

            RectangularBounds bounds = RectangularBounds.newInstance(BOUNDS);
            ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();

            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setLocationBias(bounds)
                    .setSessionToken(AutocompleteSessionToken.newInstance())
                    .setQuery(constraint.toString())
                    .build();

            Task<FindAutocompletePredictionsResponse> task = mPlacesClient.findAutocompletePredictions(request);

            try {
                // A failed or timed-out wait is only logged; getResult below then throws for a
                // task that failed or never finished, and that exception is caught there.
                Tasks.await(task, 60, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
            }

            try {
                final FindAutocompletePredictionsResponse predictions = task.getResult();

                Log.i(StatisticsMasterFragment.TAG, "Autocomplete query completed: " + predictions.getAutocompletePredictions().size() + " predictions");

                for (AutocompletePrediction prediction : predictions.getAutocompletePredictions()) {
                    // getFullText(null) gives the description text with no style spans applied.
                    resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
                }

                return resultList;
            } catch (RuntimeExecutionException | IllegalStateException e) {
                // If the query did not complete successfully return null
                final String message = "Error contacting API: " + e.toString();
                // Filtering runs on a worker thread, so the toast is shown on the UI thread
                ((Activity) getContext()).runOnUiThread(
                        () -> Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show());
                Log.e(StatisticsMasterFragment.TAG, "Error getting Autocomplete prediction API call", e);
                return null;
            }


        }
        return null;
    }


    class PlaceAutocomplete {
        CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @NonNull
        @Override
        public String toString() {
            return description.toString();
        }
    }

    public void setPlacesClient(PlacesClient placesClient) {
        // Passing null clears the client, so later queries return no suggestions.
        if (placesClient == null) mPlacesClient = null;
        else mPlacesClient = placesClient;
    }

    /**
     * Returns the live list, footer row included, so callers see later replacements only by
     * calling again.
     */
    public ArrayList<PlaceAutocomplete> getResultsList() {
        return mResultList;
    }
}
