/*
 * Holds one alert as Gson reads it from JSON: each field is filled from the key named in its
 * SerializedName annotation, so the key "titre" lands in title and "isActif" in actif. Its getters
 * return those fields as they were read or last set.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.SerializedName;

public class Alert {
    @SerializedName("type")
    private int type;
    @SerializedName("titre")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("dateAdd")
    private String dateAdd;
    /**
     * Bound to the JSON key "isActif"; when that key is absent, Gson leaves the field at its Java
     * default of false.
     */
    @SerializedName("isActif")
    private boolean actif;


    public String getDateAdd() {
        return dateAdd;
    }

    public void setCode(int code) {
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public void setActif(boolean actif) {
        this.actif = actif;
    }

    public String getDescription() {
        return description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
    }

    public void setVisible(boolean visible) {
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
    }

    public int getType() {
        return type;
    }

    public void setIcon(String icon) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isActif() {
        return actif;
    }
}
