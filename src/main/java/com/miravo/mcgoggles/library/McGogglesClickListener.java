/*
 * Click handler that returns "mcgoggles" as the chosen character and closes the store screen.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class McGogglesClickListener implements View.OnClickListener {
	final StoreActivity store;

	McGogglesClickListener(StoreActivity store) {
		this.store = store;
	}

	public void onClick(View v) {
		store.selectCharacter("mcgoggles");
	}
}
