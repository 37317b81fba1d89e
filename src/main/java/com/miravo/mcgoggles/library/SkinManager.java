/*
 * Keeps skin bitmaps in one shared store: asset skins, blocks and items, skins saved on external
 * storage, and the user's current skin, plus a cache of fetched skin lists. It also saves bitmaps
 * to disk. getInstance creates the single instance on first use; on later calls with a different
 * Context, it pushes that Context into the manager and every stored SkinBitmap. The constructor
 * runs all loads synchronously, and each asset loader first broadcasts loadingBegan.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class SkinManager {
	
	public Context context;

	public SkinBitmap defaultSkin = null;
	public SkinBitmap currentSkin = null;

	public ArrayList skins = null;
	public ArrayList extras = null;
	public ArrayList localSkins = null;
	public ArrayList blocks = null;
	public ArrayList items = null;
	
	public Map responseCache = new HashMap();
	
	private static SkinManager instance = null;

	public static SkinManager getInstance(Context context) {
		if (SkinManager.instance == null) {
			try {
				SkinManager.instance = new SkinManager(context);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Contexts are compared by identity, so any different Context object replaces the stored
		// one.
		if (instance.context != context) {
			instance.setContext(context);
		}

		return SkinManager.instance;
	}

	public SkinManager(Context context) {
		this.context = context;
		
		currentSkin = new SkinBitmap(this.context);
		currentSkin.context = this.context;
		currentSkin.fromAssets = false;
		
		// A stored skin username picks the current skin: it is loaded from local storage and
		// downloaded only when no local bitmap was found.
		String skinName = AppSettings.getSkinUsername(this.context);

		if (skinName != null && !TextUtils.isEmpty(skinName)) {
			currentSkin.setName(skinName);
			currentSkin.loadLocal();
			
			if (currentSkin.getSourceBitmap() == null) {
				
				currentSkin.download();
				
			}
		}

		// The lists must exist before the loaders run, because each loader appends to them.
		skins = new ArrayList();
		localSkins = new ArrayList();
		blocks = new ArrayList();
		items = new ArrayList();
		extras = new ArrayList();
		
		loadLocalSkins();
		loadBlocks();
		loadItems();
		loadSkins();
		
		init();

	}

	/**
	 * Adds one classRef instance per file under assets/root; classRef must be SkinBitmap or a subclass
	 * with a no-argument constructor. An instantiation failure skips only that entry.
	 */
	private void loadAssetList(String root, ArrayList store, Class classRef) {
		
		Intent intent = new Intent("loadingBegan");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		Properties props = AppSettings.loadProperties(context);
		String display = props.getProperty("appType");
		
		// valueOf throws IllegalArgumentException if the property names no DisplayMode constant,
		// and NullPointerException if the property is missing.
		DisplayMode appType = DisplayMode.valueOf(display);
		
		try {
			List<String> items = Arrays.asList(context.getAssets().list(root));

			for (String item : items) {
				SkinBitmap skin;

				try {
					skin = (SkinBitmap) classRef.newInstance();
					skin.context = this.context;
					
					skin.appType = appType;

					skin.assetPath = root + File.separator + item;
					// Under root blocks, asset grass.png gets the path blocks/grass.png and the
					// name grass.
					skin.setName(item.replace(".png", ""));
					skin.context = context;
					store.add(skin);					
					
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also updates every SkinBitmap held in the five lists, since each one keeps its own context.
	 */
	private void setContext(Context context) {
		this.context = context;
		setSkinContext(skins);
		setSkinContext(localSkins);
		setSkinContext(blocks);
		setSkinContext(items);
		setSkinContext(extras);
	}

	private void setSkinContext(ArrayList list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				((SkinBitmap) list.get(i)).context = this.context;
			}
		}
	}

	public File saveBitmap(Bitmap map, String outFilename) {

		File dir = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName());
		if (!dir.exists()) {
			dir.mkdir();
		}
		File f = new File(dir, outFilename);

		// isInside rejects a filename that resolves outside the package directory, such as one
		// with ../ segments, and the caller then gets null.
		if (!isInside(dir, f)) {
			return null;
		}

		if (f.exists()) {
			f.delete();
		}

		// Write errors are only printed, so the returned File may be missing or partly written.
		try (FileOutputStream out = new FileOutputStream(f)) {
			map.compress(Bitmap.CompressFormat.PNG, 90, out);
			// write
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return f;
	}

	static boolean isInside(File dir, File f) {
		try {
			String base = dir.getCanonicalPath();
			// Appending the separator stops a sibling such as /data/appX from matching base
			// /data/app; the directory itself doesn't match either.
			return f.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void loadBlocks() {
		loadAssetList("blocks", blocks, BlockBitmap.class);
	}
	public void fetchSkins(SignedRequest request,SkinFetchListener callback){
		JsonRequestTask task = new JsonRequestTask(request,
				false, new SkinListCallback(this, request, callback), context);
		
		task.execute(new RequestType[] { RequestType.Skins });
	}
	/**
	 * Removes every local skin whose name equals the new skin's name, then appends the new one, so
	 * the list ends with exactly one skin of that name. Matches are collected first because
	 * removing during iteration would throw ConcurrentModificationException.
	 */
	public void replaceLocalSkin(SkinBitmap skin) {

		skin.context = context;

		Iterator<SkinBitmap> iterator = localSkins.iterator();

		ArrayList sameNamed = new ArrayList();

		while (iterator.hasNext()) {

			SkinBitmap existingSkin = iterator.next();

			if (existingSkin.getName().equals(skin.getName())) {

				sameNamed.add(existingSkin);
			}
		}

		for (SkinBitmap match : (ArrayList<SkinBitmap>) sameNamed) {
			localSkins.remove(match);
		}

		skin.fromAssets = false;
		localSkins.add(skin);
		

	}

	public void shuffleList(ArrayList list) {

		// Seeding from nanoTime gives a different order on each call.
		long seed = System.nanoTime();
		Collections.shuffle(list, new Random(seed));

	}

	public void recycleBlocks() {
		for (BlockBitmap bm : (ArrayList<BlockBitmap>) blocks) {
			bm.recycle();
		}
	}

	public void loadItems() {
		loadAssetList("items", items, ItemBitmap.class);

	}

	public void recycleItems() {
		for (ItemBitmap bm : (ArrayList<ItemBitmap>) items) {
			bm.recycle();
		}
	}

	public void loadSkins() {
		loadAssetList("skins", skins, SkinBitmap.class);
	}

	public void recycleSkins() {
		for (SkinBitmap bm : (ArrayList<SkinBitmap>) skins) {
			bm.recycle();
		}
	}

	public void init() {

	}

	/**
	 * Recycles asset skins, blocks and items; local skins and the current skin are left alone.
	 */
	public void recycleAll() {

		recycleSkins();
		recycleBlocks();
		recycleItems();
	}

	public void loadLocalSkins() {
		
		Intent intent = new Intent("loadingBegan");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		File dir = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName());

		// listFiles returns null when the directory is missing, which leaves the list unchanged;
		// every file found is decoded as a bitmap, whatever its type.
		File[] storedFiles = dir.listFiles();

		if (storedFiles != null) {
			for (File f : storedFiles) {
				Bitmap bmp = BitmapFactory.decodeFile(f.getPath());
				SkinBitmap skin = new SkinBitmap(context);
				
				skin.context = context;

				skin.fromAssets = false;
				skin.loadFromBitmap(bmp,
						f.getName().replace(".png", ""));

				localSkins.add(skin);
			}
		}

	}

}
