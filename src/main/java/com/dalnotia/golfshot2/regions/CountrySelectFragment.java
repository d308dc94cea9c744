/*
 * Lists top-level regions, the rows whose parent_code is null or empty, for the base fragment's
 * list, with US, CA and GB pinned first in that order and the rest sorted by name.
 */
package com.dalnotia.golfshot2.regions;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class CountrySelectFragment extends BaseRegionSelectFragment {

    public static final String TAG = "CountrySelectFragment";

    public static CountrySelectFragment newInstance(boolean allowFacilitySelect) {
        final CountrySelectFragment frag = new CountrySelectFragment();
        final Bundle args = new Bundle();
        args.putBoolean(ALLOW_FACILITY_SELECTION, allowFacilitySelect);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri;
        baseUri = Regions.CONTENT_URI;

        // Each CASE gives 0 only for its own code, so the sort keys are US (0,1,1), CA (1,0,1), GB
        // (1,1,0) and others (1,1,1). US sorts first, then CA, then GB, then the rest by name.
        return new CursorLoader(
                requireActivity(),
                baseUri,
                null,
                "parent_code IS NULL OR parent_code=?",
                new String[] { "" },
                "CASE WHEN " +
                        "code = 'US' THEN 0 ELSE 1 END" +
                        ", CASE WHEN " +
                        "code = 'CA' THEN 0 ELSE 1 END" +
                        ", CASE WHEN " +
                        "code = 'GB' THEN 0 ELSE 1 END" +
                        ", name ASC");

    }

}
