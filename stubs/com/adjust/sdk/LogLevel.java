// Stand-in for the Adjust SDK's log levels (com.adjust.sdk:adjust-android, not served here; SUPRESS is the SDK's spelling).
package com.adjust.sdk;

public enum LogLevel {
    INFO, SUPRESS
}
