// Stand-in for AppLovin MAX's ad (com.applovin:applovin-sdk, not served here). The stand-in never has an ad.
package com.applovin.mediation;

public interface MaxAd {
}
