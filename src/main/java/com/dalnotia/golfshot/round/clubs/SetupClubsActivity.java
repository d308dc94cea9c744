/*
 * Lets the user pick a driving club and an approach club from two galleries and enter a distance
 * for each through a yardage dialog, then estimates distances for the other active clubs and saves
 * them. A driver distance reveals the approach section. An approach distance, or a gallery change
 * once one exists, calls estimateClubDistances. That clears the list, starts a random progress
 * animation and restarts loader 0. onLoadFinished scales the default distances of clubs that have
 * no swings by the average ratio of known distances to their defaults, then sorts the list and
 * enables Save. mDistanceEntryFlag tells the dialog callback which distance is being entered.
 */
package com.dalnotia.golfshot.round.clubs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.equipment.Club;
import com.dalnotia.golfshot.equipment.ClubUtility;
import com.dalnotia.golfshot.equipment.GetActiveClubsTask;
import com.dalnotia.golfshot.equipment.SaveMultipleClubsTask;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.round.tracking.YardageEntryDialog;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;

public class SetupClubsActivity extends GolfshotActivity implements
    YardageEntryDialog.YardageEntryDialogListener, LoaderManager.LoaderCallbacks<List<Club>>, Club.ClubSaveListener {

  private ListView mClubListView;

  /**
   * Null until the first load finishes, and replaced on every reload; this is the list the save
   * task receives.
   */
  private List<Club> mClubs;

  private Button mSaveButton;

  private SetupClubsAdapter mClubAdapter;

  // The cache for club images
  private ImageCache mImageCache; 

  /**
   * Galleries supply plain club-name strings (woods and hybrids for driving, layup clubs for
   * approach), which onLoadFinished matches against Club.club ignoring case.
   */
  private _ClubEntryAdapter mDriverAdapter;
  private _ClubEntryAdapter mApproachAdapter;

  private LinearLayout mDrivingClubLayout;

  private LinearLayout mDrivingClubDistanceLayout;

  private LinearLayout mApproachClubLayout;

  private LinearLayout mApproachClubDistanceLayout;

  private EcoGallery mDrivingClubGallery;

  private EcoGallery mApproachClubGallery;

  private TextView mDrivingClubDistanceTextView;

  private TextView mApproachClubDistanceTextView;

  /**
   * Distances as entered, in the user's unit; zero until the matching dialog returns a value.
   */
  private int mDriverDistance;

  private int mApproachDistance;

  /**
   * Mean of the ratios of known club distances to their default distances, used to scale the
   * defaults of clubs that have no swings.
   */
  private float mAverageDifference;

  private ProgressBar mProgressBar;

  private TextView mProgressTextView;

  private final int DRIVER_YARDAGE_ENTRY = 0;
  private final int APPROACH_YARDAGE_ENTRY = 1;
  /**
   * -1 means no dialog is pending; the click listeners set it before showing the dialog and both
   * dialog callbacks reset it, so a stray callback changes nothing.
   */
  private int mDistanceEntryFlag = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "SetupClubs").build());

    setContentView(R.layout.activity_setup_clubs);
    mClubListView = (ListView) findViewById(R.id.list);

    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflate the header holding the club galleries and distance entries
    View v = inflater.inflate(R.layout.setup_clubs_list_header, null);
    // The header is added before setAdapter, the order older ListView versions require for header
    // views.
    mClubListView.addHeaderView(v);
    mDrivingClubLayout = (LinearLayout) v.findViewById(R.id.drivingClubLayout);
    mDrivingClubDistanceLayout = (LinearLayout) v.findViewById(R.id.drivingClubDistanceLayout);
    mApproachClubLayout = (LinearLayout) v.findViewById(R.id.approachClubLayout);
    mApproachClubDistanceLayout = (LinearLayout) v.findViewById(R.id.approachClubDistanceLayout);
    mDrivingClubGallery = (EcoGallery) v.findViewById(R.id.drivingClubGallery);
    mApproachClubGallery = (EcoGallery) v.findViewById(R.id.approachClubGallery);
    mDrivingClubDistanceTextView = (TextView) v.findViewById(R.id.drivingClubDistanceTextView);
    mApproachClubDistanceTextView = (TextView) v.findViewById(R.id.approachClubDistanceTextView);
    mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    mProgressTextView = (TextView) v.findViewById(R.id.progressTextView);

    mSaveButton = (Button) findViewById(R.id.saveButton);
    // TODO: It'd be nice not to have to disable the button here
    mSaveButton.setEnabled(false);

    mDriverAdapter = new _ClubEntryAdapter();
    mDriverAdapter.setData(ArrayUtils.addAll(ClubUtility.allWoodClubs(), ClubUtility.allHybridClubs()));
    mDrivingClubGallery.setAdapter(mDriverAdapter);
    mDrivingClubGallery.setOnItemSelectedListener(onDrivingClubSelectedListener);

    mApproachAdapter = new _ClubEntryAdapter();
    mApproachAdapter.setData(ClubUtility.allLayupClubs());
    mApproachClubGallery.setAdapter(mApproachAdapter);
    // Both galleries share one listener, so changing either selection re-estimates once both
    // distances are known.
    mApproachClubGallery.setOnItemSelectedListener(onDrivingClubSelectedListener);

    // Create the member variable for the image cache
    mImageCache = ImageCache.getInstance(getSupportFragmentManager(), 0.35f);

    // The adapter starts with no club list and shows zero rows until a load finishes.
    mClubAdapter = new SetupClubsAdapter(mImageCache, this);
    mClubListView.setAdapter(mClubAdapter);

    mDrivingClubDistanceLayout.setOnClickListener(onDrivingClubDistanceClicked);
    mApproachClubDistanceLayout.setOnClickListener(onApproachClubDistanceClicked);
    mSaveButton.setOnClickListener(onSaveButtonClicked);

  }

  @Override
  protected void onStart() {
    super.onStart();
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setDisplayShowTitleEnabled(true);
      ab.setTitle(R.string.setup_clubs);
    }
  }

  /**
   * Closes the screen as soon as this callback fires; the save task was given this activity as its
   * listener.
   */
  @Override
  public void clubDidFinishSaving(Club club) {
    finish();
  }

  @Override
  public void didSelectYardage(int yardage) {
    // Get the user's distance unit from settings
    boolean metricSystem = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));
    String units;
    if (metricSystem)
      units = getResources().getString(R.string.meters_abbr);
    else
      units = getResources().getString(R.string.yards_abbr);

    // A first driver entry just reveals the approach section; a driver change re-estimates only if
    // an approach distance already exists.
    if (mDistanceEntryFlag == DRIVER_YARDAGE_ENTRY) {
      mDriverDistance = yardage;
      mDrivingClubDistanceTextView.setVisibility(View.VISIBLE);
      mDrivingClubDistanceTextView.setText(yardage + " " + units);
      if (mApproachClubLayout.getVisibility() == View.VISIBLE && mApproachDistance > 0) {
        estimateClubDistances();
      }
      mApproachClubLayout.setVisibility(View.VISIBLE);
      mApproachClubDistanceLayout.setVisibility(View.VISIBLE);
    } else if (mDistanceEntryFlag == APPROACH_YARDAGE_ENTRY) {
      mApproachDistance = yardage;
      mApproachClubDistanceTextView.setVisibility(View.VISIBLE);
      mApproachClubDistanceTextView.setText(yardage + " " + units);
      // Entering an approach distance always re-estimates, because both distances now exist.
      estimateClubDistances();
    }
    mDistanceEntryFlag = -1;

  }

  @Override
  public void didCancelYardageSelection() {
      mDistanceEntryFlag = -1;
  }

  View.OnClickListener onDrivingClubDistanceClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The flag must be set before the dialog opens so didSelectYardage routes the result to the
      // driver fields.
      mDistanceEntryFlag = DRIVER_YARDAGE_ENTRY;
      YardageEntryDialog dialog = new YardageEntryDialog(getResources().getString(R.string.set_distance));
      dialog.setYardageEntryListener(SetupClubsActivity.this);
      dialog.show(getSupportFragmentManager(), "");
    }
  };

  View.OnClickListener onApproachClubDistanceClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      mDistanceEntryFlag = APPROACH_YARDAGE_ENTRY;
      YardageEntryDialog dialog = new YardageEntryDialog(getResources().getString(R.string.set_distance));
      dialog.setYardageEntryListener(SetupClubsActivity.this);
      dialog.show(getSupportFragmentManager(), "");
    }
  };

  View.OnClickListener onSaveButtonClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      SaveMultipleClubsTask saveTask = new SaveMultipleClubsTask(SetupClubsActivity.this);
      // Saves the whole estimated list, including the chosen clubs and any clubs created for them
      // in onLoadFinished.
      saveTask.executeConcurrently(mClubs);
    }
  };

  /**
   * Serves both galleries despite its name; before an approach distance exists, a selection change
   * only moves the gallery.
   */
  EcoGalleryAdapterView.OnItemSelectedListener onDrivingClubSelectedListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
      if (mApproachClubLayout.getVisibility() == View.VISIBLE && mApproachDistance > 0) {
        estimateClubDistances();
      }
    }

    @Override
    public void onNothingSelected(EcoGalleryAdapterView<?> parent) {}

  };

  /**
   * Each call clears the list, restarts the progress animation and reloads the active clubs; the
   * estimated list appears only when the animation ends.
   */
  private void estimateClubDistances() {
    mProgressBar.setVisibility(View.VISIBLE);
    mProgressTextView.setVisibility(View.VISIBLE);
    mProgressTextView.setText(R.string.estimating_club_distances);
    mProgressBar.setProgress(0);
    mProgressBar.setMax(100);

    // Clear the adapter for now while clubs are loading
    mClubAdapter.setClubs(new ArrayList<Club>());
    mClubAdapter.notifyDataSetChanged();

    // Use a handler to update the progress bar a little differently than a boring bar
    final Handler handler = new Handler();
    // The progress is cosmetic: each tick adds a random 0 to 9 and waits up to 300 ms, and it is
    // not tied to the loader's progress.
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            int currentProgress = mProgressBar.getProgress();
            if (currentProgress < mProgressBar.getMax()) {
                mProgressBar.setProgress((int) (mProgressBar.getProgress() + (Math.random() * 10)));
                handler.postDelayed(this, (long) (Math.random() * 300));
            } else {
              mProgressBar.setVisibility(View.GONE);
              mProgressTextView.setText(R.string.estimated_club_distances);
              // This is the refresh that shows the clubs, because onLoadFinished sets them on the
              // adapter without notifying it.
              mClubAdapter.notifyDataSetChanged();
            }
        }
    }, 100);

    // restartLoader rather than initLoader forces a fresh load, so every estimate starts from the
    // stored clubs instead of a cached earlier result.
    getSupportLoaderManager().restartLoader(0, null, this);
  }

  @Override
  public Loader<List<Club>> onCreateLoader(int id, Bundle args) {
    return new GetActiveClubsTask(this);
  }

  @Override
  public void onLoadFinished(Loader<List<Club>> loader, List<Club> clubs) {
    ArrayList<Club> zeroedClubs = new ArrayList<Club>();
    // Gallery items are the strings from _ClubEntryAdapter, so the selected item is a club name.
    String drivingClub = (String) mDrivingClubGallery.getSelectedItem();
    String approachClub = (String) mApproachClubGallery.getSelectedItem();
    boolean didFindDriver = false;
    boolean didFindApproach = false;
    float averageDifference = 0;
    float numberOfClubs = 0;
    // The two chosen clubs take the entered distances and become favorites. Every other club is
    // unmarked. Non-manual clubs with no swings are queued for estimation, and those with swings
    // add computedDistance / default to the ratio sum. Manual clubs keep their distance and add
    // nothing.
    for (Club club : clubs) {
      if (club.club.equalsIgnoreCase(drivingClub)) {
        club.distance = mDriverDistance;
        club.favorite = true;
        didFindDriver = true;
      } else if (club.club.equalsIgnoreCase(approachClub)) {
        club.distance = mApproachDistance;
        club.favorite = true;
        didFindApproach = true;
      } else {
        club.favorite = false;
        if (!club.isManual) {
          if (club.numSwings < 1) {
            zeroedClubs.add(club);
          } else {
            double defaultDistance = ClubUtility.defaultDistanceForClub(club.club);
            double autoDistance = club.computedDistance;
            averageDifference += (autoDistance / defaultDistance);
            numberOfClubs++;
          }
        }
      }
    }

    // Some of the default clubs may be turned off
    // If so, we'll go ahead and turn them back on since the user chose them
    // from their bag
    if (!didFindDriver) {
      Club driver = new Club();
      driver.club = drivingClub;
      driver.distance = mDriverDistance;
      driver.isOn = true;
      driver.favorite = true;
      clubs.add(driver);
    }
    if (!didFindApproach) {
      Club approach = new Club();
      approach.club = approachClub;
      approach.distance = mApproachDistance;
      approach.isOn = true;
      approach.favorite = true;
      clubs.add(approach);
    }

    // Both entered distances always join the average, so numberOfClubs is at least 2 and the
    // division cannot be by zero.
    double driverDefaultDistance = ClubUtility.defaultDistanceForClub(drivingClub);
    averageDifference += (mDriverDistance / driverDefaultDistance);
    numberOfClubs++;

    double approachDefaultDistance = ClubUtility.defaultDistanceForClub(approachClub);
    averageDifference += (mApproachDistance / approachDefaultDistance);
    numberOfClubs++;

    // Find average difference ratio of auto distances
    mAverageDifference = averageDifference / numberOfClubs;

    // Set zeroed clubs distance to user clubs distance * average difference
    for (Club club : zeroedClubs) {
      double defaultDistance = ClubUtility.defaultDistanceForClub(club.club);
      double newDistance = defaultDistance
          * (mAverageDifference);
      club.distance = newDistance;
    }

    // Sorts by Club's natural order.
    Collections.sort(clubs);

    // Pass the clubs to the adapter
    mClubs = clubs;
    // No notifyDataSetChanged here; the progress runnable's last tick refreshes the list.
    mClubAdapter.setClubs(mClubs);

    // TODO: There's got to be a better way to disable the save button until this is ready
    mSaveButton.setEnabled(true);

  }

  @Override
  public void onLoaderReset(Loader<List<Club>> loader) {

  }

  // A gallery adapter
  private class _ClubEntryAdapter extends BaseAdapter {
    /**
     * Starts as an empty array so getCount is 0 before setData is called.
     */
    private String[] mData = new String[0];

    public _ClubEntryAdapter() {

    }

    public void setData(String[] data) {
      mData = data;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return mData.length;
    }

    @Override
    public Object getItem(int position) {
      return mData[position];
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled row when the gallery offers one and only updates its text.
      View v = convertView;
      if (v == null) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        v = inflater.inflate(R.layout.club_gallery_item, null);
      }
      TextView valueTextView = (TextView) v.findViewById(R.id.text);
      String value = mData[position];
      valueTextView.setText(value);
      return v;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the up arrow enabled in onStart is handled, and it closes the screen; other items
    // return false to pass them on.
    switch (item.getItemId()) {
      default:
        return false;

      case android.R.id.home:
        finish();
        return true;
    }
  }

}
