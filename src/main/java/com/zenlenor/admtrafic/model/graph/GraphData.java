/*
 * Holds the body of a graph reply: stations from the key "gares", entry points from "entree" and
 * exit points from "sortie". Each list is null until Gson or a setter fills it, so a missing key
 * leaves that getter returning null.
 */
package com.zenlenor.admtrafic.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GraphData  {

    @Expose
    @SerializedName("gares")
    private List<Station> stations = null;
    @Expose
    @SerializedName("entree")
    private List<GraphEntree> entrees = null;
    @Expose
    @SerializedName("sortie")
    private List<GraphSortie> sorties = null;

    public List<GraphEntree> getEntrees() {
        return entrees;
    }

    public void setEntrees(List<GraphEntree> entrees) {
        this.entrees = entrees;
    }

    public List<Station> getStations() {
        return stations;
    }

    public void setStations(List<Station> stations) {
        this.stations = stations;
    }

    public List<GraphSortie> getSorties() {
        return sorties;
    }

    public void setSorties(List<GraphSortie> sorties) {
        this.sorties = sorties;
    }
}
