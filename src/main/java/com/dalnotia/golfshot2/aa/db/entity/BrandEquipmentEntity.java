package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Each equipment row belongs to one brand_search row through search_id. Deleting that search row
 * also deletes its equipment rows (CASCADE). Inserting a search_id with no matching brand_search
 * row fails the foreign key check. searchId is a boxed Integer, and a row with null search_id is
 * tied to no search. Room expects a foreign key's child column to be indexed, hence the search_id
 * index. modifiedTime is a Long here, unlike the String times of the settings tables.
 */
@Entity(tableName = "brand_equipment",
        indices = {
                @Index(value = {"_id"}),
                @Index(value = {"unique_id"}),
                @Index(value = {"search_id"})
        },
        foreignKeys = @ForeignKey(
                entity = BrandSearchEntity.class,
                parentColumns = "_id",
                childColumns = "search_id",
                onDelete = ForeignKey.CASCADE
        )
)

public class BrandEquipmentEntity {

    // The table name.
    public static final String TABLE_NAME = "brand_equipment";

    // search_id.
    public static final String SEARCH_ID = "search_id";
    // _id.
    public static final String ID = "_id";
    // name.
    public static final String NAME = "name";
    // brand.
    public static final String BRAND = "brand";
    // category.
    public static final String CATEGORY = "category";
    // subcategory.
    public static final String SUBCATEGORY = "subcategory";
    // unique id.
    public static final String UNIQUE_ID = "unique_id";
    // description.
    public static final String DESCRIPTION = "description";
    // modified time.
    public static final String MODIFIED_TIME = "modified_time";
    // image url.
    public static final String IMAGE_URL = "image_url";
    // Standard loft details.
    public static final String STANDARD_LOFT = "standard_loft";
    // Standard lie details.
    public static final String STANDARD_LIE = "standard_lie";
    // Standard length details.
    public static final String STANDARD_LENGTH = "standard_length";
    // Standard flex details.
    public static final String STANDARD_FLEX = "standard_flex";


    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = ID)
    public Integer id;

    // The name of the equipment.
    @ColumnInfo(name = NAME)
    public String name;

    // The name of the brand to which the item belongs.
    @ColumnInfo(name = BRAND)
    public String brand;

    // The category of the item.
    @ColumnInfo(name = CATEGORY)
    public String category;

    // The subcategory of the item.
    @ColumnInfo(name = SUBCATEGORY)
    public String subcategory;

    // A unique ID for the item.
    @ColumnInfo(name = UNIQUE_ID)
    public String uniqueId;

    // A description of the equipment.
    @ColumnInfo(name = DESCRIPTION)
    public String description;

    // The timestamp of when the item was last updated.
    @ColumnInfo(name = MODIFIED_TIME)
    public Long modifiedTime;

    // The URL of the image.
    @ColumnInfo(name = IMAGE_URL)
    public String imageUrl;

    // The standard loft string.
    @ColumnInfo(name = STANDARD_LOFT)
    public String standardLoft;

    // The standard lie string.
    @ColumnInfo(name = STANDARD_LIE)
    public String standardLie;

    // The standard length string.
    @ColumnInfo(name = STANDARD_LENGTH)
    public String standardLength;

    // The standard flex string.
    @ColumnInfo(name = STANDARD_FLEX)
    public String standardFlex;

    // The foreign key of the row of BrandSearchEntity.
    @ColumnInfo(name = SEARCH_ID)
    public Integer searchId;

}
