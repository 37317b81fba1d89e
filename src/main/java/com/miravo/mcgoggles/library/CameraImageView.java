/*
 * A view painted over the camera preview, which CameraPreview invalidates for each frame. onDraw
 * takes that frame unless paused, can turn it into blocks, scales it to fill the view and writes
 * the text on top. snapshot runs the same onDraw on an offscreen canvas to capture that picture.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

/**
 * Draws the camera's latest frame over the preview surface, with overlayText (the username) at the
 * top in the given typeface. While paused it keeps showing the frame it had.
 */
class CameraImageView extends View {

	Typeface typeface;
	String overlayText;
	CameraPreview cameraPreview;
	boolean paused = false;
	/**
	 * Goggles on: the frame is cut to the view's shape and shown as blocks.
	 */
	boolean cropEnabled = false;
	private Bitmap shownFrame;
	private final Paint paint = new Paint();

	CameraImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!paused && cameraPreview != null && cameraPreview.frame != null) {
			// Keeping the frame in shownFrame lets a paused view redraw the same picture.
			shownFrame = cameraPreview.frame;
		}
		int w = getWidth();
		int h = getHeight();
		if (shownFrame != null) {
			Bitmap picture = shownFrame;
			if (cropEnabled) {
				// Cut around the centre to the view's shape, shrink to the camera's block grid
				// (columns across the wider side) and draw it back unfiltered, so it turns blocky.
				float fit = Math.min((float) picture.getWidth() / w, (float) picture.getHeight() / h);
				// Example: a 640x480 frame in a 1080x1920 view gives fit = min(0.59, 0.25) = 0.25,
				// a 270x480 cut starting at x 185, then a rows x columns bitmap because the view
				// is tall.
				int cutWidth = (int) (w * fit);
				int cutHeight = (int) (h * fit);
				picture = Bitmap.createBitmap(picture, (picture.getWidth() - cutWidth) / 2, (picture.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
				boolean wide = w >= h;
				picture = Bitmap.createScaledBitmap(picture, wide ? cameraPreview.columns : cameraPreview.rows,
						wide ? cameraPreview.rows : cameraPreview.columns, true);
			}
			paint.setFilterBitmap(!cropEnabled);
			canvas.drawBitmap(picture, null, new Rect(0, 0, w, h), paint);
		}
		if (overlayText != null) {
			// Black one pixel lower left of the white text, as a shadow.
			paint.setTypeface(typeface);
			// Text size 40, with its baseline 60 pixels down and centred across the width.
			paint.setTextSize(40);
			float x = (w - paint.measureText(overlayText)) / 2;
			paint.setColor(Color.BLACK);
			canvas.drawText(overlayText, x - 1, 61, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(overlayText, x, 60, paint);
		}
	}

	/**
	 * The picture the view shows now, frame and overlay text, on black where no frame came yet,
	 * as a new bitmap of the view's size.
	 */
	Bitmap snapshot() {
		// The view must be laid out, because createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		onDraw(new Canvas(bitmap));
		return bitmap;
	}
}
