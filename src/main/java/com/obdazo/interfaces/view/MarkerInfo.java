package com.obdazo.interfaces.view;

import com.obdazo.interfaces.locate.GeoPoint;

/**
 * Carries the map's status after a change to listeners: the target point, the rotation, the
 * overlook and the zoom.
 */
public class MarkerInfo {
    public GeoPoint target;
    public float rotation, overlook;
    public float zoom;
}
