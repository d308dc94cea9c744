/*
 * Shows regions from a subclass-built loader with id 0, and rebuilds each row into a MatrixCursor
 * whose merged_table_synced flag comes from matching TrackedRegions. When sync toggles are shown,
 * a toggle stores the region's country and province codes in fields, shows a progress dialog, and
 * restarts a SyncRegion or UnsyncRegion loader that reads those fields. On finish, messages to a
 * Handler close the dialog and then either open FacilitySyncDialog or reload the list. The
 * dialog's onComplete reloads the list again.
 */
package com.dalnotia.golfshot2.regions;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.regions.loaders.SyncRegion;
import com.dalnotia.golfshot2.regions.loaders.UnsyncRegion;
import com.dalnotia.golfshot2.settings.RegionListAdapter;
import com.dalnotia.golfshot2.setup.FacilitySyncDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseRegionSelectFragment extends DalnotiaListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, FacilitySyncDialog.FacilitySyncListener, Handler.Callback {

    /**
     * These serve both as message codes for mHandler and as loader ids for mSyncCallbacks.
     * CLOSE_PROGRESS_DIALOG is 0, the same id as the region list loader.
     */
    protected static final int CLOSE_PROGRESS_DIALOG = 0;
    protected static final int SYNC_REGIONS = 1;
    protected static final int UNSYNC_REGIONS = 2;

    /**
     * Argument key read in onCreate. When true, the list shows plain one-line names with no sync
     * toggles.
     */
    protected static final String ALLOW_FACILITY_SELECTION = "allow_facility_select";

    protected CursorAdapter mAdapter;
    /**
     * Codes of the region toggled last, with an empty province for a country. The sync loaders and
     * FacilitySyncDialog read them when created, so they must be set before restartLoader.
     */
    protected String mCountryCode;
    protected String mProvinceCode;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    protected ProgressDialog mProgressDialog;
    protected boolean mAllowFacilitySelection;

    /**
     * Handler(this) binds to the looper of the thread that creates the fragment, so handleMessage
     * runs there after the posting loader callback has returned.
     */
    private final Handler mHandler = new Handler(this);

    private final CompoundButton.OnCheckedChangeListener mOnToggleChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Relies on the adapter tagging each toggle with its list position as an Integer; any
            // other tag type makes the cast throw.
            int position = (int) buttonView.getTag();
            Cursor cursor = (Cursor) mAdapter.getItem(position);
            int indexParentCode = cursor.getColumnIndex("parent_code");
            int indexCode = cursor.getColumnIndex("code");
            int indexSynced = cursor.getColumnIndex("merged_table_synced");

            String parentCode = cursor.getString(indexParentCode);
            String code = cursor.getString(indexCode);

            // A row without a parent is a country, so its code becomes the country and the
            // province is cleared. Otherwise the parent is the country, so code ON with parent CA
            // gives CA and ON.
            if (StringUtils.isEmpty(parentCode)) {
                mCountryCode = code;
                mProvinceCode = "";
            } else {
                mCountryCode = parentCode;
                mProvinceCode = code;
            }

            final boolean synced = cursor.getInt(indexSynced) == 1;
            // A loader starts only when the new check state differs from the stored flag. Checking
            // an already synced row, or unchecking an unsynced one, does nothing.
            if (isChecked) {
                if (!synced) {
                    mProgressDialog = new ProgressDialog();
                    mProgressDialog.setProgressText(R.string.saving);
                    show(mProgressDialog, ProgressDialog.TAG);
                    restartLoader(SYNC_REGIONS, null, mSyncCallbacks);
                }
            } else {
                if (synced) {
                    mProgressDialog = new ProgressDialog();
                    mProgressDialog.setProgressText(R.string.deleting);
                    show(mProgressDialog, ProgressDialog.TAG);
                    restartLoader(UNSYNC_REGIONS, null, mSyncCallbacks);
                }
            }
        }
    };

    /**
     * Synchronize callback
     */
    protected LoaderManager.LoaderCallbacks<Void> mSyncCallbacks = new LoaderManager.LoaderCallbacks<Void>() {

        @Override
        public Loader<Void> onCreateLoader(int id, Bundle args) {
            // Builds the loader from the current code fields. Any other id gets null.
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
        public void onLoaderReset(@NonNull Loader<Void> loader) {
            // Closes the dialog even when the loader is reset without finishing.
            mHandler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
        }

        @Override
        public void onLoadFinished(Loader<Void> loader, Void data) {
            mHandler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);

            switch (loader.getId()) {
                case SYNC_REGIONS:
                    destroyLoader(SYNC_REGIONS);
                    // Show the facility sync dialog
                    mHandler.sendEmptyMessage(SYNC_REGIONS);
                    break;
                case UNSYNC_REGIONS:
                    destroyLoader(UNSYNC_REGIONS);
                    // Restarting id CLOSE_PROGRESS_DIALOG, which is 0, reloads the region list
                    // through this fragment's own callbacks, so the row shows its cleared flag.
                    restartLoader(CLOSE_PROGRESS_DIALOG, null, BaseRegionSelectFragment.this);
                    break;
            }
        }

    };

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case CLOSE_PROGRESS_DIALOG:
                dismiss(mProgressDialog);
                return true;
            case SYNC_REGIONS:
                // Passes the codes captured when the toggle changed. The dialog later calls
                // onComplete, which reloads the list.
                FacilitySyncDialog facilitySyncDialog = FacilitySyncDialog.newInstance(FacilitySyncDialog.SYNC_SPECIFIC_REGIONS, mCountryCode, mProvinceCode);
                facilitySyncDialog.setFacilitySyncListener(BaseRegionSelectFragment.this);
                show(facilitySyncDialog, FacilitySyncDialog.TAG);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The chosen adapter starts with no cursor. onLoadFinished supplies the merged one.
        if (mAllowFacilitySelection) {
            String[] from = new String[] { "name" };
            int[] to = new int[] { R.id.text1 };
            mAdapter = new SimpleCursorAdapter(requireActivity(), R.layout.list_item_one_line, null, from, to, 0);
        } else {
            mAdapter = new RegionListAdapter(getActivity(), null, false, mOnToggleChangeListener);
        }

        getListView().setFastScrollEnabled(true);
        getListView().setBackgroundColor(Color.WHITE);
        setListAdapter(mAdapter);
        setListShown(false);
        setHasOptionsMenu(false);

        // Loader 0 uses this fragment's callbacks, and its onCreateLoader is left to subclasses.
        initLoader(0, null, this);
    }

    @Override
    public void onComplete(boolean hasDevices) {
        restartLoader(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mAllowFacilitySelection = arguments.getBoolean(ALLOW_FACILITY_SELECTION);
        }
    }

    @Override
    public void onListItemClick(@NonNull ListView listView, @NonNull View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(listView, view, position, id);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // changeCursor also closes the cursor the adapter held.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Tracked regions are queried directly on the calling thread. Each region row then scans
        // every tracked row, so cost grows with regions times tracked entries.
        Cursor trackedCursor = requireActivity().getContentResolver().query(TrackedRegions.getContentUri(),
                null,
                "",
                new String[0],
                "");

        MatrixCursor mergedCursor = new MatrixCursor(new String[] {
                "_id",
                "name",
                "code",
                "parent_code",
                "has_sub_regions",
                "merged_table_synced"
        });

        if (cursor != null) {
            int indexId = cursor.getColumnIndex("_id");
            int indexName = cursor.getColumnIndex("name");
            int indexHasSubRegions = cursor.getColumnIndex("has_sub_regions");
            int indexParentCode = cursor.getColumnIndex("parent_code");
            int indexCode = cursor.getColumnIndex("code");

            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(indexId);
                    String name = cursor.getString(indexName);
                    int hasSubRegions = cursor.getInt(indexHasSubRegions);
                    String code = cursor.getString(indexCode);
                    String parentCode = cursor.getString(indexParentCode);

                    // A country row is synced when a tracked row has the same country, ignoring
                    // case, and no state. A province row is synced when the tracked country equals
                    // its parent and the tracked state equals its code. So tracked (us, empty)
                    // marks country US, and tracked (CA, ON) marks province ON under CA.
                    int synced = 0;
                    if (trackedCursor != null) {
                        int trackedIndexCountry = trackedCursor.getColumnIndex("country");
                        int trackedIndexState = trackedCursor.getColumnIndex("state");

                        // moveToFirst rewinds the tracked cursor for each region row.
                        if (trackedCursor.moveToFirst()) {
                            do {
                                String country = trackedCursor.getString(trackedIndexCountry);
                                String state = trackedCursor.getString(trackedIndexState);

                                if (StringUtils.equalsIgnoreCase(country, code)) {
                                    if (StringUtils.isEmpty(state)
                                            && StringUtils.isEmpty(parentCode)) {
                                        synced = 1;
                                    }
                                } else if (StringUtils.equalsIgnoreCase(country, parentCode)) {
                                    if (StringUtils.equalsIgnoreCase(state, code)) {
                                        synced = 1;
                                    }
                                }
                            } while (trackedCursor.moveToNext());
                        }
                    }

                    mergedCursor.addRow(new Object[]{
                            id,
                            name,
                            code,
                            parentCode,
                            hasSubRegions,
                            synced
                        });
                } while (cursor.moveToNext());
            }
        }

        // Both source cursors are closed once copied, and the adapter keeps only the MatrixCursor.
        if (trackedCursor != null) {
            trackedCursor.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        mAdapter.changeCursor(mergedCursor);
        // The fade animation is used only while the fragment is resumed.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }

        // Loader 0 is destroyed after each delivery, so later reloads go through restartLoader, as
        // onComplete and the unsync path do.
        destroyLoader(0);
    }

    public void setOnListItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

}
