/*
 * On OK, stores the typed name in AppSettings, shows it at once as the overlay text, logs an
 * analytics event carrying it, and unpauses the overlay. initCamera reads the name back from
 * AppSettings whenever it rebuilds the overlay, so camera switches and resumes keep it.
 */
package com.miravo.mcgoggles.library;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;

class UsernameOkListener implements DialogInterface.OnClickListener {
    final CameraActivity activity;
    private final EditText usernameInput;

    UsernameOkListener( final CameraActivity activity, final EditText usernameInput ) {
        this.activity = activity;
        this.usernameInput = usernameInput;
    }

    @Override
    public void onClick( final DialogInterface dialog, final int which ) {
        final Editable value = this.usernameInput.getText();
        AppSettings.setUsername( this.activity.getApplicationContext(), value.toString() );
        this.activity.overlayView.overlayText = value.toString();
        EasyTracker.getTracker().sendEvent( "username", "udated", value.toString(), 0l );
        this.activity.overlayView.paused = false;
    }
}
