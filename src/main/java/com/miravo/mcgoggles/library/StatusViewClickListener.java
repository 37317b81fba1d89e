/*
 * Receives clicks on the status view and does nothing with them; onClick has an empty body.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class StatusViewClickListener implements View.OnClickListener {
    final CameraActivity activity;

    StatusViewClickListener( final CameraActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( final View v ) {
    }
}
