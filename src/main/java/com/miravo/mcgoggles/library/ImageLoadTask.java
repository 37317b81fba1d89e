/*
 * Runs the two downloads one after the other in doInBackground and keeps the second failure in
 * error; onPostExecute turns the outcome into one listener call.
 */
package com.miravo.mcgoggles.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Button;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image from the first URL, or from the second when the first fails, and hands it to
 * the listener on the main thread.
 */
class ImageLoadTask extends AsyncTask<Button, Void, Drawable> {
	private final String url;
	private final String fallbackUrl;
	private final ImageLoadListener listener;
	private Exception error;

	ImageLoadTask(String url, String fallbackUrl, ImageLoadListener listener) {
		this.url = url;
		this.fallbackUrl = fallbackUrl;
		this.listener = listener;
	}

	@Override
	protected Drawable doInBackground(Button... buttons) {
		try {
			return load(url);
		} catch (IOException e) {
			try {
				// Only an IOException from the first URL leads here, and that includes a malformed
				// URL, since that is also an IOException.
				return load(fallbackUrl);
			} catch (IOException e2) {
				error = e2;
				return null;
			}
		}
	}

	/**
	 * An HTTP error status throws from getInputStream; a body that is no image throws too.
	 */
	private static Drawable load(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
			// decodeStream returns null, not an exception, for data it cannot decode, so that case
			// becomes an IOException and triggers the fallback.
			if (bitmap == null) {
				throw new IOException("not an image: " + address);
			}
			return new BitmapDrawable(bitmap);
		} finally {
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Drawable drawable) {
		if (drawable == null) {
			// Only a failed fallback leaves null, so the fallback URL and its error are what get
			// reported.
			listener.onDrawableError(fallbackUrl, error);
		} else {
			listener.onDrawableLoaded(drawable);
		}
	}
}
