/*
 * Builds the tee-time search form and turns the user's filter choices into a results search. The
 * form is shown either as a dialog or embedded in a container. Factory methods store a search type
 * and optional course details in the arguments. onCreate reads them to seed the filter fields, and
 * onCreateView binds the buttons and draws each current value as button subtext. Filter dialogs
 * and the location picker write back through the listener fields or onActivityResult. The search
 * button then hands every field to a results activity on tablets, or to a results fragment that
 * replaces this form on phones. EventBus is registered in onCreate and unregistered in onDestroy,
 * so onEventMainThread can react to permission changes while the fragment exists.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesFacility;
import com.dalnotia.golfshot2.teetimes.search.dialogs.DateFilterDialog;
import com.dalnotia.golfshot2.teetimes.search.dialogs.PriceRangeDialog;
import com.dalnotia.golfshot2.teetimes.search.dialogs.TimeFrameDialog;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.dialog.SelectionDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.util.Calendar;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every button and dispatches on the view id. The GolfshotDialogFragment base
 * lets the same class run as a dialog or as an embedded view, and getDialog() tells the two apart.
 */
public class TeeTimesSearchFragment extends GolfshotDialogFragment implements
		View.OnClickListener {

	/**
	 * Source retention gives only compile-time checking of int values. The chosen value travels in
	 * the arguments under SEARCH_TYPE. DEFAULT shows every filter; every other type hides the
	 * time, price and location rows.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({SearchType.DEFAULT, SearchType.DEALS, SearchType.COURSE, SearchType.ROUND_END})
	public @interface SearchType {
		int DEFAULT = 0;
		int DEALS = 1;
		int COURSE = 2;
		int ROUND_END = 3;
	}

	public static final String TAG = TeeTimesSearchFragment.class.getSimpleName();

	/**
	 * Argument key for the SearchType int. onCreate falls back to DEFAULT when it is absent.
	 */
	private static final String SEARCH_TYPE = "search_type";

	/**
	 * Argument keys filled only by the course factory. onCreate, onCreateDialog and
	 * onActivityCreated read them back for COURSE and ROUND_END.
	 */
	private static final String COURSE_ID = "course_id";
	private static final String DISPLAY_NAME = "display_name";
	private static final String DISTANCE = "distance";
	private static final String CITY = "city";
	private static final String REGION = "region";

	/**
	 * Passed to the results screen. onActivityResult acts on it only when the result is RESULT_OK.
	 */
	public static final int SEARCH_RESULTS_REQUEST_CODE = 102;

	/**
	 * Passed to LocationSelectionFragment. onActivityResult reads the returned extras under this
	 * code.
	 */
	public static final int LOCATION_REQUEST_CODE = 103;

	/**
	 * The list position plus one becomes golferCount, so the order here must stay ascending from
	 * 1.
	 */
	private static final String[] GOLFER_COUNTS = new String[]{
			"1",
			"2",
			"3",
			"4"
	};

	/* Instance Variables */
	private
	@SearchType
	int type;

	/**
	 * Assigned in onCreateView. The listener fields below write subtext to these buttons, so those
	 * callbacks depend on the view having been created.
	 */
	private ButtonWithSubtext dateButton;
	private ButtonWithSubtext golfersButton;
	private ButtonWithSubtext timeFrameButton;
	private ButtonWithSubtext priceRangeButton;
	private ButtonWithSubtext locationButton;

	/**
	 * Its text is swapped to a location-unavailable message for non-default types without location
	 * permission, and reset by onEventMainThread.
	 */
	private Button searchButton;
	/**
	 * Milliseconds, truncated to local midnight in onCreateView. Equal values mean a single-day
	 * search and show one date instead of a range.
	 */
	private long startDate;
	private long endDate;
	/**
	 * Time-frame values shown through TimeFrameUtils and converted to seconds since midnight at
	 * search time. Every type seeds them as 0 to 24.
	 */
	private int startTime;
	private int endTime;
	private int golferCount;
	/**
	 * minPrice of -1 is a marker: only one price label is shown, and the search sends maxPrice as
	 * 0 in that case.
	 */
	private int minPrice;
	private int maxPrice;
	/**
	 * Search radius in meters. It is seeded from 20 km or 20 miles depending on units, or -1 for
	 * single-course types. It is rounded up to an int when searching.
	 */
	private double radius;
	private boolean favorites;
	private boolean deals;
	/**
	 * Read once in onCreate from the "distanceUnit" setting. It picks kilometers or miles for
	 * every radius conversion and label.
	 */
	private boolean mUseMetric;

	/**
	 * Kept in a field so the item click listener can dismiss the same dialog it belongs to.
	 */
	private SelectionDialog golferSelectionDialog;

	/**
	 * Id of the container holding the embedded form, captured in onCreateView. It stays 0 in
	 * dialog mode or with no container, and the phone search path does nothing while it is 0.
	 */
	private int mContainerId;

	/* Tablet Variables */
	private boolean mIsTablet;

	/**
	 * An empty array for DEFAULT, null for DEALS, and a single id for COURSE and ROUND_END. The
	 * location result may replace it with a facility list.
	 */
	private
	@Nullable
	String[] courseIds;

	/**
	 * Used only on tablets. On phones the location lives in TeeTimesSearchActivity.currentLocation
	 * instead.
	 */
	private
	@Nullable
	GolfshotLocation mCurrentLocation;

	/* Listeners */

	private DateFilterDialog.DateFilterDialogListener dateFilterDialogListener
			= new DateFilterDialog.DateFilterDialogListener() {
		@Override
		public void onFilterSet(long startDate, long endDate) {
			TeeTimesSearchFragment.this.startDate = startDate;
			TeeTimesSearchFragment.this.endDate = endDate;

			// Redraws the date subtext in the same format onCreateView uses, showing one date when
			// the range starts and ends on the same value.
			if (startDate != endDate) {
				dateButton.setSecondaryText(formatDate(startDate) +

						" - " + formatDate(endDate));
			} else {
				dateButton.setSecondaryText(formatDate(startDate));
			}
		}
	};

	private AdapterView.OnItemClickListener golferCountItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Maps the list position to a count: position 0 gives 1 golfer and position 3 gives 4.
			golferCount = position + 1;
			golfersButton.setSecondaryText(String.valueOf(golferCount));
			dismiss(golferSelectionDialog);
		}
	};

	private TimeFrameDialog.TimeFrameDialogListener timeFrameDialogListener
			= new TimeFrameDialog.TimeFrameDialogListener() {
		@Override
		public void onTimeFrameSet(int startTime, int endTime) {
			TeeTimesSearchFragment.this.startTime = startTime;
			TeeTimesSearchFragment.this.endTime = endTime;

			// A start of 0 shows only the start label, as with the seeded 0 to 24 frame. Any other
			// start shows "start - end".
			if (startTime == 0) {
				timeFrameButton.setSecondaryText(TimeFrameUtils.getString(getActivity(), startTime));
			} else {
				timeFrameButton.setSecondaryText(
						TimeFrameUtils.getString(getActivity(), startTime) + " - " +
								TimeFrameUtils.getString(getActivity(), endTime)
				);
			}
		}
	};

	private PriceRangeDialog.PriceRangeDialogListener priceRangeDialogListener
			= new PriceRangeDialog.PriceRangeDialogListener() {
		@Override
		public void onPriceRangeSet(int minPrice, int maxPrice) {
			TeeTimesSearchFragment.this.minPrice = minPrice;
			TeeTimesSearchFragment.this.maxPrice = maxPrice;

			// Same rule as the initial draw: -1 shows one label, and any other minimum shows "min
			// - max".
			if (minPrice == -1) {
				priceRangeButton.setSecondaryText(PriceRangeUtils.getString(getActivity(), minPrice));
			} else {
				priceRangeButton.setSecondaryText(
						PriceRangeUtils.getString(getActivity(), minPrice) + " - " +
								PriceRangeUtils.getString(getActivity(), maxPrice)
				);
			}
		}
	};

	/*
	 * Methods
	 */

	public static TeeTimesSearchFragment newInstance(Fragment targetFragment, int requestCode) {
		// Default search with no course arguments. onCreate gives it the full filter set and a
		// 20-unit radius.
		TeeTimesSearchFragment fragment = new TeeTimesSearchFragment();
		// Records the caller and request code that the result is reported against.
		fragment.setTargetFragment(targetFragment, requestCode);

		Bundle args = new Bundle();
		args.putInt(SEARCH_TYPE, SearchType.DEFAULT);
		fragment.setArguments(args);

		return fragment;
	}

	public static TeeTimesSearchFragment newInstance(
			Fragment targetFragment, int requestCode,
			@Nullable String courseId, @Nullable String displayName, double distance,
			@Nullable String city, @Nullable String region, boolean isDeals) {
		TeeTimesSearchFragment fragment = new TeeTimesSearchFragment();
		fragment.setTargetFragment(targetFragment, requestCode);

		Bundle args = new Bundle();
		// The isDeals flag selects ROUND_END, not DEALS. DEALS comes only from newDealsInstance.
		if (isDeals) {
			args.putInt(SEARCH_TYPE, SearchType.ROUND_END);
		} else {
			args.putInt(SEARCH_TYPE, SearchType.COURSE);
		}
		// Null course values are stored as null. onActivityCreated skips empty city and region
		// parts when building the subtitle.
		args.putString(COURSE_ID, courseId);
		args.putString(DISPLAY_NAME, displayName);
		args.putDouble(DISTANCE, distance);
		args.putString(CITY, city);
		args.putString(REGION, region);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Deals search: onCreate sets deals to true and leaves courseIds null.
	 */
	public static TeeTimesSearchFragment newDealsInstance(Fragment targetFragment, int requestCode) {
		TeeTimesSearchFragment fragment = new TeeTimesSearchFragment();
		fragment.setTargetFragment(targetFragment, requestCode);

		Bundle args = new Bundle();
		args.putInt(SEARCH_TYPE, SearchType.DEALS);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Weekday abbreviation ("EEE") followed by the short date style, joined by one space.
	 */
	private static String formatDate(long timeMillis) {
		return FormatterUtils.formatDate(timeMillis, "EEE") + " " +
				FormatterUtils.formatDate(timeMillis, DateFormat.SHORT);
	}

	/**
	 * Shows a new deals search fragment created by
	 * {@link #newDealsInstance(Fragment, int)}.
	 * <p/>
	 *
	 * @param fragmentManager
	 * 		The internal fragment manager to use when performing the show
	 * 		transaction.
	 * @param targetFragment
	 * 		The fragment that is the initiator and receiver of the result
	 * 		when showing via a result.
	 * @param requestCode
	 * 		The request code used to identify the result when the result call occurs.
	 */
	public static void showDeals(
			final FragmentManager fragmentManager,
			@NonNull final Fragment targetFragment, final int requestCode) {
		// Adding to the back stack under TAG lets back remove the dialog.
		// DialogFragment.show(transaction, tag) adds the fragment and commits the transaction.
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.addToBackStack(TAG);
		TeeTimesSearchFragment fragment = newDealsInstance(targetFragment, requestCode);
		fragment.show(transaction, TAG);
	}

	public static void show(
			final FragmentManager fragmentManager,
			@NonNull final Fragment targetFragment, final int requestCode,
			@NonNull final TeeTimesFacility course, final boolean isRoundEnd) {
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.addToBackStack(TAG);
		// Copies the facility's id, name, distance, city and region into the arguments used for
		// the title and course filter.
		TeeTimesSearchFragment fragment = newInstance(
				targetFragment, requestCode, course.getUniqueId(), course.getName(), course.getDistance(),
				course.getCity(), course.getRegion(), isRoundEnd);
		fragment.show(transaction, TAG);
	}

	/**
	 * Shows a new default search fragment created by
	 * {@link #newInstance(Fragment, int)}.
	 * <p/>
	 *
	 * @param fragmentManager
	 * 		The internal fragment manager to use when performing the show
	 * 		transaction.
	 * @param targetFragment
	 * 		The fragment that is the initiator and receiver of the result
	 * 		when showing via a result.
	 * @param requestCode
	 * 		The request code used to identify the result when the result call occurs.
	 */
	public static void show(
			final FragmentManager fragmentManager,
			@NonNull final Fragment targetFragment, final int requestCode) {
		// Same flow as showDeals, but with the default search type.
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.addToBackStack(TAG);
		TeeTimesSearchFragment fragment = newInstance(targetFragment, requestCode);
		fragment.show(transaction, TAG);
	}

	/**
	 * With a location, the text names it with the radius converted from meters into the user's
	 * unit. With no location, it reads location-unavailable when fine-location permission is
	 * missing, otherwise the radius is shown around the user.
	 */
	private void setLocationText(GolfshotLocation location) {
		if (location != null) {
			if (mUseMetric) {
				locationButton.setSecondaryText(getString(R.string.within_x_kilometers_of_x,
						String.valueOf(ConversionUtils.metersToKilometers(radius)), location.getName()));
			} else {
				locationButton.setSecondaryText(getString(R.string.within_x_miles_of_x,
						String.valueOf(ConversionUtils.metersToMiles(radius)), location.getName()));
			}
		} else {
			int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				locationButton.setSecondaryText(getString(R.string.location_unavailable));
			} else {
				if (mUseMetric) {
					locationButton.setSecondaryText(getString(R.string.within_x_kilometers_of_x,
							String.valueOf(ConversionUtils.metersToKilometers(radius)), getString(R.string.me)));
				} else {
					locationButton.setSecondaryText(getString(R.string.within_x_miles_of_x,
							String.valueOf(ConversionUtils.metersToMiles(radius)), getString(R.string.me)));
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A null dialog means the form is embedded in an activity, so the title goes on the host's
		// action bar. The dialog path titles its own toolbar in onCreateDialog.
		if (getDialog() == null) {
			ActionBar actionBar;
			switch (type) {
				case SearchType.DEFAULT:
					actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
					if (actionBar != null) {
						actionBar.setDisplayHomeAsUpEnabled(true);
						actionBar.setTitle(getString(R.string.search_tee_times));
					}
					break;
				case SearchType.DEALS:
					actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
					if (actionBar != null) {
						actionBar.setDisplayHomeAsUpEnabled(true);
						actionBar.setTitle(getString(R.string.search_deals));
					}
					break;
				case SearchType.COURSE:
				case SearchType.ROUND_END:
					Bundle args = getArguments();
					String displayName = args.getString(DISPLAY_NAME);
					double distance = args.getDouble(DISTANCE);
					String city = args.getString(CITY);
					String region = args.getString(REGION);

					String distanceString = null;
					String subtitle = null;
					// Distance in meters appears only when positive. It is formatted to one
					// decimal, so 3.24 km becomes "3.2" plus the unit abbreviation.
					if (distance > 0) {
						if (AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"))) {
							distanceString = String.format("%.1f %s", ConversionUtils.metersToKilometers(distance),
									getString(R.string.kilometers_abbr));
						} else {
							distanceString = String.format("%.1f %s", ConversionUtils.metersToMiles(distance),
									getString(R.string.miles_abbr));
						}
					}
					// Parts are joined as "distance, city, region", dropping any that are empty.
					// With neither city nor region the subtitle stays null, even when a distance
					// exists.
					if (StringUtils.isNotEmpty(city) && StringUtils.isNotEmpty(region)) {
						if (StringUtils.isNotEmpty(distanceString)) {
							subtitle = String.format("%s, %s, %s", distanceString, city, region);
						} else {
							subtitle = String.format("%s, %s", city, region);
						}
					} else if (StringUtils.isNotEmpty(city)) {
						if (StringUtils.isNotEmpty(distanceString)) {
							subtitle = String.format("%s, %s", distanceString, city);
						} else {
							subtitle = String.format("%s", city);
						}
					} else if (StringUtils.isNotEmpty(region)) {
						if (StringUtils.isNotEmpty(distanceString)) {
							subtitle = String.format("%s, %s", distanceString, region);
						} else {
							subtitle = String.format("%s", region);
						}
					}

					// COURSE and ROUND_END titles use the course display name instead of a fixed
					// string.
					actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
					if (actionBar != null) {
						actionBar.setDisplayHomeAsUpEnabled(true);
						actionBar.setTitle(displayName);
						actionBar.setSubtitle(subtitle);
					}
					break;
			}
		}
	}

	@Override
	public void onActivityResult(
			final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reset the action bar title.
		if (getActivity() != null) {
			// Casts to BaseActivity, unlike onActivityCreated, so the host must be a BaseActivity.
			ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setTitle(R.string.search_tee_times);
				actionBar.setSubtitle(null);
			}
		}

		/* Don't pass along on back, only success */
		switch (requestCode) {
			// Results closed with back are not passed on. Only RESULT_OK finishes this form with
			// that result.
			case SEARCH_RESULTS_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					finishFragment(resultCode);
				}
				break;
			case LOCATION_REQUEST_CODE:

				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();

					if (bundle != null) {
						// The returned modes are checked in order: favorites only, then a nonzero
						// distance, then a facility list. The first match wins.
						if (bundle.getBoolean("favorites_only_extra", false)) {
							courseIds = new String[]{};
							favorites = true;
							locationButton.setSecondaryText(getString(R.string.favorite_courses));
						} else if (bundle.getInt("distance_extra") != 0) {
							// Distance comes back in the user's unit and is stored as meters. For
							// example, with miles selected, 10 goes through milesToMeters.
							int distance = bundle.getInt("distance_extra");

							courseIds = new String[]{};
							favorites = false;
							if (mUseMetric) {
								radius = ConversionUtils.kilometersToMeters(distance);
							} else {
								radius = ConversionUtils.milesToMeters(distance);
							}

							// The chosen location is stored where the matching screen type keeps
							// it: the field on tablets, the activity on phones.
							if (mIsTablet) {
								mCurrentLocation = bundle.getParcelable("location_extra");
								setLocationText(mCurrentLocation);
							} else if (getActivity() instanceof TeeTimesSearchActivity) {
								((TeeTimesSearchActivity) getActivity()).currentLocation
										= bundle.getParcelable("location_extra");
								setLocationText(((TeeTimesSearchActivity) getActivity()).currentLocation);
							} else {
								LogUtility.e(TAG, "Fragment not setup to handle managing location from here : " + getActivity().getClass().getSimpleName());
							}
						} else if (bundle.getBoolean("facility_only_extra", false)) {
							favorites = false;
							// Read from the Intent's string-array extra rather than from the
							// bundle used for the flags.
							courseIds = data.getStringArrayExtra("facility_extra");

							// An empty facility list leaves the previous location text in place.
							if (courseIds.length != 0) {
								locationButton.setSecondaryText(
										getResources().getQuantityString(R.plurals.facilities, courseIds.length, courseIds.length));
							}
						}
					}
				} else {
					// Cancelled or empty results only redraw the location text from the stored
					// location.
					setLocationText(!mIsTablet && getActivity() instanceof TeeTimesSearchActivity
							? ((TeeTimesSearchActivity) getActivity()).currentLocation : mCurrentLocation);
				}
			default:
				break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Reports RESULT_FIRST_USER rather than RESULT_OK, so the target can tell backing out from
		// a finished search.
		return finishFragment(Activity.RESULT_FIRST_USER);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.date_button:
				// Opens on the current range, with the present time passed as the earliest date.
				DateFilterDialog dialog = new DateFilterDialog.Builder(startDate,
						endDate, System.currentTimeMillis(), -1L).build();
				dialog.setDateFilterDialogListener(dateFilterDialogListener);
				show(dialog, DateFilterDialog.TAG);
				break;

			case R.id.golfers_button:
				ArrayAdapter<String> golferAdapter =
						new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_dropdown_item,
								R.id.text1, GOLFER_COUNTS);

				// A new selection dialog is built on each click and replaces the stored one that
				// the item listener dismisses.
				golferSelectionDialog = new SelectionDialog.Builder(R.string.golfers).build();
				golferSelectionDialog.setAdapter(golferAdapter);
				golferSelectionDialog.setOnItemClickListener(golferCountItemClickListener);
				show(golferSelectionDialog, SelectionDialog.TAG);
				break;

			case R.id.time_frame_button:
				TimeFrameDialog timeFrameDialog = new TimeFrameDialog.Builder(startTime, endTime).build();
				timeFrameDialog.setTimeFrameDialogListener(timeFrameDialogListener);
				show(timeFrameDialog, TimeFrameDialog.TAG);
				break;

			case R.id.price_range_button:
				PriceRangeDialog priceRangeDialog = new PriceRangeDialog.Builder(minPrice, maxPrice).build();
				priceRangeDialog.setPriceRangeDialogListener(priceRangeDialogListener);
				show(priceRangeDialog, PriceRangeDialog.TAG);
				break;

			case R.id.location_button:
				// Records the screen view before opening the location chooser.
				Tracker.trackScreenView(getActivity(), "TeeTimeSearchSetupLocationOrFacility");
				FragmentTransaction ft = getFragmentManager().beginTransaction();

				// On tablets the chooser is shown as a dialog through the transaction. On phones
				// it is added on top of this form in the same container, with a back-stack entry
				// so back returns here.
				if (mIsTablet) {
					LocationSelectionFragment locationFragment =
							LocationSelectionFragment.newInstance(this, LOCATION_REQUEST_CODE,
									mCurrentLocation, courseIds);
					ft.addToBackStack(LocationSelectionFragment.TAG);
					show(locationFragment, ft, LocationSelectionFragment.TAG);
				} else if (getActivity() instanceof TeeTimesSearchActivity) {
					LocationSelectionFragment locationFragment =
							LocationSelectionFragment.newInstance(this, LOCATION_REQUEST_CODE,
									((TeeTimesSearchActivity) getActivity()).currentLocation, courseIds);
					ft.addToBackStack(LocationSelectionFragment.TAG);
					ft.add(mContainerId, locationFragment, LocationSelectionFragment.TAG);
					ft.commit();
				} else {
					LogUtility.e(TAG, "Fragment not setup to handle managing location from here : " + getActivity().getClass().getSimpleName());
				}

				break;

			case R.id.search_tee_times:
				// The analytics event is built first. A JSON failure is only recorded and does not
				// stop the search.
				try {
					JSONObject params = new JSONObject();

					params.put("Golfer Count", golferCount);
					params.put("Are Deals", deals);
					Tracker.trackEvent("Tee Times Searched", params);
				} catch (JSONException exception) {
					FirebaseCrashlytics.getInstance().recordException(exception);
				}

				// Deals searches need the location permission.
				if (type == SearchType.DEALS) {
					int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
					// The search runs when permission is already held or when
					// checkAndPromptForLocationPermission(100) returns true. Otherwise it stops
					// here, and onEventMainThread later updates the button.
					if (permissionCheck == PackageManager.PERMISSION_GRANTED || ((BaseActivity) getActivity()).checkAndPromptForLocationPermission(100)) {
						if (mIsTablet) {
							// Tablets start a results activity for a result. Times go as seconds
							// since midnight, maxPrice as 0 when minPrice is -1, and radius
							// rounded up, so 32186.9 m sends 32187.
							TeeTimesSearchResultsActivity.start(this, startDate, endDate,
									TimeFrameUtils.getTimeInSecondsSinceMidnight(startTime),
									TimeFrameUtils.getTimeInSecondsSinceMidnight(endTime),
									golferCount, minPrice, minPrice == -1 ? 0 : maxPrice,
									(int) Math.ceil(radius), favorites, deals, courseIds,
									mCurrentLocation, SEARCH_RESULTS_REQUEST_CODE);
						} else if (getActivity() instanceof TeeTimesSearchActivity && mContainerId != 0) {
							FragmentTransaction resultsTransaction = getFragmentManager().beginTransaction();
							TeeTimesSearchResultsFragment resultsFragment = TeeTimesSearchResultsFragment.newInstance(
									startDate, endDate, TimeFrameUtils.getTimeInSecondsSinceMidnight(startTime),
									TimeFrameUtils.getTimeInSecondsSinceMidnight(endTime), golferCount, minPrice,
									minPrice == -1 ? 0 : maxPrice,
									(int) Math.ceil(radius), favorites, deals, courseIds,
									((TeeTimesSearchActivity) getActivity()).currentLocation, this,
									SEARCH_RESULTS_REQUEST_CODE);
							resultsTransaction.addToBackStack(TeeTimesSearchResultsFragment.TAG);
							// Replace puts the results in place of the form, and the back-stack
							// entry brings the form back.
							resultsTransaction.replace(mContainerId, resultsFragment, TeeTimesSearchResultsFragment.TAG);
							resultsTransaction.commit();
						}
					}
				} else {
					// Non-deals searches launch without any permission check, with the same
					// arguments as the deals path.
					if (mIsTablet) {
						TeeTimesSearchResultsActivity.start(this, startDate, endDate,
								TimeFrameUtils.getTimeInSecondsSinceMidnight(startTime),
								TimeFrameUtils.getTimeInSecondsSinceMidnight(endTime),
								golferCount, minPrice, minPrice == -1 ? 0 : maxPrice,
								(int) Math.ceil(radius), favorites, deals, courseIds,
								mCurrentLocation, SEARCH_RESULTS_REQUEST_CODE);
					} else if (getActivity() instanceof TeeTimesSearchActivity && mContainerId != 0) {
						FragmentTransaction resultsTransaction = getFragmentManager().beginTransaction();
						TeeTimesSearchResultsFragment resultsFragment = TeeTimesSearchResultsFragment.newInstance(
								startDate, endDate, TimeFrameUtils.getTimeInSecondsSinceMidnight(startTime),
								TimeFrameUtils.getTimeInSecondsSinceMidnight(endTime), golferCount, minPrice,
								minPrice == -1 ? 0 : maxPrice,
								(int) Math.ceil(radius), favorites, deals, courseIds,
								((TeeTimesSearchActivity) getActivity()).currentLocation, this,
								SEARCH_RESULTS_REQUEST_CODE);
						resultsTransaction.addToBackStack(TeeTimesSearchResultsFragment.TAG);
						resultsTransaction.replace(mContainerId, resultsFragment, TeeTimesSearchResultsFragment.TAG);
						resultsTransaction.commit();
					}
				}

				break;

			default:
				// Reached only for views whose id has no case above.
				Toast.makeText(getActivity(), "Unknown button pressed", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * Suppresses the warning on getArguments(), which every factory sets.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablet mode and units are fixed when the fragment is created. Later changes to the
		// setting are not picked up until it is recreated.
		mIsTablet = Golfshot.getInstance().isTablet();
		mUseMetric = AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"));

		Bundle args = getArguments();
		// A missing type falls back to DEFAULT.
		type = args.getInt(SEARCH_TYPE, SearchType.DEFAULT);

		switch (type) {
			case SearchType.DEFAULT:
				Tracker.trackScreenView(getActivity(), "TeeTimeSearchSetup");
				startDate = System.currentTimeMillis();
				// 86400000 ms is 24 × 60 × 60 × 1000. onCreateView truncates both ends to
				// midnight, which leaves two distinct days.
				endDate = System.currentTimeMillis() + 86400000L; // One day
				startTime = 0;
				endTime = 24;
				golferCount = 2;
				minPrice = -1;
				// Only DEFAULT seeds a maximum of 10000. The other types use -1, although all
				// types start with a minimum of -1.
				maxPrice = 10000;

				if (mUseMetric) {
					radius = ConversionUtils.kilometersToMeters(20.0);
				} else {
					radius = ConversionUtils.milesToMeters(20.0);
				}

				courseIds = new String[]{};
				favorites = false;
				deals = false;
				break;

			case SearchType.DEALS:
				Tracker.trackScreenView(getActivity(), "TeeTimeSearchSetupFromDeals");
				startDate = System.currentTimeMillis();
				endDate = System.currentTimeMillis() + 86400000L; // 1 Day
				startTime = 0;
				endTime = 24;
				golferCount = 2;
				minPrice = -1;
				maxPrice = -1;

				if (mUseMetric) {
					radius = ConversionUtils.kilometersToMeters(20.0);
				} else {
					radius = ConversionUtils.milesToMeters(20.0);
				}

				// Null here, unlike DEFAULT's empty array.
				courseIds = null;
				favorites = false;
				deals = true;
				break;

			case SearchType.COURSE:
				Tracker.trackScreenView(getActivity(), "TeeTimeSearchSetupFromFavorites");
				startDate = System.currentTimeMillis();
				endDate = System.currentTimeMillis() + 86400000L; // 1 Day
				startTime = 0;
				endTime = 24;
				golferCount = 2;
				minPrice = -1;
				maxPrice = -1;
				// Course-based types search by course id instead of by radius.
				radius = -1.0;

				// Holds the one id from the arguments, which is null if none was stored.
				courseIds = new String[]{args.getString(COURSE_ID)};

				favorites = false;
				deals = false;
				break;

			case SearchType.ROUND_END:
				Tracker.trackScreenView(getActivity(), "TeeTimeSearchSetupFromShare");
				startDate = System.currentTimeMillis();
				endDate = System.currentTimeMillis() + 86400000L; // 1 Day
				startTime = 0;
				endTime = 24;
				golferCount = 2;
				minPrice = -1;
				maxPrice = -1;
				radius = -1.0;

				courseIds = new String[]{args.getString(COURSE_ID)};

				favorites = false;
				deals = false;
				break;
		}

		// Registration lasts until onDestroy and lets PermissionEvent posts reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		setHasOptionsMenu(true);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Runs only when shown as a dialog. onCreateView then finds every button inside this
		// content view rather than inflating its own layout.
		Dialog dialog = new Dialog(getActivity());
		// The window title is removed and the layout's toolbar carries the title instead.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_tee_times_search, null);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		switch (type) {
			case SearchType.DEFAULT:
				toolbar.setTitle(R.string.search_tee_times);
				break;
			case SearchType.DEALS:
				toolbar.setTitle(R.string.search_deals);
				break;
			case SearchType.COURSE:
			case SearchType.ROUND_END:
				Bundle args = getArguments();
				String displayName = args.getString(DISPLAY_NAME);
				toolbar.setTitle(displayName);
				break;
		}
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// In dialog mode the views come from the dialog built in onCreateDialog, and null is
		// returned so no second view is attached.
		final boolean dialog = getDialog() != null;

		View view = null;
		if (!dialog) {
			if (container != null) mContainerId = container.getId();
			view = inflater.inflate(R.layout.fragment_tee_times_search, container, false);
		} else {
			view = getDialog().findViewById(R.id.content);
		}

		/* Make sure the dates are setup correctly. */

		Calendar startCalendar = Calendar.getInstance();
		// Both dates are cut to local midnight so the single-day comparison below works on whole
		// days.
		startCalendar.setTimeInMillis(startDate);
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		startDate = startCalendar.getTimeInMillis();

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endDate);
		endCalendar.set(Calendar.HOUR_OF_DAY, 0);
		endCalendar.set(Calendar.MINUTE, 0);
		endCalendar.set(Calendar.SECOND, 0);
		endCalendar.set(Calendar.MILLISECOND, 0);
		endDate = endCalendar.getTimeInMillis();

		/* Set up all the filter buttons. */
		dateButton = (ButtonWithSubtext) view.findViewById(R.id.date_button);
		dateButton.setOnClickListener(this);
		if (startDate != endDate) {
			dateButton.setSecondaryText(formatDate(startDate) +
					" - " + formatDate(endDate));
		} else {
			dateButton.setSecondaryText(formatDate(startDate));
		}

		golfersButton = (ButtonWithSubtext) view.findViewById(R.id.golfers_button);
		golfersButton.setOnClickListener(this);
		golfersButton.setSecondaryText(String.valueOf(golferCount));

		timeFrameButton = (ButtonWithSubtext) view.findViewById(R.id.time_frame_button);
		View timeFrameSeparator = view.findViewById(R.id.time_frame_separator);

		priceRangeButton = (ButtonWithSubtext) view.findViewById(R.id.price_range_button);
		View priceRangeSeparator = view.findViewById(R.id.price_range_separator);

		locationButton = (ButtonWithSubtext) view.findViewById(R.id.location_button);
		View locationSeparator = view.findViewById(R.id.location_separator);

		searchButton = (Button) view.findViewById(R.id.search_tee_times);
		searchButton.setOnClickListener(this);

		// Only DEFAULT shows and wires the time, price and location rows. Other types hide them,
		// leaving just date, golfers and search.
		if (type == SearchType.DEFAULT) {
			timeFrameButton.setVisibility(View.VISIBLE);
			timeFrameSeparator.setVisibility(View.VISIBLE);
			timeFrameButton.setOnClickListener(this);
			if (startTime == 0) {
				timeFrameButton.setSecondaryText(TimeFrameUtils.getString(getActivity(), startTime));
			} else {
				timeFrameButton.setSecondaryText(
						TimeFrameUtils.getString(getActivity(), startTime) + " - " +
								TimeFrameUtils.getString(getActivity(), endTime)
				);
			}

			priceRangeButton.setVisibility(View.VISIBLE);
			priceRangeSeparator.setVisibility(View.VISIBLE);
			priceRangeButton.setOnClickListener(this);
			if (minPrice == -1) {
				priceRangeButton.setSecondaryText(PriceRangeUtils.getString(getActivity(), minPrice));
			} else {
				priceRangeButton.setSecondaryText(
						PriceRangeUtils.getString(getActivity(), minPrice) + " - " +
								PriceRangeUtils.getString(getActivity(), maxPrice)
				);
			}

			locationButton.setVisibility(View.VISIBLE);
			locationSeparator.setVisibility(View.VISIBLE);
			locationButton.setOnClickListener(this);
			// A facility list shows its count with the plural resource. For example, 3 ids pass 3
			// both as the quantity and as the format argument.
			if (courseIds.length != 0) {
				locationButton.setSecondaryText(getResources().getQuantityString(R.plurals.facilities, courseIds.length, courseIds.length));
			} else if (!favorites) {
				// A radius of exactly 0 shows the selected-locations text. Any other radius draws
				// the text from the stored location.
				if (radius != 0) {
					if (mIsTablet) {
						setLocationText(mCurrentLocation);
					} else if (getActivity() instanceof TeeTimesSearchActivity) {
						setLocationText(((TeeTimesSearchActivity) getActivity()).currentLocation);
					} else {
						LogUtility.e(TAG, "Fragment not setup to handle managing location from here : " + getActivity().getClass().getSimpleName());
					}
				} else {
					locationButton.setSecondaryText(getString(R.string.at_selected_locations));
				}
			} else {
				locationButton.setSecondaryText(getString(R.string.favorite_courses));
			}
		} else {
			timeFrameButton.setVisibility(View.GONE);
			timeFrameSeparator.setVisibility(View.GONE);
			priceRangeButton.setVisibility(View.GONE);
			priceRangeSeparator.setVisibility(View.GONE);
			locationButton.setVisibility(View.GONE);
			locationSeparator.setVisibility(View.GONE);

			// Without fine-location permission, the search button text is replaced for every
			// non-default type, not only DEALS.
			int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				searchButton.setText(getString(R.string.location_unavailable));
			}
		}

		// Null in dialog mode, for the reason given where the dialog flag is read.
		return dialog ? null : view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted PermissionEvent. Only DEALS relabels
	 * the button, but the location text is redrawn for every type.
	 */
	public void onEventMainThread(PermissionEvent event) {
		if (event.isGranted()) {
			if (type == SearchType.DEALS) {
				searchButton.setText(R.string.search_tee_times);
			}
		} else {
			if (type == SearchType.DEALS) {
				searchButton.setText(R.string.location_unavailable);
			}
		}
		setLocationText(!mIsTablet && getActivity() instanceof TeeTimesSearchActivity
				? ((TeeTimesSearchActivity) getActivity()).currentLocation : mCurrentLocation);
	}
}
