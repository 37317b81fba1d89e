/*
 * Handles Cancel in the import-name dialog by showing a short toast; it starts no download and
 * leaves the activity's pendingSkin untouched.
 */
package com.miravo.mcgoggles.library;

import android.content.DialogInterface;
import android.widget.Toast;

class ImportCancelListener implements DialogInterface.OnClickListener {
        
        final ContentSelectionActivity activity;
        
        ImportCancelListener(ContentSelectionActivity context)
        {
        	this.activity = context;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(this.activity.getApplicationContext(), "You have cancelled importing...", Toast.LENGTH_SHORT).show();
        }
}
