/*
 * Shows one tracked shot from values stored in its arguments. newInstance writes every value into
 * a Bundle, and onCreateView reads back the club, the direction and the length. The length is
 * stored in yards and converted only for display. The unit comes from the distance setting each
 * time the view is made, so a unit change shows the next time the view is created. The shot id,
 * course, hole, coordinates and round id are stored but not read by onCreateView.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.provider.AppSettings;

/**
 * One tracked shot: its club, its direction and its length, in the user's distance unit.
 */
public class TrackedShotFragment extends Fragment {

    private static final String SHOT_ID = "shot_id";
    private static final String COURSE_ID = "course_id";
    private static final String HOLE_NUMBER = "hole_number";
    private static final String CLUB_ID = "club_id";
    private static final String DIRECTION = "direction";
    private static final String YARDAGE = "yardage";
    private static final String START_LAT = "start_lat";
    private static final String START_LON = "start_lon";
    private static final String END_LAT = "end_lat";
    private static final String END_LON = "end_lon";
    private static final String ROUND_ID = "round_id";

    /**
     * Values go into the arguments Bundle rather than into fields because the framework restores
     * the arguments when it recreates the fragment through its no-argument constructor.
     */
    public static TrackedShotFragment newInstance(long shotId, String courseId, int holeNumber, String clubId,
                                                  String direction, double yardage, double startLat, double startLon,
                                                  double endLat, double endLon, String roundId) {
        Bundle args = new Bundle();
        args.putLong(SHOT_ID, shotId);
        args.putString(COURSE_ID, courseId);
        args.putInt(HOLE_NUMBER, holeNumber);
        args.putString(CLUB_ID, clubId);
        args.putString(DIRECTION, direction);
        args.putDouble(YARDAGE, yardage);
        args.putDouble(START_LAT, startLat);
        args.putDouble(START_LON, startLon);
        args.putDouble(END_LAT, endLat);
        args.putDouble(END_LON, endLon);
        args.putString(ROUND_ID, roundId);
        TrackedShotFragment fragment = new TrackedShotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracked_shot, container, false);
        // requireArguments throws IllegalStateException when the fragment was made without
        // arguments, for example by a plain constructor call instead of newInstance.
        Bundle args = requireArguments();
        boolean useMetric = AppSettings.isMetric(AppSettings.getValue(requireContext(), "distanceUnit"));
        // A missing yardage reads as 0.0 and shows as 0.
        double yardage = args.getDouble(YARDAGE);
        // Rounded to the nearest whole unit, with halves going up; for example, 152.5 yards in the
        // yards setting shows as 153.
        long length = Math.round(useMetric ? ConversionUtils.yardsToMeters(yardage) : yardage);
        ((TextView) view.findViewById(R.id.club)).setText(args.getString(CLUB_ID));
        ((TextView) view.findViewById(R.id.direction)).setText(args.getString(DIRECTION));
        ((TextView) view.findViewById(R.id.distance)).setText(length + " "
                + getString(useMetric ? R.string.meters_abbr : R.string.yards_abbr));
        return view;
    }
}
