/*
 * Keeps at most one dialog in a static field: show first takes down any earlier dialog, and hide
 * clears the field even when the dialog had already gone.
 */
package com.miravo.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while the app waits for the skin service: show puts it up over a
 * screen, and hide, called when the awaited data arrives, takes it down.
 */
public class ProgressHelper {

	private static ProgressDialog progressDialog;

	public static void show(Context context, String message) {
		hide();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// Not cancelable, so the user cannot close it; only hide does.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	public static void hide() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
