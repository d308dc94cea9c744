package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * This is the parent of brand_equipment: deleting a row here removes every equipment row whose
 * search_id points at it. created is indexed, so range filters on it avoid a scan.
 */
@Entity(tableName = "brand_search",
        indices = {
                @Index(value = {"created"}),
                @Index(value = {"brand"})
        })
public class BrandSearchEntity {

    // The table name.
    public static final String TABLE_NAME = "brand_search";

    // _id.
    public static final String ID = "_id";

    // brand.
    public static final String BRAND = "brand";

    // created.
    public static final String CREATED = "created";

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = ID)
    public Integer id;

    // The name of the brand.
    @ColumnInfo(name = BRAND)
    public String brand;

    // The timestamp of when the search was created.
    @ColumnInfo(name = CREATED)
    public Long created;
}
