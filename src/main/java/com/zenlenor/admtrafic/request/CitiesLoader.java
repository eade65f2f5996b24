/*
 * Fetches a city list with a Volley GET on the given URL and reports the result to the caller's
 * CitiesCallback. load builds the request and hands it to the application-wide queue. Volley later
 * delivers to one of two listeners. The success listener parses the body with Gson into a
 * VillesContainer. The error listener may show a toast, and every error path ends in
 * onError(true).
 */
package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.VillesContainer;

public class CitiesLoader {

    private Context context;
    private String url;
    private CitiesCallback callback;

    public CitiesLoader(Context context, String url, CitiesCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Each call builds and queues a new request. No reference to it is kept, so it cannot be
     * cancelled through this class.
     */
    public void load() {
        final com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("resultresponse villes", response);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                VillesContainer villesContainer;
                try {
                    // Malformed JSON throws JsonSyntaxException, which is caught here and handled
                    // like an empty result by the null check below.
                    villesContainer = gson.fromJson(response, VillesContainer.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    villesContainer = null;
                }
                // A body that is not JSON, is empty or has no "response" list is a failure.
                if (villesContainer == null || villesContainer.getResponse() == null) {
                    callback.onError(true);
                    return;
                }
                Log.e("villesContainer", villesContainer.toString());
                Log.e("villesContainer ville", villesContainer.getResponse().toString());
                // The request URL is returned alongside the parsed data.
                callback.onCitiesLoaded(villesContainer, url);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast;
                // NoConnectionError is a subclass of NetworkError, so it must be tested before the
                // NetworkError branch. Only lost connections and timeouts show a toast, the
                // timeout one for longer. Auth, server and other network errors show nothing.
                if (error instanceof com.android.volley.NoConnectionError) {
                    toast = Toast.makeText(context, context.getString(R.string.internet_message_error), Toast.LENGTH_SHORT);
                    toast.show();
                } else if (error instanceof com.android.volley.TimeoutError) {
                    toast = Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG);
                    toast.show();
                } else if (error instanceof com.android.volley.AuthFailureError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof com.android.volley.NetworkError) {

                }
                // Reached for every error type, so the caller gets onError(true) whether or not a
                // toast appeared.
                callback.onError(true);
            }
        });
        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }

    /**
     * onError is always called with true in this class. With Volley's default delivery, both
     * methods run on the main thread.
     */
    public interface CitiesCallback {
        void onCitiesLoaded(VillesContainer villesContainer, String url);
        void onError(boolean error);
    }
}
