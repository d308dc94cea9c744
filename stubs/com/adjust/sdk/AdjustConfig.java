// Stand-in for the Adjust SDK's configuration (com.adjust.sdk:adjust-android, not served here).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final Context context;
    private final String appToken;
    private final String environment;
    private final boolean allowSuppressLogLevel;
    private LogLevel logLevel = LogLevel.INFO;
    private OnAttributionChangedListener onAttributionChangedListener;

    /**
     * Keeps any token and environment as given; the real SDK also checks them and reports a bad
     * app token or environment.
     */
    public AdjustConfig(Context context, String appToken, String environment, boolean allowSuppressLogLevel) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
        this.allowSuppressLogLevel = allowSuppressLogLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        // SUPRESS is taken only when the config was built to allow it.
        if (logLevel != LogLevel.SUPRESS || allowSuppressLogLevel) {
            this.logLevel = logLevel;
        }
    }

    LogLevel getLogLevel() {
        return logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }
}
