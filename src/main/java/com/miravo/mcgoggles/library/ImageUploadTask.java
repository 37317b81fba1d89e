/*
 * Reads the file whole, sends it through postMultipart, then wraps the status, message and body in
 * an Apache HttpResponse for the callback. readAll and postMultipart are static and shared, and
 * JsonRequestTask also reads its replies with readAll.
 */
package com.miravo.mcgoggles.library;

import android.os.AsyncTask;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * Uploads a file as the "file" part of a multipart POST; the callback, when there is one, gets the
 * reply on the main thread.
 */
class ImageUploadTask extends AsyncTask<Button, Void, HttpResponse> {
	private static final String BOUNDARY = "SkinAppBoundary7MA4YWxkTrZu0gW";

	private final String url;
	private final File file;
	private final UploadCallback callback;
	private Exception error;

	ImageUploadTask(String url, File file, UploadCallback callback) {
		this.url = url;
		this.file = file;
		this.callback = callback;
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read returns -1 at the end of the stream, which ends the loop; each pass copies only the
		// count actually read.
		for (int count = in.read(buffer); count >= 0; count = in.read(buffer)) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		return bytes.toByteArray();
	}

	/**
	 * Sends the fields, then the data as a file part named partName; the reply is not read yet.
	 */
	static HttpURLConnection postMultipart(String url, Map<String, String> fields, String partName,
			String fileName, byte[] data) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		StringBuilder head = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// Each field becomes --boundary, a Content-Disposition line and a blank line, then the
			// value and CRLF.
			head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
					.append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
		}
		// The file part is always labelled image/png, whatever the data is.
		head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(partName)
				.append("\"; filename=\"").append(fileName).append("\"\r\nContent-Type: image/png\r\n\r\n");
		OutputStream out = connection.getOutputStream();
		out.write(head.toString().getBytes("UTF-8"));
		out.write(data);
		// The closing boundary has two trailing dashes, which end the body.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return connection;
	}

	@Override
	protected HttpResponse doInBackground(Button... buttons) {
		try {
			HttpURLConnection connection = postMultipart(url, Collections.<String, String>emptyMap(), "file",
					file.getName(), readAll(new FileInputStream(file)));
			// getResponseCode waits for the reply and reads its status line.
			int status = connection.getResponseCode();
			// getInputStream throws for a status of 400 or more, so the error stream is read
			// instead; it can be null, which gives an empty body.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
			response.setEntity(new ByteArrayEntity(in == null ? new byte[0] : readAll(in)));
			connection.disconnect();
			return response;
		} catch (IOException e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(HttpResponse response) {
		if (callback == null) {
			return;
		}
		// Example: 200 and 201 both divide to 2 and count as success. A 302 or 404, or a null
		// response after an IOException, goes to onFailure; error is null unless an IOException
		// was caught.
		if (response != null && response.getStatusLine().getStatusCode() / 100 == 2) {
			callback.onSuccess(response);
		} else {
			callback.onFailure(response, error);
		}
	}
}
