// Stand-in for AppLovin MAX's error (com.applovin:applovin-sdk, not served here).
package com.applovin.mediation;

public interface MaxError {
}
