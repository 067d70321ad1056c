/*
 * Converts coordinates with Baidu's CoordinateConverter through a two-step builder.
 * setCoordinates, setOrigin or transform loads a point into the one shared converter, and build
 * runs the conversion and returns a GeoPoint. Because the converter is shared, each build on an
 * instance must follow its own setCoordinates.
 */
package com.obdazo.map2;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.obdazo.interfaces.locate.CoordinateTransform;
import com.obdazo.interfaces.locate.GeoPoint;

public class BaiduCoordinateConverter extends CoordinateTransform {

    private CoordinateConverter converter = new CoordinateConverter();

    @Override
    public Location transform(Location source) {
        // The source Location is changed in place and returned, so the caller's object ends up
        // holding the converted latitude and longitude.
        GeoPoint target = setCoordinates(source.getLatitude(), source.getLongitude()).build();
        source.setLatitude(target.latitude);
        source.setLongitude(target.longitude);
        return source;
    }

    @Override
    public CoordinateTransform setOrigin(double latitude, double longitude) {
        return setCoordinates(latitude, longitude);
    }

    @Override
    public GeoPoint build() {
        LatLng latLng = converter.convert();
        return new GeoPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Uses a fresh converter for each call, so it shares no state with other instances.
     */
    public static GeoPoint convertPoint(double latitude, double longitude) {
        return new BaiduCoordinateConverter().setCoordinates(latitude, longitude).build();
    }

    public BaiduCoordinateConverter setCoordinates(double latitude, double longitude) {
        converter.coord(new LatLng(latitude, longitude));
        return this;
    }

}
