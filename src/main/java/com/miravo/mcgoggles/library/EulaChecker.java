/*
 * Shows a licence dialog titled with the app name and version until the EULA_1 preference holds
 * true. Accepting stores that flag through EulaAcceptListener. Declining finishes the activity
 * without storing it, so the dialog appears again on the next call.
 */
package com.miravo.mcgoggles.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class EulaChecker {

	private String eulaKeyPrefix = "eula_";

	Activity activity;

	public EulaChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when the package lookup fails, after printing the stack trace.
	 */
	private PackageInfo getPackageInfo2() {
		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * Displays the EULA if it has not been accepted yet.
	 */
	public void showEulaDialog() {
		PackageInfo versionInfo = getPackageInfo2();

		// These are the same default preferences that EulaAcceptListener writes to, so the flag
		// read here is the one it sets.
		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		if (!preferences.getBoolean("EULA_1", false)) {
			String title = activity.getString(StringRes.app_name) + " v"
					+ versionInfo.versionName;
			String message = activity.getString(StringRes.eula);

			final AlertDialog dialog = new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new EulaAcceptListener(this, preferences))
					.setNegativeButton(android.R.string.cancel,
							new EulaDeclineListener(this)).create();

			dialog.show();
		}
	}
}
