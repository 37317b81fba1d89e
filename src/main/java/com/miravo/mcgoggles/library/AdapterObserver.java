/*
 * Data-set observer that keeps a reference to the AdInterleavedAdapter passed to its constructor.
 */
package com.miravo.mcgoggles.library;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
	final AdInterleavedAdapter owner;

	AdapterObserver(AdInterleavedAdapter adInterleavedAdapter) {
		owner = adInterleavedAdapter;
	}

	public void onChanged() {
	}

	public void onInvalidated() {
	}
}
