/*
 * Fills a facility header card with name, city and state, star rating and image inside a given
 * root view. The constructor looks up the header widgets once and hides the favorite icon. setItem
 * then picks the facility to show. While a round is active it loads that round's front course from
 * the local course database on a background thread, otherwise it uses the facility passed in.
 * setRestrictedState overwrites the name when no location can be used.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.setup.Facility;
import com.squareup.picasso.Picasso;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SingleCourseView {
    private View baseView;

    private Context context;

    private View headerContainerView;
    private ImageView headerImage;
    private TextView headerFacilityName;
    private TextView headerCityState;
    private ImageView headerFavoriteIcon;
    private RatingBar headerRatingBar;

    public SingleCourseView(View view, Context context) {
        baseView = view;
        this.context = context;

        init();
    }

    private void init() {
        setupHeaders();
    }

    private void setupHeaders() {
        headerContainerView = baseView.findViewById(R.id.single_facility_container);
        headerImage = headerContainerView.findViewById(R.id.header_image);
        headerFacilityName = headerContainerView.findViewById(R.id.course_name);
        headerCityState = headerContainerView.findViewById(R.id.city_state);
        headerFavoriteIcon = headerContainerView.findViewById(R.id.favorite_icon);
        headerRatingBar = headerContainerView.findViewById(R.id.rating_bar);
        // The favorite icon is hidden on every card built here and nothing in this class shows it
        // again.
        headerFavoriteIcon.setVisibility(View.GONE);
    }

    /**
     * City and state must be non-null here, since isEmpty is called on both.
     */
    private void showItem(Facility facility) {
        headerFacilityName.setText(facility.getFacilityName());
        String city = facility.getCity();
        String state = facility.getState();
        headerCityState.setText(context.getString(R.string.home_header_city_state, city, state));

        // The rating is cast to float before halving, so a stored rating of 7 shows as 3.5 stars
        // rather than 3.
        float halfRating = (float) facility.getRating() / 2;
        headerRatingBar.setRating(halfRating);

        // header city state
        // only show if city and state are not empty
        if (!city.isEmpty() && !state.isEmpty()) headerCityState.setVisibility(View.VISIBLE);
        // header image
        if (facility.getCourseImageUrl() != null && !facility.getCourseImageUrl().equalsIgnoreCase("")) {
            // The splash background shows while loading and on failure; with no URL the image view
            // keeps whatever it already shows.
            Picasso.get().load(facility.getCourseImageUrl()).placeholder(context.getDrawable(R.drawable.bg_splash)).error(context.getDrawable(R.drawable.bg_splash)).into(headerImage);
        }
    }

    public void setItem(@Nullable Facility facility) {
        // The tag holds the passed facility even when the active round's course is displayed
        // instead.
        baseView.setTag(facility);
        ActiveRound activeRound = ActiveRound.getInstance(context);

        if (activeRound.exists()) {
            String uniqueId = activeRound.getFrontCourse().getUniqueId();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The database query runs on a new single-thread executor, but the caller waits for
            // its result, blocking the calling thread for up to one second.
            Future<CoursesEntity> future = executor.submit(() -> Golfshot.getInstance().coursesDao.getCourseEntityByCourseId(uniqueId));
            CoursesEntity coursesEntity = null;

            try {
                // On timeout, interruption or a query error the entity stays null and nothing is
                // shown.
                coursesEntity = future.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
            }
            // shutdown lets the executor's thread end once its task finishes, including a task
            // still running after a timeout.
            executor.shutdown();

            if (coursesEntity != null) {

                // Rebuilds a Facility from the stored course row, passing 0 for the one
                // constructor argument the row does not supply.
                Facility newFacility = new Facility(
                        coursesEntity.uniqueId,
                        coursesEntity.name,
                        coursesEntity.facilityName,
                        coursesEntity.holeCount,
                        coursesEntity.city,
                        coursesEntity.state,
                        coursesEntity.country,
                        coursesEntity.courseImageUrl,
                        0,
                        coursesEntity.rating,
                        coursesEntity.ratingCount,
                        coursesEntity.hardestHole,
                        coursesEntity.paceOfPlay
                );
                showItem(newFacility);
            }

        } else if (facility != null) {
            showItem(facility);
        }
    }

    public void setRestrictedState(){
        if (context != null) {
            headerFacilityName.setText(context.getString(R.string.no_location_found));
        } else {
            headerFacilityName.setText("");
            headerCityState.setVisibility(View.GONE);
        }
    }
}
