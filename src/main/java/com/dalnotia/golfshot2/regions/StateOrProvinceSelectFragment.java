/*
 * Two steps have to happen in order: newInstance puts the facility-selection flag and the country
 * code into the fragment arguments, and onCreateLoader later reads the code back from them. The
 * country code then becomes the single argument of a Regions query.
 */
package com.dalnotia.golfshot2.regions;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists the states or provinces of one country (the rows whose parent_code is that country).
 */
public class StateOrProvinceSelectFragment extends BaseRegionSelectFragment {

    public static final String TAG = "StateOrProvinceSelectFragment";

    public static final String COUNTRY_CODE = "country_code";

    static final String DEFAULT_COUNTRY_CODE = "US";

    public static StateOrProvinceSelectFragment newInstance(boolean allowFacilitySelect, String countryCode) {
        final StateOrProvinceSelectFragment frag = new StateOrProvinceSelectFragment();
        final Bundle args = new Bundle();
        args.putBoolean(ALLOW_FACILITY_SELECTION, allowFacilitySelect);
        args.putString(COUNTRY_CODE, countryCode);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String countryCode = requireArguments().getString(COUNTRY_CODE);
        // A null or empty code, as from newInstance(true, null) or newInstance(true, ""), falls
        // back to US, so the query always has a parent code to bind.
        if (StringUtils.isEmpty(countryCode)) {
            countryCode = DEFAULT_COUNTRY_CODE;
        }

        // A null projection returns every column, and the rows come back sorted by name,
        // ascending.
        return new CursorLoader(
                requireActivity(),
                Regions.CONTENT_URI,
                null,
                "parent_code=?",
                new String[] { countryCode },
                "name ASC");
    }

}
