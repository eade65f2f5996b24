/*
 * loadAlerts() sends a GET for baseUrl followed by pageIndex. parseAlerts turns the body into an
 * AlertPage inside a Runnable posted to the main looper and answers through an AlertsCallback. On
 * success, loadAlerts routes the page to the listener chosen by useFallback, then stores the raw
 * body under "alertes_response_json". On a network error it sends the finished notice and, if a
 * stored body is found, maps it with Gson into an AlertResponse and delivers that page as well. A
 * constructor has to run before loadAlerts(), because loadAlerts() reads only the static fields.
 */
package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.volley.toolbox.StringRequest;
import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.model.Alert;
import com.zenlenor.admtrafic.model.AlertPage;
import com.zenlenor.admtrafic.model.AlertResponse;
import com.zenlenor.admtrafic.utils.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of alerts and hands it to one of two listener kinds. If the request fails, it
 * falls back to the last raw response kept in preferences. All state is static, so each
 * constructor call replaces what the next loadAlerts() call uses; a request already out keeps its own.
 */
public class AlertsLoader {
    /**
     * Prefix to which pageIndex is appended. The listener gets this prefix back as its request
     * argument, not the full url.
     */
    private static String baseUrl;
    private static int pageIndex;

    /**
     * Used only when useFallback is true. It is not cleared when the other constructor runs, so it
     * can still hold an earlier listener.
     */
    private static AlertsListener fallbackListener;
    /**
     * Used only when useFallback is false. Like fallbackListener, it is left as it was when the
     * other constructor runs.
     */
    private static CachedAlertsListener listener;
    private static boolean useFallback;

    /**
     * loadAlerts() picks the listener by useFallback, which each constructor sets to match the
     * listener it was given. With this constructor, results reach listener.
     */
    public AlertsLoader(Context context, String baseUrl, int pageIndex, CachedAlertsListener listener, boolean useFallback) {
        this.baseUrl = baseUrl;
        this.pageIndex = pageIndex;
        this.listener = listener;
        this.useFallback = false;
    }

    /**
     * With this constructor, results reach fallbackListener, whatever useFallback is passed.
     */
    public AlertsLoader(Context context, String baseUrl, int pageIndex, AlertsListener fallbackListener, boolean useFallback) {
        this.baseUrl = baseUrl;
        this.pageIndex = pageIndex;
        this.fallbackListener = fallbackListener;
        this.useFallback = true;
    }

    /**
     * Reads the body with org.json into one AlertPage and reports exactly once through callback:
     * onAlerts with the full page, or onAlertsError with the exception message. Posting to the
     * main looper means the parse happens after the network callback has returned.
     */
    private static void parseAlerts(final String json, final AlertsCallback callback) {
            // parse on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertPage alertPage = new AlertPage();
                    Alert a;
                    ArrayList<Alert> listAlerts = new ArrayList<>();
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject jsonResponse = jsonObj.getJSONObject("response");
                        // Every key read here is required. getString or getInt throws
                        // JSONException for a missing key, and getInt also throws for a value it
                        // can't read as a number, which drops the whole page. totalAlerte and
                        // currentPage are kept as text and the other three counts as ints.
                        alertPage.setTotalAlerte(jsonResponse.getString("totalAlerte"));

                        alertPage.setNumberActifs(jsonResponse.getInt("numberActifs"));

                        alertPage.setTotalResultPerPage(jsonResponse.getInt("totalResultPerPage"));

                        alertPage.setTotalPages(jsonResponse.getInt("totalPages"));

                        alertPage.setCurrentPage(jsonResponse.getString("currentPage"));

                        // Getting JSON Array node
                        JSONArray alertes = jsonResponse.getJSONArray("alertes");

                        // looping through those alerts
                        for (int i = 0; i < alertes.length(); i++) {
                            // A new Alert is made on each pass, because the list keeps a reference
                            // to every one.
                            a = new Alert();
                            // Each element must carry all ten keys. One missing key in any element
                            // aborts the loop, and nothing reaches onAlerts, not even the alerts
                            // read so far.
                            a.setCode(alertes.getJSONObject(i).getInt("id"));
                            a.setType(alertes.getJSONObject(i).getInt("type"));
                            a.setTitle(alertes.getJSONObject(i).getString("titre"));
                            a.setDescription(alertes.getJSONObject(i).getString("description"));
                            a.setDateAdd(alertes.getJSONObject(i).getString("dateAdd"));
                            // Keys map to setters as written: dateFin goes to label, timeLineDate
                            // to icon, isCritique to visible and isToday to enabled.
                            a.setLabel(alertes.getJSONObject(i).getString("dateFin"));
                            a.setIcon(alertes.getJSONObject(i).getString("timeLineDate"));
                            a.setVisible(alertes.getJSONObject(i).getBoolean("isCritique"));
                            a.setEnabled(alertes.getJSONObject(i).getBoolean("isToday"));
                            a.setActif(alertes.getJSONObject(i).getBoolean("isActif"));

                            listAlerts.add(a);
                        }
                        alertPage.setAlertes(listAlerts);
                        // Reached only after every element has parsed, so onAlerts gets a full
                        // list, which is empty when "alertes" is an empty array.
                        callback.onAlerts(alertPage);

                    } catch (final JSONException e) {
                        e.printStackTrace();
                        callback.onAlertsError(e.getMessage());
                    }
                }
            });
    }


    /**
     * Queues one GET and returns at once. Results arrive later through the listener picked by
     * useFallback. pageIndex is not copied, because it goes into the url right here.
     */
    public static void loadAlerts() {
        // This request keeps the url and listener set now, so that a loader made while it is out
        // can't take its answer.
        final String baseUrl = AlertsLoader.baseUrl;
        final boolean useFallback = AlertsLoader.useFallback;
        final AlertsListener fallbackListener = AlertsLoader.fallbackListener;
        final CachedAlertsListener listener = AlertsLoader.listener;
        final Gson gson = new Gson();
        final AppPreferences appPreferences = AppPreferences.getInstance();

        StringRequest stringRequest;
        // Plain concatenation: a baseUrl of "X/" with pageIndex 2 requests "X/2".
        stringRequest = new StringRequest(Request.Method.GET, baseUrl + pageIndex,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.d("result response : ", response);
                        AlertsLoader.parseAlerts(response, new AlertsCallback() {
                            @Override
                            public void onAlerts(AlertPage alertPage) {
                                if (useFallback) fallbackListener.onAlertsLoaded(alertPage, baseUrl);
                                else listener.onAlertsDelivered(alertPage, baseUrl);
                                // The body is stored only after it has parsed into a page and the
                                // listener has been called. The stored text is therefore the
                                // latest body that parsed, and a body that fails to parse never
                                // replaces it.
                                appPreferences.putString("alertes_response_json", response);
                                System.out.println("response data parsed : " + alertPage);
                            }

                            @Override
                            public void onAlertsError(String error) {
                                // A parse failure only sends the finished notice with true. The
                                // stored body is read only on the network-error path below, not
                                // here.
                                if (useFallback) fallbackListener.onAlertsLoadFinished(true);
                                else listener.onAlertsDone(true);
                            }
                        });

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error kind only chooses a log line: no connection and timeout are
                        // logged, the other kinds are not. Every kind then reaches the same steps
                        // below.
                        if (error instanceof com.android.volley.NoConnectionError) {
                            Log.d("Chargement des alertes", "No internet");

                        } else if (error instanceof TimeoutError) {
                            Log.d("Chargement des alertes", "d\u00e9lai expir\u00e9");

                        } else if (error instanceof com.android.volley.AuthFailureError || error instanceof ServerError) {

                        } else if (error instanceof com.android.volley.NetworkError) {

                        }

                        // The finished notice goes out before the stored page. A listener
                        // therefore sees the finish call with true first, and then, if a stored
                        // body exists, a delivered page.
                        if (useFallback) fallbackListener.onAlertsLoadFinished(true);
                        else listener.onAlertsDone(true);
                        //Try to get response from cache
                        if (appPreferences.getString("alertes_response_json") != ""
                                && appPreferences.getString("alertes_response_json").length() > 0) {
                            System.out.println("Get cached data");
                            // The cached text is read by Gson.fromJson into AlertResponse, not by
                            // parseAlerts. Its mapping therefore depends on AlertResponse's
                            // fields, not on the keys read above.
                            AlertResponse alertResponse = gson.fromJson(
                                    appPreferences.getString("alertes_response_json"), AlertResponse.class);
                            // The key is the same for every page. The page delivered here is the
                            // last body stored, whatever page or url it came from, paired with the
                            // current baseUrl.
                            if (useFallback)
                                fallbackListener.onAlertsLoaded(alertResponse.getResponse(), baseUrl);
                            else
                                listener.onAlertsDelivered(alertResponse.getResponse(), baseUrl);
                        }
                    }
                });

        // Queued under the tag "json_obj_req", the same tag several loaders here pass.
        ApplicationController.getInstance().addToRequestQueue(
                stringRequest, "json_obj_req");
    }


    /**
     * Internal link from parseAlerts back to loadAlerts(). Callers implement one of the two
     * listeners below instead.
     */
    public interface AlertsCallback {
        void onAlerts(AlertPage alertPage);
        void onAlertsError(String errorMessage);
    }

    /**
     * In this file onAlertsLoadFinished is always called with true, on a parse or network failure.
     * After a network failure, onAlertsLoaded may follow it with the stored page.
     */
    public interface AlertsListener {
        void onAlertsLoaded(AlertPage alertPage, String request);
        void onAlertsLoadFinished(boolean fromCache);
    }

    /**
     * Mirror of AlertsListener for the other constructor. onAlertsDelivered matches onAlertsLoaded
     * and onAlertsDone matches onAlertsLoadFinished, with the same calls in the same order.
     */
    public interface CachedAlertsListener {
        void onAlertsDelivered(AlertPage alertPage, String request);
        void onAlertsDone(boolean finishing);
    }


}
