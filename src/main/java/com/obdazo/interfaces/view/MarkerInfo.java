package com.obdazo.interfaces.view;

import com.obdazo.interfaces.locate.GeoPoint;

/**
 * Carries a clicked marker's geographic position, screen coordinates and size to listeners.
 */
public class MarkerInfo {
    public GeoPoint position;
    public float x, y;
    public float size;
}
