/*
 * Robolectric tests for CameraActivity, run over two fake cameras and a fixed media length. They
 * cover the EULA dialog, the first-run gift, the character display, touch gestures, camera
 * switching, the goggles sound, music resume, picture saving and the username dialog. SkinManager
 * is a shared singleton, so setUp clears its defaultSkin, and tests that need a character set one
 * before starting the activity. startAccepted stores the EULA flag first so no dialog covers the
 * screen. createSurface plays the host's part, and only after it is a camera opened.
 */
package com.miravo.mcgoggles.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The camera screen as the host starts it by intent, over Robolectric's camera and media player.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private SkinManager skins;

	@Before
	public void setUp() {
		// Back camera is id 0 at 90 degrees and front camera is id 1 at 270;
		// switchCameraBackAndFront relies on id 1 opening first.
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		// Every media source reports a length of 60000 ms with no preparation delay, so players
		// can prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		skins = SkinManager.getInstance(context);
		// Cleared because the manager is a singleton, so a skin chosen by an earlier test would
		// otherwise carry into this one.
		skins.defaultSkin = null;
	}

	private static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	/**
	 * Builds a fresh activity on each call and drives it through setup, so each call is a new
	 * start.
	 */
	private CameraActivity start() {
		return Robolectric.buildActivity(CameraActivity.class, new Intent(context, CameraActivity.class)).setup().get();
	}

	private CameraActivity startAccepted() {
		// commit writes synchronously, so the flag is stored before the activity starts and checks
		// it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("EULA_1", true).commit();
		return start();
	}

	private static String status(CameraActivity activity) {
		return ((TextView) activity.findViewById(R.id.statusView)).getText().toString();
	}

	/** The host's part: the preview surface is created, as a device does once it is shown. */
	private static void createSurface(CameraActivity activity) {
		ViewGroup container = activity.findViewById(R.id.frameLayoutSurfacePreview);
		// The last child of the container is taken to be the preview SurfaceView.
		SurfaceView surfaceView = (SurfaceView) container.getChildAt(container.getChildCount() - 1);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/**
	 * Builds an event with one pointer per x value, with ids 0, 1 and so on, all at y=300. For
	 * example, touch(ACTION_MOVE, 100, 500) gives two pointers at (100,300) and (500,300).
	 */
	private static MotionEvent touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 300;
		}
		long now = SystemClock.uptimeMillis();
		// The trailing arguments set meta state and button state to 0, x and y precision to 1, and
		// device id, edge flags, source and flags to 0.
		return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void eulaOnFirstStartOkStoresTheFlag() {
		start();
		// A first start without the flag must show the EULA dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Skin Crafts v1.0", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click handling posted to the main looper before the preference is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("EULA_1", false));
		// reset clears the remembered dialog, so a null below proves the second start showed none.
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eulaCancelClosesTheScreenAndAsksAgain() {
		CameraActivity activity = start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Declining the EULA finishes the activity.
		assertTrue(activity.isFinishing());
		ShadowAlertDialog.reset();
		start();
		// The flag was never stored, so the next start asks again.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startWelcomesGiftsOnceAndShowsTheBanner() {
		CameraActivity activity = startAccepted();
		// The status shows one of five welcome strings, so the check accepts any of them.
		String[] welcomes = { context.getString(R.string.welcome_message_1), context.getString(R.string.welcome_message_2),
				context.getString(R.string.welcome_message_3), context.getString(R.string.welcome_message_4),
				context.getString(R.string.welcome_message_5) };
		assertTrue(Arrays.asList(welcomes).contains(status(activity)));
		// A first run sets time to 75 and stores a nonzero gift date.
		assertEquals(75, AppSettings.getTime(context));
		long gifted = AppSettings.getDateGifted(context).getTime();
		assertTrue(gifted > 0);
		AdView banner = activity.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The ad banner is shown and has been loaded.
		assertTrue(banner.isReady());

		// The second start must not gift again: time stays at the 10 set here, and the gift date
		// is unchanged.
		AppSettings.setTime(context, 10);
		startAccepted();
		assertEquals(10, AppSettings.getTime(context));
		assertEquals(gifted, AppSettings.getDateGifted(context).getTime());
	}

	@Test
	public void noGiftWhenTheAppRanBefore() {
		// One recorded earlier run is enough to skip the gift, leaving both time and gift date at
		// 0.
		AppSettings.incrementRunCount(context);
		startAccepted();
		assertEquals(0, AppSettings.getTime(context));
		assertEquals(0, AppSettings.getDateGifted(context).getTime());
	}

	@Test
	public void characterShowsTheSkinFrontOrTheItem() {
		SkinBitmap skin = (SkinBitmap) skins.skins.get(0);
		skins.defaultSkin = skin;
		CameraActivity activity = startAccepted();
		ImageView character = activity.findViewById(R.id.character);
		assertSame(character, activity.characterImage);
		assertEquals(View.VISIBLE, character.getVisibility());
		Bitmap front = ((BitmapDrawable) character.getDrawable()).getBitmap();
		// 64x128 is the 16x32 front view scaled 4x in each direction.
		assertEquals(64, front.getWidth());
		assertEquals(128, front.getHeight());
		// With a skin chosen, the status line shows its display name.
		assertEquals(skin.getDisplayName(), status(activity));

		// An item as the default fills the item view instead, at 64x64.
		skins.defaultSkin = (SkinBitmap) skins.items.get(0);
		activity = startAccepted();
		Bitmap item = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.item)).getDrawable()).getBitmap();
		assertEquals(64, item.getWidth());
		assertEquals(64, item.getHeight());
	}

	@Test
	public void dragMovesAndPinchScalesTheCharacter() {
		skins.defaultSkin = (SkinBitmap) skins.skins.get(0);
		CameraActivity activity = startAccepted();
		ImageView character = activity.characterImage;
		// A one-finger drag to x=200 centers the character on the touch point: x = 200 - width/2
		// and y = 300 - height/2.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200));
		assertEquals(200 - character.getWidth() / 2, character.getX(), 0.01f);
		assertEquals(300 - character.getHeight() / 2, character.getY(), 0.01f);

		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// The second pointer goes down at index 1, which is shifted into the action's
		// pointer-index bits.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
		// The two fingers start 200 px apart, then move to 400 and 800 px apart, after which both
		// scale axes must read 2.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 500));
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 900));
		assertEquals(2f, character.getScaleX(), 0.01f);
		assertEquals(2f, character.getScaleY(), 0.01f);
	}

	@Test
	public void scaleIsClampedToTenthAndTen() {
		skins.defaultSkin = (SkinBitmap) skins.skins.get(0);
		CameraActivity activity = startAccepted();
		// onScale is called directly with a detector whose factor is fixed, so no touch events are
		// needed.
		ScaleListener listener = new ScaleListener(activity);
		// A factor of 12 must leave currentScale at 10, and a factor of 0.001 must leave it at
		// 0.1; the view's scaleX follows currentScale.
		listener.onScale(pinch(activity, 12f));
		assertEquals(10f, activity.currentScale, 0f);
		listener.onScale(pinch(activity, 0.001f));
		assertEquals(0.1f, activity.currentScale, 0f);
		assertEquals(0.1f, activity.characterImage.getScaleX(), 0f);
	}

	private static ScaleGestureDetector pinch(CameraActivity activity, final float factor) {
		// Overrides getScaleFactor so the listener sees exactly the chosen factor.
		return new ScaleGestureDetector(activity, new ScaleListener(activity)) {
			@Override
			public float getScaleFactor() {
				return factor;
			}
		};
	}

	@Test
	public void switchCameraBackAndFront() {
		CameraActivity activity = startAccepted();
		createSurface(activity);
		// With two cameras, the front camera, id 1, opens first.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		Camera front = activity.cameraPreview.camera;
		View switchButton = activity.findViewById(R.id.cameraSwitchButton);
		assertEquals(View.VISIBLE, switchButton.getVisibility());

		// Switching releases the open camera. The other camera opens only once the surface is
		// created again, and the status names it.
		switchButton.performClick();
		createSurface(activity);
		assertTrue(shadowOf(front).isReleased());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(context.getString(R.string.back_camera), status(activity));

		switchButton.performClick();
		createSurface(activity);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(context.getString(R.string.front_camera), status(activity));
	}

	@Test
	public void anUnknownCameraIdSwitchesToTheBackCamera() {
		CameraActivity activity = startAccepted();
		// A camera id that matches no known camera switches to the back camera, id 0.
		activity.cameraPreview.cameraId = 5;
		activity.findViewById(R.id.cameraSwitchButton).performClick();
		assertEquals(0, activity.cameraPreview.cameraId);
		assertEquals(context.getString(R.string.back_camera), status(activity));
	}

	@Test
	public void oneCameraHidesTheSwitchAndOpensIt() {
		// With only a back camera, the switch button is gone and camera 0 is the one opened.
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		CameraActivity activity = startAccepted();
		assertEquals(View.GONE, activity.findViewById(R.id.cameraSwitchButton).getVisibility());
		createSurface(activity);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void gogglesOnPlaysTheSoundAndMusicOffPausesIt() {
		CameraActivity activity = startAccepted();
		View goggles = activity.findViewById(R.id.gogglesSwitchButton);
		// Music is paused first, so the check below shows that the goggles click restarts it.
		activity.musicPlayer.pausePlayback();
		goggles.performClick();
		assertTrue(activity.overlayView.cropEnabled);
		assertEquals(context.getString(R.string.mcgoggles_on), status(activity));
		assertEquals(R.raw.force_field, shadowOf(activity.mediaPlayer).getSourceResId());
		assertTrue(activity.mediaPlayer.isPlaying());
		assertTrue(activity.musicPlayer.player.isPlaying());

		// A second click turns the crop off, shows the off status and pauses the music.
		goggles.performClick();
		assertFalse(activity.overlayView.cropEnabled);
		assertEquals(context.getString(R.string.mcgoggles_off), status(activity));
		assertFalse(activity.musicPlayer.player.isPlaying());
	}

	@Test
	public void musicKeepsItsPlaceAcrossPauseAndGoesOnToTheNextTrack() {
		MusicPlayer music = new MusicPlayer(context);
		music.startPlayback(null, 3, 0);
		shadowOf(music.player).setCurrentPosition(1500);
		// pause drops the player; resume must build a new one on the same track at the saved 1500
		// ms.
		music.pause();
		assertNull(music.player);
		music.resume();
		// Lets whatever resume posted to the main looper run before the player is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(R.raw.uneasy_road, shadowOf(music.player).getSourceResId());
		assertEquals(1500, music.player.getCurrentPosition());
		// Completing a track moves on to the next one, which starts playing.
		shadowOf(music.player).invokeCompletionListener();
		assertEquals(R.raw.beryl, shadowOf(music.player).getSourceResId());
		assertTrue(music.player.isPlaying());
	}

	@Test
	public void takePictureSavesThePictureAsPngUnderPictures() throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		// Creates the Pictures folder, since the check below lists files in it.
		pictures.mkdirs();
		skins.defaultSkin = (SkinBitmap) skins.skins.get(0);
		CameraActivity activity = startAccepted();
		createSurface(activity);
		// One 640x480 NV21 preview frame from the camera.
		shadowOf(activity.cameraPreview.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);

		// two quick taps: each picture gets a file of its own, handed to the media scanner
		activity.findViewById(R.id.cameraButton).performClick();
		activity.findViewById(R.id.cameraButton).performClick();
		assertEquals(context.getString(R.string.pictures_saved_in_gallery), status(activity));
		Bitmap saved = null;
		// Saving runs off the main thread, so this polls up to 100 times at 100 ms, about 10 s,
		// until two paths reach the media scanner.
		for (int i = 0; i < 100 && ShadowMediaScannerConnection.getSavedPaths().size() < 2; i++) {
			Thread.sleep(100);
		}
		// Only files named MCGoggles*.png count, so files left by other tests do not.
		File[] files = pictures.listFiles((dir, name) -> name.startsWith("MCGoggles") && name.endsWith(".png"));
		assertEquals(2, files.length);
		for (File file : files) {
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
			byte[] png = Files.readAllBytes(file.toPath());
			saved = BitmapFactory.decodeByteArray(png, 0, png.length);
			assertNotNull(saved);
		}
		// saved holds the last file decoded in the loop, and it must match the overlay view's
		// size.
		assertEquals(activity.overlayView.getWidth(), saved.getWidth());
		assertEquals(activity.overlayView.getHeight(), saved.getHeight());
		// A pixel at offset (32,4) inside the character must differ from a pixel at the left edge,
		// showing that the character was drawn into the picture.
		int characterPixel = saved.getPixel((int) activity.characterImage.getX() + 32, (int) activity.characterImage.getY() + 4);
		assertNotEquals(saved.getPixel(10, saved.getHeight() / 2), characterPixel);
	}

	@Test
	public void usernameOkSetsTheOverlayTextAndCancelKeepsIt() {
		CameraActivity activity = startAccepted();
		// The rotate button opens the username dialog.
		activity.findViewById(R.id.rotateButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Notch");
		// OK stores the name both in the overlay and in the settings.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Notch", activity.overlayView.overlayText);
		assertEquals("Notch", AppSettings.getUsername(context));
		// The overlay is not left paused once the dialog closes.
		assertFalse(activity.overlayView.paused);

		activity.findViewById(R.id.rotateButton).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Other");
		// Cancel keeps the earlier name and still unpauses the overlay.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Notch", activity.overlayView.overlayText);
		assertFalse(activity.overlayView.paused);
	}

	@Test
	public void scaleBitmapGivesExactlyTheWantedSize() {
		// A 700x100 source becomes exactly 350x70, although keeping its ratio would give 350x50,
		// so the aspect ratio is not preserved.
		Bitmap scaled = CameraActivity.scaleBitmap(Bitmap.createBitmap(700, 100, Bitmap.Config.ARGB_8888), 350, 70);
		assertEquals(350, scaled.getWidth());
		assertEquals(70, scaled.getHeight());
	}
}
