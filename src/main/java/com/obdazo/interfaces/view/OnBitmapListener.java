package com.obdazo.interfaces.view;

import android.graphics.Bitmap;

/**
 * Registered through MapController.setBitmapListener and receives the finished Bitmap.
 */
public interface OnBitmapListener {
    void onBitmapReady(Bitmap bitmap);
}
