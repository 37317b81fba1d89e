/*
 * Cancel handler of the licence dialog: it finishes the owning activity without storing
 * acceptance.
 */
package com.miravo.mcgoggles.library;

import android.content.DialogInterface;

class EulaDeclineListener implements DialogInterface.OnClickListener {
	final EulaChecker eulaChecker;

	EulaDeclineListener(EulaChecker eulaChecker) {
		this.eulaChecker = eulaChecker;
	}

	public void onClick(DialogInterface dialog, int which) {
		eulaChecker.activity.finish();
	}
}
