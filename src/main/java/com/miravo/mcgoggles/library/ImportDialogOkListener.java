/*
 * Positive-button handler of the username dialog: it saves the typed name to settings, logs it as
 * an analytics event, then renames the shared current skin and starts its download.
 */
package com.miravo.mcgoggles.library;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;

class ImportDialogOkListener implements DialogInterface.OnClickListener {
	final StoreActivity store;
	private final EditText input;

	ImportDialogOkListener(StoreActivity store, EditText input) {
		this.store = store;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int which) {
		Editable value = input.getText();
		AppSettings.setSkinUsername(
				store.getApplicationContext(), value.toString());

		EasyTracker.getTracker().sendEvent("importing", "userSkin", value.toString(), Long.valueOf(0L));
		// The name is set before download() is called, so the download starts on a skin that
		// already carries the typed name.
		SkinManager.getInstance(store.getApplicationContext())
				.currentSkin.setName(value.toString());
		
		SkinManager.getInstance(store.getApplicationContext())
				.currentSkin.download();
	}
}
