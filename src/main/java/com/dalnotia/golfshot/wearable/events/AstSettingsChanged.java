package com.dalnotia.golfshot.wearable.events;

/**
 * Posted (sticky) when the phone turns auto shot tracking on or off.
 */
public class AstSettingsChanged {

    public final boolean isAstEnabled;

    public AstSettingsChanged(boolean isAstEnabled) {
        this.isAstEnabled = isAstEnabled;
    }
}
