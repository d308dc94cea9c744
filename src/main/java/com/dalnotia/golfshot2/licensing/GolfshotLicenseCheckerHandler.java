package com.dalnotia.golfshot2.licensing;

/**
 * Receives the outcome of a {@link GolfshotLicenseChecker} check. The reason codes are the
 * licensing library's.
 */
public interface GolfshotLicenseCheckerHandler {

    void handleValidLicense();

    void handleInvalidLicense(int reason);

    void handleInvalidLicenseNetworkUnavailable(int reason);

    /**
     * @param retry false when the error only means that a check is already running, so the
     *              current state still stands.
     */
    void handleApplicationError(int reason, boolean retry);
}
