/*
 * Holds the header of a graph reply: a date string and the largest entry and exit values, read by
 * Gson from "date_max", "max_graph_entree" and "max_graph_sortie".
 */
package com.zenlenor.admtrafic.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphHeader {

    @Expose
    @SerializedName("date_max")
    private String dateMax;
    /**
     * Boxed Integer, like maxGraphSortie, so a missing maximum stays null, and unboxing it into an
     * int without a check would throw.
     */
    @Expose
    @SerializedName("max_graph_entree")
    private Integer maxGraphEntree;
    @Expose
    @SerializedName("max_graph_sortie")
    private Integer maxGraphSortie;


    public String getDateMax() {
        return dateMax;
    }

    public void setMaxGraphEntree(Integer maxGraphEntree) {
        this.maxGraphEntree = maxGraphEntree;
    }

    public void setDateMax(String dateMax) {
        this.dateMax = dateMax;
    }

    public Integer getMaxGraphEntree(){
        return maxGraphEntree;
    }
    public void setMaxGraphSortie(Integer maxGraphSortie) {
        this.maxGraphSortie = maxGraphSortie;
    }
    public void setMaxGraphEntreeLabel(String label) {
    }

    public Integer getMaxGraphSortie() {
        return maxGraphSortie;
    }

    public void setMaxGraphSortieLabel(String label) {
    }
}
