/*
 * Holds one station with a code, a name read from the key "nom" and a default selection flag from
 * "default_selected". That flag is kept as a string, so callers must compare its text rather than
 * test a boolean.
 */
package com.zenlenor.admtrafic.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Station {


    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("nom")
    private String nom;
    @Expose
    @SerializedName("default_selected")
    private String defaultSelected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDefaultSelected() {return defaultSelected;}

    public void setDefaultSelected(String defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }
}
