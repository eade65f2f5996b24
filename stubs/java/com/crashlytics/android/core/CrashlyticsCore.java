package com.crashlytics.android.core;

/**
 * Stand-in for the crash-reporting SDK's core configuration, which no registry serves. It holds
 * no settings; Builder is its builder.
 */
public class CrashlyticsCore {

    public static class Builder {

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
