/*
 * load() sends one GET and maps the body with Gson into a RouteListResponse for a
 * ResponseListener. A body Gson can't read, or any network error, ends in onResponseError(true).
 * url, listener and context are static, so the constructor sets what the next load() uses. The
 * callbacks read those fields when they fire, so a request in flight answers whichever listener
 * and url were set last.
 */
package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.volley.toolbox.StringRequest;
import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.RouteListResponse;

public class ResponseLoader {
    private static String url;
    private static ResponseListener listener;
        /**
         * Used for the toasts when an error fires, so it is the context of the latest constructor
         * call at that moment.
         */
        private static Context context;

        public ResponseLoader(Context context, String url, ResponseListener listener) {
            this.context = context;
        this.url = url;

        this.listener = listener;
    }

    /**
     * Builds the request from the static url at call time, so a constructor must have run first.
     */
    public static void load() {
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.d("result response : ", response);
                        //parse data
                        Gson gson = new Gson();
                        RouteListResponse routeListResponse;
                        try {
                            routeListResponse = gson.fromJson(response, RouteListResponse.class);
                        } catch (com.google.gson.JsonSyntaxException e) {
                            // Reports failure and returns, so onResponse is skipped for a body
                            // Gson can't read.
                            listener.onResponseError(true);
                            return;
                        }
                        // url and listener are read when the response arrives, not when load()
                        // ran.
                        listener.onResponse(routeListResponse, url);
                        System.out.println("response data parsed : " + routeListResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast errorToast;
                        if (error instanceof com.android.volley.NoConnectionError) {
                            errorToast = Toast.makeText(context, context.getString(R.string.internet_message_error), Toast.LENGTH_SHORT);
                            errorToast.show();
                        } else if (error instanceof TimeoutError) {
                            errorToast = Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG);
                            errorToast.show();
                        } else if (error instanceof com.android.volley.AuthFailureError || error instanceof ServerError) {
                        } else if (error instanceof com.android.volley.NetworkError) {
                        }
                        // Every error kind ends here, after a toast for no connection or timeout
                        // only.
                        listener.onResponseError(true);
                    }
                });
        ApplicationController.getInstance().addToRequestQueue(
                stringRequest, "json_obj_req");
    }


    /**
     * onResponseError is always passed true in this file.
     */
    public interface ResponseListener {
        void onResponse(RouteListResponse responseJson, String request);
       void onResponseError(boolean isError);
    }

}
