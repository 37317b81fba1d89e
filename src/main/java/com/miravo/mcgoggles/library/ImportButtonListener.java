/*
 * Click handler that logs an import_my_skin analytics event, then has the store screen ask for a
 * username.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

class ImportButtonListener implements View.OnClickListener {
	final StoreActivity store;

	ImportButtonListener(StoreActivity store) {
		this.store = store;
	}

	public void onClick(View v) {
		EasyTracker.getTracker().sendEvent("ButtonClick", "import_my_skin", "",
				Long.valueOf(0L));
		store.promptImportSkin();
	}
}
