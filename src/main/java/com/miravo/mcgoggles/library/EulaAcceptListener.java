/*
 * OK-button handler of the licence dialog: it stores EULA_1 as true in the given preferences and
 * closes the dialog.
 */
package com.miravo.mcgoggles.library;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAcceptListener implements DialogInterface.OnClickListener {
	final EulaChecker eulaChecker;
	private final SharedPreferences preferences;

	EulaAcceptListener(EulaChecker eulaChecker,
			SharedPreferences preferences) {
		this.eulaChecker = eulaChecker;
		this.preferences = preferences;
	}

	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("EULA_1", true);
		// commit() writes synchronously, so the flag is saved before the dialog goes away.
		editor.commit();
		dialog.dismiss();
	}
}
