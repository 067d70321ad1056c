package com.obdazo.interfaces.view;

import android.graphics.Bitmap;

/**
 * Each setter returns the builder, so calls can be chained.
 */
public interface MapOptionsBuilder {
    MapOptionsBuilder setBitmap(Bitmap bitmap);

    MapOptionsBuilder setCenter(double lat, double lng);

    MapOptionsBuilder setVisible(boolean visible);

    MapOptionsBuilder setTitle(String title);

    MapOptionsBuilder setOffset(float x, float y);
}
