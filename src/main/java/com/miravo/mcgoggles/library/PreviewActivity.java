/*
 * Shows a 3D preview of the default skin on a translucent GL surface drawn over a background
 * video, and runs the controls around it: the scale bar, clothing-layer toggles, quantity, share
 * and store buttons, ads and the in-app upgrade. onCreate wires these in a fixed order: receivers,
 * GL view and renderer, seek bar, buttons, ads, per-category layout, timer, toggles. Later calls
 * depend on views found by earlier ones. Touch events, the refresh timer and GL-thread events read
 * and write shared fields such as model, world, moveX, dragX, scale and refreshModel. Download,
 * render and upgrade results arrive as local broadcasts that are registered in onCreate and
 * unregistered in onDestroy.
 */
package com.miravo.mcgoggles.library;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives ad lifecycle callbacks as an AdListener. As a DownloadCallback it is passed to
 * SkinSubmitTask in createPdf and learns there whether the PDF request succeeded or failed.
 */
public class PreviewActivity extends BillingActivity	implements AdListener, DownloadCallback {
    private InterstitialAd interstitialAd;
	private static float PI_APPROX = 3.1415927f;
	static String TEXTURE_NAME = "mainTexture";
	private VideoView videoView = null;

	private boolean hideOnDone;
	private ProgressDialog progressDialog;

	ImageView overlayImage;

	// hides the overlay once the fade-out has finished
	final class FadeOutAnimationListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
			overlayImage.setVisibility(View.INVISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationStart(Animation animation) {}
	}

	// shows the overlay when the fade-in starts
	final class FadeInAnimationListener implements Animation.AnimationListener {
		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationStart(Animation animation) {
			overlayImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set when a headcraft touch is released, and cleared by the next timer tick, which puts back
	 * the rotation saved in savedRotation.
	 */
	private Boolean returning = false;

	private GLSurfaceView glView;

	private PreviewRenderer renderer = null;

	com.b.a.l frameBuffer = null;
	com.b.a.bd world = null;
	com.b.a.ar backgroundColor = new com.b.a.ar(0, 0, 0, 0);

	float dragX = 0;
	float dragY = 0;

	/**
	 * A value of -1 means no touch is in progress. Each ACTION_MOVE measures its delta from the
	 * last point stored here.
	 */
	private float touchX = -1;
	private float touchY = -1;

	com.b.a.aj model = null;
	int pendingAction = 0;
	boolean dragging;
	float moveX = 0.0f;

	/**
	 * Per-category scale factors. applyAppTypeLayout overwrites them for items, blocks and
	 * headcraft.
	 */
	float baseScale = 0.0325f;
	float moveStep = 0.00425f;

	private SeekBar scaleSeekBar = null;
	/**
	 * Size shown on the label and sent as "scale" with the PDF request. It starts at 5, or 13 in
	 * skin-browser mode, and setupScaleSeekBar turns it into a seek-bar position.
	 */
	double selectedScale = 5;
	float scaleStep = 0.004750f;
	float scale = 5;
	private TextView nameView = null;
	private TextView sizeView = null;

	private Boolean progressShowing = false;

	/**
	 * There are ten entries. Indices 0 to 7 share one name, 8 is "real_item" and 9 is "block".
	 */
	String[] modelNames = {
		"steve_walking_64bit",
		"steve_walking_64bit",
		"steve_walking_64bit",
		"steve_walking_64bit",
		"steve_walking_64bit",
		"steve_walking_64bit",
		"steve_walking_64bit",
		"steve_walking_64bit",
		"real_item",
		"block",
	};

	int selectedSkinIndex = 0;
	int displayedSkinIndex = 0;
	boolean refreshModel;
	String previewSlot = "previewTexture";

	private VelocityTracker velocityTracker = VelocityTracker.obtain();
	Boolean renderRequested = false;

	private Boolean touchEnabled = true;

	ContentCategory contentCategory = ContentCategory.Popular;
	public String title = null;

	boolean animateScale = true;

	private Timer timer = null;

	private TimerTask timerTask = null;

	/**
	 * Holds the last random swing so the next timer tick can play it in reverse. A value of -1
	 * means nothing is pending. None of the random moves equals -1, so the sentinel cannot clash
	 * with a real move.
	 */
	float pendingMove = -1;

	private Button mailButton = null;
	private Button printButton = null;
	private Button pdfPreviewButton = null;
	private Button orderKitButton = null;
	private Button uploadButton = null;

	private TextView qtyView = null;
	private Button plusButton = null;
	private Button minusButton = null;

	private TextView headView = null;
	private TextView jacketView = null;
	private TextView leftSleeveView = null;
	private TextView rightSleeveView = null;
	private TextView leftPantView = null;
	private TextView rightPantView = null;
	private TextView clothingView = null;
	private CheckBox hatCheckBox = null;

	File pdfFile = null;

	MusicPlayer musicPlayer = null;

	// In-App stuff
	private BroadcastReceiver upgradeReceiver = new UpgradeSuccessReceiver(this);
	private PurchaseObserver purchaseObserver = null;
	String iabPackageName;

	// PDF building
	private BroadcastReceiver pdfReadyReceiver = new PdfReadyReceiver(this);
	private BroadcastReceiver pdfErrorReceiver = new PdfErrorReceiver(this);
	private BroadcastReceiver renderStatusReceiver = new RenderStatusReceiver(this);
	private BroadcastReceiver reloadReceiver = new ReloadReceiver(this);
	// App render Listener
	com.b.a.y renderListener = new RenderListener(this);

	/**
	 * Quantity is sent as "qty" with the PDF request. onMinus and onPlus keep it between 1 and 50.
	 */
	protected int modelTexture;
	private int quantity = 1;
	/**
	 * Counts ACTION_DOWN events for the interstitial ad shown in onTouchEvent.
	 */
	private int touchCount;
	private float savedRotation;

	/**
	 * Toggles one overlay layer on the default skin, then redraws all six toggle borders and
	 * pushes the changed skin to the model.
	 */
	void toggleClothing(int id) {
		SkinTexture skinTexture = SkinManager.getInstance(this).defaultSkin.getHolder();
		skinTexture.toggleLayer(id);
		refreshClothingToggles();
	}

	/**
	 * Builds the form parameters for the PDF request and starts an asynchronous SkinSubmitTask
	 * that writes to outputFile. This activity is the callback, so onDownloadSuccess or
	 * onDownloadError later hides the progress dialog.
	 */
	final void createPdf(Bitmap image, String title, File outputFile, int textureOption) {
		// Passing false means hideOnDone is cleared, so hideProgress only dismisses the dialog.
		showProgress(false);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", title);
		params.put("clothing", String.valueOf(textureOption));

		// determine the proper postback URL, with content type
		String product = CraftType.papercraft.toString();
		String postUrl = "papercraftPDF";

		Properties appPreferences = AppSettings.loadProperties(this.getApplicationContext());
		// The "appType" property selects the action and the default product. Any value other than
		// the two checked below keeps the papercraft defaults.
		String currentAppType = appPreferences.getProperty("appType");
		// get our default app type now (for now all based on preferences)
		if (currentAppType.equalsIgnoreCase("HEADCRAFT")) {
			product = CraftType.headcraft.toString();
			postUrl = "headcraftPDF";
		} else if (currentAppType.equalsIgnoreCase("PAPERCRAFT")) {
			product = CraftType.papercraft.toString();
			postUrl = "papercraftPDF";
		}

		// update the type for other SKins
		if (contentCategory.equals(ContentCategory.Blocks)) {
			product = CraftType.papercraftBlock.toString();
		} else if (contentCategory.equals(ContentCategory.Items)) {
			product = CraftType.papercraftItem.toString();
		}

		// set necessary parameters
		params.put("scale", String.valueOf(selectedScale));
		params.put("packageName", getPackageName());
		params.put("product", product);
		params.put("qty",String.valueOf(quantity));
		params.put("action", postUrl);
		params.put("returnPDF", "true");

		//invoke service to generate PDF, passing in necessary info
		new SkinSubmitTask(image, params, null, outputFile, this, this).execute(new String[] {
			"https://www.skinservice.example/SkinServices/imageGenerator"
			});
	}

	/**
	 * The bar spans 0 to 160 in steps of 0.1 scale units starting at 4, so it covers sizes 4 to
	 * 20.
	 */
	private void setupScaleSeekBar(SeekBar seekBar) {
		// set max range of seekbar
		seekBar.setMax(8 * 20);
		// The listener must be attached before setProgress so that the first position also reaches
		// it.
		seekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this));
		// call this once to initialize the scale properly
		seekBar.setProgress((int) Math.round((selectedScale - 4) / 0.10f));
	}

	/**
	 * Runs only for non-upgraded Amazon builds. The null check keeps the call idempotent. onStop
	 * drops the observer, so a later onResume registers a fresh one.
	 */
	private void registerPurchaseObserver() {
		// if we have not upgraded already
		if (!AppSettings.hasUpgraded(this.getApplicationContext())) {
			if (AppSettings.isAmazon()) {
				if (purchaseObserver == null) {
					purchaseObserver = new PurchaseObserver(this);
					PurchasingManager.registerObserver(purchaseObserver);
				}
			}
		}
	}

	/**
	 * Set the timer task
	 */
	private void startTimer() {
		// Timer.cancel discards every task scheduled on the old timer and ends its thread. Without
		// it, each touch release would add another 5-second loop.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		scheduleTimerTask();				// method to schedule the task
	}

	private void scheduleTimerTask() {
		timerTask = new RefreshTimerTask(this);
		// A delay of 0 makes the first tick run at once. After a touch release, that means the
		// saved rotation is restored without waiting 5 seconds.
		timer.schedule(timerTask, 0, 5000); // delay, period
	}

	/**
	 * Moves by the timer only while no drag is active, and in pairs: one tick picks a random
	 * swing, and the next plays it reversed. For example, value 1 sets moveX to -0.0155, and the
	 * following tick sets it to 0.0155.
	 */
	final void onRefreshTimer() {
		Random random = new Random();
		if (!dragging) {
			// This branch runs before the pendingMove check. Its resetModel call clears
			// pendingMove in headcraft mode, so the same tick starts a fresh random swing instead
			// of reversing a swing from before the drag.
			if (returning) {
				returning = false;
				moveStep = 0.00525f;
				if (this.appType.equals(DisplayMode.HEADCRAFT)) {
					this.resetModel();
					// Puts back the rotation captured on ACTION_DOWN in onTouchEvent.
					model.d(this.savedRotation);	//  <-- restore rotation
					this.animateScale = false;
				}
			}

			// generate random value
			int value = random.nextInt(5);

			// if a pending move has been set, execute that one instead
			if (pendingMove != -1) {
				moveX = pendingMove * -1;
				pendingMove = -1;
				Log.d("onRefreshTimer:", "reversing");
			}
			// otherwise use random value
			else {
				Log.d("onRefreshTimer:", String.valueOf(value));

				moveStep = 0.00425f;

				// introduce randomness to the move step as well...
				moveStep = (random.nextInt(5) + 1) * 0.00015f;

				// make random movements
				switch (value) {
					case 0:
						moveX = 0.0155f;
						Log.d("onRefreshTimer:MoveX:", String.valueOf(moveX));
						break;
					case 1:
						moveX = -0.0155f;
						Log.d("onRefreshTimer:MoveX:", String.valueOf(moveX));
						break;
					case 2:
						moveX = 0.0100f;
						Log.d("onRefreshTimer:MoveX:", String.valueOf(moveX));
						break;
					case 3:
						moveX = -0.0055f;
						Log.d("onRefreshTimer:MoveX:", String.valueOf(moveX));
						break;
					case 4:
						moveX = 0.0085f;
						Log.d("onRefreshTimer:MoveX:", String.valueOf(moveX));
						break;
					case 5:
						moveX = 0.0025f;
						Log.d("onRefreshTimer:MoveX:", String.valueOf(moveX));
						break;
				}

				// remember this move so the next tick reverses it
				pendingMove = moveX;
			}
		}
	}

	/**
	 * The one-second decelerating fade brings the overlay back after a headcraft drag ends. The
	 * listener makes the view visible as the fade starts.
	 */
	private void fadeIn() {
		Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(1000);

		fadeInAnimation.setAnimationListener(new FadeInAnimationListener());
		overlayImage.startAnimation(fadeInAnimation);
	}

	private void fadeOut() {
		// fade out the overlay once dragging starts
		Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		// The fade takes 250 ms, shorter than the one-second fade-in, so the overlay clears
		// quickly when a drag begins. The listener hides the view at the end so it stops drawing.
		fadeOutAnimation.setDuration(250);

		fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener());
		overlayImage.startAnimation(fadeOutAnimation);
	}

	/**
	 * Needs bindButtons to have run first, because each branch touches buttons and labels stored
	 * by it. Hides the controls that don't apply and sets scaleStep and baseScale for the content
	 * category.
	 */
	private void applyAppTypeLayout() {
		// hide things based on app type
			switch(this.contentCategory) {
				// Imported skins and Popular hide the quantity controls. Imported skins also hide
				// the upload button.
				case ImportSkins:
					this.scaleStep = 0.008f;
					this.qtyView.setVisibility(View.GONE);
					this.minusButton.setVisibility(View.GONE);
					this.plusButton.setVisibility(View.GONE);
					this.uploadButton.setVisibility(View.GONE);
					break;
				case Popular:
					this.scaleStep = 0.008f;
					this.qtyView.setVisibility(View.GONE);
					this.minusButton.setVisibility(View.GONE);
					this.plusButton.setVisibility(View.GONE);
					break;
				// Items and Blocks have no clothing layers, so all six toggles and the clothing
				// label are hidden. Both use the larger baseScale. Items use scaleStep 1.0, and
				// Blocks use 0.35.
				case Items:
					scaleStep = 1.0f;
					this.baseScale = 0.5125f;
					this.headView.setVisibility(View.GONE);
					this.jacketView.setVisibility(View.GONE);
					this.leftSleeveView.setVisibility(View.GONE);
					this.rightSleeveView.setVisibility(View.GONE);
					this.leftPantView.setVisibility(View.GONE);
					this.rightPantView.setVisibility(View.GONE);
					this.clothingView = (TextView) findViewById(R.id.txtClothing);
					this.clothingView.setVisibility(View.GONE);
					this.uploadButton.setVisibility(View.GONE);
					break;
				case Blocks:
					scaleStep = 0.35f;
					this.baseScale = 0.5125f;
					this.headView.setVisibility(View.GONE);
					this.jacketView.setVisibility(View.GONE);
					this.leftSleeveView.setVisibility(View.GONE);
					this.rightSleeveView.setVisibility(View.GONE);
					this.leftPantView.setVisibility(View.GONE);
					this.rightPantView.setVisibility(View.GONE);
					this.clothingView = (TextView) findViewById(R.id.txtClothing);
					this.clothingView.setVisibility(View.GONE);
					this.uploadButton.setVisibility(View.GONE);
					break;
				default:
					// Default, most things visible
					this.scaleStep = 0.008f;
					this.qtyView.setVisibility(View.GONE);
					this.minusButton.setVisibility(View.GONE);
					this.plusButton.setVisibility(View.GONE);
					break;
			}

		// This runs after the category switch, so headcraft's scaleStep of 1.25 and baseScale of
		// 0.5125 win over any category value. It also runs after setupAds, so the order-kit
		// placement here replaces the below-banner one.
		if (this.appType.equals(DisplayMode.HEADCRAFT)) {
			this.hatCheckBox.setVisibility(View.VISIBLE);
			// The hat box mirrors the head overlay flag, which doHatToggle flips.
			this.hatCheckBox.setChecked(SkinManager.getInstance(this).defaultSkin.getHolder().isHeadOverlayEnabled().booleanValue());
			this.headView.setVisibility(View.GONE);
			this.jacketView.setVisibility(View.GONE);
			this.leftSleeveView.setVisibility(View.GONE);
			this.rightSleeveView.setVisibility(View.GONE);
			this.leftPantView.setVisibility(View.GONE);
			this.rightPantView.setVisibility(View.GONE);
			// Headcraft has no size choice, so the bar and the size label are hidden.
			this.scaleSeekBar.setVisibility(View.GONE);
			scaleStep = 1.25f;
			this.baseScale = 0.5125f;
			this.animateScale = false;
			clothingView = (TextView) findViewById(R.id.txtClothing);
			clothingView.setVisibility(View.GONE);

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// rlp is built but never applied. Only rlp2 below changes a button.
			rlp.addRule(RelativeLayout.ABOVE, this.mailButton.getId());
			rlp.addRule(RelativeLayout.ALIGN_LEFT, this.mailButton.getId());
			// update this button to be above, and right-aligned now
			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp2.addRule(RelativeLayout.ABOVE, this.pdfPreviewButton.getId());
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			this.orderKitButton.setLayoutParams(rlp2);

			this.sizeView.setVisibility(View.GONE);
		}
		else {
			this.hatCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Ads run only when the app is free and not upgraded. In every other case interstitialAd stays
	 * null, and the ad checks in onBackPressed and onTouchEvent skip it.
	 */
	private void setupAds() {
		if (AppSettings.isFree(this.getApplicationContext()) && !AppSettings.hasUpgraded(this.getApplicationContext())) {
			Properties appPreferences = AppSettings.loadProperties(this.getApplicationContext());
			// The interstitial is loaded now so it is ready to show later. onDismissScreen reloads
			// it after each showing.
			interstitialAd = new InterstitialAd(this, appPreferences.getProperty("adMobFullScreenID"));
			AdRequest request = new AdRequest();
			interstitialAd.loadAd(request);
			interstitialAd.setAdListener(this);

			// create the new ad view
			AdView adView = new AdView(this, AdSize.BANNER, appPreferences.getProperty("adMobBannerID"));
			// get display dimensions
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			// The banner height is 90 dp converted to pixels. For example, at density 2.0 it is
			// 180 px. The same value, plus 10, pushes the order-kit button and name label below
			// the banner.
			int bannerHeight = Math.round(90 * metrics.density);
			adView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					bannerHeight));

			adView.loadAd(new AdRequest());

			FrameLayout frame = ((FrameLayout) this.findViewById(R.id.graphics_frameLayout1));
			frame.addView(adView);

			// make layout params for the order kit button
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp.addRule(RelativeLayout.BELOW, adView.getId());
			// place below the ad banner
			rlp.topMargin = 10 + bannerHeight;

			// apply the new layout options
			this.orderKitButton.setLayoutParams(rlp);

			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rlp2.addRule(RelativeLayout.BELOW, adView.getId());
			// place below the ad banner
			rlp2.topMargin = 10 + bannerHeight;

			TextView charName = (TextView) this.findViewById(R.id.charName);
			charName.setLayoutParams(rlp2);

			// The size label is anchored under the name label, so it moves down with it.
			RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rlp3.addRule(RelativeLayout.BELOW, charName.getId());

			TextView charSize = (TextView) this.findViewById(R.id.charSize);
			charSize.setLayoutParams(rlp3);

			// force a refresh of layout
			frame.requestLayout();
		}
	}

	/**
	 * Reads the six overlay flags from the default skin's texture and shows each as an on or off
	 * border.
	 */
	private void refreshClothingToggles() {
		SkinTexture skinTexture = SkinManager.getInstance(this).defaultSkin.getHolder();

		this.headView.setBackgroundResource((skinTexture.isHeadOverlayEnabled())  ? R.drawable.border_clothing_on : R.drawable.border_clothing_off);
		this.jacketView.setBackgroundResource((skinTexture.isBodyOverlayEnabled()) ? R.drawable.border_clothing_on : R.drawable.border_clothing_off);
		this.leftSleeveView.setBackgroundResource((skinTexture.isLeftArmOverlayEnabled()) ? R.drawable.border_clothing_on : R.drawable.border_clothing_off);
		this.rightSleeveView.setBackgroundResource((skinTexture.isRightArmOverlayEnabled()) ? R.drawable.border_clothing_on : R.drawable.border_clothing_off);
		this.leftPantView.setBackgroundResource((skinTexture.isLeftLegOverlayEnabled()) ? R.drawable.border_clothing_on : R.drawable.border_clothing_off);
		this.rightPantView.setBackgroundResource((skinTexture.isRightLegOverlayEnabled()) ? R.drawable.border_clothing_on : R.drawable.border_clothing_off);

		// update model with new texture now
		if (this.model != null) {
			// need to save skin with new clothing info onto model now
			glView.queueEvent(new PreviewSkinSaver(this));
		}
	}

	/**
	 * Stores the views that setupAds, applyAppTypeLayout and refreshClothingToggles use later, so
	 * onCreate must call it before them. The skin-browser branch uses sizeView, which onCreate
	 * assigns earlier.
	 */
	private void bindButtons() {
		// Grab all views
		this.hatCheckBox = (CheckBox) this.findViewById(R.id.cbHat);
		this.qtyView = (TextView) this.findViewById(R.id.txtQty);
		this.plusButton = (Button) this.findViewById(R.id.btnPlus);
		this.minusButton = (Button) this.findViewById(R.id.btnMinus);

		this.headView = (TextView) this.findViewById(R.id.tvHead);
		this.headView.setOnClickListener(new ToggleHeadLayerListener(this));

		this.jacketView = (TextView) this.findViewById(R.id.tvJacket);
		this.jacketView.setOnClickListener(new ToggleBodyLayerListener(this));

		this.leftSleeveView = (TextView) this.findViewById(R.id.tvLeftSleeve);
		this.leftSleeveView.setOnClickListener(new ToggleLeftArmLayerListener(this));

		this.rightSleeveView = (TextView) this.findViewById(R.id.tvRightSleeve);
		this.rightSleeveView.setOnClickListener(new ToggleRightArmLayerListener(this));

		this.leftPantView = (TextView) this.findViewById(R.id.tvLeftPant);
		this.leftPantView.setOnClickListener(new ToggleLeftLegLayerListener(this));

		this.rightPantView = (TextView) this.findViewById(R.id.tvRightPant);
		this.rightPantView.setOnClickListener(new ToggleRightLegLayerListener(this));

		this.mailButton = (Button) this.findViewById(R.id.btnMail);
		this.mailButton.setOnClickListener(new ShareClickListener(this));

		this.printButton = (Button) this.findViewById(R.id.btnPrint);
		this.printButton.setOnClickListener(new MinecraftPageClickListener(this));

		this.pdfPreviewButton = (Button) this.findViewById(R.id.btnPDFPreview);
		this.pdfPreviewButton.setOnClickListener(new WaPageClickListener(this));

		// skin browser mode
		if (this.appType== DisplayMode.SKINBROWSER) {
			this.printButton.setBackgroundResource(R.drawable.costumes_icon_144x144);
			this.printButton.setCompoundDrawables(null,null,null, null);
			this.printButton.setText("");

			this.mailButton.setBackgroundResource(R.drawable.creeper_hunter_pose_with_outline_144x144);
			this.mailButton.setCompoundDrawables(null,null,null, null);
			this.mailButton.setText("");

			this.pdfPreviewButton.setBackgroundResource(R.drawable.wallart_skyandgirl);
			this.pdfPreviewButton.setCompoundDrawables(null,null,null, null);
			this.pdfPreviewButton.setText("");

			this.sizeView.setVisibility(View.GONE);
		}

		this.uploadButton = (Button) this.findViewById(R.id.UploadToMC);
		this.uploadButton.setOnClickListener(new PreviewRefreshClickListener(this));

		this.orderKitButton = (Button) this.findViewById(R.id.btnOrderKit);
		this.orderKitButton.setOnClickListener(new MinecraftStoreClickListener(this));
	}

	/**
	 * Copies the chosen size into the scale field read during drawing, and shows it on the label.
	 */
	final void updateScaleLabel() {
		this.scale = (float) this.selectedScale;
		this.sizeView.setText("Size: " + String.valueOf(selectedScale));
		Log.d("SCALE:", String.valueOf(this.scale));
	}

	private void updateCamera() {
		world.b().b(model.x());
	}

	/**
	 * Returns the model to a fixed pose, turning it -90 degrees and then -20 degrees with both
	 * angles converted to radians. It then points the camera at the model.
	 */
	final void resetModel() {
		model.u();
		model.t();
		model.h();
		model.a(model.r(), (float) Math.toRadians(-90));
		model.b((float) Math.toRadians(-20));
		updateCamera();

		// update parameters (for hat)
		if (this.appType.equals(DisplayMode.HEADCRAFT)) {
			model.a(com.b.a.at.a(1, 1, 1));
			model.b(com.b.a.at.a(0.5f, 0.5f, 0));
			pendingMove = -1;
			model.c(com.b.a.at.a(-20, -24, 0));
			model.a(0.3044861f);
		}
	}

	// the renderer built the scene: the render listener reports the next drawn frame ("activityFinished")
	final void onSceneReady() {
		this.renderRequested = true;
	}

	// a drawn frame was reported: stop asking, rebind the model's texture and drop the "Crafting..." progress
	final void reload() {
		this.renderRequested = false;
		this.refreshModel = true;
		this.hideProgress();
	}

	// "activityBegan": whether the next drawn frame is to be reported
	final void onRenderStatus(Boolean rendering) {
		this.renderRequested = rendering;
	}

	/**
	 * Stores the upgrade flag first, so later hasUpgraded checks suppress ads. Then it shows the
	 * message that matches the app type.
	 */
	final void showUpgradeMessage() {
		AppSettings.setHasUpgraded(this.getApplicationContext(), true);
		if (this.appType.equals(DisplayMode.PAPERCRAFT)) {
			Toast.makeText(this.getApplicationContext(), "Your app is now upgraded and you may craft ALL Papercraft!", Toast.LENGTH_LONG).show();
		}
		else if (this.appType.equals(DisplayMode.HEADCRAFT)) {
			Toast.makeText(this.getApplicationContext(), "Your app is now upgraded and unlocked!", Toast.LENGTH_LONG).show();
		}
		else if (this.appType.equals(DisplayMode.MCGOGGLES)) {
			Toast.makeText(this.getApplicationContext(), "Your app is now upgraded and unlocked!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts a purchase only if the app is not yet upgraded. Amazon builds go through the observer
	 * registered by registerPurchaseObserver, and other builds go through BillingHelper with
	 * request code 10001.
	 */
	final void onUpgradeClicked() {
		// if we have not upgraded already
		if (!AppSettings.hasUpgraded(this.getApplicationContext())) {
			if (AppSettings.isAmazon()) {
				this.purchaseObserver.startPurchase();
			} else {
		        // start the in-app purchase flow
		        BillingHelper.launchPurchase(this, iabPackageName, 10001, BillingHelper.PURCHASE_TYPE);
			}
		}
	}

	private void updateQtyLabel() {
		this.qtyView.setText("Qty: " + String.valueOf(this.quantity));
	}

	/**
	 * Creates a temporary PDF file in the external cache directory.
	 */
	public File createTempPdf(String extension)
	{
	    File file = null;
	    try
	    {
	        file = File.createTempFile(extension, ".pdf", getApplicationContext().getExternalCacheDir());
	        file.deleteOnExit();
	    }
	    catch(IOException e) { /* too bad */ }
	    return file;
	}

	/**
	 * Opens the in-app web view with a URL built from the default skin's id.
	 */
	public void openSkinPage() {
		Intent i = new Intent(getApplicationContext(), LemurWebView.class);
		String url = "https://minecraft.net/profile/skin/remote?url=http://www.skinservice.example/SkinServices/CrossOriginResources/skinimage/"
				+ SkinManager.getInstance(this.getApplicationContext()).defaultSkin.skinInfo.id;
		i.putExtra(LemurWebView.URL_KEY_NAME, url);
		startActivity(i);
	}

	/**
	 * While a dialog is already showing, only hideOnDone is updated and no second dialog is
	 * created. The dialog cannot be cancelled, so it stays up until hideProgress runs.
	 */
	public void showProgress(Boolean hideOnDone) {
		this.hideOnDone = hideOnDone;
		if (!progressShowing) {
            // reset this.progressDialog if another exists and isn't still showing
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("Crafting...");
                this.progressDialog.setCancelable(false);
                this.progressDialog.setIndeterminate(true);
                // show dialog
                this.progressDialog.show();
            } catch (Exception e) {
                this.progressDialog = null;
                progressShowing = false;
            }
			progressShowing = true;
		}
	}

	@Override
	public void onDownloadError(String url, File file, Exception e) {
		this.hideProgress();

		Intent intent = new Intent("fileDownloadFailed");
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}
	@Override
	public void onDownloadSuccess(String url, File file, String result) {
		this.hideProgress();

		Intent intent = new Intent("fileDownloaded");
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	/**
	 * Does nothing unless a dialog was shown. The finally block always clears the dialog and the
	 * flag, even if dismissing throws, so the next showProgress builds a new dialog.
	 */
	public void hideProgress() {
		if (progressShowing) {
			if (this.hideOnDone) {
				if (this.appType.equals(DisplayMode.HEADCRAFT)) {
				}
				else {
				}

				this.hideOnDone = false;
			}

            // reset this.progressDialog if another exists and isn't still showing
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                // do nothing
            } finally {
                this.progressDialog = null;
                progressShowing = false;
            }
		}
	}

    /**
     * Opens a web page under the service path. When the default skin has info, the id, a fixed
     * clothing value of 1 and the encoded name are added. For example, id 42 and name "Red Knight"
     * add "?skin_id=42&clothing=1&name=Red%20Knight".
     */
    public void openServicePage(String pathSuffix) {
        Intent i = new Intent(getApplicationContext(), LemurWebView.class);

        int clothingOption = 1;

        SkinManager skinManager = SkinManager.getInstance(this.getApplicationContext());
        SkinBitmap skin = skinManager.defaultSkin;

        // provide skin ID information
        String url = "";
        if (skin.skinInfo == null) {
            url = "http://www.skinservice.example/SkinServices/" + pathSuffix;
        }
        else {
            url = "http://www.skinservice.example/SkinServices/" + pathSuffix + "?skin_id=" + skin.skinInfo.id  + "&clothing=" + clothingOption + "&name=" + Uri.encode(skin.skinInfo.name);
        }

        i.putExtra(LemurWebView.URL_KEY_NAME, url);
        startActivity(i);
    }

	/**
	 * Its View parameter fits a layout click handler. It flips the head overlay, the layer shown
	 * by the hat checkbox, and then redraws the toggles.
	 */
	public void doHatToggle(View view) {
		SkinManager.getInstance(this.getApplicationContext()).defaultSkin.getHolder().toggleLayer(SkinTexture.OVERLAY_HEAD);
		refreshClothingToggles();
	}

	@Override
	public void onBackPressed() {
		// show the interstitial ad if it is ready
		if (interstitialAd != null) {
			if (interstitialAd.isReady()) {
				// only show it if the app is not yet upgraded
				if (!AppSettings.hasUpgraded(this.getApplicationContext())) {
	                interstitialAd.show();
				}
			}
		}

	    // quit directly out
	    super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The purchase observer and all five receivers are set up before super.onCreate, so a
        // broadcast sent during startup is not missed.
        registerPurchaseObserver();

		LocalBroadcastManager.getInstance(this).registerReceiver(pdfReadyReceiver, new IntentFilter("fileDownloaded"));
		LocalBroadcastManager.getInstance(this).registerReceiver(pdfErrorReceiver, new IntentFilter("fileDownloadFailed"));
		LocalBroadcastManager.getInstance(this).registerReceiver(upgradeReceiver, new IntentFilter("upgradeSuccess"));
		LocalBroadcastManager.getInstance(this).registerReceiver(renderStatusReceiver, new IntentFilter("activityBegan"));
		LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, new IntentFilter("activityFinished"));

		// detemine the app type
		Intent intent = getIntent();
        iabPackageName = intent.getStringExtra("iab_package_name");
		String extra = intent.getStringExtra("activityType");

		// set aspects of this activity based on the intent used to create it
		if (extra != null) {
			// valueOf needs an exact ContentCategory name and throws IllegalArgumentException for
			// any other string.
			this.contentCategory = ContentCategory.valueOf(extra);
		}
		else {
			this.contentCategory = ContentCategory.Popular;
		}

		com.b.a.ag.a("onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preview);
		glView = (GLSurfaceView) findViewById(R.id.glView);
		overlayImage = (ImageView) findViewById(R.id.overlayImage);
		// GLSurfaceView accepts a config chooser only before setRenderer. The config asks for 8
		// bits per RGBA channel, a 16-bit depth buffer and no stencil.
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		// Putting the surface on top with a translucent format lets transparent pixels show the
		// video and views behind the model.
		glView.setZOrderOnTop(true);
		renderer = new PreviewRenderer(this);
		glView.setRenderer(renderer);
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		if (this.musicPlayer != null) {
			this.musicPlayer.stop();
			// set music player to null helps to stop memory leaks
			this.musicPlayer = null;
		}
		this.musicPlayer = new MusicPlayer(this);
		this.musicPlayer.startPlayback(null, 0, 0);
		scaleSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		nameView = (TextView) findViewById(R.id.charName);
		sizeView = (TextView) findViewById(R.id.charSize);

		SkinBitmap skin = SkinManager.getInstance(this.getApplicationContext()).defaultSkin;
		nameView.setText(skin.getDisplayName());
		// The skin browser starts at size 13 instead of 5. This must be set before the seek bar is
		// set up, because the bar reads selectedScale.
		if (this.appType == DisplayMode.SKINBROWSER) {
			selectedScale = 13;
		}
		// The bar needs selectedScale, so it is set up after the skin-browser size is chosen.
		this.setupScaleSeekBar(scaleSeekBar);

		// set the view buttons
		this.bindButtons();

		// set up ads
		this.setupAds();

		// Runs after setupAds, so the headcraft layout can override the ad placement.
		this.applyAppTypeLayout();

		// Only headcraft runs the automatic swing timer.
		if (this.appType.equals(DisplayMode.HEADCRAFT)) {
			startTimer();
		}

		// set the remaining view elements
		refreshClothingToggles();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_preview, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// The task and the timer's thread end with the screen.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		// Dismisses any open dialog before the window goes away.
		this.hideProgress();
		// Unregisters the same five receivers registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.pdfReadyReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.pdfErrorReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.renderStatusReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.reloadReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.upgradeReceiver);
		super.onDestroy();
	}

	@Override
	public void onDismissScreen(Ad ad) {
		// An interstitial shows once per load, so a new request is made as soon as the current one
		// is closed.
		interstitialAd.loadAd(new AdRequest());
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}

	@Override
	public void onLeaveApplication(Ad ad) {}

	/**
	 * Quantity never drops below 1. Pressing minus at 1 leaves it at 1.
	 */
	public void onMinus(View view) {
		this.quantity--;
		if (this.quantity < 1) {
			this.quantity = 1;
		}
		this.updateQtyLabel();
	}

	@Override
	public void onPause() {
		// GLSurfaceView must be told about pause and resume so its rendering thread stops and
		// restarts with the activity.
		this.glView.onPause();
		this.musicPlayer.pausePlayback();
		super.onPause();
	}

	/**
	 * Quantity is capped at 50. A press at 50 leaves it at 50.
	 */
	public void onPlus(View view) {
		this.quantity++;
		if (this.quantity > 50) {
			this.quantity = 50;
		}
		this.updateQtyLabel();
	}

	@Override
	public void onPresentScreen(Ad ad) {}

	@Override
	public void onReceiveAd(Ad ad) {
	}

    @Override
	public void onResume() {
		this.glView.onResume();
        this.musicPlayer.resume();
		super.onResume();

        // A non-upgraded app re-registers its observer on each resume, because onStop drops it.
        // Amazon builds then ask for the user id and send this activity to the observer.
        if (!AppSettings.hasUpgraded(this.getApplicationContext())) {
            // also invoke re-registration
            registerPurchaseObserver();
            if (AppSettings.isAmazon()) {
                PurchasingManager.initiateGetUserIdRequest();
                purchaseObserver.onItemSelected(this);
            }
        }
	}

	@Override
	public void onStart() {
		super.onStart();

		// start playing intro music now
		this.musicPlayer.resume();
		this.glView.onResume();

		// Shows "Crafting..." on each start. reload() hides it once a drawn frame is reported.
		this.showProgress(true);

		// Builds a resource URI for the raw video, made of the package name and the resource id.
		String videoSrc = "android.resource://" + getPackageName() + "/" + R.raw.digitalsun;
		videoView = (VideoView) findViewById(R.id.LemurVideoView);
		videoView.setVideoURI(Uri.parse(videoSrc));
		videoView.requestFocus();
		// The prepared listener is attached before start() so it receives the prepare event.
		videoView.setOnPreparedListener(new LoopingPreparedListener(this));
		videoView.start();		
	}

	@Override
	public void onStop() {
		super.onStop();
		if (this.musicPlayer != null) {
			this.musicPlayer.pause();
		}

		if (this.glView != null) {
			this.glView.onPause();
		}
		// The world is released before the reference is dropped. Both it and the model
		// are null after this, until they are set again.
		if (world != null) {
			// world.c() is called on the world before the reference is dropped.
			world.c();
		}

		if (this.purchaseObserver != null) {
			this.purchaseObserver = null;
		}

		world = null;
		model = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// count taps; every 16th one may show the interstitial ad
			touchCount++;
			// The counter resets after passing 15, so at most every 16th press can show an ad. The
			// ad still needs to be loaded and the app not upgraded.
			if (touchCount > 15) {
				touchCount = 0;
                if (interstitialAd != null) {
                    if (interstitialAd.isReady()) {
                        // only show it if the app is not yet upgraded
                        if (!AppSettings.hasUpgraded(this.getApplicationContext())) {
                            interstitialAd.show();
                        }
                    }
                }
			}

			touchX = event.getX();
			touchY = event.getY();

			// A headcraft touch stops the timer's motion by setting dragging, enlarges the model
			// to scale 12, records the rotation for the return, stops the drift and fades the
			// overlay out.
			if (this.appType.equals(DisplayMode.HEADCRAFT)) {
				this.dragging = true;
				this.animateScale = true;
				this.scale = 12;

				// save original model rotation to return to
				savedRotation = model.p();

				world.b().b(this.model.q());
				this.moveX = 0;

				this.fadeOut();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchX = -1;
			touchY = -1;
			dragX = 0;

			// On release, onRefreshTimer resumes the swings and restores the saved rotation. The
			// restarted timer does this straight away because its first tick has no delay.
			if (this.appType.equals(DisplayMode.HEADCRAFT)) {
				// stop dragging and restart the automatic movement
				this.dragging = false;
				this.returning = true;

				this.startTimer();

				this.fadeIn();
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// add movements to tracker for move
			velocityTracker.addMovement(event);

			// Deltas are measured from the previous event, not from the press, so each move adds
			// only the latest step.
			float deltaX = event.getX() - touchX;
			float deltaY = event.getY() - touchY;

			touchX = event.getX();
			touchY = event.getY();

			// Converts pixels to rotation input. A 50 px rightward move gives dragX -0.5, and a 30
			// px downward move gives dragY 0.3.
			dragX = deltaX / -100.0f;
			dragY = deltaY / 100.0f;

			// Velocity is measured in pixels per 50 ms and scaled by -0.005. For example, 20 px
			// per 50 ms to the right gives moveX -0.1.
			velocityTracker.computeCurrentVelocity(50);
			moveX = velocityTracker.getXVelocity() * -0.00500f;
		} else {
			try {
				Thread.sleep(15);
			} catch (Exception e) {}

			result = super.onTouchEvent(event);
		}

		return result;
	}
}
