package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;
import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the crash-reporting kit, which no registry serves: collects and sends nothing.
 * Builder is its builder, which takes the core configuration.
 */
public class Crashlytics extends Kit {

    public static class Builder {
        /**
         * Drops core; Crashlytics' builder keeps it for build().
         */
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
