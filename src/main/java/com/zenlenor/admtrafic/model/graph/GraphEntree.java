/*
 * Holds one entry data point for a graph: a name, a numeric value y and a color string, filled by
 * Gson or by the setters. y is a boxed Integer, so it stays null when the JSON omits it.
 */
package com.zenlenor.admtrafic.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphEntree {


    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("y")
    private Integer y;
    @Expose
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }

    public void setY( Integer y) {
        this.y = y;
    }
    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getY() {
        return y;
    }
}
