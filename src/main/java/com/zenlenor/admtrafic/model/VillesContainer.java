/*
 * Holds a status, a message and the list of Ville entries that Gson reads from a town list
 * response.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VillesContainer {
    @Expose
    @SerializedName("statut")
    private String statut;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("response")
    private List<Ville> response = new ArrayList<Ville>();


    public List<Ville> getResponse() {
        return response;
    }


    @Override
    public String toString() {
        return "VillesContainer{" +
                "statut='" + statut + '\'' +
                ", message='" + message + '\'' +
                ", response=" + response.toString() +
                '}';
    }
}
