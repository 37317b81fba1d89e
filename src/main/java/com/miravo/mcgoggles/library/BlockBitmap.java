/*
 * Changes only getFrontBitmap; loading and every other view come unchanged from SkinBitmap.
 */
package com.miravo.mcgoggles.library;

import android.graphics.Bitmap;

/**
 * A block from assets/blocks: its picture is the block's face, so its front view is the picture
 * itself, not a character's front.
 */
public class BlockBitmap extends SkinBitmap {
	public BlockBitmap() {
	}

	@Override
	public Bitmap getFrontBitmap() {
		return getSourceBitmap();
	}
}
