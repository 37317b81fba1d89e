package com.miravo.mcgoggles.library;

import android.view.View;

class ImportButtonListener implements View.OnClickListener {
	final StoreActivity store;

	ImportButtonListener(StoreActivity store) {
		this.store = store;
	}

	/**
	 * Logs the tap before opening the username dialog.
	 */
	public void onClick(View v) {
		com.google.a.a.a.n.b().a("ButtonClick", "import_my_skin", "",
				Long.valueOf(0L));
		store.promptImportSkin();
	}
}
