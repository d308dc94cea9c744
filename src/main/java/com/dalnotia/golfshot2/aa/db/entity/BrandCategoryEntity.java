package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Brand and category are indexed, but _id is not; the primary key already gives lookup by id.
 */
@Entity(tableName = "brand_category",
        indices = {
                @Index(value = {"brand"}),
                @Index(value = {"category"})
        })
public class BrandCategoryEntity {

    // The table name.
    public static final String TABLE_NAME = "brand_category";

    // _id.
    public static final String ID = "_id";

    // brand.
    public static final String BRAND = "brand";

    // category.
    public static final String CATEGORY = "category";

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = ID)
    public Integer id;

    // The name of the brand.
    @ColumnInfo(name = BRAND)
    public String brand;

    // Nothing is unique here, so the same brand and category pair may appear in several rows.
    @ColumnInfo(name = CATEGORY)
    public String category;
}
