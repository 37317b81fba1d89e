/*
 * When run, creates the external storage root if it is missing and asks the camera preview to
 * focus and capture to MyPicture.jpg there. picturesDir equals externalDir, and because the name
 * is fixed, every capture targets the same path.
 */
package com.miravo.mcgoggles.library;

import android.os.Environment;

import java.io.File;

class PictureSaveRunnable implements Runnable {

    final CameraActivity activity;
    String               externalDir;
    String               picturesDir;
    String               filePath;

    PictureSaveRunnable( final CameraActivity activity ) {
        this.activity = activity;
        this.externalDir = Environment.getExternalStorageDirectory().toString();
        this.picturesDir = this.externalDir;
    }

    @Override
    public void run() {

        final File file = new File( this.picturesDir );
        if( !file.exists() ) {
            file.mkdirs();
        }

        this.filePath = this.picturesDir + "/MyPicture.jpg";

        this.activity.cameraPreview.focusAndCapture( this.filePath );
    }
}
