package com.dalnotia.golfshot2.settings;

/**
 * One row of the subscriptions list: the subscription type as stored, its display name, the
 * expiration text shown under it and the expiration time in milliseconds (0 for an upgrade
 * placeholder).
 */
public class SubscriptionListItem {
    public String type;
    public String name;
    public String expiration;
    public long expirationDate;
}
