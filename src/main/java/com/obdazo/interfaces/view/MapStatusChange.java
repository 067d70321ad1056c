/*
 * Holds one map camera request: the target point plus rotation, overlook and zoom, all set
 * together by the constructor and left in public fields.
 */
package com.obdazo.interfaces.view;

import com.obdazo.interfaces.locate.GeoPoint;

public class MapStatusChange {
    public GeoPoint target;
    public float rotation, overlook;
    public float zoom;

    /**
     * Rotation, overlook and zoom come first; the target point comes last.
     */
    public MapStatusChange(float rotation, float overlook, float zoom, GeoPoint target){
        this.rotation = rotation;
        this.overlook = overlook;
        this.zoom = zoom;
        this.target = target;
    }
}
