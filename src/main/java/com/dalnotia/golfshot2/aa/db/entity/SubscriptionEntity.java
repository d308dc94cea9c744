/*
 * Room maps each row of the subscription table to this class; the index on type lets rows be found
 * by subscription type without scanning the table.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A subscription of the account, with its expiry in milliseconds.
 */
@Entity(tableName = "subscription",
        indices = { @Index(value = {"_id"}), @Index(value = {"type"}) })
public class SubscriptionEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "type")
    public String type;

    // Boxed, so a row may have no expiry.
    @ColumnInfo(name = "expiration")
    public Long expiration;

}
