/*
 * Negative-button handler of the username dialog. It only shows a short toast saying the import
 * was cancelled and changes no settings.
 */
package com.miravo.mcgoggles.library;

import android.content.DialogInterface;
import android.widget.Toast;

class ImportDialogCancelListener implements DialogInterface.OnClickListener {
	final StoreActivity store;

	ImportDialogCancelListener(StoreActivity store) {
		this.store = store;
	}

	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(store.getApplicationContext(),
				"You have cancelled importing your skin.", Toast.LENGTH_SHORT)
				.show();
	}
}
