/*
 * Connects a Camera to the screen. The surface callbacks open the camera, start and restart its
 * preview, and release it. The preview callback turns every NV21 frame into an upright bitmap in
 * frame and invalidates the activity's overlayView. The turn worked out at open time serves both
 * the on-screen preview and, through frameMatrix, the frame bitmaps.
 */
package com.miravo.mcgoggles.library;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs camera cameraId behind a SurfaceView: opened when the surface is created, its preview shown
 * there, and each preview frame kept upright (and mirrored for a front camera) as a bitmap for
 * CameraImageView. columns x rows is the block grid the goggles view reduces a frame to.
 */
class CameraPreview implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback, Camera.PictureCallback {

	final CameraActivity activity;
	final int columns;
	final int rows;
	private final Resources resources;
	int cameraId;
	Camera camera;
	private Camera.Size previewSize;
	private final Matrix frameMatrix = new Matrix();
	Bitmap frame;
	private String capturePath;

	CameraPreview(CameraActivity activity, int columns, int rows, Resources resources) {
		this.activity = activity;
		this.columns = columns;
		this.rows = rows;
		this.resources = resources;
	}

	int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A device with one camera has only id 0, whichever the screen asks for.
		int id = Math.min(cameraId, Math.max(getNumberOfCameras() - 1, 0));
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(id, info);
		camera = Camera.open(id);
		// The sensor's turn to the screen's natural (portrait) top, less the screen's own turn.
		int screenTurn = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0;
		boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Example: a back camera mounted at 90 gives turn 90 in portrait and 0 in landscape; a
		// front camera at 270 in portrait gives turn 270 and a display orientation of 90.
		int turn = front ? (info.orientation + screenTurn) % 360 : (info.orientation - screenTurn + 360) % 360;
		camera.setDisplayOrientation(front ? (360 - turn) % 360 : turn);
		frameMatrix.setRotate(turn);
		if (front) {
			// Flips left to right after the turn, so frame matches the mirrored on-screen front
			// preview.
			frameMatrix.postScale(-1, 1);
		}
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		showPreview(holder);
	}

	/**
	 * A changed surface (size or format) gets the preview anew; the preview must stop first.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null) {
			camera.stopPreview();
			showPreview(holder);
		}
	}

	private void showPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * Turns an NV21 preview frame (a full-size luma plane, then V and U for each 2x2 pixels)
	 * into the frame bitmap, and has the overlay view draw it.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		int w = previewSize.width;
		int h = previewSize.height;
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Each V,U pair sits in the plane after the w*h luma bytes, one pair per 2x2
				// block: for x 5 and y 3 it is at w*h + w + 4, shared with x 4 and with rows 2 and
				// 3.
				int chroma = w * h + (y / 2) * w + (x & ~1);
				float luma = data[y * w + x] & 0xff;
				int v = (data[chroma] & 0xff) - 128;
				int u = (data[chroma + 1] & 0xff) - 128;
				// Full-range YUV to RGB; each channel is truncated to an int, then held between 0
				// and 255 by clamp.
				pixels[y * w + x] = Color.rgb(clamp(luma + 1.402f * v), clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		// frameMatrix's turn and flip apply here, so a 90 or 270 turn gives a frame of h x w.
		frame = Bitmap.createBitmap(bitmap, 0, 0, w, h, frameMatrix, false);
		activity.overlayView.invalidate();
	}

	private static int clamp(float value) {
		return Math.max(0, Math.min(255, (int) value));
	}

	/**
	 * Focuses, then takes a picture whose JPEG data onPictureTaken writes to filePath.
	 */
	void focusAndCapture(String filePath) {
		capturePath = filePath;
		camera.autoFocus(this);
	}

	@Override
	public void onAutoFocus(boolean success, Camera focused) {
		// A picture is taken whether or not focusing succeeded.
		focused.takePicture(null, null, this);
	}

	/**
	 * Writes the picture, then lets the preview, which a picture stops, go on.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera taken) {
		try (FileOutputStream out = new FileOutputStream(capturePath)) {
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		taken.startPreview();
	}

	/**
	 * Frees the camera for other apps; cameraId is kept so the same camera can open again.
	 */
	void releaseCamera() {
		if (camera != null) {
			// The preview callback is removed first, so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
