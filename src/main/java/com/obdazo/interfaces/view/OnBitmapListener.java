package com.obdazo.interfaces.view;

import android.graphics.Bitmap;

/**
 * Handed to MapController.takeSnapshot and receives the finished Bitmap.
 */
public interface OnBitmapListener {
    void onBitmapReady(Bitmap bitmap);
}
