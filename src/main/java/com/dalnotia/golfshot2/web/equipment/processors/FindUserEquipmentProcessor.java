/*
 * Replaces the locally stored equipment with a FindUserEquipment answer. Once both lists are
 * present, the account's equipment table and the catalog equipment table are emptied, then
 * refilled from the answer, catalog entries first.
 */
package com.dalnotia.golfshot2.web.equipment.processors;

import android.content.ContentResolver;
import android.content.Context;

import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.equipment.json.Equipment;
import com.dalnotia.golfshot2.web.equipment.json.UserEquipment;
import com.dalnotia.golfshot2.web.equipment.responses.FindUserEquipmentResponse;

/**
 * Replaces the stored equipment with the account's: the catalog entries and the account's own
 * pieces.
 */
public class FindUserEquipmentProcessor extends DalnotiaWebResponseProcessor<FindUserEquipmentResponse> {

    private final Context context;

    public FindUserEquipmentProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(FindUserEquipmentResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        // Both lists are required; if either is missing nothing is deleted, so the stored data
        // survives a partial answer.
        if (response.getEquipment() == null || response.getUserEquipment() == null) {
            setFailedMessage("Invalid equipment received");
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        // Both tables are emptied before any insert, so no row from an earlier sync stays beside
        // the new ones; an empty list leaves its table empty.
        resolver.delete(UserEquipmentTable.getContentUri(), null, null);
        resolver.delete(EquipmentTable.getContentUri(), null, null);

        for (Equipment equipment : response.getEquipment()) {
            resolver.insert(EquipmentTable.getContentUri(), equipment.getContentValues());
        }
        for (UserEquipment userEquipment : response.getUserEquipment()) {
            resolver.insert(UserEquipmentTable.getContentUri(), userEquipment.getContentValues());
        }
        return true;
    }

}
