/*
 * Click handler that asks its StoreActivity to select the zombie character, ignoring which view
 * was clicked.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class ZombieClickListener implements View.OnClickListener {
	final StoreActivity store;

	ZombieClickListener(StoreActivity store) {
		this.store = store;
	}

	/**
	 * "zombie" is the exact string the caller receives.
	 */
	public void onClick(View v) {
		store.selectCharacter("zombie");
	}
}
