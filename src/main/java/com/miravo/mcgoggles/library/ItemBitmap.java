/*
 * Changes only getFrontBitmap; loading and every other view come unchanged from SkinBitmap.
 */
package com.miravo.mcgoggles.library;

import android.graphics.Bitmap;

/**
 * An item from assets/items: a flat picture, so its front view is the picture itself, not a
 * character's front.
 */
public class ItemBitmap extends SkinBitmap {
	public ItemBitmap() {
	}

	@Override
	public Bitmap getFrontBitmap() {
		return getSourceBitmap();
	}
}
