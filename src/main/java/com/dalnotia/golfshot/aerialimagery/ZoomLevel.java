/*
 * Maps zoom constants to numeric levels 17 to 22, with Minimum, Medium and Maximum aliasing 17, 18
 * and 19.
 */
package com.dalnotia.golfshot.aerialimagery;

public enum ZoomLevel {
    
	ZoomLevel17(17),
	ZoomLevel18(18),
	ZoomLevel19(19),
	ZoomLevel20(20),
	ZoomLevel21(21),
	ZoomLevel22(22),
	ZoomLevelMinimum(17),
	ZoomLevelMedium(18),
	ZoomLevelMaximum(19);

	private final int zoomLevel;
	
	private ZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}
	
	public int getValue() {
		return this.zoomLevel;
	}
}
