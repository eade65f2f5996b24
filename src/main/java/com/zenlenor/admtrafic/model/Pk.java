/*
 * Wraps a single string read by Gson from the JSON key "pk"; Direction holds a list of these.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pk {
    @Expose
    @SerializedName("pk")
    private String pk;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    @Override
    public String toString() {
        return "Pk{" +
                "pk='" + pk + '\'' +
                '}';
    }
}
