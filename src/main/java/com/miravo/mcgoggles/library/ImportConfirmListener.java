/*
 * Handles OK in the import-name dialog: it sends the typed name as an analytics event, opens the
 * activity's import progress dialog, and then creates pendingSkin with that name and calls
 * download(). pendingSkin is set before download() because onSkinImported acts only while
 * pendingSkin is non-null.
 */
package com.miravo.mcgoggles.library;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;

class ImportConfirmListener implements DialogInterface.OnClickListener {
 
        final ContentSelectionActivity activity;
        private final EditText input;
        
        ImportConfirmListener(ContentSelectionActivity context, EditText input)
        {
        	this.activity = context;
        	this.input = input;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
           
        	Editable value = input.getText();
      	  
      	  EasyTracker.getTracker().sendEvent("importing", "userSkin", value.toString(), 0L);
      	  
      	  this.activity.showImportProgress();
      	  
      	  this.activity.pendingSkin = new SkinBitmap(activity.getApplicationContext());
      	  this.activity.pendingSkin.setName(value.toString());
      	  this.activity.pendingSkin.download();
        }
}
