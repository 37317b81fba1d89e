/*
 * Click handler that returns "creeper" as the chosen character and closes the store screen.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class CreeperClickListener implements View.OnClickListener {
	final StoreActivity store;

	CreeperClickListener(StoreActivity store) {
		this.store = store;
	}

	public void onClick(View v) {
		store.selectCharacter("creeper");
	}
}
