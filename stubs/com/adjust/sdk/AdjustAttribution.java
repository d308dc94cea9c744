// Stand-in for the Adjust SDK's attribution record (com.adjust.sdk:adjust-android, not served here).
// The stand-in has no attribution server, so no attribution is ever delivered.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
