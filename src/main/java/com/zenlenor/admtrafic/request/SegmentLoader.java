/*
 * load() sends a GET, and parseSegment reads the body key by key into a Video360 that holds a
 * status and a VideoResponse. The result or the failure then reaches the SegmentsListener. Because
 * the parse runs in a Runnable posted to the main looper, the listener calls come after the
 * network callback has returned. SegmentListener links parseSegment to load(), while
 * SegmentsListener is what callers implement.
 */
package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.VideoResponse;
import com.zenlenor.admtrafic.model.Video360;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * url, listener, context and the request are per instance, so each load() answers its own
 * listener and cancel() acts only on the request this object created.
 */
public class SegmentLoader {
    private String url;
    private SegmentsListener listener;
    private Context context;
    StringRequest request;

    public SegmentLoader(Context context, String url, SegmentsListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Reads the top-level statut and the nested id_video and title. All three keys are required. A
     * missing one sends onSegmentError with the exception message instead of a partial Video360.
     */
    private static void parseSegment(final String json, final SegmentListener callback) {

        // parse on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Video360 video360 = new Video360();
                VideoResponse videoResponse = new VideoResponse();
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    video360.setStatut(jsonObj.getString("statut"));

                    // The nested object is read under the key "respense" exactly as spelled, and
                    // it is looked up once for each of its two fields.
                    videoResponse.setIdVideo(jsonObj.getJSONObject("respense").getString("id_video"));

                    videoResponse.setTitle(jsonObj.getJSONObject("respense").getString("title"));

                    video360.setRespense(videoResponse);
                    callback.onSegment(video360);

                } catch (final JSONException e) {
                    e.printStackTrace();
                    callback.onSegmentError(e.getMessage());
                }
            }
        });
    }

    /**
     * Acts on the request from the latest load(). If no load() has run, the field is still null.
     */
    public void cancel(){
        request.cancel();
    }

    public void load() {

        // Each load() replaces the stored request, so cancel() reaches only the newest one.
        request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("result troncons: ", response);
                        SegmentLoader.parseSegment(response, new SegmentListener() {
                            @Override
                            public void onSegment(Video360 video) {
                                // The url goes back unchanged with the parsed video.
                                listener.onSegments(video, url);
                            }

                            @Override
                            public void onSegmentError(String error) {
                                // The parse message is dropped. Callers see the same failure call
                                // as for a network error.
                                listener.onSegmentsFailed(true);
                            }
                        });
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

                        // Every network error kind ends here, after a toast only for no connection
                        // or timeout.
                        listener.onSegmentsFailed(true);
                    }
                });

        ApplicationController.getInstance().addToRequestQueue(
                request, "json_obj_req");
    }

    /**
     * onSegmentsFailed is always passed true in this file.
     */
    public interface SegmentsListener {
        void onSegments(Video360 video, String request);

        void onSegmentsFailed(boolean isError);
    }

    /**
     * Internal link between parseSegment and load(). It carries the parse message, which load()
     * does not pass on.
     */
    public interface SegmentListener {
        void onSegment(Video360 video);

        void onSegmentError(String error);
    }
}
