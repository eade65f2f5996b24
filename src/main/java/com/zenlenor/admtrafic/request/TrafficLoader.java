package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.util.Log;

import b.a.a.m;
import b.a.a.p;
import b.a.a.q;
import b.a.a.r;
import b.d.a.e;

import com.android.volley.toolbox.j;
import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.model.graph.GraphResponse;
import com.zenlenor.admtrafic.utils.AppPreferences;

/**
 * Fetches traffic graph data and passes the object built by e.a to the listener. The fields are
 * static, so the latest constructor call decides the url and listener used by load().
 */
public class TrafficLoader {
    private static String url;
    private static TrafficListener listener;
    public TrafficLoader(Context context, String url, TrafficListener listener) {
        this.url = url;
        this.listener = listener;
    }
    public static void load() {
        AppPreferences.getInstance();
        j stringRequest;
        final e gson = new e();
        stringRequest = new j(0, url,
                new m.b_2<String>() {
                    @Override
                    public void a(final String response) {
                        Log.d("result response : ", response.toString());
                        // The body goes to e.a as is. Nothing here checks that it is JSON before
                        // mapping it to GraphResponse.
                        GraphResponse graphResponse = gson.a(response, GraphResponse.class);
                        listener.onTrafficData(graphResponse, url);
                    }
                },
                new m.a_2() {
                    @Override
                    public void a(r error) {
                        if (error instanceof b.a.a.j) {
                            Log.d("Chargement des alertes", "No internet");
                        } else if (error instanceof q) {
                            Log.d("Chargement des alertes", "d\u00e9lai expir\u00e9");
                        } else if (error instanceof b.a.a.a_2 || error instanceof p) {
                        } else if (error instanceof b.a.a.h) {
                        }

                        // Every error kind ends here with true. The branches above only log, and
                        // some do nothing.
                        listener.onTrafficError(true);
                    }
                });

        ApplicationController.getInstance().addToRequestQueue(
                stringRequest, "json_obj_req");
    }

    public interface TrafficListener {
        void onTrafficData(GraphResponse graphResponse, String request);
         void onTrafficError(boolean error);
    }
}
