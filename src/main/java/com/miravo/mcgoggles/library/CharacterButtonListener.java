/*
 * Opens the content selection screen on its Popular list when the character button is clicked.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class CharacterButtonListener implements View.OnClickListener {

    final CameraActivity activity;

    CharacterButtonListener( final CameraActivity activity ){
        this.activity = activity;
    }
    @Override
    public void onClick( final View v ) {
        this.activity.openContentSelection();
    }
}
