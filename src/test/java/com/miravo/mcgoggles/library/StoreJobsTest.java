/*
 * Robolectric tests that drive StoreActivity and check what it leaves behind: the result's
 * characterSelected extra, the upgrade flag and username in AppSettings, toasts, started intents
 * and uploaded files. startStore can first load a named skin into the SkinManager singleton's
 * current skin, and it keeps the controller so closeStore can end the activity. The current skin
 * and BillingService's static paid answer outlive a test, so freshSkin and closeStore reset them
 * around each one. Answers that arrive later, from billing or the skin server, are awaited with
 * waitFor, which runs the main looper between polls.
 */
package com.miravo.mcgoggles.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.miravo.billing.BillingService;
import com.miravo.billing.IabUtil;
import com.miravo.skinservice.SkinServer;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Store screen jobs: choose a character, buy the upgrade, import my skin, order a Headcraft. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The store last built by startStore; closeStore ends only this one, so a test that builds
	 * several must destroy and clear each one itself.
	 */
	private ActivityController<StoreActivity> controller;

	/**
	 * Each test starts from a current skin with no bitmap, so a skin loaded by one test cannot
	 * show the my-skin buttons in the next.
	 */
	@Before
	public void freshSkin() {
		SkinBitmap none = new SkinBitmap(context);
		none.setBitmap(null);
		SkinManager.getInstance(context).currentSkin = none;
	}

	@After
	public void closeStore() {
		// answerPaid is static, so a true left behind would make purchases succeed in every later
		// test.
		BillingService.setAnswerPaid(false);
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Loads a 64 by 32 bitmap of one colour under skinName before the activity is created, so the
	 * store's first layout sees it; a null name keeps freshSkin's empty skin.
	 */
	private StoreActivity startStore(String skinName) {
		if (skinName != null) {
			Bitmap skin = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
			skin.eraseColor(0xff336699);
			SkinManager.getInstance(context).currentSkin.loadFromBitmap(skin, skinName);
		}
		controller = Robolectric.buildActivity(StoreActivity.class).setup();
		return controller.get();
	}

	/**
	 * Checks up to 200 times, running the main looper and sleeping 50 ms between checks, about 10
	 * seconds in all, so posted answers such as the billing result get run; the final assert fails
	 * the test on timeout.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Fails unless the store is finishing with RESULT_OK, then returns the result intent's
	 * characterSelected extra.
	 */
	private static String chosen(Activity store) {
		assertTrue(store.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
		return shadowOf(store).getResultIntent().getStringExtra("characterSelected");
	}

	@Test
	public void eachCharacterButtonEndsTheScreenWithItsName() {
		int[] buttons = { R.id.creeperButton, R.id.mcGogglesButton, R.id.zombieButton, R.id.netherButton,
				R.id.goldenKnightButton, R.id.clearSelected };
		String[] names = { "creeper", "mcgoggles", "zombie", "nether", "goldenKnight", "" };
		for (int i = 0; i < buttons.length; i++) {
			// Each click finishes its store, so every button gets a fresh one; clearing controller
			// after destroy keeps closeStore from pausing a destroyed activity.
			StoreActivity store = startStore(null);
			store.findViewById(buttons[i]).performClick();
			assertEquals(names[i], chosen(store));
			controller.destroy();
			controller = null;
		}
	}

	@Test
	public void mySkinIsLockedUntilTheUpgradeIsBought() throws Exception {
		StoreActivity store = startStore("CraftyAlex");
		View mySkin = store.findViewById(R.id.mySkinButton);
		assertEquals(View.VISIBLE, mySkin.getVisibility());

		// Idling runs the default unpaid answer that BillingService posted, so the store stays
		// open and no upgrade is recorded.
		mySkin.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(store.isFinishing());
		assertFalse(AppSettings.hasUpgraded(context));

		// BillingService reads answerPaid when the purchase starts, so it must be set before this
		// click.
		BillingService.setAnswerPaid(true);
		mySkin.performClick();
		waitFor(() -> AppSettings.hasUpgraded(context));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(store.getString(R.string.upgrade_purchased), ShadowToast.getTextOfLatestToast());

		mySkin.performClick();
		assertEquals("mySkin_imported", chosen(store));
	}

	@Test
	public void menuUpgradeItemBuysTheUpgrade() throws Exception {
		StoreActivity store = startStore("CraftyAlex");
		BillingService.setAnswerPaid(true);
		shadowOf(store).clickMenuItem(R.id.menu_settings);
		waitFor(() -> AppSettings.hasUpgraded(context));
	}

	@Test
	public void upNavigatesToTheParent() {
		StoreActivity store = startStore(null);
		shadowOf(store).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(store).getNextStartedActivity();
		assertEquals(MainSelectionActivity.class.getName(), up.getComponent().getClassName());
	}

	/**
	 * Opens the import dialog, types the name into the EditText that is its view, presses the
	 * given button and runs the main looper; answers from the server still need waitFor.
	 */
	private void importAs(StoreActivity store, String username, int button) {
		store.findViewById(R.id.importButton).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(username);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void importMySkinShowsItOnTheSkinButtons() throws Exception {
		SkinServer.start();
		StoreActivity store = startStore(null);
		// The username is saved on the positive click, but the my-skin buttons appear only after
		// the skin arrives, hence waitFor.
		assertEquals(View.GONE, store.findViewById(R.id.mySkinButton).getVisibility());

		importAs(store, "CraftyAlex", DialogInterface.BUTTON_POSITIVE);
		assertEquals("CraftyAlex", AppSettings.getSkinUsername(context));
		waitFor(() -> store.findViewById(R.id.mySkinButton).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, store.findViewById(R.id.myHeadButton).getVisibility());
	}

	@Test
	public void misspelledNameHidesMySkinAndCancelSaysSo() throws Exception {
		SkinServer.start();
		StoreActivity store = startStore("CraftyAlex");
		importAs(store, "NoSuchPlayer", DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> store.findViewById(R.id.mySkinButton).getVisibility() == View.GONE);

		// Cancelling shows a toast and keeps the username saved by the previous import.
		importAs(store, "Anyone", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("You have cancelled importing your skin.", ShadowToast.getTextOfLatestToast());
		assertEquals("NoSuchPlayer", AppSettings.getSkinUsername(context));
	}

	@Test
	public void orderHeadcraftUploadsTheSkinThenOpensTheStorePageWithTheSameTime() throws Exception {
		SkinServer.start();
		StoreActivity store = startStore("CraftyAlex");
		store.findViewById(R.id.myHeadButton).performClick();
		// The upload name and the store page URL share this time: 1234 gives
		// CraftyAlex_1234_<unique id>.png and a URL ending in &t=1234.
		long time = SkinManager.getInstance(context).currentSkin.lastUpdated;
		String name = "CraftyAlex_" + time + "_" + AppSettings.getUniqueId(context) + ".png";
		waitFor(() -> Files.exists(SkinServer.uploads().resolve(name)));
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
		Intent page = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().endsWith("&t=" + time));
	}

	@Test
	public void activityDialogClosesWhenActivityFinishedIsBroadcast() {
		// The first dialog is destroyed before the broadcast; the second is live when
		// activityFinished is sent.
		ActivityDialog gone = Robolectric.buildActivity(ActivityDialog.class).setup().destroy().get();
		ActivityDialog dialog = Robolectric.buildActivity(ActivityDialog.class).setup().get();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("activityFinished"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
		// a destroyed dialog no longer listens
		assertFalse(gone.isFinishing());
	}

	@Test
	public void lemurWebViewLoadsTheGivenUrl() {
		Intent intent = new Intent(context, LemurWebView.class).putExtra(LemurWebView.URL_KEY_NAME,
				"http://www.storefront.example/page.html");
		LemurWebView page = Robolectric.buildActivity(LemurWebView.class, intent).setup().get();
		WebView web = page.findViewById(R.id.lemurWebView);
		assertEquals("http://www.storefront.example/page.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void startUpgradePurchaseReturnsFalseOnlyWhenUpgraded() {
		StoreActivity store = startStore(null);
		assertTrue(store.startUpgradePurchase());
		AppSettings.setHasUpgraded(context, true);
		assertFalse(store.startUpgradePurchase());
	}

	@Test
	public void unpaidAnswerRecordsNothingAndOtherResultsAreNotBilling() {
		StoreActivity store = startStore(null);
		// Nothing set BillingService to paid, so idling runs an unpaid answer.
		store.startUpgradePurchase();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppSettings.hasUpgraded(context));
		IabUtil billing = IabUtil.getInstance(context, null);
		// The first purchase is already answered, so 10001 is not claimed; after a second purchase
		// starts, 9999 is refused and 10001 is taken, yet the empty Intent records no upgrade.
		assertFalse(billing.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));
		store.startUpgradePurchase();
		assertFalse(billing.handleActivityResult(9999, Activity.RESULT_OK, new Intent()));
		assertTrue(billing.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));
		assertFalse(AppSettings.hasUpgraded(context));
	}
}
