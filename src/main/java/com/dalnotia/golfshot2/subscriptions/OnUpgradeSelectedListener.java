/*
 * Declares one callback that passes a selected upgrade type, as an int, to its implementer.
 */
package com.dalnotia.golfshot2.subscriptions;

public interface OnUpgradeSelectedListener {
	public void onUpgradeSelected(int upgradeType);
}
