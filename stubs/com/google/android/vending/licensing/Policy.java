/*
 * Stand-in for Google Play licensing (the License Verification Library), which no registry serves:
 * the reason codes a licence check reports.
 */
package com.google.android.vending.licensing;

public interface Policy {

    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;
}
