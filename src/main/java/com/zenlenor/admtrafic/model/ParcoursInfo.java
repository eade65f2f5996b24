/*
 * Holds the details of one route between two towns as Gson reads them from JSON: price, distance,
 * duration, and the via and itinerary texts.
 */
package com.zenlenor.admtrafic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParcoursInfo {
    /**
     * Boxed Integer rather than int, as are distance and duration, so a missing or null value
     * stays null; callers must check for null before unboxing a getter's result.
     */
    @Expose
    @SerializedName("price")
    private Integer price;
    /**
     * This JSON key, like "ville arrivee", contains a space, so only the SerializedName annotation
     * lets Gson map it onto the field.
     */
    @Expose
    @SerializedName("ville depart")
    private String villeDepart;
    @Expose
    @SerializedName("ville arrivee")
    private String villeArrivee;
    @Expose
    @SerializedName("distance")
    private Integer distance;
    @Expose
    @SerializedName("duration")
    private Integer duration;
    @Expose
    @SerializedName("via")
    private String via;
    @Expose
    @SerializedName("itineraire")
    private String itineraire;

    public Integer getDistance() {
        return distance;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getItineraire() {
        return itineraire;
    }

    public Integer getPrice() {
        return price;
    }

    public String getVia() {
        return via;
    }

    @Override
    public String toString() {
        return "ParcourInfoTask{" +
                "price=" + price +
                ", villeDPart='" + villeDepart + '\'' +
                ", villeArrivE='" + villeArrivee + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", via='" + via + '\'' +
                ", itineraire='" + itineraire + '\'' +
                '}';
    }
}
