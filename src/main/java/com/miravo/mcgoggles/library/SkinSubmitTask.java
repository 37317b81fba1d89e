/*
 * Runs a multipart PNG upload in the background through ImageUploadTask.postMultipart and saves
 * the response body to a file. The result goes to a DownloadCallback on the main thread.
 * doInBackground stores the url and any exception in fields that onPostExecute reads afterwards,
 * so a null result always means failure.
 */
package com.miravo.mcgoggles.library;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Posts the image as PNG with the parameters to the URL given to execute and writes the reply (the
 * PDF) to the file; the callback hears of it on the main thread, with the reply's content type as
 * the result, and a given progress dialog is then dismissed.
 */
class SkinSubmitTask extends AsyncTask<String, Void, String> {
	private final Bitmap image;
	private final Map<String, String> params;
	private final ProgressDialog progress;
	private final File file;
	private final DownloadCallback callback;
	private String url;
	private Exception error;

	SkinSubmitTask(Bitmap image, Map<String, String> params, ProgressDialog progress, File file,
			Context context, DownloadCallback callback) {
		this.image = image;
		this.params = params;
		this.progress = progress;
		this.file = file;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... urls) {
		// Only the first URL is used; it is kept so either callback can report it.
		url = urls[0];
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			image.compress(Bitmap.CompressFormat.PNG, 100, png);
			HttpURLConnection connection = ImageUploadTask.postMultipart(url, params, "image", "skin.png", png.toByteArray());
			// A non-200 status is turned into an exception, so it reaches onDownloadError the same
			// way a network failure does.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			// The file is written only after a 200 reply; try-with-resources closes it even if the
			// write throws.
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(ImageUploadTask.readAll(connection.getInputStream()));
			}
			// A reply without a Content-Type header gives null here. onPostExecute then treats it
			// as an error, with error still null.
			String contentType = connection.getContentType();
			connection.disconnect();
			return contentType;
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed before either callback runs.
		if (progress != null) {
			progress.dismiss();
		}
		if (result == null) {
			callback.onDownloadError(url, file, error);
		} else {
			callback.onDownloadSuccess(url, file, result);
		}
	}
}
