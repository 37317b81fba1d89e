/*
 * Switches between camera ids 0 and 1 on each click: id 0 goes to 1, and anything else, including
 * no preview, goes to 0. initCamera rebuilds the preview for that id, and the status line names
 * the back camera for 0 and the front camera for 1.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class CameraSwitchListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraSwitchListener( final CameraActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( final View v ) {
        final int cameraId = ( this.activity.cameraPreview != null && this.activity.cameraPreview.cameraId == 0 ) ? 1 : 0;
        this.activity.initCamera( cameraId );
        this.activity.showMessage( cameraId == 0 ? this.activity.getResources().getString( R.string.back_camera ) : this.activity
                        .getResources().getString( R.string.front_camera ) );
    }
}
