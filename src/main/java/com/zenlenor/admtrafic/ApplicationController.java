package com.zenlenor.admtrafic;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import b.c.a.d.f;

import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.zenlenor.admtrafic.utils.AppPreferences;

import d.a.a.a.c_2;
import d.a.a.a.i;

/**
 * Holds the app-wide singleton and a request queue created on first use.
 */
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

        f config = new f.h().a();
        i[] kits = new i[2];
        b.c.a.a_2.a_3 crashlyticsKit = new b.c.a.a_2.a_3();
        crashlyticsKit.a(config);
        kits[0] = crashlyticsKit.a();
        kits[1] = new b.c.a.a_2();
        // Both slots of kits are filled above; the array size must match the number of kits.
        c_2.a(this, kits);

        AppPreferences.initializeInstance2(this);

        FlurryAgent.setLogEnabled(false);
        // init the Flurry
        FlurryAgent.init(this,instance.getString(R.string.flurry_api_key));
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    /**
     * Built on first call from the application context, not from an activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * TextUtils.isEmpty is true for null as well, so a null tag also falls back to TAG.
     */
    public <T> void addToRequestQueue(com.android.volley.Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Nothing to cancel if the queue was never created, and this check avoids creating it
        // here.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
