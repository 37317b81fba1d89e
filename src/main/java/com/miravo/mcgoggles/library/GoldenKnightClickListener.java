/*
 * Click handler for the golden knight choice: any click on the view it is set on passes that name
 * to StoreActivity.selectCharacter.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class GoldenKnightClickListener implements View.OnClickListener {
	final StoreActivity store;

	GoldenKnightClickListener(StoreActivity store) {
		this.store = store;
	}

	/**
	 * "goldenKnight" is the exact string the caller receives.
	 */
	public void onClick(View v) {
		store.selectCharacter("goldenKnight");
	}
}
