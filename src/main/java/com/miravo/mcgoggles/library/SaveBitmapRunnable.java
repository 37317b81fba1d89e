/*
 * Carries the three bitmaps of one shot to composeAndSave on whatever thread runs it;
 * saveCompositeAsync runs it on a new thread. The third bitmap goes on as composeAndSave's health
 * bar argument.
 */
package com.miravo.mcgoggles.library;

import android.graphics.Bitmap;

class SaveBitmapRunnable implements Runnable {

    final CameraActivity    activity;
    private final Bitmap    frameBitmap;
    private final Bitmap    overlayBitmap;
    private final Bitmap    iconBitmap;

    SaveBitmapRunnable( final CameraActivity activity, final Bitmap frameBitmap, final Bitmap overlayBitmap, final Bitmap iconBitmap ) {
        this.activity = activity;
        this.frameBitmap = frameBitmap;
        this.overlayBitmap = overlayBitmap;
        this.iconBitmap = iconBitmap;
    }

    @Override
    public void run() {
        activity.composeAndSave( frameBitmap, overlayBitmap, iconBitmap );
    }

}
