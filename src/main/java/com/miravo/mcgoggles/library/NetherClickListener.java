/*
 * Click handler for the nether choice: any click on the view it is set on passes that name to
 * StoreActivity.selectCharacter.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class NetherClickListener implements View.OnClickListener {
	final StoreActivity store;

	NetherClickListener(StoreActivity store) {
		this.store = store;
	}

	/**
	 * "nether" is the exact string the caller receives.
	 */
	public void onClick(View v) {
		store.selectCharacter("nether");
	}
}
