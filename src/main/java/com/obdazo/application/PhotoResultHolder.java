/*
 * Single static slot for passing the latest photo result between components; each set replaces the
 * previous one.
 */
package com.obdazo.application;

public class PhotoResultHolder {
    private static PhotoResult photoResult;

    public static PhotoResult getPhotoResult() {
        return photoResult;
    }

    public static void setPhotoResult(PhotoResult photoResult) {
        PhotoResultHolder.photoResult = photoResult;
    }
}
