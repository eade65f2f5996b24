/*
 * Holds a status and the list of Troncon sections read by Gson, the top of a tree that goes from
 * catalogue to section to direction to Pk. The list starts empty, so getTroncon is never null when
 * the key is absent.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoCatalogue {
    @Expose
    @SerializedName("statut")
    private String statut;
    @Expose
    @SerializedName("troncon")
    private List<Troncon> troncon = new ArrayList<Troncon>();

    public List<Troncon> getTroncon() {
        return troncon;
    }



    @Override
    public String toString() {
        return "VideoCatalogue{" +
                "statut='" + statut + '\'' +
                ", troncon=" + troncon +
                '}';
    }
}
