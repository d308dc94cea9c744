package com.dalnotia.golfshot2.provider.equipment;

import android.net.Uri;

/**
 * URIs for the user's equipment rows (the Room table user_equipment), served by
 * EquipmentProvider: all rows, and the other-equipment and retired views.
 */
public class UserEquipmentTable {

    public static Uri getContentUri() {
        return Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.USER_EQUIPMENT_PATH);
    }

    public static Uri getOtherEquipmentUri() {
        return Uri.withAppendedPath(getContentUri(), EquipmentProvider.OTHER_PATH);
    }

    public static Uri getRetiredClubsUri() {
        return Uri.withAppendedPath(getContentUri(), EquipmentProvider.RETIRED_PATH);
    }

    public static Uri getRetiredOtherEquipmentUri() {
        return Uri.withAppendedPath(getContentUri(), EquipmentProvider.OTHER_RETIRED_PATH);
    }
}
