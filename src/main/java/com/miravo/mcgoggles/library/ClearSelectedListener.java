/*
 * Click handler that ends the store screen with an empty character choice through selectCharacter.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class ClearSelectedListener implements View.OnClickListener {
	final StoreActivity store;

	ClearSelectedListener(StoreActivity store) {
		this.store = store;
	}

	public void onClick(View v) {
		store.selectCharacter("");
	}
}
