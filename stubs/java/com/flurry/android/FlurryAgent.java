package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK, which no registry serves: records nothing and sends
 * nothing. Only the calls the app makes are here.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Empty here; Flurry's init starts the agent with that key.
     */
    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void setContinueSessionMillis(long millis) {
    }

    public static void onEvent(String eventId) {
    }
}
