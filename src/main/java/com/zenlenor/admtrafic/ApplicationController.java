/*
 * Application subclass that runs once per process. It stores itself in a static field, sets up
 * Fabric with Crashlytics, the preference store and Flurry analytics, and lends out one shared
 * Volley request queue. Other code reaches the queue through getInstance(), so the static field is
 * only valid after onCreate has run.
 */
package com.zenlenor.admtrafic;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.zenlenor.admtrafic.utils.AppPreferences;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class ApplicationController extends Application {

    /**
     * Log or request TAG
     */
    public static final String TAG = ApplicationController.class
            .getSimpleName();

    /**
     * Global request queue for Volley
     */
    private RequestQueue requestQueue;

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static ApplicationController instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // initialize the singleton
        instance = this;

        // Builds a Crashlytics kit around a default core config and hands it to Fabric, together
        // with a second Crashlytics instance, in one Fabric.with call.
        CrashlyticsCore config = new CrashlyticsCore.Builder().build();
        Kit[] kits = new Kit[2];
        Crashlytics.Builder crashlyticsKit = new Crashlytics.Builder();
        crashlyticsKit.core(config);
        kits[0] = crashlyticsKit.build();
        kits[1] = new Crashlytics();
        Fabric.with(this, kits);

        // Sets up the shared preference store with this application as its context.
        AppPreferences.initializeInstance(this);

        // Flurry's own logging is turned off before init. The API key is read from a string
        // resource.
        FlurryAgent.setLogEnabled(false);
        // init the Flurry
        FlurryAgent.init(this,instance.getString(R.string.flurry_api_key));
    }

    /**
     * Returns null if called before onCreate has assigned the instance.
     */
    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    /**
     * Creates the queue lazily on first use, with the application context so it outlives any
     * activity. Later calls reuse the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * A null or empty tag falls back to TAG, so untagged requests can still be cancelled together
     * by passing TAG to cancelPendingRequests.
     */
    public <T> void addToRequestQueue(com.android.volley.Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, so it doesn't create a queue just to cancel.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
