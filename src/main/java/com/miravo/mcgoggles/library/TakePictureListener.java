/*
 * Takes a picture through the activity's takePicture whenever the camera button is clicked.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class TakePictureListener implements View.OnClickListener {

    final CameraActivity activity;

    TakePictureListener( final CameraActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onClick( final View v ) {
        this.activity.takePicture();
    }
}
