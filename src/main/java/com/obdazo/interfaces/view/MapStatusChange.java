package com.obdazo.interfaces.view;

import com.obdazo.interfaces.locate.GeoPoint;

public class Marker2 {
    public GeoPoint position;
    public float x, y;
    public float size;

    /**
     * Screen x, y and size come first; the geographic position comes last.
     */
    public Marker2(float x, float y, float size, GeoPoint position){
        this.x = x;
        this.y = y;
        this.size = size;
        this.position = position;
    }
}
