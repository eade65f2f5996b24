/*
 * Describes one section as Gson reads it: an id, a name from the key "nom", and its list of
 * Direction entries, each holding its own Pk list.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Troncon {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("nom")
    private String nom;
    @Expose
    @SerializedName("direction")
    private List<Direction> direction = new ArrayList<Direction>();

    public List<Direction> getDirection() {
        return direction;
    }

    public void setNom(String label){
        this.nom = label;
    }
    public String getNom() {
        return nom;
    }

    @Override
    public String toString() {
        return "Troncon{" +
                "id='" + id + '\'' +
                ", nom='" + nom + '\'' +
                ", direction=" + direction +
                '}';
    }
}
