/*
 * load() queues a GET and reports either onDetail, with the mapped VideoCatalogue and the url, or
 * onDetailFailed(true) for a body Gson can't read or for any network error. cancel() works on the
 * request held in the request field, which load() sets.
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
import com.zenlenor.admtrafic.model.VideoCatalogue;

/**
 * Same shape as SegmentLoader, but Gson.fromJson maps the body into VideoCatalogue rather than it
 * being read key by key. All fields, request included, are per instance.
 */
public class SegmentDetailLoader {
    private String url;
    private SegmentDetailListener listener;
    private Context context;
    /**
     * Null until load() runs and replaced by each load(). cancel() dereferences it, so cancel()
     * must follow a load().
     */
    StringRequest request;

    public SegmentDetailLoader(Context context, String url, SegmentDetailListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }


    /**
     * Cancels only the latest request. After a second load(), the first request can no longer be
     * reached through this object.
     */
    public void cancel(){
        request.cancel();
    }

    public void load() {

        request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("result troncons: ", response);
                        Gson gson = new Gson();

                        // The body goes to Gson.fromJson unchecked. A body that is not JSON ends in
                        // onDetailFailed(true).
                        VideoCatalogue r;
                        try {
                            r = gson.fromJson(response, VideoCatalogue.class);
                        } catch (com.google.gson.JsonSyntaxException e) {
                            listener.onDetailFailed(true);
                            return;
                        }
                        // The url goes back unchanged as the request argument.
                        listener.onDetail(r, url);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast errorToast;
                        // Toasts only for no connection (short) and timeout (long). The other
                        // kinds show nothing.
                        if (error instanceof com.android.volley.NoConnectionError) {
                            errorToast = Toast.makeText(context, context.getString(R.string.internet_message_error), Toast.LENGTH_SHORT);
                            errorToast.show();
                        } else if (error instanceof TimeoutError) {
                            errorToast = Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG);
                            errorToast.show();
                        } else if (error instanceof com.android.volley.AuthFailureError || error instanceof ServerError) {
                        } else if (error instanceof com.android.volley.NetworkError) {
                        }

                        // Every error kind ends here with the same failure call.
                        listener.onDetailFailed(true);
                    }
                });

        ApplicationController.getInstance().addToRequestQueue(
                request, "json_obj_req");
    }

    /**
     * onDetailFailed is always called with true in this file.
     */
    public interface SegmentDetailListener {
        void onDetail(VideoCatalogue video, String request);

        void onDetailFailed(boolean isError);
    }

}
