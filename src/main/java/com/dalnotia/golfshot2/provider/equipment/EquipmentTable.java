package com.dalnotia.golfshot2.provider.equipment;

import android.net.Uri;

/**
 * URIs for the standard equipment rows (the Room table equipment), served by EquipmentProvider.
 */
public class EquipmentTable {

    public static Uri getContentUri() {
        return Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.EQUIPMENT_PATH);
    }
}
