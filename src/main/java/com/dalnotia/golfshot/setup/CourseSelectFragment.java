/*
 * Lists the golf facilities of one country, optionally narrowed to one province, and lets the user
 * mark that region as tracked through a toggle. onActivityCreated reads the region codes from the
 * arguments. A CursorLoader with id 0 loads the facility list, and each time it finishes the
 * tracked-regions table is queried to set the toggle. Flipping the toggle shows a progress dialog
 * and runs a background loader (id SYNC_REGIONS or UNSYNC_REGIONS) through mSyncCallbacks, which
 * dismisses the dialog through mHandler. Syncing then opens FacilitySyncActivity and reloads the
 * list when it returns, while unsyncing reloads the list at once. Both paths write the full set of
 * tracked regions to a pending setting upload.
 */
package com.dalnotia.golfshot.setup;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.Facilities;
import com.dalnotia.golfshot.regions.TrackedRegions;
import com.dalnotia.golfshot.upload.AppSettingUpload;
import com.dalnotia.golfshot.upload.SettingUploadService;
import com.dalnotia.golfshot.widget.ProgressDialog;
import com.dalnotia.golfshot.widget.ToggleSetting;
import com.dalnotia.golfshot2.R;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSelectFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Used when the arguments give no country code or an empty one.
     */
    private static final String DEFAULT_COUNTRY_CODE = "US";
    /**
     * A null province means the whole country is listed and tracked; an empty province argument is
     * also turned into this value.
     */
    private static final String DEFAULT_PROVINCE_CODE = null;
    /**
     * These serve as loader ids for mSyncCallbacks, and SYNC_REGIONS is also the activity request
     * code; both differ from the list loader id 0, so restarting them never replaces the facility
     * list loader.
     */
    private static final int SYNC_REGIONS = 1;
    private static final int UNSYNC_REGIONS = 2;
    private SimpleCursorAdapter mAdapter;

    public static final String COUNTRY_CODE = "country_code";
    public static final String PROVINCE_CODE = "province_code";

    private String mCountryCode;
    private String mProvinceCode;

    /**
     * Holds whether the current region has a tracked row; the toggle listener compares the new
     * checked state against it, so setting the toggle to the state already held starts no work.
     */
    private boolean mIsRegionSynced;
    private ToggleSetting mToggleButton;
    private ProgressDialog mProgressDialog;

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Only wires the toggle here; its checked state is set later, when the facility load finishes.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_select_list, container, false);
        mToggleButton = (ToggleSetting) view.findViewById(R.id.synced);
        mToggleButton.setOnCheckedChangeListener(mOnToggleChangeListener);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing or empty codes fall back to the defaults below, so mCountryCode is never empty
        // after this point.
        Bundle args = getArguments();
        if (args != null) {
            mCountryCode = args.getString(COUNTRY_CODE);
            mProvinceCode = args.getString(PROVINCE_CODE);
        }

        if (StringUtils.isEmpty(mCountryCode)) {
            mCountryCode = DEFAULT_COUNTRY_CODE;
        }
        // mProvinceCode ends up either null or non-empty, which the province checks elsewhere rely
        // on.
        if (StringUtils.isEmpty(mProvinceCode)) {
            mProvinceCode = DEFAULT_PROVINCE_CODE;
        }

        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.list_item_one_line,
                null,
                new String[] {
                    "facility_name"
        },
                new int[] {
                    R.id.text1
        }, 0);

        setHasOptionsMenu(false);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * The listener receives list clicks forwarded from onListItemClick, with the row's position
     * and its _id from the facility cursor.
     */
    public void setOnListItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void onListItemClick(final ListView listView, final View view, final int position, final long id) {
        super.onListItemClick(listView, view, position, id);
        // With no listener set, clicks do nothing beyond the superclass handling.
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(listView, view, position, id);
        }
    }

    // Called when a new Loader needs to be created
    @Override
    public Loader<Cursor> onCreateLoader(final int loaderTypeCode, final Bundle args) {

        // Construct query
        String where = null;
        String[] whereArgs = null;
        // The state clause is added only for a non-empty province: for example, country "CA" with
        // province "ON" gives "country=? AND state=?" with ["CA","ON"], while a null province
        // gives "country=?" with ["CA"], listing every facility in the country.
        if (mProvinceCode != null && mProvinceCode.length() != 0) {
            where = "country=? AND state=?";
            whereArgs = new String[] { mCountryCode, mProvinceCode };
        } else {
            where = "country=?";
            whereArgs = new String[] { mCountryCode };
        }

        // Rows come back sorted by facility_name; the adapter shows only facility_name, though
        // city is also fetched.
        return new CursorLoader(getActivity(), Facilities.CONTENT_URI, new String[] {
                "_id",
                "facility_name", "city"
        }, where, whereArgs,
                "facility_name ASC " //$NON-NLS-1$
                );
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // Swap the new cursor in. (The framework will take care of closing the
        // old cursor once we return.)
        mAdapter.swapCursor(cursor);

        // The list should now be shown.
        setListAdapter(mAdapter);

        // Checks whether the current region has a tracked row: with a province only a matching
        // country-and-state row counts, and without one any row for the country counts.
        Cursor trackedRegionsCursor = null;
        if (mCountryCode != null && mCountryCode.length() > 0 && mProvinceCode != null && mProvinceCode.length() > 0) {
            trackedRegionsCursor = getActivity().getContentResolver().query(TrackedRegions.CONTENT_URI, new String [] { "_id" },
                    "country=? AND state=?",
                    new String [] {mCountryCode, mProvinceCode}, null);
        } else if (mCountryCode != null && mCountryCode.length() > 0) {
            trackedRegionsCursor = getActivity().getContentResolver().query(TrackedRegions.CONTENT_URI, new String [] { "_id" },
                    "country=?", new String [] {mCountryCode}, null);
        }

        // A null cursor counts as untracked; the cursor is closed right after counting so it isn't
        // held past this call.
        boolean isTracked = trackedRegionsCursor != null && trackedRegionsCursor.getCount() > 0;
        if (trackedRegionsCursor != null) {
            trackedRegionsCursor.close();
        }

        // The flag is set before setChecked, so if the toggle reports the change to
        // mOnToggleChangeListener the flag already matches and no sync or unsync starts.
        if (isTracked) {
            mIsRegionSynced = true;
            mToggleButton.setChecked(true);
        } else {
            mIsRegionSynced = false;
            mToggleButton.setChecked(false);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed. We need to make sure we are no
        // longer using it.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the return from FacilitySyncActivity, started under SYNC_REGIONS, reloads the
        // facility list, and the reload also re-runs the tracked check that sets the toggle.
        if (requestCode == SYNC_REGIONS) {
            getLoaderManager().restartLoader(0, null, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only when the new checked state differs from mIsRegionSynced; each real change shows a
     * progress dialog and restarts the matching loader, whose finish is handled in mSyncCallbacks.
     */
    private CompoundButton.OnCheckedChangeListener mOnToggleChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            if (isChecked) {
                if (!mIsRegionSynced) {
                    mIsRegionSynced = true;
                    mProgressDialog = new ProgressDialog();
                    mProgressDialog.setProgressText(R.string.saving);
                    mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);
                    // restartLoader is used so that any earlier loader with this id is replaced
                    // and the work runs again.
                    getLoaderManager().restartLoader(SYNC_REGIONS, null, mSyncCallbacks);
                }
            } else {
                if (mIsRegionSynced) {
                    mIsRegionSynced = false;
                    // Both branches show the deleting dialog and start UNSYNC_REGIONS;
                    // UnsyncRegion itself chooses the country-only or the country-and-state
                    // deletion from the province it is given.
                    if (mProvinceCode != null && mProvinceCode.length() > 0) {
                        mIsRegionSynced = true;
                        mProgressDialog = new ProgressDialog();
                        mProgressDialog.setProgressText(R.string.deleting);
                        mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);
                        getLoaderManager().restartLoader(UNSYNC_REGIONS, null, mSyncCallbacks);
                    } else {
                        mProgressDialog = new ProgressDialog();
                        mProgressDialog.setProgressText(R.string.deleting);
                        mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);
                        getLoaderManager().restartLoader(UNSYNC_REGIONS, null, mSyncCallbacks);
                    }
                }
            }
        }
    };

    /**
     * Builds the region loaders from the current codes and handles their completion; an unknown id
     * gets no loader.
     */
    private LoaderManager.LoaderCallbacks<Void> mSyncCallbacks = new LoaderManager.LoaderCallbacks<Void>() {

        @Override
        public Loader<Void> onCreateLoader(final int id, final Bundle arg1) {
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
        public void onLoadFinished(final Loader<Void> loader, final Void arg1) {
            // Dismissal is posted to mHandler, which closes whichever dialog mProgressDialog last
            // held.
            mHandler.sendEmptyMessage(0);
            switch (loader.getId()) {
            case SYNC_REGIONS:
                // Each region loader starts work again in onStartLoading, so the finished one is
                // destroyed here to keep a later fragment start from repeating the insert or
                // delete.
                getLoaderManager().destroyLoader(SYNC_REGIONS);
                Intent intent = new Intent(getActivity(), FacilitySyncActivity.class);
                // FacilitySyncActivity gets type 1 and the region codes, and its result comes back
                // to onActivityResult under SYNC_REGIONS.
                intent.putExtra("type", 1);
                intent.putExtra("country", mCountryCode);
                intent.putExtra("state", mProvinceCode);
                startActivityForResult(intent, SYNC_REGIONS);
                break;
            case UNSYNC_REGIONS:
                getLoaderManager().destroyLoader(UNSYNC_REGIONS);
                // Reloading the list also re-queries the tracked table, which resets the toggle
                // and mIsRegionSynced to match the deletion.
                getLoaderManager().restartLoader(0, null, CourseSelectFragment.this);
                break;
            default:
                break;
            }
        }

        @Override
        public void onLoaderReset(final Loader<Void> loader) {
            // On reset the dialog is dismissed as well, and for UNSYNC_REGIONS the list is
            // reloaded.
            mHandler.sendEmptyMessage(0);
            switch (loader.getId()) {
            case UNSYNC_REGIONS:
                getLoaderManager().restartLoader(0, null, CourseSelectFragment.this);
                break;
            default:
                break;
            }
        }

    };

    /**
     * Any message dismisses mProgressDialog, so a dialog must have been shown before a message is
     * sent.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message message) {
            mProgressDialog.dismiss();
        }
    };

    /**
     * Inserts one tracked row for the country and province (the state may be null), stamped with
     * the current time in milliseconds, and then runs uploadChanges.
     */
    private static class SyncRegion extends AsyncTaskLoader<Void> {
        private Context context;
        private String providenceCode;
        private String countryCode;

        public SyncRegion(final Context context, final String providenceCode, final String countryCode) {
            super(context);
            this.context = context;
            this.providenceCode = providenceCode;
            this.countryCode = countryCode;
        }

        @Override
        protected void onStartLoading() {
            // Starts loading on every start with no cached result, because the loader produces
            // nothing to keep.
            forceLoad();
        }

        @Override
        public Void loadInBackground() {
            Date now = new Date();
            ContentValues values = new ContentValues();
            values.put("country", countryCode);
            values.put("state", providenceCode);
            values.put("modified_time", now.getTime());
            context.getContentResolver().insert(TrackedRegions.CONTENT_URI, values);
            // A JSON failure is only printed, and the inserted row stays.
            try {
                uploadChanges(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Deletes the region's tracked rows, uploads the new region list, then deletes the region's
     * courses that the joined query finds without a round_group.
     */
    private static class UnsyncRegion extends AsyncTaskLoader<Void> {
        private Context context;
        private String providenceCode;
        private String countryCode;

        public UnsyncRegion(final Context context, final String providenceCode, final String countryCode) {
            super(context);
            this.context = context;
            this.providenceCode = providenceCode;
            this.countryCode = countryCode;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public Void loadInBackground() {
            // With a province, only that state's tracked rows and courses are removed.
            if (providenceCode != null && providenceCode.length() > 0) {
                context.getContentResolver().delete(TrackedRegions.CONTENT_URI,
                        "country=? AND state=?",
                        new String[] { countryCode, providenceCode });

                try {
                    // The upload runs after the delete, so the uploaded list no longer holds this
                    // region.
                    uploadChanges(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Courses joined to a round_group row are kept; each remaining id is deleted one
                // at a time from Courses.CONTENT_URI.
                Cursor c = context.getContentResolver().query(Courses.getJoinedUri(), new String[] { "course._id" },
                        "country=? AND state=? AND round_group._id IS NULL",
                        new String[] { countryCode, providenceCode }, null);

                if (c != null) {
                    if (c.moveToFirst()) {
                        int idIndex = c.getColumnIndex("_id");
                        do {
                            long id = c.getLong(idIndex);
                            context.getContentResolver().delete(Courses.CONTENT_URI, "_id=?",
                                    new String[] {String.valueOf(id)});
                        } while (c.moveToNext());
                    }
                    c.close();
                }
            } else {
                // Without a province, "country=?" matches every tracked row and course of the
                // country, whatever its state.
                context.getContentResolver().delete(TrackedRegions.CONTENT_URI,
                        "country=?",
                        new String[] { countryCode });

                try {
                    uploadChanges(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Cursor c = context.getContentResolver().query(Courses.getJoinedUri(), new String[] { "course._id" },
                        "country=? AND round_group._id IS NULL",
                        new String[] { countryCode }, null);

                if (c != null) {
                    if (c.moveToFirst()) {
                        int idIndex = c.getColumnIndex("_id");
                        do {
                            long id = c.getLong(idIndex);
                            context.getContentResolver().delete(Courses.CONTENT_URI, "_id=?",
                                    new String[] {String.valueOf(id)});
                        } while (c.moveToNext());
                    }
                    c.close();
                }
            }
            return null;
        }

    }

    /**
     * Rebuilds the full list of tracked regions as a JSON array, stores it as the "syncRegions"
     * app setting with an ISO 8601 timestamp, and starts SettingUploadService. For example, rows
     * (US, WA) and (CA, null) become [{"country":"US","state":"WA"},{"country":"CA"}], and an
     * empty table gives [].
     */
    private static void uploadChanges(final Context context) throws JSONException {
        JSONArray syncRegions = new JSONArray();
        Cursor c = context.getContentResolver().query(TrackedRegions.CONTENT_URI, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                int countryColumnIndex = c.getColumnIndex("country");
                int stateColumnIndex = c.getColumnIndex("state");

                do {
                    String country = c.getString(countryColumnIndex);
                    String state = c.getString(stateColumnIndex);
                    JSONObject object = new JSONObject();
                    object.put("country", country);
                    // Blank or null states are left out, so country-wide regions carry only
                    // "country".
                    if (StringUtils.isNotBlank(state)) {
                        object.put("state", state);
                    }
                    syncRegions.put(object);
                } while (c.moveToNext());
            }
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("key", "syncRegions");
        values.put("value", syncRegions.toString());
        values.put("modified_time", DateUtility.iso8601InvariantStringFromCurrentTime());
        context.getContentResolver().insert(AppSettingUpload.CONTENT_URI, values);
        Intent intent = new Intent(context, SettingUploadService.class);
        context.startService(intent);
    }

}
