package com.dalnotia.golfshot2.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.about.AboutActivity;
import com.dalnotia.golfshot2.account.AccountService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.caddie.AutoAdvanceService;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.equipment.EquipmentActivity;
import com.dalnotia.golfshot2.handicaps.HandicapsActivity;
import com.dalnotia.golfshot2.handicaps.HandicapsInactiveFragment;
import com.dalnotia.golfshot2.handicaps.HandicapsLookupService;
import com.dalnotia.golfshot2.handicaps.account.HandicapsUnlinkedFragment;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.Subscriptions;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesProfileSettings;
import com.dalnotia.golfshot2.round.RoundActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.settings.AccountSettingsActivity;
import com.dalnotia.golfshot2.settings.MainSettingsActivity;
import com.dalnotia.golfshot2.signin.SignInActivity;
import com.dalnotia.golfshot2.subscriptions.PlusProductActivity;
import com.dalnotia.golfshot2.subscriptions.PlusProductFragment;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions.UpgradeActivity;
import com.dalnotia.golfshot2.teetimes.TeeTimesActivity;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.upload.RoundGroupUploadService;
import com.dalnotia.golfshot2.upload.SettingUploadService;
import com.dalnotia.golfshot2.videos.VideosActivity;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;
import com.zendesk.sdk.model.request.RequestUpdates;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends GolfshotActivity
        implements View.OnClickListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    private static final int CREATE_ACCOUNT_REQUEST = 100;

    // Assign position values for each tab.
    private static final int JOURNAL = 0;
    private static final int HOME = 1;
    private static final int STATISTICS = 2;

    private boolean mIsTablet;

    private MenuItem mHelpMenuItem;
    private ViewPager mViewPager;
    private LinearLayout mPlayButton;
    private View mTeeTimesButton;
    private TextView mPlayTextView;

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Do nothing.
        }

        @Override
        public void onPageSelected(int position) {
            sendGaPageView(position);
        }
    };

    private void sendGaPageView(int position) {
        if(position == JOURNAL) {
            Tracker.trackScreenView(this, "JournalList");
        }
        else if(position == HOME) {
            Tracker.trackScreenView(this, "Start");
        }
        else if(position == STATISTICS) {
            Tracker.trackScreenView(this, "Stats");
        }
    }

    private View.OnClickListener mPlayGolfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean isPro = Subscription.hasProSubscription(MainActivity.this);
            boolean isPlus = Subscription.hasClassicSubscription(MainActivity.this);

            if (isPro) {
                Intent intent = new Intent(MainActivity.this, FacilitySelectActivity.class);
                startActivity(intent);
            } else {
                if (isPlus) {
                    boolean shouldSkipProductSelect = AppSettings.yesNoStringToBoolean(AppSettings.getValue(MainActivity.this, "plusDisableProductSelectScreen"));
                    if (!shouldSkipProductSelect) {
                        if (mIsTablet) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.addToBackStack(PlusProductFragment.TAG);
                            PlusProductFragment fragment = PlusProductFragment.newInstance();
                            show(fragment, transaction, PlusProductFragment.TAG);
                        } else {
                            Intent intent = new Intent(MainActivity.this, PlusProductActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, FacilitySelectActivity.class);
                        startActivity(intent);
                    }
                } else {
                    int centerUpgradeType = 3;

                    // Pick the center upgrade type depending on whether a caddie trial is still running.
                    Cursor cursor = getContentResolver().query(Subscriptions.getContentUri(), null, "type=?", new String[]{"CaddieTrial"}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            long expiration = cursor.getLong(cursor.getColumnIndex("expiration"));
                            long timeLeft = expiration - System.currentTimeMillis();
                            if (timeLeft > 0L) {
                                centerUpgradeType = 2;
                            }
                        }
                        cursor.close();
                    }

                    Intent intent = new Intent(MainActivity.this, UpgradeActivity.class);
                    intent.putExtra("layout_mode", 2);
                    intent.putExtra("upgrade_type_left", 4);
                    intent.putExtra("upgrade_type_center", centerUpgradeType);
                    intent.putExtra("upgrade_type_right", 1);
                    startActivity(intent);
                }
            }
        }
    };

    private View.OnClickListener mResumeRoundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActiveRound activeRound = ActiveRound.getInstance(MainActivity.this);

            String backCourseName = activeRound.getBackCourseName();
            if (backCourseName == null) {
                backCourseName = "";
            }
            String courseId = activeRound.getFrontCourse().getUniqueId();
            HandicapsLookupService.startLookup(MainActivity.this, courseId, backCourseName);

            Intent intent = new Intent(MainActivity.this, RoundActivity.class);
            // Resume the round.
            startActivity(intent);
        }
    };

    /**
     * Static helper method to start this activity.
     *
     * @param context The current context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CREATE_ACCOUNT_REQUEST && resultCode == Activity.RESULT_OK) {
            HandicapsActivity.start(this, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // This screen's layout holds no pager, so mViewPager stays null and Back is handled as on
        // a tablet.
        if(!mIsTablet && mViewPager != null) {
            //If the current item is home we want to exit the app. If it's either of the other fragments we
            //want to switch to the home fragment.
            int pagerPosition = mViewPager.getCurrentItem();

            switch(pagerPosition) {
                case JOURNAL:
                    mViewPager.setCurrentItem(HOME);
                    break;
                case HOME:
                    super.onBackPressed();
                    break;
                case STATISTICS:
                    mViewPager.setCurrentItem(HOME);
                    break;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.handicap_button:
                showHandicapPage();
                break;

            case R.id.tee_times:
                TeeTimesActivity.start(this);
                break;

            case R.id.videos_button:
                boolean isVideos = Subscription.hasVideosSubscription(this);

                if(isVideos) {
                    Intent intent = new Intent(MainActivity.this, VideosActivity.class);
                    startActivity(intent);
                } else {
                    if(mIsTablet) {
                        Intent intent = new Intent(this, UpgradeActivity.class);
                        intent.putExtra("layout_mode", 3);
                        intent.putExtra("upgrade_type_master", 7);
                        intent.putExtra("upgrade_type_detail", 11);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, UpgradeActivity.class);
                        intent.putExtra("layout_mode", 2);
                        intent.putExtra("upgrade_type_left", 7);
                        intent.putExtra("upgrade_type_center", 6);
                        intent.putExtra("upgrade_type_right", 5);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTeeTimesButton = findViewById(R.id.tee_times);

        int apiLevel = Build.VERSION.SDK_INT;

        // Send the current version of the TAG Heuer data to the wear device.
        WearableDataService.updateTagHeuer(this);

        // Show our custom action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.action_bar_main, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            actionBar.setCustomView(view, layoutParams);
        }

        Golfshot golfshot = Golfshot.getInstance();
        mIsTablet = golfshot.isTablet();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem accountMenuItem = menu.findItem(R.id.account);

        // If we don't have an account menu item, skip updating it.
        if(accountMenuItem != null) {
            Golfshot application = Golfshot.getInstance();
            boolean userHasAccount = application.userHasPersonalAccount();

            if(userHasAccount) {
                // If the user has a first name, include it in the menu item.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                String firstName = preferences.getString("account_first_name", null);
                if(StringUtils.isNotEmpty(firstName)) {
                    String menuTitle = String.format("%s (%s)", getString(R.string.account), firstName);
                    accountMenuItem.setTitle(menuTitle);
                }
            }
            else {
                accountMenuItem.setTitle(R.string.sign_in);
            }
        }

        // Get the help menu item.
        mHelpMenuItem = menu.findItem(R.id.help);

        final ZendeskConfig zendeskConfig = ZendeskConfig.INSTANCE;
        zendeskConfig.provider().requestProvider().getUpdatesForDevice(new ZendeskCallback<RequestUpdates>() {
            @Override
            public void onSuccess(RequestUpdates requestUpdates) {
                if (requestUpdates != null) {
                    if (mHelpMenuItem != null) {
                        final int messageCount = requestUpdates.getUpdateCount();
                        if (messageCount > 0) {
                            mHelpMenuItem.setTitle(String.format("%s (%d)", getString(R.string.about_and_support), messageCount));
                        } else {
                            mHelpMenuItem.setTitle(getString(R.string.about_and_support));
                        }

                        final String overflowDesc = getString(R.string.overflow_descriptor);
                        final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
                        decor.post(new Runnable() {
                            public void run() {
                                View view = decor.findViewWithTag(overflowDesc);
                                if (view != null && view instanceof ImageView) {
                                    ImageView overFlowIcon = (ImageView) view;
                                    if (messageCount > 0) {
                                        overFlowIcon.setImageResource(R.drawable.overflow_notification);
                                    } else {
                                        overFlowIcon.setImageResource(R.drawable.ic_action_overflow);
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Leave the title as is.
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {

        // Flush the tracker.
        Tracker.flush();

        super.onDestroy();
    }

    @Override
    public void onDialogFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onDialogFragmentResult(requestCode, resultCode, data);

        if(requestCode == CREATE_ACCOUNT_REQUEST && resultCode == Activity.RESULT_OK)
            showHandicapPage();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AccountService.TeeTimesProfileSyncedEvent event) {
        if (mIsTablet) {
            boolean showTeetime = false;
            TeeTimesProfileSetting setting = TeeTimesProfileSettings.getValue(this, "serviceIsAvailable");
            if (setting != null && Boolean.valueOf(setting.getValue())) {
                showTeetime = true;
            }
            mTeeTimesButton.setOnClickListener(this);
            if (showTeetime) {
                mTeeTimesButton.setVisibility(View.VISIBLE);
            } else {
                mTeeTimesButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.settings:

                // Launch the settings activity.
                Intent intent = new Intent(this, MainSettingsActivity.class);
                startActivity(intent);

                return true;

            case R.id.account:

                Golfshot application = Golfshot.getInstance();
                boolean userHasAccount = application.userHasPersonalAccount();

                if(userHasAccount) {

                    // Show the user's account.
                    if (!mIsTablet) {
                        Intent accountIntent = new Intent(this, AccountSettingsActivity.class);
                        startActivity(accountIntent);
                    } else {
                        MainSettingsActivity.start(this, R.id.account);
                    }

                }
                else {

                    // Sign in or create an account.
                    Intent signInIntent = new Intent(this, SignInActivity.class);
                    startActivity(signInIntent);

                }

                return true;

            case R.id.help:

                if (!mIsTablet) {
                    Intent aboutIntent = new Intent(this, AboutActivity.class);
                    startActivity(aboutIntent);
                } else {
                    MainSettingsActivity.start(this, R.id.help);
                }

                return true;

            case R.id.equipment:
                if(!mIsTablet) {
                    EquipmentActivity.start(this);
                }
                else {
                    MainSettingsActivity.start(this, R.id.equipment);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        final ZendeskConfig zendeskConfig = ZendeskConfig.INSTANCE;
        zendeskConfig.provider().requestProvider().getUpdatesForDevice(new ZendeskCallback<RequestUpdates>() {
            @Override
            public void onSuccess(RequestUpdates requestUpdates) {
                if (requestUpdates != null) {
                    if (mHelpMenuItem != null) {
                        final int messageCount = requestUpdates.getUpdateCount();
                        if (messageCount > 0) {
                            mHelpMenuItem.setTitle(String.format("%s (%d)", getString(R.string.about_and_support), messageCount));
                        } else {
                            mHelpMenuItem.setTitle(getString(R.string.about_and_support));
                        }

                        final String overflowDesc = getString(R.string.overflow_descriptor);
                        final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
                        decor.post(new Runnable() {
                            public void run() {
                                View view = decor.findViewWithTag(overflowDesc);
                                if (view != null && view instanceof ImageView) {
                                    ImageView overFlowIcon = (ImageView) view;
                                    if (messageCount > 0) {
                                        overFlowIcon.setImageResource(R.drawable.overflow_notification);
                                    } else {
                                        overFlowIcon.setImageResource(R.drawable.ic_action_overflow);
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Leave the title as is.
            }
        });

        // Stop various background services in case they were running.
        LocationService.stop(this);
        CaddieService.stop(this);
        AutoAdvanceService.stop(this);

        // Update the UI in case the account status changed.
        supportInvalidateOptionsMenu();

        // This screen's layout holds no play button, so mPlayButton and mPlayTextView stay null and
        // a tablet skips them.
        if (mIsTablet && mPlayButton != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isRoundActive = (preferences.getString("active_round_group", null) != null);
            if (isRoundActive) {
                mPlayTextView.setText(R.string.resume_round);
                mPlayButton.setOnClickListener(mResumeRoundClickListener);
            } else {
                mPlayTextView.setText(R.string.play_golf);
                mPlayButton.setOnClickListener(mPlayGolfClickListener);
            }
        }

        SettingUploadService.start(this);

        RoundGroupUploadService.start(this);

        // Make sure we sync up the users Golfshot account if necessary.
        AccountService.startAccountSync(this);
    }

    private void showHandicapPage() {
        SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        HandicapsAccountResponse accountResponse = HandicapsAccountResponse.fromPreferences(settingsPreferences);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!accountResponse.exists()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.addToBackStack(HandicapsUnlinkedFragment.TAG);
            HandicapsUnlinkedFragment dialogFragment = HandicapsUnlinkedFragment.newInstance(null, CREATE_ACCOUNT_REQUEST);
            show(dialogFragment, transaction, HandicapsUnlinkedFragment.TAG);
        } else if (!accountResponse.isActive()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.addToBackStack(HandicapsUnlinkedFragment.TAG);
            HandicapsInactiveFragment dialogFragment = HandicapsInactiveFragment.newInstance(null, CREATE_ACCOUNT_REQUEST);
            show(dialogFragment, transaction, HandicapsInactiveFragment.TAG);
        } else {
            HandicapsActivity.start(this, 0);
        }
    }
}
