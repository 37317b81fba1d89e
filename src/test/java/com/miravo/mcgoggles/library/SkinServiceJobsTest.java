/*
 * Exercises the skin lists end to end. MainSelectionActivity buttons either fetch a server
 * category, showing a progress dialog until SkinListCallback fills SkinManager's response cache,
 * or list local skins, items and blocks at once; ContentSelectionActivity then shows the result
 * through AdInterleavedAdapter. Import by name downloads, saves, uploads and lists a skin, and
 * tapping a row sets SkinManager's default skin before the preview starts. SkinInfoCallback,
 * SkinListCallback, AdInterleavedAdapter and replaceLocalSkin are also called directly, while
 * setUp clears the SkinManager singleton so no cache or local skin carries over between tests.
 */
package com.miravo.mcgoggles.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.miravo.skinservice.SkinServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browse, local lists and import by username, against the skin service stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SkinServiceJobsTest {
	private Context context;

	/**
	 * The singleton field is private, so reflection sets it to null and the next getInstance
	 * builds a fresh manager.
	 */
	@Before
	public void setUp() throws Exception {
		SkinServer.start();
		Field instance = SkinManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens each server category in turn and checks that every row at a multiple of pageSize is an
	 * ad, while every other row shows a name and a thumbnail 160 pixels wide.
	 */
	@Test
	public void eachServerCategoryListsItsSkinsWithNamesImagesAndAdRows() throws Exception {
		MainSelectionActivity home = Robolectric.buildActivity(MainSelectionActivity.class).setup().get();
		// buttons and names line up by index; each names entry lists the skins that category is
		// expected to hold.
		int[] buttons = { R.id.btnMostPopularSkins, R.id.btnNewSkins, R.id.btnGirls, R.id.btnBoys,
				R.id.btnSuperHeros, R.id.btnHalloween, R.id.btnYouTubers };
		String[] names = { "Red Knight,Pink Princess,Pumpkin Head,Caped Hero,Green Witch,Streamer",
				"Pink Princess,Pumpkin Head,Streamer", "Pink Princess,Green Witch,Streamer",
				"Red Knight,Caped Hero,Streamer", "Red Knight,Caped Hero", "Pumpkin Head,Green Witch",
				"Caped Hero,Green Witch,Streamer" };
		ContentSelectionActivity first = null;
		for (int i = 0; i < buttons.length; i++) {
			ContentSelectionActivity screen = openCategory(home, buttons[i]);
			first = first == null ? screen : first;
			ListView list = screen.getListView();
			ListAdapter rows = list.getAdapter();
			Set<String> shown = new HashSet<>();
			for (int row = 0; row < rows.getCount(); row++) {
				View view = rows.getView(row, null, list);
				// Rows 0, pageSize, 2 × pageSize and so on are ads, for example rows 0 and 6 with
				// a pageSize of 6.
				if (row % screen.pageSize == 0) {
					assertTrue(view instanceof AdView);
					continue;
				}
				shown.add(((TextView) view.findViewById(R.id.label)).getText().toString());
				Bitmap image = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image)).getDrawable()).getBitmap();
				assertEquals(160, image.getWidth());
				// ALPHA_8 holds no colour, so the thumbnail must be decoded in a colour config.
				assertNotEquals(Bitmap.Config.ALPHA_8, image.getConfig());
			}
			assertEquals(new HashSet<>(Arrays.asList(names[i].split(","))), shown);
		}
		// the first screen still lists its own category after the later ones opened
		assertEquals(new HashSet<>(Arrays.asList(names[0].split(","))), new HashSet<>(namesListed(first)));
	}

	/**
	 * The HTTP proxy points at a port that was closed before the click, so the fetch fails; the
	 * progress dialog must close and no list screen may start.
	 */
	@Test
	public void failedFetchHidesProgressAndOpensNothing() throws Exception {
		MainSelectionActivity home = Robolectric.buildActivity(MainSelectionActivity.class).setup().get();
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			home.findViewById(R.id.btnGirls).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			waitFor(() -> !progress.isShowing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void importedSkinsItemsAndBlocksListFromStorageAndAssets() throws Exception {
		// The skin folder on external storage is named after the package; a PNG copied there as
		// Stored.png is listed as "Stored".
		File folder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		folder.mkdirs();
		Files.copy(Paths.get("stubs/skinservice/skins/red_knight.png"), new File(folder, "Stored.png").toPath());
		MainSelectionActivity home = Robolectric.buildActivity(MainSelectionActivity.class).setup().get();
		ContentSelectionActivity imported = listScreen(home, R.id.btnImportSkins);
		assertEquals(Arrays.asList("Stored"), namesListed(imported));
		for (String kind : new String[] { "items", "blocks" }) {
			List<String> expected = new ArrayList<>();
			// Items and blocks come from asset folders of the same names and are listed by file
			// name without .png; comparing sizes as well as sets catches duplicates.
			for (String file : context.getAssets().list(kind)) {
				expected.add(file.replace(".png", ""));
			}
			List<String> listed = namesListed(listScreen(home, kind.equals("items") ? R.id.btnItems : R.id.btnBlocks));
			assertEquals(new HashSet<>(expected), new HashSet<>(listed));
			assertEquals(expected.size(), listed.size());
		}
		// Opening the items and blocks lists must not change what the imported screen shows.
		assertEquals(Arrays.asList("Stored"), namesListed(imported));
	}

	@Test
	public void importBySkinUsernameSavesUploadsAndGrowsTheList() throws Exception {
		MainSelectionActivity home = Robolectric.buildActivity(MainSelectionActivity.class).setup().get();
		home.findViewById(R.id.btnImportSkins).performClick();
		ContentSelectionActivity screen = Robolectric
				.buildActivity(ContentSelectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The row count before importing; only a successful import adds one row.
		int rows = screen.getListAdapter().getCount();

		// importName returns the latest dialog, here the progress dialog opened by the positive
		// button.
		Dialog progress = importName(screen, "CraftyAlex", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Importing...", shadowOf((ProgressDialog) progress).getMessage());
		waitFor(() -> "Skin has been imported!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		// A successful import writes name.png into the package folder, adds a row and puts the
		// skin first in localSkins.
		assertTrue(new File(new File(Environment.getExternalStorageDirectory(), context.getPackageName()), "CraftyAlex.png").exists());
		assertEquals(rows + 1, screen.getListAdapter().getCount());
		assertEquals("CraftyAlex", ((SkinBitmap) SkinManager.getInstance(context).localSkins.get(0)).getName());
		// The upload is named after the skin and the device id from AppSettings, and may land
		// later, so it is waited for.
		waitFor(() -> Files.exists(SkinServer.uploads().resolve("CraftyAlex_" + AppSettings.getUniqueId(context) + ".png")));

		// An unknown player ends in the spelling toast, a closed dialog and no new row.
		progress = importName(screen, "NoSuchPlayer", AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "Unable to import skin. Check the spelling!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertEquals(rows + 1, screen.getListAdapter().getCount());

		// The negative button cancels the import with a toast.
		importName(screen, "CraftyAlex", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("You have cancelled importing...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAListedSkinOpensThePreviewWithThatSkin() throws Exception {
		MainSelectionActivity home = Robolectric.buildActivity(MainSelectionActivity.class).setup().get();
		ContentSelectionActivity screen = openCategory(home, R.id.btnHalloween);
		ListView list = screen.getListView();
		Skin skin = (Skin) list.getAdapter().getItem(2);
		// The tapped row's Skin must become the default skin's skinInfo, and its image the holder,
		// as the same objects.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));

		Intent preview = shadowOf(screen).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		SkinBitmap chosen = SkinManager.getInstance(context).defaultSkin;
		assertSame(skin, chosen.skinInfo);
		assertSame(skin.image, chosen.getHolder());
	}

	/**
	 * Feeds SkinInfoCallback replies for skin 3 with listener index 4. A reply with no DTO key,
	 * one with an empty array and one whose entry has no name are all reported as errors carrying
	 * the reply text, and so is a transport error. Each leaves skinLoaded false and skinRequested
	 * cleared, so the skin can be asked for again.
	 */
	@Test
	public void skinInfoCallbackReportsAMissingOrEmptyDtoArrayAsAnErrorSoTheSkinIsAskedAgain() throws Exception {
		List<String> heard = new ArrayList<>();
		SkinListener listener = new SkinListener() {
			public void onSkinLoaded(String requestType, Skin skin, int index, JSONObject response) {
				heard.add("loaded " + index + " " + skin.name + " " + skin.skinLoaded + skin.skinRequested);
			}

			public void onSkinError(String requestType, Skin skin, int index, String errorMsg) {
				heard.add("error " + index + " " + errorMsg + " " + skin.skinLoaded + skin.skinRequested);
			}
		};
		Skin skin = new Skin(new JSONObject("{\"id\":3}"));
		for (String reply : new String[] { "{}", "{\"com.lemurapps.dto.SkinDTO\":[]}", "{\"com.lemurapps.dto.SkinDTO\":[{\"id\":3}]}" }) {
			skin.skinRequested = true;
			new SkinInfoCallback(skin, listener, 4).onSuccess("getSkinByID", new JSONObject(reply));
		}
		skin.skinRequested = true;
		new SkinInfoCallback(skin, listener, 4).onError("getSkinByID", "HTTP 500");
		// A named entry loads the skin, so skinLoaded turns true and skinRequested false.
		new SkinInfoCallback(skin, listener, 4).onSuccess("getSkinByID",
				new JSONObject("{\"com.lemurapps.dto.SkinDTO\":[{\"id\":3,\"name\":\"Pumpkin Head\"}]}"));
		// An error with no listener must not throw and still resets skinLoaded, as the final check
		// shows.
		new SkinInfoCallback(skin, null, 4).onError("getSkinByID", "HTTP 500");

		assertEquals(Arrays.asList("error 4 {} falsefalse", "error 4 {\"com.lemurapps.dto.SkinDTO\":[]} falsefalse",
				"error 4 {\"com.lemurapps.dto.SkinDTO\":[{\"id\":3}]} falsefalse", "error 4 HTTP 500 falsefalse",
				"loaded 4 Pumpkin Head truefalse"), heard);
		assertFalse(skin.skinLoaded);
	}

	/**
	 * Errors with or without a message, a reply lacking the DTO key, and one whose id is not a
	 * number all hide the indicator and cache nothing; valid replies show it, and each replaces
	 * the cached list.
	 */
	@Test
	public void skinListCallbackHidesProgressOnAnyErrorAndKeepsOnlyTheLatestList() throws Exception {
		SkinManager manager = SkinManager.getInstance(context);
		List<String> progress = new ArrayList<>();
		SkinFetchListener indicator = new SkinFetchListener() {
			public void onSkinsFetched() {
				progress.add("show");
			}

			public void onFetchFailed() {
				progress.add("hide");
			}
		};
		SkinListCallback callback = new SkinListCallback(manager, new SignedRequest("getGirlsFullDTO", context), indicator);
		callback.onError("getGirlsFullDTO", "java.net.ConnectException");
		callback.onError("getGirlsFullDTO", null);
		callback.onSuccess("getGirlsFullDTO", new JSONObject("{\"skins\":[]}"));
		callback.onSuccess("getGirlsFullDTO", new JSONObject("{\"com.lemurapps.dto.SkinDTO\":[{\"id\":\"x\"}]}"));
		assertEquals(Arrays.asList("hide", "hide", "hide", "hide"), progress);
		assertFalse(manager.responseCache.containsKey("getGirlsFullDTO"));

		callback.onSuccess("getGirlsFullDTO", new JSONObject("{\"com.lemurapps.dto.SkinDTO\":[{\"id\":1,\"name\":\"A\"}]}"));
		callback.onSuccess("getGirlsFullDTO", new JSONObject("{\"com.lemurapps.dto.SkinDTO\":[{\"id\":2,\"name\":\"B\"},{\"id\":3}]}"));
		List<Skin> cached = (List<Skin>) manager.responseCache.get("getGirlsFullDTO");
		// Only the second list, with ids 2 and 3, remains, and its entry without a name is kept.
		assertEquals(Arrays.asList(2, 3), Arrays.asList(cached.get(0).id, cached.get(1).id));
		assertEquals(Arrays.asList("hide", "hide", "hide", "hide", "show", "show"), progress);
		// A null indicator must not make an error throw.
		new SkinListCallback(manager, new SignedRequest("getGirlsFullDTO", context), null).onError("getGirlsFullDTO", null);
	}

	/**
	 * With an interval of 6, an ad row sits at every multiple of 6 and item rows fill the gaps in
	 * order. For example, 5 items fill rows 1 to 5 after the ad at row 0, and 10 items fill rows 1
	 * to 5 and 7 to 11.
	 */
	@Test
	public void adRowsSitEveryIntervalAndEachItemRowMapsToOneItemInOrder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		for (int items : new int[] { 4, 5, 10, 12 }) {
			List<String> names = new ArrayList<>();
			for (int i = 0; i < items; i++) {
				names.add("s" + i);
			}
			AdInterleavedAdapter adapter = new AdInterleavedAdapter(activity,
					new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names), "unit", 6);
			int next = 0;
			for (int row = 0; row < adapter.getCount(); row++) {
				if (row % 6 == 0) {
					assertFalse(adapter.isEnabled(row));
					assertTrue(adapter.getView(row, null, parent) instanceof AdView);
				} else {
					assertTrue(adapter.isEnabled(row));
					assertEquals("s" + next, adapter.getItem(row));
					// getItemId gives the item's position among the items, not the row number.
					assertEquals(next++, adapter.getItemId(row));
				}
			}
			assertEquals(items, next);
		}
	}

	/**
	 * Both "Alex" entries go, "Bob" keeps its place and the new skin is appended; the new skin is
	 * also marked as not from assets and given the manager's context.
	 */
	@Test
	public void replaceLocalSkinDropsEverySkinOfThatNameAndAppendsTheNewOne() {
		SkinManager manager = SkinManager.getInstance(context);
		manager.localSkins.clear();
		SkinBitmap other = named("Bob");
		manager.localSkins.addAll(Arrays.asList(named("Alex"), other, named("Alex")));
		SkinBitmap fresh = new SkinBitmap();
		fresh.setName("Alex");
		manager.replaceLocalSkin(fresh);
		assertEquals(Arrays.asList(other, fresh), manager.localSkins);
		assertFalse(fresh.fromAssets);
		assertSame(manager.context, fresh.context);
	}

	private SkinBitmap named(String name) {
		SkinBitmap skin = new SkinBitmap(context);
		skin.setName(name);
		return skin;
	}

	/**
	 * Server categories open asynchronously: the progress dialog shows at once, and the started
	 * intent appears only after the fetch, by which point the dialog must be closed.
	 */
	private static ContentSelectionActivity openCategory(MainSelectionActivity home, int button) throws Exception {
		home.findViewById(button).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Intent next = waitFor(() -> shadowOf(home).getNextStartedActivity());
		assertFalse(progress.isShowing());
		return Robolectric.buildActivity(ContentSelectionActivity.class, next).setup().get();
	}

	/**
	 * Local lists start their screen straight away, so no waiting is needed.
	 */
	private static ContentSelectionActivity listScreen(MainSelectionActivity home, int button) {
		home.findViewById(button).performClick();
		return Robolectric.buildActivity(ContentSelectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Disabled rows are the ad rows and are skipped; every item row must show a bitmap image.
	 */
	private static List<String> namesListed(ContentSelectionActivity screen) {
		ListAdapter rows = screen.getListAdapter();
		List<String> names = new ArrayList<>();
		for (int row = 0; row < rows.getCount(); row++) {
			if (rows.isEnabled(row)) {
				View view = rows.getView(row, null, screen.getListView());
				assertTrue(((ImageView) view.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
				names.add(((TextView) view.findViewById(R.id.label)).getText().toString());
			}
		}
		return names;
	}

	/**
	 * Opens the import dialog, types the name into its EditText, presses the given button and
	 * drains the looper so the resulting progress dialog or toast exists.
	 */
	private static Dialog importName(ContentSelectionActivity screen, String name, int button) {
		screen.findViewById(R.id.btnImportASkin).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the main looper until the result is there (not null, not false), for up to 20 s. */
	private static <T> T waitFor(Supplier<T> result) throws InterruptedException {
		// Null and Boolean.FALSE both count as not ready, so the same helper can wait for an
		// intent or a boolean condition; the deadline is 20000 ms after the first try.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
		}
		throw new AssertionError("timed out");
	}
}
