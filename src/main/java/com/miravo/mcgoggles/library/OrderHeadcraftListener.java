/*
 * Click handler that saves the current skin's source bitmap as a PNG and starts an upload task for
 * it. The upload name carries a fresh timestamp and the device's unique id.
 */
package com.miravo.mcgoggles.library;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import java.io.File;

class OrderHeadcraftListener implements View.OnClickListener {
	final StoreActivity store;

	OrderHeadcraftListener(StoreActivity store) {
		this.store = store;
	}

	public void onClick(View v) {
		// Save image to file
		SkinBitmap currentSkin = SkinManager.getInstance(
				store.getApplicationContext()).currentSkin;
		
		// Stamped first, so the upload name and the store page's t parameter carry the same value.
		currentSkin.lastUpdated = System.currentTimeMillis();
		Bitmap minecraftSkin = currentSkin.getSourceBitmap();

		File img = SkinManager.getInstance(store.getApplicationContext())
				.saveBitmap(minecraftSkin, currentSkin.getName() + ".png");

		// For a skin named steve, with lastUpdated 12345 and id abc, the uploaded name is
		// steve_12345_abc.png.
		String url = "http://services.uploads.example/SkinServices/"
				+ "upload?os=android&action=purchaseKit&filename="
				+ currentSkin.getName() + "_"
				+ String.valueOf(currentSkin.lastUpdated) + "_"
				+ AppSettings.getUniqueId(store.getApplicationContext())
				+ ".png";

		ImageUploadTask task = new ImageUploadTask(url, img, store);
		task.execute(new Button[] { null });
	}
}
