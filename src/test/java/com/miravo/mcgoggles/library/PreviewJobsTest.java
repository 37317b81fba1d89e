/*
 * Drives PreviewActivity under Robolectric, starting from the list screen. open() seeds
 * SkinManager's response cache and local skins so ContentSelectionActivity can list a skin without
 * the network. It then taps the first row and builds the preview from the intent that tap started.
 * host() plays the GL surface's part by calling the renderer's create, size and draw callbacks
 * with a do-nothing GL10 proxy. The tests click the preview's buttons and check views, texture,
 * layer mask, PDF output and started intents, while waitFor keeps draining the main looper until
 * work on other threads lands.
 */
package com.miravo.mcgoggles.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.b.a.av;
import com.b.a.ax;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.miravo.billing.BillingService;
import com.miravo.skinservice.SkinServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest {
	/**
	 * A dynamic proxy whose handler answers every GL10 call with null and draws nothing, so the
	 * renderer callbacks can run without a real GL context.
	 */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> null);

	/**
	 * Runs after each test so that a paid purchase answer switched on by one test does not upgrade
	 * the next one.
	 */
	@After
	public void unpaid() {
		BillingService.setAnswerPaid(false);
	}

	static void idle() {
		// Runs every task already queued on the paused main looper, such as posted runnables and
		// local broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls the condition, sleeping 20 ms and draining the main looper between tries; after 500
	 * failed tries, so at least 10 s, the assertion fails the test.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 500);
			Thread.sleep(20);
			idle();
		}
	}

	static Intent started(PreviewActivity preview) throws InterruptedException {
		// A one-slot array carries the intent out of the lambda, because getNextStartedActivity
		// removes it from the queue and a lambda may only capture effectively final locals.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(preview).getNextStartedActivity()) != null);
		return intent[0];
	}

	static String text(PreviewActivity preview, int id) {
		return ((TextView) preview.findViewById(id)).getText().toString();
	}

	static av texture(String name) {
		return ax.a().a(ax.a().d(name));
	}

	// lists the category's skins (a server skin in every server list, an imported one) and taps the first
	static PreviewActivity open(String category) throws Exception {
		SkinManager manager = SkinManager.getInstance(RuntimeEnvironment.getApplication());
		byte[] png = RuntimeEnvironment.getApplication().getAssets().open("skins/steve.png").readAllBytes();
		// Id 7 and the name "Red Knight" reappear in the upload URL, store URL and PDF titles
		// checked later; the image is the asset PNG encoded in Base64.
		Skin skin = new Skin(new JSONObject().put("id", 7).put("name", "Red Knight").put("image", Base64.encodeToString(png, Base64.DEFAULT)));
		// Each list is cached under "get" + name + "FullDTO", for example "getPopularFullDTO", so
		// whichever server category is opened finds this one skin; a mutable copy is stored rather
		// than the fixed List.of.
		for (String list : new String[] { "Popular", "Girls", "Boys", "SuperHero", "Halloween", "New", "YouTuber" }) {
			manager.responseCache.put("get" + list + "FullDTO", new ArrayList<>(List.of(skin)));
		}
		// The manager instance outlives each call, so the imported skin is added only when no
		// local skin exists yet.
		if (manager.localSkins.isEmpty()) {
			SkinBitmap imported = new SkinBitmap(RuntimeEnvironment.getApplication());
			imported.loadFromBitmap(BitmapFactory.decodeByteArray(png, 0, png.length), "imported");
			manager.replaceLocalSkin(imported);
		}
		ContentSelectionActivity list = Robolectric.buildActivity(ContentSelectionActivity.class,
				new Intent().putExtra("activityType", category)).setup().get();
		// openSkin(0) picks the first row and starts PreviewActivity; the preview is built from
		// that very intent so it receives the same extras.
		list.openSkin(0);
		return Robolectric.buildActivity(PreviewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	// the GL host's part: surface made, sized, one frame drawn
	static PreviewActivity host(PreviewActivity preview) {
		// The renderer field is private, so it is read by reflection; the three calls follow the
		// order a GL surface makes them, for a 480 by 800 surface.
		PreviewRenderer renderer = ReflectionHelpers.getField(preview, "renderer");
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 480, 800);
		renderer.onDrawFrame(GL);
		// Drains the main looper so that anything the first frame posted to the main thread has
		// run; the first test relies on this to see the crafting dialog gone.
		idle();
		return preview;
	}

	static String pdfText(File pdf, int pages) throws Exception {
		// PDFBox loads the file, the page count must match, and the text of all pages is then
		// extracted; try-with-resources closes the document.
		try (PDDocument document = Loader.loadPDF(pdf)) {
			assertEquals(pages, document.getNumberOfPages());
			return new PDFTextStripper().getText(document);
		}
	}

	/**
	 * Opens a preview for every ContentCategory and checks the name, upload button, default size,
	 * model, texture and camera distance; the last preview left in the variable is reused for the
	 * frame-easing check.
	 */
	@Test
	public void openSkinShowsItsModelInEachCategory() throws Exception {
		PreviewActivity preview = null;
		for (ContentCategory category : ContentCategory.values()) {
			preview = open(category.name());
			// The crafting progress dialog stays up until host() has drawn the first frame.
			ProgressDialog crafting = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(crafting.isShowing());
			host(preview);
			assertFalse(crafting.isShowing());
			assertEquals(SkinManager.getInstance(preview).defaultSkin.getDisplayName(), text(preview, R.id.charName));
			// only a skin with a service id has a page to upload from
			assertEquals(SkinManager.getInstance(preview).defaultSkin.skinInfo != null, preview.findViewById(R.id.UploadToMC).getVisibility() == View.VISIBLE);
			// Progress 10 maps to 4 + 10 / 10 = 5.0, the same rule the seek bar test checks with
			// progress 13.
			assertEquals("Size: 5.0", text(preview, R.id.charSize));
			assertEquals(10, ((SeekBar) preview.findViewById(R.id.seekBar1)).getProgress());
			assertTrue(preview.world.objects.contains(preview.model));
			// modelNames is indexed by the category's ordinal, so its order must follow
			// ContentCategory's declaration order.
			assertEquals(preview.modelNames[category.ordinal()], preview.model.materials.get(0));
			assertFalse(preview.model.triangles.isEmpty());
			assertEquals(PreviewActivity.TEXTURE_NAME, preview.model.textureName);
			assertNotNull(texture(PreviewActivity.TEXTURE_NAME).bitmap);
			// Items sit closest at -150, Blocks at -250, and every other category at -450.
			float distance = category == ContentCategory.Items ? -150 : category == ContentCategory.Blocks ? -250 : -450;
			assertEquals(distance, preview.world.camera.distance, 0);
		}
		// the skin browser shows an imported skin too
		PreviewActivity browser = open("ImportSkins");
		// ImportSkins is not one of the loop's categories; its list holds the imported skin, and
		// SKINBROWSER mode is set before host() draws the first frame.
		browser.appType = DisplayMode.SKINBROWSER;
		assertTrue(host(browser).world.objects.contains(browser.model));
		// frames ease the scale to baseScale * scale and let a fling's spin run down
		PreviewRenderer renderer = ReflectionHelpers.getField(preview, "renderer");
		// Uses the last category's preview. A speed of 0.01, lowered by 0.002 each frame, reaches
		// 0. The expected turn of 0.02 is 0.008 + 0.006 + 0.004 + 0.002, the speeds left after
		// each step, and 100 frames run well past that point.
		float turned = preview.model.rotationY;
		preview.moveX = 0.01f;
		preview.moveStep = 0.002f;
		for (int i = 0; i < 100; i++) {
			renderer.onDrawFrame(GL);
		}
		assertEquals(preview.baseScale * preview.scale, preview.model.p(), 0);
		assertEquals(0, preview.moveX, 0);
		assertEquals(0.02f, preview.model.rotationY - turned, 1e-5);
	}

	/**
	 * Clicks each clothing toggle once and checks three things: only its bit flips, the border
	 * drawable follows the bit, and the rebuilt texture draws that overlay only while the bit is
	 * on.
	 */
	@Test
	public void clothingTogglesFlipTheMaskBorderAndTexture() throws Exception {
		PreviewActivity preview = host(open("Popular"));
		SkinTexture skin = SkinManager.getInstance(preview).defaultSkin.getHolder();
		// The three arrays line up by index; cbHat comes seventh and flips the same OVERLAY_HEAD
		// bit as tvHead.
		int[] views = { R.id.tvHead, R.id.tvJacket, R.id.tvLeftSleeve, R.id.tvRightSleeve, R.id.tvLeftPant, R.id.tvRightPant, R.id.cbHat };
		int[] flags = { SkinTexture.OVERLAY_HEAD, SkinTexture.OVERLAY_BODY, SkinTexture.OVERLAY_LEFT_ARM,
				SkinTexture.OVERLAY_RIGHT_ARM, SkinTexture.OVERLAY_LEFT_LEG, SkinTexture.OVERLAY_RIGHT_LEG, SkinTexture.OVERLAY_HEAD };
		Rect[] sources = { SkinTexture.HEAD_OVERLAY_SOURCE, SkinTexture.BODY_OVERLAY_SOURCE, SkinTexture.LEFT_ARM_OVERLAY_SOURCE,
				SkinTexture.RIGHT_ARM_OVERLAY_SOURCE, SkinTexture.LEFT_LEG_OVERLAY_SOURCE, SkinTexture.RIGHT_LEG_OVERLAY_SOURCE,
				SkinTexture.HEAD_OVERLAY_SOURCE };
		for (int i = 0; i < views.length; i++) {
			av before = texture(PreviewActivity.TEXTURE_NAME);
			int mask = skin.layerMask;
			preview.findViewById(views[i]).performClick();
			// XOR with the flag means one click flips only that bit, whatever the other bits hold.
			assertEquals(mask ^ flags[i], skin.layerMask);
			boolean on = (skin.layerMask & flags[i]) != 0;
			// views[i % 6] sends the cbHat round (i = 6) to tvHead at index 0, whose border shows
			// the shared head bit.
			assertEquals(on ? R.drawable.border_clothing_on : R.drawable.border_clothing_off,
					shadowOf(preview.findViewById(views[i % 6]).getBackground()).getCreatedFromResId());
			// PreviewSkinSaver, on the GL thread, renders the new mask under the name and keeps the old texture
			waitFor(() -> texture(PreviewActivity.TEXTURE_NAME) != before);
			// The texture that was in place before the click must now sit under previewSlot as the
			// same object.
			assertSame(before, texture(preview.previewSlot));
			// Robolectric's bitmap description records drawing calls, so the source rectangle
			// appears in it only if that overlay was drawn.
			assertEquals(on, shadowOf(texture(PreviewActivity.TEXTURE_NAME).bitmap).getDescription().contains(sources[i].toString()));
		}
	}

	/**
	 * Sixty clicks each way go past the 49 steps between 1 and 50, so both bounds must hold the
	 * count.
	 */
	@Test
	public void quantityStaysWithinOneToFifty() throws Exception {
		PreviewActivity preview = open("Items");
		for (int i = 0; i < 60; i++) {
			preview.findViewById(R.id.btnPlus).performClick();
		}
		assertEquals("Qty: 50", text(preview, R.id.txtQty));
		for (int i = 0; i < 60; i++) {
			preview.findViewById(R.id.btnMinus).performClick();
		}
		assertEquals("Qty: 1", text(preview, R.id.txtQty));
	}

	/**
	 * Unpaid clicks do nothing and a paid answer upgrades the app. Once upgraded, print opens the
	 * PDF in a viewer, mail shares it and preview opens it. createPdf also works for a chosen
	 * file, and a refused connection ends in an error toast.
	 */
	@Test
	public void pdfButtonsNeedTheUpgradeThenBuildOpenAndShareThePdf() throws Exception {
		// PDF building reaches the skin service over the network, so the server is started first.
		SkinServer.start();
		PreviewActivity preview = host(open("Popular"));
		for (int id : new int[] { R.id.btnPrint, R.id.btnMail, R.id.btnPDFPreview }) {
			preview.findViewById(id).performClick();
			idle();
		}
		// No upgrade, no file and no started activity show that the three buttons were refused
		// before any PDF work.
		assertFalse(AppSettings.hasUpgraded(preview));
		assertNull(preview.pdfFile);
		assertNull(shadowOf(preview).getNextStartedActivity());

		// With the billing answer set to paid, the print click now ends in an upgrade, confirmed
		// by the toast.
		BillingService.setAnswerPaid(true);
		preview.findViewById(R.id.btnPrint).performClick();
		idle();
		assertTrue(AppSettings.hasUpgraded(preview));
		assertEquals("Your app is now upgraded and you may craft ALL Papercraft!", ShadowToast.getTextOfLatestToast());

		// Registers a ResolveInfo for a viewer activity answering ACTION_VIEW for application/pdf,
		// so the preview finds a viewer and starts it rather than showing its no-viewer toast.
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "pdf.viewer";
		viewer.activityInfo.name = "Viewer";
		shadowOf(preview.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
		preview.findViewById(R.id.btnPlus).performClick();
		preview.findViewById(R.id.btnPrint).performClick();
		// started() waits because the PDF is built off the main thread; the view intent points at
		// the file the preview keeps in pdfFile.
		Intent opened = started(preview);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.fromFile(preview.pdfFile), opened.getData());
		assertTrue(pdfText(preview.pdfFile, 2).contains("Red Knight - papercraft (clothing 1)"));

		preview.findViewById(R.id.btnMail).performClick();
		// Mail starts a chooser; the wrapped send intent carries the PDF as its single stream.
		Intent share = started(preview).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals(List.of(Uri.fromFile(preview.pdfFile)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		preview.findViewById(R.id.btnPDFPreview).performClick();
		assertEquals(Intent.ACTION_VIEW, started(preview).getAction());
		// createPdf takes any bitmap, title and target file, and the title then heads the PDF
		// text; the activity it starts is drained with started().
		File chosen = new File(preview.getCacheDir(), "chosen.pdf");
		preview.createPdf(SkinManager.getInstance(preview).defaultSkin.getSourceBitmap(), "Chosen", chosen, 1);
		started(preview);
		assertTrue(pdfText(chosen, 2).contains("Chosen - papercraft (clothing 1)"));

		String port = System.getProperty("https.proxyPort");
		// The socket is bound to a free port and closed at once, so the HTTPS proxy set to that
		// port refuses connections; the old value is put back in finally.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			preview.findViewById(R.id.btnPrint).performClick();
			waitFor(() -> "Unable to create PDF. Check your interenet connection and try again".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("https.proxyPort", port);
		}
	}

	@Test
	public void amazonDeviceBuysThroughItsObserver() throws Exception {
		// With the manufacturer set to Amazon, the preview registers its purchase observer with
		// PurchasingManager, and print files one purchase request for iabPackageName instead of
		// upgrading or building a PDF.
		ShadowBuild.setManufacturer("Amazon");
		PreviewActivity preview = host(open("Popular"));
		// Both fields are read by reflection, and the very same object must be registered.
		assertSame(ReflectionHelpers.getField(preview, "purchaseObserver"), ReflectionHelpers.getStaticField(PurchasingManager.class, "observer"));
		List<String> requests = ReflectionHelpers.getStaticField(PurchasingManager.class, "purchaseRequests");
		// The request list is static and may hold entries from earlier tests, so only growth by
		// one is checked.
		int before = requests.size();
		preview.findViewById(R.id.btnPrint).performClick();
		idle();
		assertEquals(before + 1, requests.size());
		assertEquals(preview.iabPackageName, requests.get(before));
		assertFalse(AppSettings.hasUpgraded(preview));
		assertNull(preview.pdfFile);
	}

	/**
	 * Clicks the button, waits for the started intent, checks that it targets LemurWebView and
	 * returns the URL it was given.
	 */
	static String page(PreviewActivity preview, int button) throws InterruptedException {
		preview.findViewById(button).performClick();
		Intent intent = started(preview);
		assertEquals(LemurWebView.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(LemurWebView.URL_KEY_NAME);
	}

	@Test
	public void webPageButtonsOpenTheirPages() throws Exception {
		PreviewActivity preview = host(open("Popular"));
		String service = "http://www.skinservice.example/SkinServices/";
		// Skin id 7 and the name "Red Knight" come from open(); the space in the name is encoded
		// as %20 in the store URL.
		assertEquals("https://minecraft.net/profile/skin/remote?url=" + service + "CrossOriginResources/skinimage/7", page(preview, R.id.UploadToMC));
		assertEquals(service + "webStoreMC.html?skin_id=7&clothing=1&name=Red%20Knight", page(preview, R.id.btnOrderKit));
		// In SKINBROWSER mode the print, mail and preview buttons open store pages instead of
		// doing PDF work.
		preview.appType = DisplayMode.SKINBROWSER;
		assertTrue(page(preview, R.id.btnPrint).startsWith(service + "webStoreMC.html?"));
		assertTrue(page(preview, R.id.btnMail).startsWith(service + "webStoreHCFullyAssembled.html?"));
		assertTrue(page(preview, R.id.btnPDFPreview).startsWith(service + "webStoreWA.html?"));
	}

	/**
	 * Counts only the direct children of the graphics frame that are AdView banners.
	 */
	static int banners(PreviewActivity preview) {
		ViewGroup frame = preview.findViewById(R.id.graphics_frameLayout1);
		int banners = 0;
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof AdView) {
				banners++;
			}
		}
		return banners;
	}

	@Test
	public void adsShowInTheFreeBuildUntilUpgraded() throws Exception {
		// A free build shows one banner and holds an interstitial; an upgraded preview created
		// afterwards shows no banner and leaves the interstitial field null.
		PreviewActivity free = open("Popular");
		assertEquals(1, banners(free));
		InterstitialAd full = ReflectionHelpers.getField(free, "interstitialAd");
		// a dismissed full-screen ad loads the next one; the banner stays one
		full.show();
		// The dismissal callback must load the next interstitial without adding a second banner.
		free.onDismissScreen(full);
		assertTrue(full.isReady());
		assertEquals(1, banners(free));
		AppSettings.setHasUpgraded(free, true);
		PreviewActivity upgraded = open("Popular");
		assertEquals(0, banners(upgraded));
		assertNull(ReflectionHelpers.getField(upgraded, "interstitialAd"));
	}

	@Test
	public void renderLayersDrawsTheMaskedOverlaysAndToggleLayerFlipsBits() {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		SkinTexture skin = new SkinTexture(bitmap, 0);
		// a mask field of 0 hands back the skin itself, whatever is asked
		assertSame(bitmap, skin.renderLayers(127));
		// One call may flip several bits; the expected 34 is the OR of the two flags.
		skin.toggleLayer(SkinTexture.OVERLAY_BODY | SkinTexture.OVERLAY_LEFT_LEG);
		assertEquals(34, skin.layerMask);
		// The argument picks which overlays are drawn: BODY and LEFT_LEG are set in layerMask, yet
		// only HEAD and RIGHT_ARM, the asked ones, appear in the drawing.
		String drawn = shadowOf(skin.renderLayers(SkinTexture.OVERLAY_HEAD | SkinTexture.OVERLAY_RIGHT_ARM)).getDescription();
		assertTrue(drawn.contains(SkinTexture.HEAD_OVERLAY_SOURCE.toString()));
		assertTrue(drawn.contains(SkinTexture.RIGHT_ARM_OVERLAY_SOURCE.toString()));
		for (Rect off : new Rect[] { SkinTexture.BODY_OVERLAY_SOURCE, SkinTexture.LEFT_ARM_OVERLAY_SOURCE,
				SkinTexture.LEFT_LEG_OVERLAY_SOURCE, SkinTexture.RIGHT_LEG_OVERLAY_SOURCE }) {
			assertFalse(drawn.contains(off.toString()));
		}
		// Toggling the same bit twice restores the mask.
		skin.toggleLayer(SkinTexture.OVERLAY_LEFT_LEG);
		skin.toggleLayer(SkinTexture.OVERLAY_LEFT_LEG);
		assertEquals(34, skin.layerMask);
	}

	@Test
	public void seekBarSizeIsFourAndATenthAStepRounded() throws Exception {
		PreviewActivity preview = open("Popular");
		((SeekBar) preview.findViewById(R.id.seekBar1)).setProgress(13);
		// Progress 13 gives 4 + 13 / 10 = 5.3, and selectedScale, scale and the label all take
		// that value.
		assertEquals(5.3, preview.selectedScale, 0);
		assertEquals(5.3f, preview.scale, 0);
		assertEquals("Size: 5.3", text(preview, R.id.charSize));
	}

	@Test
	public void timerMovesThenReversesAndRestsWhileDragging() throws Exception {
		PreviewActivity preview = open("Popular");
		// The first tick picks one speed from this set, the next tick reverses it, and a tick
		// while dragging leaves it unchanged.
		preview.onRefreshTimer();
		float move = preview.moveX;
		assertTrue(Arrays.asList(0.0155f, -0.0155f, 0.01f, -0.0055f, 0.0085f).contains(move));
		preview.onRefreshTimer();
		assertEquals(-move, preview.moveX, 0);
		preview.dragging = true;
		preview.onRefreshTimer();
		assertEquals(-move, preview.moveX, 0);
	}

	@Test
	public void pdfReadyOpensSharesOrToldThereIsNoViewer() throws Exception {
		PreviewActivity preview = open("Popular");
		preview.pdfFile = new File(preview.getCacheDir(), "skin.pdf");
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(preview);
		// pendingAction 1 opens the downloaded file; with no viewer registered, the preview shows
		// a toast instead of starting anything.
		preview.pendingAction = 1;
		broadcasts.sendBroadcast(new Intent("fileDownloaded"));
		idle();
		assertEquals("Unable to open PDF. Please install a PDF viewer app.", ShadowToast.getTextOfLatestToast());
		// With pendingAction 0, no activity is started.
		preview.pendingAction = 0;
		broadcasts.sendBroadcast(new Intent("fileDownloaded"));
		idle();
		assertNull(shadowOf(preview).getNextStartedActivity());
		// on an Amazon device it is opened even without a viewer found
		ShadowBuild.setManufacturer("Amazon");
		preview.pendingAction = 1;
		broadcasts.sendBroadcast(new Intent("fileDownloaded"));
		idle();
		assertEquals(Uri.fromFile(preview.pdfFile), shadowOf(preview).getNextStartedActivity().getData());
	}

	@Test
	public void itemsAndBlocksPrintTheirOwnProduct() throws Exception {
		// The upgrade is set up front so that mail builds the PDF at once; Items and Blocks each
		// put their own product word in the title line of the one-page PDF.
		SkinServer.start();
		AppSettings.setHasUpgraded(RuntimeEnvironment.getApplication(), true);
		for (String[] expected : new String[][] { { "Items", "papercraftItem" }, { "Blocks", "papercraftBlock" } }) {
			PreviewActivity preview = open(expected[0]);
			preview.findViewById(R.id.btnMail).performClick();
			started(preview);
			String name = SkinManager.getInstance(preview).defaultSkin.getDisplayName();
			assertTrue(pdfText(preview.pdfFile, 1).contains(name + " - " + expected[1] + " (clothing 1)"));
		}
	}
}
