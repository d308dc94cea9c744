/*
 * Stand-in for Google Play licensing (the License Verification Library), which no registry serves:
 * the policy that trusts only the server's last answer.
 */
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
