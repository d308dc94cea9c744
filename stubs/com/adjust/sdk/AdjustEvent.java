// Stand-in for an Adjust SDK event (com.adjust.sdk:adjust-android, not served here).
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Stores revenue and currency unchecked, unlike the SDK, which validates them.
     */
    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    String getEventToken() {
        return eventToken;
    }

    Double getRevenue() {
        return revenue;
    }

    String getCurrency() {
        return currency;
    }
}
