/*
 * Lists the facilities of one country, or of one state within it, and lets the user sync or unsync
 * that region with a toggle. Rows come from the Facilities provider through cursor loader 0. Each
 * time that loader finishes, the TrackedRegions provider decides whether the region counts as
 * synced, and an unsynced region shows an empty list. Flipping the toggle runs a SyncRegion or
 * UnsyncRegion loader through mSyncCallbacks. Their results are posted to mHandler, which closes
 * the progress dialog and, after a sync, starts CourseDownloadService. EventBus events then update
 * the progress bar and status text, and a completed download reloads the list.
 */
package com.dalnotia.golfshot2.setup;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;
import com.dalnotia.golfshot2.courses.CourseDownloadService;
import com.dalnotia.golfshot2.courses.events.CourseDownloadCompletedEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadMessageEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadProgressEvent;
import com.dalnotia.golfshot2.provider.Facilities;
import com.dalnotia.golfshot2.regions.TrackedRegions;
import com.dalnotia.golfshot2.regions.loaders.SyncRegion;
import com.dalnotia.golfshot2.regions.loaders.UnsyncRegion;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists the facilities of a country or province and lets the user sync or unsync that region.
 */
public class CourseSelectFragment extends DalnotiaListFragment implements LoaderManager.LoaderCallbacks<Cursor>, Handler.Callback {

    /**
     * Values 1 and 2 serve both as loader ids for mSyncCallbacks and as mHandler message codes. 0
     * is only a message code; the facility cursor loader separately uses the literal id 0.
     */
    private static final int CLOSE_PROGRESS_DIALOG 			= 0;
    private static final int SYNC_REGIONS 					= 1;
    private static final int UNSYNC_REGIONS 				= 2;

    public static final String COUNTRY_CODE 				= "country_code";

    public static final String PROVINCE_CODE 				= "province_code";

    private static final String DEFAULT_COUNTRY_CODE 		= "US";

    private static final String DEFAULT_PROVINCE_CODE 		= null;

    private String mCountryCode;

    private String mProvinceCode;

    /**
     * Tracks whether TrackedRegions holds the current region. The toggle listener compares against
     * it so that it starts loaders only when the state changes.
     */
    private boolean mIsRegionSynced;

    private ProgressDialog mProgressDialog;

    private LinearLayout mProgressBarContainer;

    private ProgressBar mProgressBar;

    private TextView mStatusTextView;

    private SimpleCursorAdapter mAdapter;

    private ToggleSetting mToggleButton;

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Created with no looper argument, so messages run on the constructing thread's looper after
     * the current callback returns.
     */
    private Handler mHandler = new Handler(this);

    private CompoundButton.OnCheckedChangeListener mOnToggleChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView,
                                     final boolean isChecked) {
            // The binary cache is cleared on every toggle event, even when the state checks below
            // do nothing else.
            CourseBinaryCache.getInstance().clearBinaryCache();
            // onLoadFinished sets the flag before calling setChecked. If that call reaches this
            // listener, the state already matches and no loader starts.
            if (isChecked) {
                if (!mIsRegionSynced) {
                    mIsRegionSynced = true;
                    mProgressBarContainer.setVisibility(View.VISIBLE);
                    restartLoader(SYNC_REGIONS, null, mSyncCallbacks);
                }
            } else {
                if (mIsRegionSynced) {
                    mIsRegionSynced = false;
                    if (mProvinceCode == null || mProvinceCode.length() <= 0) {
                        mProgressDialog = new ProgressDialog();
                        mProgressDialog.setProgressText(R.string.deleting);
                        show(mProgressDialog, ProgressDialog.TAG);
                        restartLoader(UNSYNC_REGIONS, null, mSyncCallbacks);
                    } else {
                        // With a province code the flag is set back to true before the same unsync
                        // steps. It keeps that value until the facility reload re-reads
                        // TrackedRegions.
                        mIsRegionSynced = true;
                        mProgressDialog = new ProgressDialog();
                        mProgressDialog.setProgressText(R.string.deleting);
                        show(mProgressDialog, ProgressDialog.TAG);
                        restartLoader(UNSYNC_REGIONS, null, mSyncCallbacks);
                    }
                }
            }
        }
    };

    private LoaderManager.LoaderCallbacks<Void> mSyncCallbacks = new LoaderManager.LoaderCallbacks<Void>() {
        @SuppressWarnings("unchecked")
        @Override
        public Loader<Void> onCreateLoader(final int id, Bundle args) {
            switch (id) {
                case SYNC_REGIONS:
                    return new SyncRegion(getActivity(), mProvinceCode, mCountryCode);
                case UNSYNC_REGIONS:
                    return new UnsyncRegion(getActivity(), mProvinceCode, mCountryCode);
                default:
                    return null;
            }
        }

        @Override
        public void onLoadFinished(final Loader<Void> loader, final Void data) {
            // The close message is posted first, so it is handled before the SYNC_REGIONS message
            // queued below.
            mHandler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
            switch (loader.getId()) {
                case SYNC_REGIONS:
                    // The finished sync loader is destroyed, and the download is started through a
                    // handler message rather than inside this loader callback.
                    destroyLoader(SYNC_REGIONS);
                    mHandler.sendEmptyMessage(SYNC_REGIONS);
                    break;
                case UNSYNC_REGIONS:
                    destroyLoader(UNSYNC_REGIONS);
                    // After an unsync the facility loader runs again, which re-queries
                    // TrackedRegions and sets the toggle and list to match.
                    restartLoader(0, null, CourseSelectFragment.this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(final Loader<Void> loader) {
            mHandler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
            // A reset unsync loader also triggers the facility reload, so the screen shows
            // whatever the unsync left in TrackedRegions.
            if (loader.getId() == UNSYNC_REGIONS) {
                restartLoader(0, null, CourseSelectFragment.this);
            }
        }
    };

    private void startSyncingCourses(String countryCode, String provinceCode) {
        // The handler message can arrive after the fragment has detached; with no activity, no
        // download starts.
        if (getActivity() != null) {
            CourseDownloadService.downloadRegion(getActivity(), countryCode, provinceCode);
        }
    }

    /**
     * Returns a new instance of this fragment for the given country and province codes.
     */
    public static CourseSelectFragment newInstance(String countryCode, String provinceCode) {
        // Empty or null codes fall back to defaults. newInstance(null, "ON") stores US and ON, and
        // newInstance("CA", "") stores CA with a null province, which selects the country-wide
        // queries.
        CourseSelectFragment fragment = new CourseSelectFragment();
        Bundle args = new Bundle();
        if (StringUtils.isNotEmpty(countryCode)) {
            args.putString(COUNTRY_CODE, countryCode);
        } else {
            args.putString(COUNTRY_CODE, DEFAULT_COUNTRY_CODE);
        }
        if (StringUtils.isNotEmpty(provinceCode)) {
            args.putString(PROVINCE_CODE, provinceCode);
        } else {
            args.putString(PROVINCE_CODE, DEFAULT_PROVINCE_CODE);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown codes return false, so they count as not handled by this callback.
        switch (msg.what) {
            case SYNC_REGIONS:
                startSyncingCourses(mCountryCode, mProvinceCode);
                break;
            case CLOSE_PROGRESS_DIALOG:
                dismiss(mProgressDialog);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor and binds facility_name to text1 and city to text2.
        // CursorAdapter needs the _id column, which is why the loader projection includes it.
        mAdapter = new SimpleCursorAdapter(requireContext(), R.layout.list_item_two_lines, null,
                new String[] { "facility_name",
                        "city" }, new int[] { R.id.text1, R.id.text2 }, 0);
        setHasOptionsMenu(false);
        // Load the facilities of the region.
        initLoader(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register for Event Bus.
        EventBus.getDefault().register(this);
        // Recover arguments.
        Bundle args = getArguments();
        if (args != null) {
            mCountryCode = args.getString(COUNTRY_CODE);
            mProvinceCode = args.getString(PROVINCE_CODE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        // An empty or null province lists the whole country; otherwise rows must match both
        // country and state. Both queries sort by facility name, ascending.
        if (mProvinceCode == null || mProvinceCode.length() == 0) {
            loader = new CursorLoader(requireContext(),
                    Facilities.getContentUri(),
                    new String[] { "unique_id",
                            BaseColumns._ID, "facility_name", "city",
                            "state", "country" },
                    "country=?",
                    new String[] { mCountryCode }, "facility_name ASC ");
        } else {
            loader = new CursorLoader(requireContext(),
                    Facilities.getContentUri(),
                    new String[] { "unique_id",
                            BaseColumns._ID, "facility_name", "city",
                            "state", "country" },
                    "country=? AND "
                            + "state=?",
                    new String[] { mCountryCode, mProvinceCode }, "facility_name"
                    + " ASC ");
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_select_list, container, false);
        mToggleButton = view.findViewById(R.id.synced);
        mToggleButton.setOnCheckedChangeListener(mOnToggleChangeListener);
        mStatusTextView = view.findViewById(R.id.statusTextView);
        mProgressBar = view.findViewById(R.id.progressBar);
        mProgressBarContainer = view.findViewById(R.id.progressBarContainer);
        // The progress bar stays hidden until a sync starts and is hidden again when a download
        // completes. It is determinate so that progress events can fill it.
        mProgressBarContainer.setVisibility(View.GONE);
        mStatusTextView.setText(R.string.sync_courses);
        mProgressBar.setIndeterminate(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister for Event Bus.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CourseDownloadProgressEvent event) {
        // Scales the event's progress by the bar's maximum and truncates the result: a progress of
        // 0.257 with a max of 100 sets 25.
        mProgressBar.setProgress((int) (event.progress * mProgressBar.getMax()));
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position,
                                final long id) {
        super.onListItemClick(l, v, position, id);
        // Row clicks are passed on as onItemSelected calls to the listener from
        // setOnListItemSelectedListener, if one is set.
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(l, v, position, id);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the loader's cursor before the loader closes it.
        mAdapter.swapCursor(null);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CourseDownloadMessageEvent event) {
        mStatusTextView.setText(event.message);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        setListAdapter(mAdapter);
        // Check to see if the current region is synced.
        Cursor c = null;
        // Uses the same country-or-state split as onCreateLoader. With no country code, no query
        // runs and the region counts as unsynced.
        if (mCountryCode != null && mCountryCode.length() > 0 && mProvinceCode != null
                && mProvinceCode.length() > 0) {
            c = getActivity().getContentResolver().query(TrackedRegions.getContentUri(),
                    new String[] { BaseColumns._ID },
                    "country=? AND "
                            + "state=?",
                    new String[] { mCountryCode, mProvinceCode }, null);
        } else if (mCountryCode != null && mCountryCode.length() > 0) {
            c = getActivity().getContentResolver().query(TrackedRegions.getContentUri(),
                    new String[] { BaseColumns._ID },
                    "country=?",
                    new String[] { mCountryCode }, null);
        }
        // The region counts as synced when any TrackedRegions row matches. Otherwise the toggle
        // turns off and the list is emptied, so facilities show only for synced regions.
        if (c != null) {
            if (c.getCount() > 0) {
                mIsRegionSynced = true;
                mToggleButton.setChecked(true);
            } else {
                mIsRegionSynced = false;
                mToggleButton.setChecked(false);
                mAdapter.swapCursor(null);
            }
            // Only this query cursor is closed here; the facility cursor belongs to the loader.
            c.close();
        } else {
            mIsRegionSynced = false;
            mToggleButton.setChecked(false);
            mAdapter.swapCursor(null);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CourseDownloadCompletedEvent event) {
        // Hides the progress bar and reruns the facility loader, refreshing both the list and the
        // synced state.
        mProgressBarContainer.setVisibility(View.GONE);
        restartLoader(0, null, this);
    }

    public void onCancel() {
    }

    public void setOnListItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

}
