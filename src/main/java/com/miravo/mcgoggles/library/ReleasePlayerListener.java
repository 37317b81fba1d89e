/*
 * Releases each MediaPlayer once it finishes, so every player playSound creates is freed after its
 * sound ends.
 */
package com.miravo.mcgoggles.library;

import android.media.MediaPlayer;

class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    final CameraActivity activity;

    ReleasePlayerListener( final CameraActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onCompletion( final MediaPlayer mp ) {
        mp.release();
    }
}
