/*
 * loadGraph() sends a GET with date and station parameters. parseGraph reads the body on a new
 * background thread into a GraphResponse made of a header and a GraphData, then posts the result
 * back to the main looper before it reaches the GraphSaveListener. The header fields and the
 * "response" object are required. Each of the three lists is optional, so a bad list leaves only
 * that part unset. The listener is called only on success; parse and network failures reach it in
 * no form.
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
import com.zenlenor.admtrafic.model.graph.GraphData;
import com.zenlenor.admtrafic.model.graph.GraphEntree;
import com.zenlenor.admtrafic.model.graph.GraphHeader;
import com.zenlenor.admtrafic.model.graph.GraphResponse;
import com.zenlenor.admtrafic.model.graph.GraphSortie;
import com.zenlenor.admtrafic.model.graph.Station;
import com.zenlenor.admtrafic.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads graph data for one date and station. Each instance keeps the url, date, station, listener
 * and context its constructor was given for its loadGraph().
 */
public class GraphLoader {

    private String url;
    private GraphSaveListener listener;
    private String date;
    private String station;
    private Context context;

    /**
     * Only stores its arguments and logs date and station. Nothing is sent until loadGraph().
     */
    public GraphLoader(Context context, String url, GraphSaveListener listener , String date, String station) {
        this.url = url;
        this.listener = listener;
        this.date = date;
        this.station = station;
        Log.e("params1","date : "+date+" gare:"+station);
        this.context = context;
    }



    /**
     * Starts a new thread per call, then posts exactly one of onGraph or onGraphError to the main
     * looper, so callback runs on the main thread.
     */
    private static void parseGraph(final String json, final GraphListener callback) {
        new Thread(new Runnable(){
            public void run(){
                try {
                    GraphResponse graphResponse = new GraphResponse();
                    GraphHeader graphHeader = new GraphHeader();
                    GraphData graphData = new GraphData();
                    JSONObject jsonObj = new JSONObject(json);
                    // The header object and its five keys are required, and any missing one jumps
                    // to the outer catch. statut and message go to the two label setters as
                    // written.
                    JSONObject jsonResponse = jsonObj.getJSONObject("header");
                    graphHeader.setMaxGraphSortieLabel(jsonResponse.getString("statut"));
                    graphHeader.setMaxGraphEntreeLabel(jsonResponse.getString("message"));
                    graphHeader.setDateMax(jsonResponse.getString("date_max"));
                    graphHeader.setMaxGraphEntree(jsonResponse.getInt("max_graph_entree"));
                    graphHeader.setMaxGraphSortie(jsonResponse.getInt("max_graph_sortie"));
                    graphResponse.setHeader(graphHeader);
                    // Each array below sits in its own try, so a missing or malformed array leaves
                    // only that part of GraphData unset while the rest is still delivered.
                    JSONObject jsonResponse2 = jsonObj.getJSONObject("response");
                    ArrayList<Station> listStations = new ArrayList<>();
                    try {
                        // Getting JSON Array node
                        JSONArray stations = jsonResponse2.getJSONArray("gares");

                        // looping through the stations
                        for (int i = 0; i < stations.length(); i++) {
                            Station s = new Station();
                            s.setCode(stations.getJSONObject(i).getString("code"));
                            s.setNom(stations.getJSONObject(i).getString("nom"));
                            s.setDefaultSelected(stations.getJSONObject(i).getString("default_selected"));
                            listStations.add(s);
                        }
                        // setStations runs only after the whole loop. One element missing code,
                        // nom or default_selected leaves stations unset instead of partly filled.
                        graphData.setStations(listStations);
                    }catch (final JSONException e) {}

                    ArrayList<GraphEntree> listEntrees = new ArrayList<>();
                    try {
                        // Getting JSON Array node
                        JSONArray entrees = jsonResponse2.getJSONArray("entree");

                        // looping through the entries
                        for (int i = 0; i < entrees.length(); i++) {
                            GraphEntree e = new GraphEntree();
                            e.setName(entrees.getJSONObject(i).getString("name"));
                            // y must be readable as an int. Otherwise entrees stays unset, as with
                            // stations.
                            e.setY(entrees.getJSONObject(i).getInt("y"));
                            e.setColor(entrees.getJSONObject(i).getString("color"));
                            listEntrees.add(e);
                        }
                        graphData.setEntrees(listEntrees);
                    }catch (final JSONException e) {}

                    ArrayList<GraphSortie> listSorties = new ArrayList<>();
                    try {
                        // Getting JSON Array node
                        JSONArray sorties = jsonResponse2.getJSONArray("sortie");

                        // looping through the exits
                        for (int i = 0; i < sorties.length(); i++) {
                            GraphSortie s = new GraphSortie();
                            s.setName(sorties.getJSONObject(i).getString("name"));
                            s.setY(sorties.getJSONObject(i).getInt("y"));
                            s.setColor(sorties.getJSONObject(i).getString("color"));
                            listSorties.add(s);
                        }
                        // Same rule for exits: a failure in any element leaves sorties unset, and
                        // the response still goes out with the parts that did parse.
                        graphData.setSorties(listSorties);

                    }catch (final JSONException e) {}

                    graphResponse.setResponse(graphData);
                    // deliver the result on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGraph(graphResponse);
                        }
                    });
                } catch (final JSONException e) {
                    e.printStackTrace();
                    // deliver the error on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGraphError(e.getMessage());
                        }
                    });
                }
            }
        }).start();

    }

    public void loadGraph() {

        String param = "?date=";
       // The date separator depends on the app language. With url U, date D and station S the
       // request is U?date=D&gare=S, or U&date=D&gare=S when the language is "ar".
       if(AppUtils.getCurrentLanguage().equalsIgnoreCase("ar"))  param = "&date=";

        // param is reassigned above, so it is not effectively final and the anonymous listener
        // can't capture it. This copy is what the log line uses.
        String finalParam = param;
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.GET, url+param+date+"&gare="+station,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("URL : ", url+ finalParam+date+"&gare="+station);
                        Log.e("result response : ", response);

                        parseGraph(response, new GraphListener() {
                            @Override
                            public void onGraph(GraphResponse graphResponse) {
                                // The listener gets url without the date and station parameters.
                                listener.onGraphSaved(graphResponse,url);
                                System.out.println("response data parsed : " + graphResponse);
                            }

                            // Left empty, so a body that fails to parse produces no call to
                            // GraphSaveListener.
                            @Override
                            public void onGraphError(String errorMessage) {
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network errors only show a toast, for no connection (short) or timeout
                        // (long). The listener is not told of any error kind.
                        if (error instanceof com.android.volley.NoConnectionError) {
                            Toast.makeText(context, context.getString(R.string.internet_message_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();
                        } else if (error instanceof com.android.volley.AuthFailureError || error instanceof ServerError) {
                        } else if (error instanceof com.android.volley.NetworkError) {
                        }
                    }
                });

        // Queued under "json_obj_req_signaler", a different tag from the "json_obj_req" used by
        // most loaders here.
        ApplicationController.getInstance().addToRequestQueue(
                stringRequest, "json_obj_req_signaler");
    }

    /**
     * Internal link from parseGraph to loadGraph(). onGraph gets the assembled response and
     * onGraphError the exception message.
     */
    public interface GraphListener {
        void onGraph(GraphResponse graph);

        void onGraphError(String errorMessage);
    }

    /**
     * The interface callers implement. onGraphSaved is its only callback and is made only on
     * success.
     */
    public interface GraphSaveListener {
        void onGraphSaved(GraphResponse graph,String request);
    }
}
