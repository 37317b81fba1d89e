/*
 * Runs the camera screen: a camera preview surface under a drawn overlay, a character image the
 * user drags and pinch-scales, a status line, ads and music. initCamera builds the preview and
 * overlay views and is run again on resume and on camera switches. The small listener classes call
 * back into this activity's package-visible fields and methods. A picture is taken by snapshotting
 * the overlay view on the UI thread; composeAndSave then draws the character and caption over it
 * on a new thread and writes a PNG to the Pictures folder. Touches move the character directly and
 * are also fed to a ScaleGestureDetector that scales it.
 */
package com.miravo.mcgoggles.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.miravo.billing.IabUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CameraActivity extends Activity implements AdListener {
    private ScaleGestureDetector scaleDetector;
    /**
     * Static, so every instance shares it; takePicture uses it to pick the analytics label from
     * contentNames, so it must stay within the eight names populateContentNames adds.
     */
    private static int selectedContentIndex = 0;
    /**
     * Scratch array for Matrix.getValues, which fills all nine entries of the 3x3 matrix; reused
     * on each zoom move.
     */
    private float[] matrixValues = new float[9];
    private SurfaceView surfaceView;
    private FrameLayout surfaceContainer;
    private FrameLayout overlayContainer;
    ImageView characterImage;
    private TextView statusView;
    ImageView healthBar;
    /**
     * Replaced by every initCamera call, so listeners read it through the activity each time
     * rather than holding their own reference.
     */
    CameraImageView overlayView;
    /**
     * Also replaced by initCamera; onPause releases its camera but keeps the object so onResume
     * can read cameraId back.
     */
    CameraPreview cameraPreview;
    private SurfaceHolder surfaceHolder;
    /**
     * Holds only the player from the latest playSound call; earlier players are released by their
     * own completion listener.
     */
    MediaPlayer mediaPlayer;
    private Runnable saveRunnable = new PictureSaveRunnable(this);
    private InterstitialAd interstitialAd;
    /**
     * maxScale and minScale are set to 4 and 0.25 in showWelcomeMessage and bound the zoom check
     * in onTouchEvent.
     */
    private float maxScale;
    private float minScale;
    /**
     * savedMatrix snapshots imageMatrix when a gesture starts, so each move restarts from the
     * state at touch-down.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * Holds one of the TOUCH_MODE constants below; onTouchEvent's down and up cases set it.
     */
    int touchMode = 0;
    static final int TOUCH_MODE_NONE = 0;
    static final int TOUCH_MODE_DRAG = 1;
    static final int TOUCH_MODE_ZOOM = 2;
    static final int TOUCH_MODE_ANIMATE = 3;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger touches down; zoom mode is entered only when it is
     * above 10, so the division by it in onTouchEvent never divides by 10 or less.
     */
    float startDistance = 1f;

    /**
     * Straight-line distance between the first two pointers; needs at least two pointers in the
     * event. Example: pointers at (0, 0) and (30, 40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Average of the first two pointers' positions, written into point; pointers at (0, 0) and
     * (30, 40) give (15, 20).
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Returns a copy stretched to about wantedWidth by wantedHeight, without keeping the aspect
     * ratio: each factor is multiplied back by the same side, so a 700x100 bitmap asked for 350x50
     * gets factors 0.5 and 0.5 and becomes 350x50. Filtering is off, so pixels stay hard-edged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        float hScale = (float) wantedHeight / bitmap.getHeight();
        float wScale = (float) wantedWidth / bitmap.getWidth();

        return Bitmap.createScaledBitmap(bitmap, (int) (wScale * bitmap.getWidth()), (int) (hScale * bitmap.getHeight()), false);
    }

    /**
     * Analytics labels read at selectedContentIndex; filled by populateContentNames.
     */
    private ArrayList<String> contentNames = new ArrayList<String>();
    private IabUtil session;
    MusicPlayer musicPlayer = null;

    /**
     * Needs statusView, which onCreate binds after initCamera, and must run on the UI thread
     * because it changes a TextView.
     */
    void showMessage(String message) {
        this.statusView.setText(message);
    }

    /**
     * Tears down the current preview and overlay, then builds new ones for cameraId, so it serves
     * both as first setup and as the camera switch. The old preview's surface callback is removed
     * before its camera is released, so the discarded surface no longer calls into it; removing
     * the old views leaves only one surface and one overlay in the containers.
     */
    final void initCamera(int cameraId) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(cameraPreview);
        }
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
            cameraPreview = null;
        }
        if (surfaceContainer != null) {
            surfaceContainer.removeView(surfaceView);
        }
        if (overlayContainer != null) {
            overlayContainer.removeView(overlayView);
        }
        overlayView = new CameraImageView(this);
        overlayView.typeface = Typeface.createFromAsset(getAssets(), "fonts/minecraft_font.ttf");
        overlayView.overlayText = AppSettings.getUsername(getApplicationContext());
        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        cameraPreview = new CameraPreview(this, 40, 30, getResources());
        cameraPreview.cameraId = cameraId;
        overlayView.cameraPreview = cameraPreview;
        // The preview gets its surface through these callbacks, so it has to be registered before
        // the view is attached and its surface created below.
        surfaceHolder.addCallback(cameraPreview);
        // Older Android versions require the push-buffer type for a camera preview surface; newer
        // ones ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // These lookups need setContentView to have run, which is why onCreate calls initCamera
        // after it.
        surfaceContainer = (FrameLayout) findViewById(R.id.frameLayoutSurfacePreview);
        surfaceContainer.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayContainer = (FrameLayout) findViewById(R.id.frameLayout1);
        overlayContainer.addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Composition and file writing run on a new thread for each picture, so quick shots can save
     * at the same time; each gets its own file from createImageFile.
     */
    private void saveCompositeAsync(Bitmap frameBitmap, Bitmap overlayBitmap, Bitmap healthBarBitmap) {
        new Thread(new SaveBitmapRunnable(this, frameBitmap, overlayBitmap, healthBarBitmap)).start();
    }

    /**
     * Builds the saved image at the frame's size: the frame first, then the character overlay if
     * its view is visible, then a caption near the bottom.
     */
    @SuppressLint("NewApi")
    final void composeAndSave(Bitmap frameBitmap, Bitmap overlayBitmap, Bitmap healthbarBitmap) {
        int w = frameBitmap.getWidth();
        int h = frameBitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(frameBitmap, 0, 0, null);

        // takePicture leaves overlayBitmap null only when characterImage is null, and this check
        // skips that case.
        if (characterImage != null && characterImage.getVisibility() == View.VISIBLE) {
            // Scales the overlay to the view's on-screen size and offsets it so it stays centred
            // on the view's unscaled box, as View scaling works around its default centre pivot.
            // Example: a 64x128 view at scale 2 gives a 128x256 bitmap and offsets (64-128)/2 =
            // -32 and (128-256)/2 = -64, added to getX and getY.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if (characterImage != null) {
                    overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, (int) (characterImage.getWidth() * characterImage.getScaleX()),
                            (int) (characterImage.getHeight() * characterImage.getScaleY()), false);
                    float x = (characterImage.getWidth() - overlayBitmap.getWidth()) / 2.0F;
                    float y = (characterImage.getHeight() - overlayBitmap.getHeight()) / 2.0F;
                    canvas.drawBitmap(overlayBitmap, x + characterImage.getX(), y + characterImage.getY(), null);
                }
            } else {
                // Before Honeycomb there is no view scale, so the bitmap is drawn at its own size
                // at the view's left edge, moved down by half the view's width.
                if (characterImage != null) {
                    canvas.drawBitmap(overlayBitmap, characterImage.getLeft(), characterImage.getTop() + characterImage.getWidth() / 2, null);
                }
            }
        }
        // The caption is drawn twice, black one pixel left and one pixel lower, then yellow on
        // top, giving a drop shadow; the yellow baseline sits 20 px above the bottom and the text
        // is centred on w / 2.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        paint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/minecraft_font.ttf"));
        float textWidth = paint.measureText("MC Goggles App");
        canvas.drawText("MC Goggles App", w / 2 - textWidth / 2 - 1, h - 19, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawText("MC Goggles App", w / 2 - textWidth / 2, h - 20, paint);

        // Each save writes the file it made itself, so saves running at once keep apart. If no
        // file can be made, nothing is written.
        File imageFile;
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try (FileOutputStream os = new FileOutputStream(imageFile)) {
            // PNG is lossless, so Bitmap.compress ignores the quality value 90; a write error is
            // only logged.
            output.compress(Bitmap.CompressFormat.PNG, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to add the new file so the gallery lists it.
        notifyMediaScanner(imageFile);
    }

    private void notifyMediaScanner(File imageFile) {
        // Null MIME types let the scanner infer the type from the .png extension; a null callback
        // means no completion notice.
        MediaScannerConnection.scanFile(this, new String[] { imageFile.getAbsolutePath() }, null, null);
    }

    /**
     * The name is MCGoggles, the local time to the second, an underscore, the unique part
     * File.createTempFile adds, then .png, placed in the Pictures folder of external storage.
     * Locale.US keeps the digits ASCII. createTempFile throws IOException when the file cannot be
     * created, for example when that folder does not exist.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "MCGoggles" + timeStamp + "_";
        String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File imageF = File.createTempFile(imageFileName, ".png", new File(storageDir + "/Pictures"));
        return imageF;
    }

    /**
     * Runs on the UI thread: reports the event, plays the freeze sound and shows the saved message
     * before the save has finished, then gathers bitmaps and hands them off. The health bar and
     * character drawables must be BitmapDrawables, or the casts throw.
     */
    public void takePicture() {

        EasyTracker.getTracker().sendEvent("ButtonClick", "picture_taken", contentNames.get(selectedContentIndex), 0l);
        playSound(R.raw.freeze);
        showMessage(getResources().getString(R.string.pictures_saved_in_gallery));

        Bitmap healthBarBitmap = ((BitmapDrawable) healthBar.getDrawable()).getBitmap();
        Bitmap overlayBitmap = null;
        if (characterImage != null) {
            overlayBitmap = ((BitmapDrawable) characterImage.getDrawable()).getBitmap();
        }
        // The overlay view's snapshot is the base layer; its size sets the saved image's size in
        // composeAndSave.
        Bitmap frameBitmap = overlayView.snapshot();
        Bitmap healthBarScaled = scaleBitmap(healthBarBitmap, 350, 50);
        // Compose and save the picture on a background thread
        saveCompositeAsync(frameBitmap, overlayBitmap, healthBarScaled);
    }

    /**
     * Creates a fresh player on each call, so overlapping sounds each play to the end;
     * ReleasePlayerListener releases each one when it finishes.
     */
    public void playSound(int soundRawId) {
        mediaPlayer = MediaPlayer.create(this, soundRawId);
        mediaPlayer.setOnCompletionListener(new ReleasePlayerListener(this));
        mediaPlayer.start();
    }

    /**
     * Opens content selection on the Popular list; the extra carries the enum constant's name as
     * text.
     */
    public void openContentSelection() {
        Intent intent = new Intent(this, ContentSelectionActivity.class);
        intent.putExtra("activityType", ContentCategory.Popular.toString());
        this.startActivity(intent);
    }


    /**
     * Does nothing unless onCreate bound characterImage. Otherwise shows the view, sets it from
     * the default skin's front image, names the skin in the status line, shows an interstitial if
     * one is loaded, and moves the view back to its start position. It runs from
     * showWelcomeMessage and from every onResume, so each resume resets any drag.
     */
    public void refreshOverlay() {
        if (this.characterImage != null) {
            this.characterImage.setVisibility(View.VISIBLE);
            SkinManager skinManager = SkinManager.getInstance(getApplicationContext());
            SkinBitmap sourceSkin = skinManager.defaultSkin;

            if (sourceSkin != null) {
                // Exact class match: any SkinBitmap subclass takes the square 64x64 branch. A plain
                // SkinBitmap is scaled to 64x128.
                if (sourceSkin.getClass().equals(SkinBitmap.class)) {
                    this.characterImage.setImageBitmap(Bitmap.createScaledBitmap(sourceSkin.getFrontBitmap(), 64, 128, false));
                } else {
                    this.characterImage.setImageBitmap(Bitmap.createScaledBitmap(sourceSkin.getFrontBitmap(), 64, 64, false));
                }
                this.showMessage(sourceSkin.getDisplayName());
            }
            if (this.interstitialAd != null && this.interstitialAd.isReady())
                this.interstitialAd.show();
            this.characterImage.invalidate();
            this.centerOverlay();
        }
    }

    /**
     * Puts the character view's top-left corner at (100, 100) px, through setX/setY on Honeycomb
     * and later and through RelativeLayout margins before that; callers use it to undo any drag.
     */
    @SuppressLint("NewApi")
    private void centerOverlay() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.characterImage.setX(100);
            this.characterImage.setY(100);
        } else {
            setOverlayMargins(100, 100);
        }

    }

    /**
     * Pauses the overlay while the dialog is up; UsernameOkListener saves the typed name,
     * UsernameCancelListener keeps the old one, and both unpause. The field starts with the
     * current overlay text.
     */
    public void showUsernameDialog() {
        overlayView.paused = true;
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setText(overlayView.overlayText);
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.username_title))
                .setMessage(null).setView(input)
                .setPositiveButton(getResources().getString(R.string.okay), new UsernameOkListener(this, input))
                .setNegativeButton(getResources().getString(R.string.cancel), new UsernameCancelListener(this)).show();
    }

    /**
     * Needs characterImage's layout params to be RelativeLayout.LayoutParams, or the cast throws.
     * Margins place the view's top-left corner, unlike the centred setX/setY path in onTouchEvent.
     */
    private void setOverlayMargins(int leftMargin, int topMargin) {
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) characterImage.getLayoutParams();
        llp.leftMargin = leftMargin;
        llp.topMargin = topMargin;
        characterImage.setLayoutParams(llp);
        characterImage.invalidate();
    }

    /**
     * Ads run only for free installs that have not upgraded: a banner request and an interstitial
     * request are sent, with the interstitial's unit id read from the adMobFullScreenID property.
     * Otherwise the banner is hidden. Nothing happens when the layout has no adView. This also
     * runs on every onResume, so each resume sends new requests and replaces the interstitial.
     */
    private void setupAds() {
        AdView adView;
        if (AppSettings.isFree(getApplicationContext()) && !AppSettings.hasUpgraded(getApplicationContext())) {
            adView = (AdView) this.findViewById(R.id.adView);

            if (adView != null) {
                adView.loadAd(new AdRequest());
                interstitialAd = new InterstitialAd(this, AppSettings.loadProperties(getApplicationContext()).getProperty("adMobFullScreenID"));
                interstitialAd.loadAd(new AdRequest());
            }
        } else {
            adView = (AdView) this.findViewById(R.id.adView);
            if (adView != null) {

                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after initCamera because it asks cameraPreview how many cameras exist. The
     * character button is hidden but still wired, and the button with id rotateButton opens the
     * username dialog.
     */
    private void bindButtons() {

        Button cameraSwitchButton = (Button) this.findViewById(R.id.cameraSwitchButton);
        // hide the camera switch button depending on number of cameras
        if (cameraPreview.getNumberOfCameras() == 1) {
            cameraSwitchButton.setVisibility(View.GONE);
        }
        cameraSwitchButton.setOnClickListener(new CameraSwitchListener(this));

        ((Button) this.findViewById(R.id.gogglesSwitchButton)).setOnClickListener(new GogglesToggleListener(this));
        ((Button) this.findViewById(R.id.cameraButton)).setOnClickListener(new TakePictureListener(this));

        Button chooseCharacterButton = ((Button) this.findViewById(R.id.characterButton));
        chooseCharacterButton.setVisibility(View.GONE);
        chooseCharacterButton.setOnClickListener(new CharacterButtonListener(this));

        Button usernameButton = ((Button) this.findViewById(R.id.rotateButton));
        usernameButton.setVisibility(View.VISIBLE);
        usernameButton.setOnClickListener(new UsernameButtonListener(this));

        ((TextView) this.findViewById(R.id.statusView)).setOnClickListener(new StatusViewClickListener(this));
    }

    /**
     * Cleared first so a second call does not add duplicates; the insertion order fixes the
     * indices selectedContentIndex refers to, with None at 0.
     */
    private void populateContentNames() {

        contentNames.clear();
        contentNames.add("None");
        contentNames.add("Creeper");
        contentNames.add("MC Goggles");
        contentNames.add("Golden Knight");
        contentNames.add("Zombie");
        contentNames.add("Nether Portal");
        contentNames.add("Herobrine");
        contentNames.add("My_Skin_Imported");
    }

    /**
     * Moves the character back to (100, 100) whenever the activity receives a configuration change
     * itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        centerOverlay();
    }

    /**
     * Order matters: the window flags and requestWindowFeature come before setContentView, as
     * Android requires for window features; initCamera needs the layout; bindButtons needs the
     * preview initCamera made; characterImage is chosen before showWelcomeMessage calls
     * refreshOverlay; the run count is raised before the first-run gift check.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scale gestures fed in from onTouchEvent go to ScaleListener, which resizes the
        // character.
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this));
        SkinManager.getInstance(getApplicationContext());
        populateContentNames();
        // The item name comes from the YES intent extra and is passed to IabUtil; getStringExtra
        // gives null when the extra is absent.
        String itemName = getIntent().getStringExtra("YES");
        session = IabUtil.getInstance(getApplicationContext(), itemName);
        session.setup();

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the view to a layout and setup the camera view
        setContentView(R.layout.activity_main);
        // Starts with camera id 1; onResume falls back to the same id when there is no preview.
        initCamera(1);

        bindButtons();

        SkinBitmap sourceSkin = SkinManager.getInstance(getApplicationContext()).defaultSkin;
        // With no default skin, characterImage stays null, which turns off touch handling and
        // refreshOverlay.
        if (sourceSkin != null) {
            if (sourceSkin.getClass().equals(SkinBitmap.class)) {
                this.characterImage = (ImageView) findViewById(R.id.character);
            } else {
                this.characterImage = (ImageView) findViewById(R.id.item);
            }
            // FIT_XY stretches the bitmap to fill the view, so the 64x128 and 64x64 images set
            // later fill it whatever their ratio.
            characterImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        this.healthBar = (ImageView) findViewById(R.id.healthbar);
        // Free installs never show the health bar; GogglesToggleListener changes its visibility
        // only in paid installs.
        if (AppSettings.isFree(this.getApplicationContext())) {
            this.healthBar.setVisibility(View.GONE);
        }
        statusView = (TextView) findViewById(R.id.statusView);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/minecraft_font.ttf");
        statusView.setTypeface(typeFace);
        // setAlpha exists only from Honeycomb on; older versions show the status line fully
        // opaque.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            statusView.setAlpha(0.5f);
        }

        // Increment the run count
        AppSettings.incrementRunCount(getApplicationContext());

        showWelcomeMessage();

        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer = null;
        }
        // onStart, onResume, onPause, onStop and GogglesToggleListener all call into this player,
        // so it has to exist before onStart runs.
        musicPlayer = new MusicPlayer(this);
        musicPlayer.startPlayback(null, 0, 0);
        // The EulaChecker dialog is shown last, on top of the fully set-up screen.
        EulaChecker eulaChecker = new EulaChecker(this);
        eulaChecker.showEulaDialog();
    }

    /**
     * Also sets the zoom bounds used in onTouchEvent, refreshes the overlay, shows a welcome
     * string picked at random, grants the first-run gift and sets up ads.
     */
    private void showWelcomeMessage() {
        maxScale = 4.0F;
        minScale = 0.25F;
        this.refreshOverlay();
        int timeLeft = AppSettings.getTime(getApplicationContext());
        long runCount = AppSettings.getRunCount(getApplicationContext());
        Date date = AppSettings.getDateGifted(getApplicationContext());
        boolean isFree = AppSettings.isFree(getApplicationContext());
        boolean hasUpgraded = AppSettings.hasUpgraded(getApplicationContext());

        String message = getResources().getString(R.string.welcome_message_0);
        Random rand = new Random();

        // nextInt(5) returns 0 to 4, which map to welcome_message_1 through welcome_message_5.
        int rNum = rand.nextInt(5);

        switch (rNum) {
            case 0:
                message = getResources().getString(R.string.welcome_message_1);
                break;
            case 1:
                message = getResources().getString(R.string.welcome_message_2);
                break;
            case 2:
                message = getResources().getString(R.string.welcome_message_3);
                break;
            case 3:
                message = getResources().getString(R.string.welcome_message_4);
                break;
            case 4:
                message = getResources().getString(R.string.welcome_message_5);
                break;
            default:
                message = getResources().getString(R.string.welcome_message_0);

        }
        this.showMessage(message);
        // A gifted date at time 0 counts as never gifted. The gift of 75 is granted only when the
        // run count is 1 after onCreate's increment and no time is left; the current time is then
        // stored, so this date check fails from then on.
        if (isFree && date.getTime() == 0) {
            // give free gift for first time users
            if (runCount == 1 && timeLeft == 0) {
                AppSettings.setTime(getApplicationContext(), 75);
                long d = Calendar.getInstance().getTimeInMillis();
                Date d2 = new Date(d);
                AppSettings.setDateGifted(getApplicationContext(), d2);
            }
        }
        setupAds();
    }

    /**
     * Opens the store page for the package id in the URI, then closes this screen.
     */
    public void onStatusViewClicked(View view) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=" + "com.example.app"));
        this.startActivity(marketIntent);
        this.finish();
    }

    private static final int RC_REQUEST = 9999;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            data.getStringExtra("characterSelected");
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RC_REQUEST) {
            onStatusViewClicked(null);
        }
    }

    /**
     * Shows a loaded interstitial to users who have not upgraded, then lets the default back
     * handling finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.isReady() && !AppSettings.hasUpgraded(getApplicationContext())) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    /**
     * Releases the camera and drops the preview so nothing uses it after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
            cameraPreview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    /**
     * Shows the interstitial as soon as it has loaded, for users who have not upgraded; any other
     * ad is ignored here.
     */
    @Override
    public void onReceiveAd(Ad ad) {
        if (!AppSettings.hasUpgraded(this.getApplicationContext())) {
            if (ad == interstitialAd) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Releases the camera while paused but keeps cameraPreview so onResume can reopen the same
     * camera id; paused stops the overlay. musicPlayer must already exist, which onCreate ensures.
     */
    @Override
    public void onPause() {
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
        }
        if (overlayView != null) {
            overlayView.paused = true;
        }
        super.onPause();

        musicPlayer.pausePlayback();
    }

    /**
     * Reopens the camera with the id used before the pause, or 1 if there was no preview, then
     * unpauses the overlay and refreshes the character, which also resets its position.
     */
    @Override
    public void onResume() {
        musicPlayer.resume();
        this.setupAds();
        int selected = 1;
        if (cameraPreview != null) {
            selected = cameraPreview.cameraId;
        }
        initCamera(selected);
        if (overlayView != null) {
            overlayView.paused = false;
        }
        super.onResume();
        refreshOverlay();
    }

    /**
     * Plays the force_field sound on every start, including returns from the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        playSound(R.raw.force_field);
        EasyTracker.getInstance().activityStart(this);
        musicPlayer.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
        musicPlayer.pause();
    }

    /**
     * Handles touches only when characterImage exists and then returns true; otherwise it returns
     * false. Every handled event is also passed to scaleDetector, whose ScaleListener does the
     * actual resizing.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        if (this.characterImage != null) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            // ACTION_MASK drops the pointer-index bits, so second-finger events match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Primary pointer touch
                case MotionEvent.ACTION_DOWN:
                    this.savedMatrix.set(this.imageMatrix);
                    this.startPoint.set(event.getX(), event.getY());
                    this.touchMode = TOUCH_MODE_DRAG;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    this.startDistance = spacing(event);
                    // Fingers 10 px apart or closer do not start a zoom; the mode stays as it was.
                    if (this.startDistance > 10f) {
                        this.savedMatrix.set(imageMatrix);
                        computeMidPoint(this.midPoint, event);
                        this.touchMode = TOUCH_MODE_ZOOM;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Lifting any finger ends both drag and zoom; a finger still down will not
                    // drag until a new ACTION_DOWN.
                    this.touchMode = TOUCH_MODE_NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (this.touchMode == TOUCH_MODE_ANIMATE) {
                        onTouchEvent(event);
                    }

                    if (this.touchMode == TOUCH_MODE_DRAG) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            // Centres the view under the finger: with a 64x128 view and a touch at
                            // (300, 400), x = 300 - 32 = 268 and y = 400 - 64 = 336.
                            this.characterImage.setX(eventX - this.characterImage.getWidth() / 2);
                            this.characterImage.setY(eventY - this.characterImage.getHeight() / 2);
                        } else {
                            // Margins put the view's top-left corner at the finger instead.
                            this.setOverlayMargins(eventX, eventY);
                        }
                    } else if (this.touchMode == TOUCH_MODE_ZOOM) {
                        float distance = spacing(event);
                        if (distance > 10f) {
                            this.imageMatrix.set(this.savedMatrix);
                            // Ratio of current to starting spacing: 150 px now over 100 px at the
                            // start gives 1.5.
                            float scale = distance / this.startDistance;
                            this.imageMatrix.getValues(this.matrixValues);

                            float scaleX = this.matrixValues[Matrix.MSCALE_X];
                            // The limited scale is computed but not applied to the matrix
                            if (scale * scaleX > this.maxScale) {
                                float fixedScale = this.maxScale / scaleX;
                            } else if (scale * scaleX < this.minScale) {
                                float fixedScale = this.minScale / scaleX;
                            }
                        }
                    }
                    break;
            }
            scaleDetector.onTouchEvent(event);
            handled = true;
        }
        return handled;
    }

    /**
     * Running pinch scale kept by ScaleListener, starting at 1; focusX and focusY hold the last
     * gesture focus point it reported.
     */
    float currentScale = 1.0f;
    float focusX;
    float focusY;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
