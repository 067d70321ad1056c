package com.obdazo.interfaces.view;

import com.obdazo.interfaces.locate.GeoPoint;

import java.util.List;

/**
 * Handed to MapController.addPolyline; points are given as a list of GeoPoints.
 */
public class OverlayOptions {

    public void setPoints(List<GeoPoint> points) {

    }

    public void setWidth(int width) {

    }

    public void setColor(int color) {

    }

    public void setVisible(boolean visible) {

    }
}
