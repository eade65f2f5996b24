/*
 * Holds a status string and one VideoResponse read by Gson. The field and its key are both spelled
 * "respense", so the JSON must use that exact key for the nested object to be filled.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video360 {
    @Expose
    @SerializedName("statut")
    private String statut;

    @Expose
    @SerializedName("respense")
    private VideoResponse respense;

    public VideoResponse getRespense() {
        return respense;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public void setRespense(VideoResponse respense) {
        this.respense = respense;
    }

    @Override
    public String toString() {
        return "Video360{" +
                "statut='" + statut + '\'' +
                ", respense=" + respense +
                '}';
    }
}
