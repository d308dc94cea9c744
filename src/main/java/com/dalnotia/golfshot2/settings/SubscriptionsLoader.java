/*
 * Reads subscription rows grouped by type from the Subscriptions provider on a background thread
 * and reduces them to display items. Each row gets a display name from getGolfshotName and a
 * remaining-time text from getExpirationString. When the query yields no rows the result is null;
 * otherwise it is exactly two items, the Golfshot pro entry first and the Academy entry second,
 * with missing entries replaced by upgrade-now placeholders. onStartLoading forces a new load on
 * every start.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.provider.Subscriptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class SubscriptionsLoader extends AsyncTaskLoader<List<SubscriptionListItem>> {

    public SubscriptionsLoader(Context context) {
        super(context);
    }

    /**
     * Example: 36 hours left gives toHours 36, and 36 / 24.0 = 1.5, which rounds to 2 days. 35.9
     * hours truncates to 35 hours and rounds to 1 day. Zero or negative time gives the expired
     * text, the same boundary isExpired uses.
     */
    private String getExpirationString(long expiration) {
        String expirationString;
        long timeRemaining = expiration - System.currentTimeMillis();
        if (timeRemaining > 0) {
            long daysLeft = Math.round(TimeUnit.MILLISECONDS.toHours(timeRemaining) / 24.0);
            if (daysLeft < 10_000) { // Magic lifetime membership number, so exclude from "x days left" calc
                expirationString = getContext().getString(R.string.x_days_left, daysLeft);
            }
            else {
                expirationString = getContext().getString(R.string.lifetime_membership);
            }
        }
        else {
            expirationString = getContext().getString(R.string.expired);
        }
        return expirationString;
    }

    /**
     * Get the Golfshot plan name only.
     */
    private String getGolfshotName(String subscription) {
        String expirationString;
        if (StringUtils.equals(subscription, "CaddieTrial")) {
            expirationString = getContext().getString(R.string.golfshot_gps_trial);
        }
        else if (StringUtils.equals(subscription, "CaddiePro")) {
            expirationString = getContext().getString(R.string.golfshot_gps_pro);
        }
        else if (StringUtils.equals(subscription, "Academy")) {
            expirationString = getContext().getString(R.string.golfplan);
        }
        else if (StringUtils.equals(subscription, "AcademyTrial")) {
            expirationString = getContext().getString(R.string.golfplan_trial);
		}
        else if (StringUtils.equals(subscription, "VideoCoreGolf")) {
            expirationString = "Core Golf";
		}
        else if (StringUtils.equals(subscription, "VideoNeedForSpeed")) {
            expirationString = "Need For Speed";
		}
        else if (StringUtils.equals(subscription, "VideoTourStriker")) {
            expirationString = "Tour Striker";
		}
        else {
            expirationString = subscription;
        }
        return expirationString;
    }

    private boolean isExpired(long expiration) {
        // Zero time left counts as expired, the same boundary getExpirationString uses.
        return expiration - System.currentTimeMillis() <= 0;
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start reloads from the provider.
        forceLoad();
    }

    @Override
    public List<SubscriptionListItem> loadInBackground() {
        List<SubscriptionListItem> activeSubscriptions = null;
        SubscriptionListItem academy = null;
        SubscriptionListItem pro = null;
        SubscriptionListItem trial = null;
        // Sorted by max_expiration descending; if a type appears on several rows, the later row,
        // which expires no later, is the one kept below.
        Cursor c = getContext().getContentResolver()
            .query(Subscriptions.getGroupedUri(),
                Subscriptions.MAX_EXPIRATION_PROJECTION,
                null,
                null,
                "max_expiration DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                // The list is created only when there is at least one row, so a null or empty
                // cursor makes the method return null.
                activeSubscriptions = new ArrayList<>(c.getCount());

                int typeIndex = c.getColumnIndex("type");
                int expirationIndex = c.getColumnIndex("max_expiration");

                do {
                    String type = c.getString(typeIndex);
                    long expirationDate = c.getLong(expirationIndex);

                    SubscriptionListItem item = new SubscriptionListItem();
                    item.type = type;
                    item.name = getGolfshotName(type);
                    item.expiration = getExpirationString(expirationDate);
                    item.expirationDate = expirationDate;

                    // Only CaddiePro, CaddieTrial and Academy rows are kept; rows of other types
                    // are named and then dropped.
                    if (StringUtils.equals(type, "CaddiePro")) {
                        pro = item;
                    }
                    else if (StringUtils.equals(type, "CaddieTrial")) {
                        trial = item;
                    }
                    else if (StringUtils.equals(type, "Academy")) {
                        academy = item;
                    }
                }
                while (c.moveToNext());
            }
            c.close();
        }

        if (academy == null) {
            academy = new SubscriptionListItem();
            academy.type = "Academy";
            academy.name = getGolfshotName("Academy");
            academy.expiration = getContext().getString(R.string.upgrade_now);
        }

        if (activeSubscriptions != null) {
            // Inserting at index 0, first academy and then pro, leaves pro first and academy
            // second.
            activeSubscriptions.add(0, academy);
        }

        // An active trial replaces a missing or expired pro. With no usable trial, an expired pro
        // is kept as it is, and only a missing pro becomes a placeholder.
        if (pro == null || isExpired(pro.expirationDate)) {
            if (trial != null && !isExpired(trial.expirationDate)) {
                pro = trial;
            }
            else if (pro == null) {
                pro = new SubscriptionListItem();
                pro.type = "CaddiePro";
                pro.name = getGolfshotName("CaddiePro");
                pro.expiration = getContext().getString(R.string.upgrade_now);
            }
        }

        if (activeSubscriptions != null) {
            activeSubscriptions.add(0, pro);
        }

        return activeSubscriptions;
    }

}
