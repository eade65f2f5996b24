/*
 * send() queues one GET to url. When the body is a JSON object, Gson maps it into ParcoursInfo for
 * onFormResult. A body that is not JSON, or any network error, ends in onFormFailure(true). Each
 * send() queues a new request with the same url and listener.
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
import com.zenlenor.admtrafic.model.ParcoursInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FormRequest {
    private Context context;
    private String url;
    private FormListener listener;


    /**
     * context is kept only for the error toasts and their string lookups.
     */
    public FormRequest(Context context, String url, FormListener listener){
        this.context = context;
        this.url = url;
        this.listener = listener;
    }


    public void send(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.d("result response : ", response);
                        try {
                            // fails with a JSONException if the response is not JSON
                            new JSONObject(response);
                            // The parsed JSONObject is discarded. When the body is not JSON, the
                            // failure is logged and reported through onFormFailure(true).
                            Gson gson = new Gson();
                            ParcoursInfo parcoursInfo = gson.fromJson(response, ParcoursInfo.class);
                            // The url goes back unchanged as the request argument.
                            listener.onFormResult(parcoursInfo, url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("error getting json", e.getMessage());
                            listener.onFormFailure(true);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "volley error", error);
                        Toast errorToast;
                        if (error instanceof com.android.volley.NoConnectionError) {
                            // No connection gets a short toast and a timeout a long one. Auth,
                            // server and other network errors show no toast.
                            errorToast = Toast.makeText(context, context.getString(R.string.internet_message_error), Toast.LENGTH_SHORT);
                            errorToast.show();
                        } else if (error instanceof TimeoutError) {
                            errorToast = Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG);
                            errorToast.show();
                        } else if (error instanceof com.android.volley.AuthFailureError || error instanceof ServerError) {
                        } else if (error instanceof com.android.volley.NetworkError) {
                        }
                        // Reached for every error kind, after any toast.
                        listener.onFormFailure(true);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                // Declares a url-encoded form body. getParams is not overridden here, so no form
                // fields are added.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        ApplicationController.getInstance().addToRequestQueue(
                stringRequest, "json_obj_req");
    }

    /**
     * onFormFailure is always called with true in this file, both for a body that is not JSON and
     * for a network error.
     */
    public interface FormListener {
        void onFormResult(ParcoursInfo parcoursInfo, String request);
        void onFormFailure(boolean isError);
    }
}
