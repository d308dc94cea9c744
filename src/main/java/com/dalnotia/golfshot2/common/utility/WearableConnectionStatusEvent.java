package com.dalnotia.golfshot2.common.utility;

/**
 * Posted on the EventBus once a check for a connected watch has finished.
 */
public class WearableConnectionStatusEvent {
	public final boolean isConnected;
	/** What the connection was checked for, such as "reason_exchange_data". */
	public final String reasonForConnection;

	public WearableConnectionStatusEvent(boolean isConnected, String reasonForConnection) {
		this.isConnected = isConnected;
		this.reasonForConnection = reasonForConnection;
	}
}
