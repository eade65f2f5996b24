/*
 * Wraps the JSON "response" key, which holds one AlertPage, for Gson to read.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.SerializedName;

public class AlertResponse {
    @SerializedName("response")
    private AlertPage response;

    public AlertPage getResponse() {
        return response;
    }
}
