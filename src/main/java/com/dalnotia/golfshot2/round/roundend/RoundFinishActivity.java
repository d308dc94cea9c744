package com.dalnotia.golfshot2.round.roundend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * The Activity shown after a round is finished.
 */
public class RoundFinishActivity extends BaseActivity {
  
  /**
   * The ID of the back course played.
   */
  public static final String EXTRA_BACK_COURSE_ID = "back_course_id";
  
  /**
   * The name of the back course played.
   */
  public static final String EXTRA_BACK_COURSE_NAME = "back_course_name";
  
  /**
   * The date of the round.
   */
  public static final String EXTRA_DATE = "date";
  
  /**
   * The name of the facility.
   */
  public static final String EXTRA_FACILITY_NAME = "facility_name";
  
  /**
   * The ID of the front course played.
   */
  public static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
  
  /**
   * The name of the front course played.
   */
  public static final String EXTRA_FRONT_COURSE_NAME = "front_course_name";
  
  /**
   * The hole count of the round.
   */
  public static final String EXTRA_HOLE_COUNT = "hole_count";
  
  /**
   * The name of the round.
   */
  public static final String EXTRA_NAME = "name";
  
  /**
   * The unique ID of the round group to which the round belongs.
   */
  public static final String EXTRA_ROUND_GROUP_UID = "round_group_uid";
  
  /**
   * The unique ID of the player's round.
   */
  public static final String EXTRA_ROUND_ID = "round_id";
  
  /**
   * The score of the round.
   */
  public static final String EXTRA_ROUND_SCORE = "round_score";
  
  private String mBackCourseId;
  
  private String mBackCourseName;
  
  private long mDate;
  
  private View mDetailSeparator;
  
  private String mFacilityName;
  
  private String mFrontCourseId;
  
  private String mFrontCourseName;
  
  private int mHoleCount;
  
  private boolean mIsTablet;
  
  private String mName;
  
  private String mRoundGroupId;
  
  private String mRoundId;
  
  private int mRoundScore;
  
  /**
   * Start the activity.
   *
   * @param context The context to use when starting the activity.
   * @param roundGroupId The ID of the round group.
   * @param roundId The ID of the round.
   * @param name The name of the round.
   * @param roundScore The score of the round.
   * @param facilityName The name of the facility.
   * @param frontCourseName The name of the front course.
   * @param frontCourseId The ID of the front course.
   * @param backCourseName The name of the back course.
   * @param backCourseId The ID of the back course.
   * @param date The date of the round.
   * @param holeCount The number of holes for the round.
   */
  public static void start(Context context, String roundGroupId, String roundId, String name, int roundScore,
      String facilityName, String frontCourseName, String frontCourseId, String backCourseName, String backCourseId,
      long date, int holeCount) {
    
    // Each extra is read back in onCreate with a getter of the same type: the date must stay a
    // long and the hole count and score ints. Otherwise getLongExtra or getIntExtra returns its
    // default of 0.
    Intent intent = new Intent(context, RoundFinishActivity.class);
    intent.putExtra(EXTRA_ROUND_GROUP_UID, roundGroupId);
    intent.putExtra(EXTRA_ROUND_ID, roundId);
    intent.putExtra(EXTRA_NAME, name);
    intent.putExtra(EXTRA_ROUND_SCORE, roundScore);
    intent.putExtra(EXTRA_FACILITY_NAME, facilityName);
    intent.putExtra(EXTRA_FRONT_COURSE_NAME, frontCourseName);
    intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
    intent.putExtra(EXTRA_BACK_COURSE_NAME, backCourseName);
    intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
    intent.putExtra(EXTRA_DATE, date);
    intent.putExtra(EXTRA_HOLE_COUNT, holeCount);
    // Goes through startActivityLogged, which does nothing if the intent is null.
    startActivityLogged(context, intent);
    
  }
  
  /**
   * Intercept the back button and send the player to the ToolbarActivity, clearing the task.
   */
  private void whatToDoWhenBackPressed() {
    
    Intent intent = new Intent(this, ToolbarActivity.class);
    // The existing task is cleared, so finishing the round leaves the round end screen off the
    // back stack beneath ToolbarActivity.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivityLogged(this, intent);
    
  }
  
  /**
   * Hides the detail separator
   */
  public void hideSeparator() {
    
    mDetailSeparator.setVisibility(View.GONE);
    
  }
  
  @Override
  public void onBackPressed() {
    
    // Open dialogs get the back press first, then the current fragment. Only if neither consumes
    // it does the player leave for ToolbarActivity. super.onBackPressed is never called, so back
    // never simply finishes this activity.
    if (mGolfshotDialogFragment == null || !mGolfshotDialogFragment.onBackPressed()) {
      if (mGolfshotFragment == null || !mGolfshotFragment.onBackPressed()) {
        whatToDoWhenBackPressed();
      }
    }
    
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    
    super.onCreate(savedInstanceState);
    
    // Chooses both the layout and the container IDs the fragments go into below. The tablet layout
    // has master and detail panes; the phone layout has one container.
    mIsTablet = Golfshot.getInstance().isTablet();
    
    if (mIsTablet) {
      
      setContentView(R.layout.activity_round_finish_tablet);
      
    } else {
      
      setContentView(R.layout.activity_single_pane);
      
    }
    
    mDetailSeparator = findViewById(R.id.detail_separator);
    
    // Saved state takes priority over the launching intent. It uses the same keys as the extras,
    // written by onSaveInstanceState.
    if (savedInstanceState != null) {
      mRoundGroupId = savedInstanceState.getString(EXTRA_ROUND_GROUP_UID);
      mRoundId = savedInstanceState.getString(EXTRA_ROUND_ID);
      mName = savedInstanceState.getString(EXTRA_NAME);
      mRoundScore = savedInstanceState.getInt(EXTRA_ROUND_SCORE);
      mFacilityName = savedInstanceState.getString(EXTRA_FACILITY_NAME);
      mFrontCourseName = savedInstanceState.getString(EXTRA_FRONT_COURSE_NAME);
      mFrontCourseId = savedInstanceState.getString(EXTRA_FRONT_COURSE_ID);
      mBackCourseId = savedInstanceState.getString(EXTRA_BACK_COURSE_ID);
      mBackCourseName = savedInstanceState.getString(EXTRA_BACK_COURSE_NAME);
      mDate = savedInstanceState.getLong(EXTRA_DATE);
      mHoleCount = savedInstanceState.getInt(EXTRA_HOLE_COUNT);
    } else if (getIntent() != null) {
      mRoundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_UID);
      mRoundId = getIntent().getStringExtra(EXTRA_ROUND_ID);
      mName = getIntent().getStringExtra(EXTRA_NAME);
      // A missing score, date or hole count becomes 0. Missing strings become null.
      mRoundScore = getIntent().getIntExtra(EXTRA_ROUND_SCORE, 0);
      mFacilityName = getIntent().getStringExtra(EXTRA_FACILITY_NAME);
      mFrontCourseName = getIntent().getStringExtra(EXTRA_FRONT_COURSE_NAME);
      mFrontCourseId = getIntent().getStringExtra(EXTRA_FRONT_COURSE_ID);
      mBackCourseId = getIntent().getStringExtra(EXTRA_BACK_COURSE_ID);
      mBackCourseName = getIntent().getStringExtra(EXTRA_BACK_COURSE_NAME);
      mDate = getIntent().getLongExtra(EXTRA_DATE, 0);
      mHoleCount = getIntent().getIntExtra(EXTRA_HOLE_COUNT, 0);
    }
    
    Tracker.trackScreenView(this, "RoundEnd");
    
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.round_end);
    }
    
    // Built from the restored or intent values, so a recreated activity shows the same round.
    RoundFinishFragment roundFinishFragment = RoundFinishFragment.newInstance(mRoundGroupId, mRoundId, mName,
        mRoundScore, mFacilityName, mFrontCourseName, mFrontCourseId, mBackCourseName, mBackCourseId, mDate,
        mHoleCount);
    
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    
    if (mIsTablet) {
      
      // replace rather than add, so a fragment already in the pane is swapped out instead of
      // stacked on top of it.
      fragmentTransaction.replace(R.id.master, roundFinishFragment, RoundFinishFragment.TAG);
      
      Fragment detailFragment = new RoundEndPlaceholderFragment();
      
      fragmentTransaction.replace(R.id.detail, detailFragment, RoundEndPlaceholderFragment.TAG);
      
    } else {
      
      fragmentTransaction.replace(R.id.container, roundFinishFragment, RoundFinishFragment.TAG);
      
    }
    
    fragmentTransaction.commit();
    
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    
    // Mirrors onBackPressed, so the toolbar up arrow and the back button behave the same. Every
    // path returns true, so super never sees the home item.
    if (item.getItemId() == android.R.id.home) {
      if (mGolfshotDialogFragment != null && mGolfshotDialogFragment.onBackPressed()) {
        return true;
      }
      if (mGolfshotFragment != null && mGolfshotFragment.onBackPressed()) {
        return true;
      }
      whatToDoWhenBackPressed();
      return true;
    }
    
    return super.onOptionsItemSelected(item);
    
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    
    // Keys match the intent extras, so onCreate reads either source the same way.
    outState.putString(EXTRA_ROUND_GROUP_UID, mRoundGroupId);
    outState.putString(EXTRA_ROUND_ID, mRoundId);
    outState.putString(EXTRA_NAME, mName);
    outState.putInt(EXTRA_ROUND_SCORE, mRoundScore);
    outState.putString(EXTRA_FACILITY_NAME, mFacilityName);
    outState.putString(EXTRA_FRONT_COURSE_NAME, mFrontCourseName);
    outState.putString(EXTRA_FRONT_COURSE_ID, mFrontCourseId);
    outState.putString(EXTRA_BACK_COURSE_NAME, mBackCourseName);
    outState.putString(EXTRA_BACK_COURSE_ID, mBackCourseId);
    outState.putLong(EXTRA_DATE, mDate);
    outState.putInt(EXTRA_HOLE_COUNT, mHoleCount);
    super.onSaveInstanceState(outState);
    
  }
  
  /**
   * Replace the detail fragment and hide the left and right detail fragments.
   *
   * @param fragment the fragment to add to the stack.
   * @param tag the fragment tag, also used as the back stack name.
   */
  public void setChildFragment(Fragment fragment, String tag) {
    
    FragmentManager fragmentManager = getSupportFragmentManager();
    
    Fragment detailLeft = fragmentManager.findFragmentById(R.id.detail_left);
    Fragment detailRight = fragmentManager.findFragmentById(R.id.detail_right);
    
    final FragmentTransaction transaction = fragmentManager.beginTransaction();
    // The tag doubles as the back stack name. Popping it reverses this whole transaction,
    // restoring the previous detail fragment and showing the left and right panes again.
    transaction.addToBackStack(tag);
    transaction.replace(R.id.detail, fragment, tag);
    
    if (detailLeft != null) {
      transaction.hide(detailLeft);
    }
    if (detailRight != null) {
      transaction.hide(detailRight);
    }
    
    transaction.commit();
    // The separator is set outside the transaction, so popping the back stack leaves its
    // visibility unchanged.
    mDetailSeparator.setVisibility(View.GONE);
    
  }
  
  /**
   * Add two detail fragments to the stack.
   *
   * @param fragmentLeft the left hand fragment.
   * @param tagLeft the left hand fragment tag.
   * @param fragmentRight the right hand fragment.
   * @param tagRight the right hand fragment tag.
   * @param tagBack the back stack name.
   */
  public void setChildFragments(
      Fragment fragmentLeft,
      String tagLeft,
      Fragment fragmentRight,
      String tagRight,
      String tagBack) {
    
    FragmentManager fragmentManager = getSupportFragmentManager();
    
    Fragment detail = fragmentManager.findFragmentById(R.id.detail);
    
    final FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Popping this entry shows the single detail fragment again and removes the left and right
    // fragments added here.
    transaction.addToBackStack(tagBack);
    
    // The single detail pane may be empty, so it is hidden only when something is there.
    if (detail != null) {
      transaction.hide(detail);
    }
    transaction.replace(R.id.detail_left, fragmentLeft, tagLeft);
    transaction.replace(R.id.detail_right, fragmentRight, tagRight);
    transaction.commit();
    // Two side-by-side panes need the separator between them. setChildFragment hides it again.
    mDetailSeparator.setVisibility(View.VISIBLE);
    
  }
  
  /**
   * Logs the call and starts the activity, unless the intent is null.
   */
  public static void startActivityLogged(Context context, Intent intent) {
    
    // The log line is written even when the intent turns out to be null and nothing is started.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
    
  }
  
}
