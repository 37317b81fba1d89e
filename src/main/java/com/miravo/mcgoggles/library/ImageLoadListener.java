/*
 * ImageLoadTask calls exactly one of these per run, from onPostExecute on the main thread.
 */
package com.miravo.mcgoggles.library;

import android.graphics.drawable.Drawable;

/**
 * Result of an ImageLoadTask: the image as a BitmapDrawable, or the last URL tried and its error.
 */
public interface ImageLoadListener {
	void onDrawableLoaded(Drawable drawable);

	void onDrawableError(String url, Exception exception);
}
