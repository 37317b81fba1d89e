/*
 * Click handler that starts the upgrade purchase if it is not owned yet, and otherwise returns
 * "mySkin_imported" as the choice.
 */
package com.miravo.mcgoggles.library;

import android.view.View;

class MySkinClickListener implements View.OnClickListener {
	final StoreActivity store;

	MySkinClickListener(StoreActivity store) {
		this.store = store;
	}

	public void onClick(View v) {
		if(!store.startUpgradePurchase()){
			store.selectCharacter("mySkin_imported");
		}
	}
}
