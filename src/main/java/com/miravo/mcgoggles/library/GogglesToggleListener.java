/*
 * Flips the overlay's cropEnabled flag on each click and reports the new state in the status line.
 * In paid installs the health bar becomes visible when it turns on and invisible when it turns
 * off. Turning it on plays the force_field sound and resumes music; turning it off pauses music.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class GogglesToggleListener implements View.OnClickListener {
    final CameraActivity activity;

    GogglesToggleListener( final CameraActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( final View v ) {
        this.activity.overlayView.cropEnabled = !this.activity.overlayView.cropEnabled;
        this.activity.showMessage( this.activity.overlayView.cropEnabled ? this.activity.getResources().getString( R.string.mcgoggles_on ) : this.activity
                        .getResources().getString( R.string.mcgoggles_off ) );

        if( !AppSettings.isFree( this.activity.getApplicationContext() ) ) {
            this.activity.healthBar.setVisibility( this.activity.overlayView.cropEnabled ? View.VISIBLE : View.INVISIBLE );
        }
        if( this.activity.overlayView.cropEnabled ) {
            this.activity.playSound( R.raw.force_field );
            this.activity.musicPlayer.resume();
        }
        else {
            this.activity.musicPlayer.pausePlayback();
        }
    }
}
