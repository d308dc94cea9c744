/*
 * Writes a FindEquipment answer into the equipment provider, and the brand given at construction
 * chooses the path. With no brand, the stored brand categories are deleted and the answer's
 * categories are inserted in their place. With a brand, one search row is inserted with the
 * current time and the brand, and each piece of equipment is inserted linked to that search's id.
 * The id is kept so that getSearchId can be read after processResponse returns true.
 */
package com.dalnotia.golfshot2.web.equipment.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.equipment.EquipmentProvider;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.equipment.json.BrandCategory;
import com.dalnotia.golfshot2.web.equipment.json.Equipment;
import com.dalnotia.golfshot2.web.equipment.responses.FindEquipmentResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Stores the catalog: without a brand, the brand categories replace the stored ones; with a brand,
 * a brand search is stored with the brand's equipment.
 */
public class FindEquipmentProcessor extends DalnotiaWebResponseProcessor<FindEquipmentResponse> {

    private final Context context;
    private final String brand;
    /**
     * Stays -1 until a brand answer has been stored; the brand-category path never sets it.
     */
    private long searchId = -1;

    public FindEquipmentProcessor(Context context, String brand) {
        this.context = context;
        this.brand = brand;
    }

    @Override
    public boolean processResponse(FindEquipmentResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        // A null or empty brand selects the category path, the same test FindEquipmentRequest uses
        // to leave Brand out of its payload.
        if (StringUtils.isEmpty(brand)) {
            if (response.getBrandCategories() == null) {
                setFailedMessage("Invalid brands received");
                return false;
            }
            Uri brandCategoryUri = Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.BRAND_CATEGORY_PATH);
            // The delete comes after the null check, so a missing category list keeps the stored
            // categories.
            resolver.delete(brandCategoryUri, null, null);
            for (BrandCategory brandCategory : response.getBrandCategories()) {
                ContentValues values = new ContentValues();
                values.put("brand", brandCategory.brand);
                values.put("category", brandCategory.category);
                resolver.insert(brandCategoryUri, values);
            }
            return true;
        }

        if (response.getEquipment() == null) {
            setFailedMessage("Invalid equipment received");
            return false;
        }
        ContentValues searchValues = new ContentValues();
        searchValues.put("created", System.currentTimeMillis());
        searchValues.put("brand", brand);
        Uri searchUri = resolver.insert(Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.SEARCH_PATH), searchValues);
        // The search id is parsed from the last path segment of the inserted row's URI, so the
        // provider's insert must return a URI ending in a numeric id; a null URI or a non-numeric
        // segment throws here.
        searchId = Long.parseLong(searchUri.getLastPathSegment());
        Uri brandEquipmentUri = Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.BRAND_EQUIPMENT_PATH);
        for (Equipment equipment : response.getEquipment()) {
            resolver.insert(brandEquipmentUri, equipment.getBrandContentValues(searchId));
        }
        return true;
    }

    /**
     * @return the id of the stored brand search, or -1
     */
    public long getSearchId() {
        return searchId;
    }

}
