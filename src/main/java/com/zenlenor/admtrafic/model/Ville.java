/*
 * Holds one town's name and coordinates, either read by Gson from JSON or built directly with the
 * three-argument constructor.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ville {
    @Expose
    @SerializedName("nom")
    private String nom;
    /**
     * Latitude and longitude are kept as strings exactly as given, so callers that need numbers
     * must parse them.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;

    public Ville(String nom, String latitude, String longitude) {
        this.nom = nom;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Gson uses this no-argument constructor when it exists, so every field starts null and is
     * then set from the JSON.
     */
    public Ville(){

    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    @Override
    public String toString() {
        return "Ville{" +
                "nom='" + nom + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
