/*
 * Binds a facility's header and its list of courses to an inflated layout. The constructor looks
 * up the header widgets and sets up the RecyclerView with a CourseAdapter once. setList hands the
 * courses to the adapter and shows the first one in the header, while setItem tags the root view
 * with a facility and fills the header from it.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.setup.Facility;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SingleFacilityView {

    private CourseAdapter courseAdapter;
    private RecyclerView facilityCoursesRecyclerView;
    private TextView headerFacilityName;
    private TextView headerCityState;
    private android.widget.ImageView headerImage;
    private android.widget.ImageView headerFavoriteIcon;
    private RatingBar headerRatingBar;
    private Context context;
    private View baseView;
    private View headerContainerView;
    private CourseAdapter.OnCourseClickListener onCourseClickListener;

    public SingleFacilityView(View root, Context context, CourseAdapter.OnCourseClickListener onCourseClickListener) {
        this.onCourseClickListener = onCourseClickListener;
        this.baseView = root;
        this.context = context;

        init();
    }

    private void init() {
        setupHeaders();
    }
    private void setupHeaders(){
        headerContainerView = baseView.findViewById(R.id.single_facility_container);
        headerImage = headerContainerView.findViewById(R.id.header_image);
        headerFacilityName     = headerContainerView.findViewById(R.id.course_name);
        headerCityState     = headerContainerView.findViewById(R.id.city_state);
        headerFavoriteIcon = headerContainerView.findViewById(R.id.favorite_icon);
        headerRatingBar = headerContainerView.findViewById(R.id.rating_bar);

        facilityCoursesRecyclerView = baseView.findViewById(R.id.facility_courses_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        facilityCoursesRecyclerView.setLayoutManager(linearLayoutManager);
        facilityCoursesRecyclerView.setHasFixedSize(true);
        // Taps on rows go to the listener passed in from the constructor, which is the fragment
        // that owns the list.
        courseAdapter = new CourseAdapter(onCourseClickListener);
        facilityCoursesRecyclerView.setAdapter(courseAdapter);

        // The favorite icon is always hidden on this screen.
        headerFavoriteIcon.setVisibility(View.GONE);
    }
    private void showItem(Facility item) {

        headerFacilityName.setText(item.getFacilityName());

        String city = item.getCity();
        String state = item.getState();
        headerCityState.setText(context.getString(R.string.home_header_city_state, city, state));

        // Ratings are kept on a 0–10 scale and halved for the star bar; for example, a rating of 7
        // shows 3.5 stars.
        float starRating = item.getRating() / 2f;
        headerRatingBar.setRating(starRating);

        // The city/state line is only switched to visible here, when both parts are non-empty;
        // otherwise it keeps the visibility set in the layout.
        if (!city.isEmpty() && !state.isEmpty()) {
            headerCityState.setVisibility(View.VISIBLE);
        }

        // A null or empty URL leaves the header image unchanged. Otherwise the splash drawable is
        // shown while loading and also if the load fails.
        if (item.getCourseImageUrl() != null && !item.getCourseImageUrl().equalsIgnoreCase("")) {
            Picasso.get().load(item.getCourseImageUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.bg_splash))
                    .error(ContextCompat.getDrawable(context, R.drawable.bg_splash))
                    .into(headerImage);
        }
    }

    public void setItem(@Nullable Facility item) {
        // The root view is tagged even when item is null, which clears an earlier tag, while the
        // header keeps its previous content.
        baseView.setTag(item);
        if (item != null) {
            showItem(item);
        }
    }

    /**
     * The list must be non-empty, because element 0 is read to fill the header.
     */
    public void setList(List<Facility> list) {
        courseAdapter.setAdapter(list);
        setItem(list.get(0));
    }

    public CourseAdapter getAdapter(){
        return courseAdapter;
    }
}
