/*
 * On Cancel, lets the overlay draw again after showUsernameDialog paused it; the saved username
 * and overlay text stay as they were.
 */
package com.miravo.mcgoggles.library;

import android.content.DialogInterface;

class UsernameCancelListener implements DialogInterface.OnClickListener {
    final CameraActivity activity;

    UsernameCancelListener( final CameraActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( final DialogInterface dialog, final int which ) {
        this.activity.overlayView.paused = false;
    }
}
