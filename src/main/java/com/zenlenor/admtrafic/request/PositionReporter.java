package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.android.volley.toolbox.StringRequest;
import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.SignalResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's position and a report type, then passes the mapped SignalResponse to the
 * listener. All state is static, so the last constructor call decides what send() posts and which
 * progress bar it toggles.
 */
public class PositionReporter {
    private static String url;
    private static PositionListener listener;
    private static String latitude;
    private static String longitude;
    private static int reportType;
    private static Context context;
    private static ProgressBar progressBar;

    public PositionReporter(Context context, String url, PositionListener listener, int type, String latitude, String longitude, ProgressBar progressBar) {
        this.url = url;
        this.listener = listener;
        this.latitude = latitude;
        this.longitude = longitude;
        this.reportType = type;
        this.context = context;
        this.progressBar = progressBar;
    }

    public static void send() {
        // The bar is shown before queuing. The listener hides it on success, and every error
        // hides it below.
        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest;

        // This request is a POST, where the other loaders GET, and it carries the parameters
        // built in getParams().
        stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.d("URL : ", url);

                        Log.d("result response : ", response);
                        //parse data
                        Gson gson = new Gson();
                        SignalResponse signalResponse;
                        try {
                            signalResponse = gson.fromJson(response, SignalResponse.class);
                        } catch (JsonSyntaxException e) {
                            // An answer that is not JSON is a failed send, told as a null response.
                            signalResponse = null;
                            progressBar.setVisibility(View.GONE);
                        }
                        listener.onReportSent(signalResponse, url);
                        System.out.println("response data parsed : " + signalResponse);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error hides the bar and reaches the listener with a null response,
                        // after the toast for the two handled kinds.
                        if (error instanceof com.android.volley.NoConnectionError) {
                            Toast.makeText(context, context.getString(R.string.internet_message_error), Toast.LENGTH_SHORT).show();

                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();

                        } else if (error instanceof com.android.volley.AuthFailureError || error instanceof ServerError) {
                        } else if (error instanceof com.android.volley.NetworkError) {
                        }
                        progressBar.setVisibility(View.GONE);
                        listener.onReportSent(null, url);
                    }
                }) {
            @Override
            //Pass Your Parameters here
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", reportType+"");
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                return params;
            }
        };

        ApplicationController.getInstance().addToRequestQueue(
                stringRequest, "json_obj_req_signaler");
    }

    public interface PositionListener {
        // response is null when the report failed.
        void onReportSent(SignalResponse response, String request);
    }
}
