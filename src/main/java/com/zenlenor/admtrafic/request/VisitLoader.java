/*
 * Fetches visits with a Volley GET and reports them to the caller's VisitCallback. The success
 * listener reads the response as a JSON object, takes its "visit" entry and turns it into a
 * List<Visit> with Gson. Failures reported through onError(true) cover JSON errors and every
 * Volley error, after a toast for lost connections or timeouts. The current request is kept so
 * cancel can stop it. load must run before cancel, and each load replaces the stored request.
 */
package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.Visit;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitLoader {

    private Context context;
    private String url;
    private VisitLoader.VisitCallback callback;

    public VisitLoader(Context context, String url, VisitLoader.VisitCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Holds the request from the latest load. It is null until load has run.
     */
    com.android.volley.toolbox.StringRequest request;

    /**
     * A cancelled Volley request delivers to neither listener, so neither callback method runs for
     * it. This depends on load having set request first.
     */
    public void cancel(){
        request.cancel();
    }

    public void load() {
        request = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("result response : ", response);
                try {
                    // Expects a JSON object with a "visit" entry holding the list. A missing key
                    // throws JSONException, which ends in onError(true).
                    JSONObject jsonResponse = new JSONObject(response);

                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The anonymous TypeToken subclass keeps the generic List<Visit> type, which a
                    // plain class literal would lose.
                    Type type = new com.google.gson.reflect.TypeToken<List<Visit>>() {
                    }.getType();
                    // When "visit" holds an array, org.json's getString turns it back into JSON
                    // text, which Gson then parses a second time.
                    List<Visit> visitResult = gson.fromJson(jsonResponse.getString("visit"), type);
                    callback.onVisitsLoaded(visitResult, url);
                    System.out.println("response data parsed : " + visitResult.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("error getting json", e.getMessage());
                    callback.onError(true);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                Toast toast;
                // As in CitiesLoader, NoConnectionError is checked before its superclass
                // NetworkError. Only this case and TimeoutError show a toast.
                if (error instanceof com.android.volley.NoConnectionError) {
                    toast = Toast.makeText(context, context.getString(R.string.internet_message_error), Toast.LENGTH_SHORT);
                    toast.show();
                } else if (error instanceof TimeoutError) {
                    toast = Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG);
                    toast.show();
                } else if (error instanceof com.android.volley.AuthFailureError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof com.android.volley.NetworkError) {

                }
                // Every Volley error reaches this line, so the caller always hears about the
                // failure.
                callback.onError(true);
            }
        });
        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    /**
     * onError always receives true from this class. Both methods run on Volley's delivery thread,
     * which is the main thread by default.
     */
    public interface VisitCallback {
        void onVisitsLoaded(List<Visit> visits, String url);
        void onError(boolean error);
    }
}
