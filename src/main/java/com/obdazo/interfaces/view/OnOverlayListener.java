/*
 * Callback registered through MapController.setOverlayListener; one method signals a change and
 * the other passes the new position as a GeoPoint.
 */
package com.obdazo.interfaces.view;

import com.obdazo.interfaces.locate.GeoPoint;

public interface OnOverlayListener {
    void onOverlayChanged();

    void onOverlayPositionChanged(GeoPoint geoPoint);
}
