/*
 * Two-way result callback for an upload, using the Apache HttpResponse type for the server's
 * reply.
 */
package com.miravo.mcgoggles.library;

import org.apache.http.HttpResponse;

/**
 * Result of an ImageUploadTask. onFailure gets the response of an HTTP error status, or null and
 * the exception when none came.
 */
public interface UploadCallback {
	void onSuccess(HttpResponse response);

	void onFailure(HttpResponse response, Exception e);
}
