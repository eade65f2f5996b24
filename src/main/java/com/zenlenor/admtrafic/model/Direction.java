/*
 * Describes one direction as Gson reads it: an id, a name taken from the key "nom", and a list of
 * Pk entries.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Direction {
    @Expose
    @SerializedName("id")
    private String id;


    @Expose
    @SerializedName("nom")
    private String nom;

    @Expose
    @SerializedName("pk")
    private List<Pk> pk = new ArrayList<Pk>();

    public String getId() {
        return id;
    }

    public void setNom(String label){
        this.nom = label;
    }
    public String getNom() {
        return nom;
    }

    public List<Pk> getPk() {
        return pk;
    }

    @Override
    public String toString() {
        return "Direction{" +
                "id='" + id + '\'' +
                ", nom='" + nom + '\'' +
                ", pk=" + pk +
                '}';
    }
}
