/*
 * Shows the recently used facilities and, on a tap, either starts round setup or opens that
 * facility's detail screen. onCreate stores the "selected_from_home" argument, and onListItemClick
 * uses it to pick between those two paths. onActivityCreated shows a spinner and attaches the
 * adapter. onStart then starts loader 0, whose CursorLoader queries the recent-courses URI.
 * onLoadFinished turns each cursor row into a Facility, gives the list to the adapter and hides
 * the spinner.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.Courses;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.setup.RecentFacilitiesAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFacilitiesFragment extends GolfshotListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Created in onActivityCreated, which runs before onStart starts the loader, so the adapter
   * exists before onLoadFinished fills it.
   */
  private RecentFacilitiesAdapter mAdapter;
  /**
   * True sends a tap to round setup; false opens the facility detail screen.
   */
  private boolean startedFromHome;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setListShown(false); // show a spinner
    setEmptyText(getString(R.string.no_facilities));

    getListView().setBackgroundColor(Color.WHITE);

    mAdapter = new RecentFacilitiesAdapter(getActivity());
    this.setListAdapter(mAdapter);

    setHasOptionsMenu(false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs an arguments Bundle on the fragment; a Bundle without the key reads as false, which
    // selects the detail-screen path.
    startedFromHome = getArguments().getBoolean("selected_from_home");
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // onLoadFinished reads these columns by name, so a column dropped here makes getColumnIndex
    // return -1 for it there.
    String[] columns = new String[]{
      "_id",
      "unique_id",
      "name",
      "facility_name",
      "city",
      "state",
      "country"
    };

    // No selection and no sort order are given, so the rows come in the order the provider returns
    // them.
    return new CursorLoader(getActivity(), Courses.getRecentCoursesUri(), columns, null, null, null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_recent_facilities, container, false);

    return layout;
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    Facility data = mAdapter.getItem(position);
    // Each value read here comes from a column of the projection built in onCreateLoader.
    String uniqueID = data.getUniqueId();
    String facilityName = data.getFacilityName();
    String city = data.getCity();
    String state = data.getState();
    String country = data.getCountry();
      Golfshot instance = Golfshot.getInstance();

    if (startedFromHome) {
        // On a tablet, round setup is shown as a fragment inside this screen; on other devices it
        // starts as a separate activity that also gets the unique id.
        if (instance.isTablet()) {
            RoundSetupFragmentNew fragment = RoundSetupFragmentNew.newInstance(facilityName, city, state, country);
            this.show(fragment, RoundSetupFragmentNew.TAG);
        } else {
            RoundSetupActivityNew.start(getActivity(), uniqueID, facilityName, city, state, country);
        }
    } else {
      // The detail screen gets only the unique id, name and city; state and country are not
      // passed.
      Intent intentFacility = new Intent(getContext(), SingleFacilityActivity.class);
      intentFacility.putExtra("unique_id", uniqueID);
      intentFacility.putExtra("facility_name", facilityName);
      intentFacility.putExtra("course_city", city);
      startActivityWithLogging(this, intentFacility);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Starts loader 0 with no arguments; onCreateLoader ignores both the id and the Bundle.
    initLoader(0, null, this);
  }

  // Interface needed when implementing LoaderCallbacks<Cursor>
  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    List<Facility> facilities = new ArrayList<>();
    // Moves row by row until moveToPosition fails. With 3 rows, i runs 0, 1 and 2, and i = 3 ends
    // the loop. A null cursor gives an empty list, so the empty text shows.
    for (int i = 0; data != null && data.moveToPosition(i); i++) {
      // Fields that are not in the projection are filled with 0 or null.
      facilities.add(new Facility(data.getString(data.getColumnIndex("unique_id")), data.getString(data.getColumnIndex("name")),
          data.getString(data.getColumnIndex("facility_name")), 0, data.getString(data.getColumnIndex("city")),
          data.getString(data.getColumnIndex("state")), data.getString(data.getColumnIndex("country")), null, 0, 0, 0, 0, 0));
    }
    mAdapter.setFacilities(facilities);
    // Replaces the spinner that onActivityCreated showed with the list, or with the empty text.
    setListShown(true);
  }

  // Logs the call and starts the activity unless the intent is null.
  public static void startActivityWithLogging(Fragment fragment, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    fragment.startActivity(intent);
  }

  /**
   * Nothing to release: the adapter keeps Facility objects, not the cursor.
   */
  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
  }

}
