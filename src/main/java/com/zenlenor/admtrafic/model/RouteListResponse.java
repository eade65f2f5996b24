/*
 * Wraps the JSON "response" array so Gson can read it as a list of RouteItem.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RouteListResponse {
    @SerializedName("response")
    private ArrayList<RouteItem> response;

    public ArrayList<RouteItem> getResponse() {
        return response;
    }
}
