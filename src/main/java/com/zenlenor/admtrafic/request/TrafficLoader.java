/*
 * load() queues one GET. A GraphResponse built by Gson goes to onTrafficData, and any failure,
 * either a body Gson can't read or a network error, goes to onTrafficError(true). No toast is
 * shown; network errors are only logged, and only for two kinds.
 */
package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.volley.toolbox.StringRequest;
import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.model.graph.GraphResponse;
import com.zenlenor.admtrafic.utils.AppPreferences;

/**
 * Fetches traffic graph data and passes what Gson.fromJson builds to the listener. Each instance
 * keeps the url and listener its constructor was given for its load().
 */
public class TrafficLoader {
    private String url;
    private TrafficListener listener;
    /**
     * context is accepted but not stored.
     */
    public TrafficLoader(Context context, String url, TrafficListener listener) {
        this.url = url;
        this.listener = listener;
    }
    public void load() {
        AppPreferences.getInstance();
        StringRequest stringRequest;
        // One Gson per load(), reused by that load's response callback.
        final Gson gson = new Gson();
        stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.d("result response : ", response.toString());
                        // The body goes to Gson.fromJson as is. A body that is not JSON ends in
                        // onTrafficError(true).
                        GraphResponse graphResponse;
                        try {
                            graphResponse = gson.fromJson(response, GraphResponse.class);
                        } catch (com.google.gson.JsonSyntaxException e) {
                            listener.onTrafficError(true);
                            return;
                        }
                        // The url goes back unchanged as the request argument.
                        listener.onTrafficData(graphResponse, url);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error kind only chooses a log line, and only no connection and
                        // timeout have one. Every kind then reaches onTrafficError(true).
                        if (error instanceof com.android.volley.NoConnectionError) {
                            Log.d("Chargement des alertes", "No internet");
                        } else if (error instanceof TimeoutError) {
                            Log.d("Chargement des alertes", "d\u00e9lai expir\u00e9");
                        } else if (error instanceof com.android.volley.AuthFailureError || error instanceof ServerError) {
                        } else if (error instanceof com.android.volley.NetworkError) {
                        }

                        listener.onTrafficError(true);
                    }
                });

        ApplicationController.getInstance().addToRequestQueue(
                stringRequest, "json_obj_req");
    }

    /**
     * onTrafficError is always passed true in this file, for a parse failure and for a network
     * error alike.
     */
    public interface TrafficListener {
        void onTrafficData(GraphResponse graphResponse, String request);
         void onTrafficError(boolean error);
    }
}
