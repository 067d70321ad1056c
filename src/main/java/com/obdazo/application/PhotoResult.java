/*
 * Mutable pair of a photo bitmap and a map of named location values held as doubles.
 */
package com.obdazo.application;

import android.graphics.Bitmap;

import java.util.Map;

public class PhotoResult {
    public Bitmap bitmap;
    public Map<String, Double> locationInfo;

    PhotoResult() {}

    public PhotoResult(Bitmap bitmap, Map<String, Double> locationInfo) {
        this.bitmap = bitmap;
        this.locationInfo = locationInfo;
    }
}
