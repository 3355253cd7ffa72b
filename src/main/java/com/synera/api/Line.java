package com.synera.api;

import com.synera.api.type.MapLocation;

/**
 * A polyline through its locations, drawn in its colour (red, green, blue, alpha from 0 to 1) and
 * width in pixels; higher weights draw on top.
 */
public class Line {
    String name;
    MapLocation[] locations;
    int weight;
    /**
     * Handed to glLineWidth, and the GPU may clamp it to its supported range.
     */
    int width = 3;
    String tag;
    float[] color = new float[]{0f, 0f, 1f, 1f};

    public Line(String name, MapLocation[] locations) {
        this.name = name;
        this.locations = locations;
    }

    /**
     * addLine sorts by weight, lowest first, so heavier lines draw later and on top.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The array is kept, not copied, so later edits to it change the drawn colour.
     */
    public void setColor(float[] color) {
        this.color = color;
    }
}
