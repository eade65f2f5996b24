/*
 * Top-level graph reply read by Gson: a GraphHeader under "header" and a GraphData under
 * "response"; either stays null when its key is absent from the JSON.
 */
package com.zenlenor.admtrafic.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphResponse {

    @Expose
    @SerializedName("header")
    private GraphHeader header;
    @Expose
    @SerializedName("response")
    private GraphData response;

    public GraphHeader getHeader() {
        return header;
    }

    public void setHeader(GraphHeader header) {
        this.header = header;
    }

    public void setResponse(GraphData response) {
        this.response = response;
    }

    public GraphData getResponse() {
        return response;
    }
}
