/*
 * Opens the username dialog through showUsernameDialog when its button, the one with id
 * rotateButton, is clicked.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class UsernameButtonListener implements View.OnClickListener {

    final CameraActivity activity;

    UsernameButtonListener( final CameraActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onClick( final View v ) {
        this.activity.showUsernameDialog();
    }
}
