/*
 * Lists the courses at one facility and sends the user to a course's detail screen. onCreate reads
 * the facility name, id and city from the arguments, and onCreateView builds the
 * SingleFacilityView around the layout. onActivityCreated then gets the header view model, starts
 * a round-group download, registers on the EventBus and loads the facility's courses. When the
 * facility has exactly one course, the host activity is told to go straight to that course.
 * Location is refreshed in onStart and again when a fine-location permission event arrives.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseFragment;
import com.dalnotia.golfshot2.aa.viewmodel.HomeHeaderViewModel;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.utils.PermissionEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SingleFacilityFragment extends InjectableBaseFragment implements CourseAdapter.OnCourseClickListener, View.OnClickListener {
    public static final String TAG = "SingleFacilityFragment";

    private Location mLastKnownLocation;
    private String mFacilityName;
    private String mUniqueId;
    private String mCity;
    /**
     * Holds the courses in the same order as the adapter list, so onCourseClick can index it by
     * adapter position.
     */
    List<Facility> facilities = new ArrayList<>();
    private SingleFacilityView singleFacilityView;
    private HomeHeaderViewModel headerViewModel;

    /**
     * Set by SingleFacilityFragment_MembersInjector.
     */
    CoursesService coursesService;

    /**
     * Set by SingleFacilityFragment_MembersInjector, and must be in place before onActivityCreated
     * reads it.
     */
    ViewModelProvider.Factory viewModelFactory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null){
            mFacilityName = args.getString("facility_name");
            mUniqueId = args.getString("unique_id");
            mCity = args.getString("course_city");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_single_facility, container, false);
        singleFacilityView = new SingleFacilityView(view, getContext(), this);
        ImageView back = view.findViewById(R.id.back_button);
        back.setOnClickListener(this);

        setupViewListeners();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is created here, and onActivityCreated runs before onStart, so onStart
        // can use headerViewModel without a null check.
        headerViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeHeaderViewModel.class);
        headerViewModel.init();

        RoundBackgroundService.downloadRoundGroupList(getContext(), true);
        // The guard prevents a second registration when onActivityCreated runs again on the same
        // instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setUpFacilities();
    }

    /**
     * Courses are matched by facility name and city, not by unique id. The list is cleared first,
     * so calling this again replaces the courses instead of appending to them.
     */
    private void setUpFacilities() {
        Golfshot gs2 = Golfshot.getInstance();
        List<CoursesEntity> facilityCoursesByNameAndCity = gs2.coursesDao.getAllFacilityCoursesByNameAndCity(mFacilityName, mCity);

        facilities.clear();

        for (CoursesEntity course : facilityCoursesByNameAndCity){
            // Distance is passed as -1f because none is computed here.
            Facility facility = new Facility(course.uniqueId, course.name, course.facilityName, course.holeCount, course.city, course.state,  course.country, course.courseImageUrl, -1f, course.rating, course.ratingCount,  course.hardestHole, course.paceOfPlay);
            facilities.add(facility);
        }
        // setList needs at least one element because it reads element 0, so an empty result leaves
        // the view untouched.
        if (!facilities.isEmpty()) {
            singleFacilityView.setList(facilities);
            // With a single course the list step is skipped, and the activity shows that course's
            // fragment directly.
            if (facilities.size() == 1) {
                SingleFacilityActivity activity = (SingleFacilityActivity) getActivity();
                if (activity != null) {
                    activity.setFacilityHasOneCourse(true);
                    activity.showCourseFragment(facilities.get(0));
                }
            }
        }
    }

    private void setupViewListeners() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button){
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCourseClick(int adapterPosition) {
        // The bounds check ignores positions such as RecyclerView.NO_POSITION (-1) and any
        // position beyond the list.
        if (adapterPosition >= 0 && facilities.size() > adapterPosition) {
            Facility facility = facilities.get(adapterPosition);
            SingleFacilityActivity activity = (SingleFacilityActivity) getActivity();
            activity.showCourseFragment(facility);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Only with fine-location permission is a new location fetched. A location obtained earlier
     * stays in the field and is still used to sort courses by distance.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Get the current location
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastKnownLocation = LocationService.getCurrentLocation(getActivity());
        }

        if (mLastKnownLocation != null) {
            headerViewModel.getSortedByDistanceCourses(mLastKnownLocation);
        }
    }

    /**
     * Subscribed to PermissionEvent through the event bus.
     */
    public void onEventMainThread(PermissionEvent event) {
        if (event.getPermission().equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {

            if (ContextCompat.checkSelfPermission(this.requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastKnownLocation = LocationService.getCurrentLocation(getActivity());
            }

            if (mLastKnownLocation != null) {
                headerViewModel.getSortedByDistanceCourses(mLastKnownLocation);
            }
        }
    }
}
