/*
 * Something that can be placed at a latitude and longitude and can report a name.
 */
package com.obdazo.interfaces.map;

public interface GeoTarget {
    void setPosition(double latitude, double longitude);

    String getName();
}
