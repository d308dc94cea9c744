/*
 * Empty abstract class in the app package that declares no fields or methods.
 */
package com.dalnotia.golfshot.wearable.app;

public abstract class LocationService$$ExternalSyntheticApiModelOutline1 {
}
