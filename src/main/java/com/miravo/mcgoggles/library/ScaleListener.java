/*
 * Turns pinch gestures into character scaling: each onScale multiplies the activity's running
 * scale by the detector's factor, clamps it to 0.1 to 10, stores the focus point and sets the
 * view's scaleX and scaleY. For example, 8 times a factor of 1.5 gives 12, which is clamped to 10.
 */
package com.miravo.mcgoggles.library;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final CameraActivity activity;

    ScaleListener( final CameraActivity activity ) {
        super();
        this.activity = activity;
    }

    @TargetApi( Build.VERSION_CODES.HONEYCOMB )
    @Override
    public boolean onScale( final ScaleGestureDetector detector ) {
        activity.currentScale *= detector.getScaleFactor();
        activity.focusX = detector.getFocusX();
        activity.focusY = detector.getFocusY();

        activity.currentScale = ( Math.max( 0.1f, Math.min( activity.currentScale, 10.0f ) ) );

        Log.e( "tag", "Scale:" + String.valueOf( activity.currentScale ) );

        activity.characterImage.setScaleX( activity.currentScale );
        activity.characterImage.setScaleY( activity.currentScale );
        return true;
    }
}
