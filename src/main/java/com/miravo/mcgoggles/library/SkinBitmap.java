/*
 * Wraps one skin texture in a SkinTexture and derives display bitmaps from it on demand. The
 * source comes from assets, external storage, a given bitmap or a download. The front view, head
 * thumbnail and square render are cached in fields until recycle or a new download clears them.
 * Loading paths report completion through local broadcasts, and the derived getters go through
 * getSourceBitmap, which fills skinHolder on first use, so context and either assetPath or a name
 * must be set before any of them is called.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one skin texture and lazily builds the front view, thumbnail and square bitmaps from it.
 * It is also the listener for its own downloads.
 */
public class SkinBitmap implements ImageLoadListener {

	/**
	 * Null until a loader or getSourceBitmap fills it; recycle sets it back to null.
	 */
	private SkinTexture skinHolder = null;
	private Bitmap frontBitmap = null; 
	private Bitmap sourceBitmap = null; 
	private String skinName;
	private Bitmap thumbnail = null;
	/**
	 * Asset file that getSourceBitmap reads while fromAssets is true.
	 */
	public String assetPath = null;
	private Bitmap squareBitmap = null;
	/**
	 * Starts true, so getSourceBitmap reads from assets unless a caller clears this flag.
	 */
	public Boolean fromAssets = true;
	public DisplayMode appType = DisplayMode.UNKNOWN;
	public long lastUpdated;
	public Boolean isUserSkin = false;
	public Context context;
	
	/**
	 * Supplies the name when none was set; see getName.
	 */
	public Skin skinInfo = null;
	
	
	public SkinBitmap(){}
	public SkinBitmap(Context context){
		this.context = context;
	}

	public SkinBitmap(SkinTexture holder){
		skinHolder = holder;
	}
	/**
	 * Built on first call and reused until recycle clears it; null while there is no skin bitmap.
	 */
	public Bitmap getFrontBitmap(){
		
		// The getSourceBitmap call in this check may itself load the texture as a side effect.
		if (frontBitmap == null && getSourceBitmap() != null){
			
			buildFrontBitmap();
		}
		
		return frontBitmap;
	}
	
	/**
	 * Returns a new bitmap of the same size and config with the asset overlay drawn at the origin.
	 * If the asset cannot be opened, the result is a plain copy. Needs context to be set.
	 */
	public Bitmap withBoxTexture(Bitmap srcBitmap){
		
		// The copy keeps the source's size and config. The overlay is drawn unscaled from the
		// top-left corner, so any part of it beyond the source's bounds is clipped by the canvas.
		Bitmap texture = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(),srcBitmap.getConfig());
		
		final Canvas canvas = new Canvas(texture);
		
		//put the srcBitmap's content onto the canvas as our base layer
		canvas.drawBitmap(srcBitmap,0,0,null);
		
		//now we load and apply the overlay from Assets
		
		InputStream istr = null;
		try {
			istr = context.getAssets().open("box_texture_8x8.png");

			Bitmap bm = BitmapFactory.decodeStream(istr);
			istr.close();
			
			canvas.drawBitmap(bm,0,0,null);
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		return texture;
	}
	/**
	 * Replaces the texture and broadcasts "imageLoadedFromBitmap".
	 */
	public void loadFromBitmap(Bitmap map, String name){
		this.setName(name);		
		skinHolder = new SkinTexture(map);
		Intent intent = new Intent("imageLoadedFromBitmap");
		// Needs context. Only receivers registered with LocalBroadcastManager for this action hear
		// the broadcast.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	@Override
	public void onDrawableLoaded(Drawable bitmap) {
		skinHolder = new SkinTexture(((BitmapDrawable) bitmap).getBitmap());
		// Clearing the three caches makes the getters rebuild from the new texture instead of
		// returning views of the old one.
		frontBitmap = thumbnail = squareBitmap = null;
		
		// The skin is saved as "<name>.png" first; the upload runs only if the save returned a
		// file.
		File f = SkinManager.getInstance(context).saveBitmap(getSourceBitmap(), this.getName()+ ".png");
		if (f != null) {
			// The upload file name is the skin name, an underscore, the device id and ".png"; a
			// skin named steve gives steve_<id>.png. The task gets the saved file and null as its
			// third argument.
			ImageUploadTask task = new ImageUploadTask("http://services.skinapp.example/SkinServices/upload?action=submitSkin&filename=" +  this.getName() + "_" + AppSettings.getUniqueId(context) + ".png",f,null);
			// The task's parameters are a one-element array holding null.
			task.execute(new Button[] { null });
		}
		// Sent whether or not the save succeeded and the upload started.
		Intent intent = new Intent("imageDownloaded");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	public void setName(String name){
		skinName = name;
	}
	@Override
	public void onDrawableError(String url, Exception exception) {
		
		// The url and the exception are not passed on, so receivers only learn that a download
		// failed.
		Intent intent = new Intent("imageDownloadFailed");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**
	 * Each bitmap is nulled after recycling, so the lazy getters rebuild rather than reuse a
	 * recycled bitmap.
	 */
	public void recycle(){
		
		if (skinHolder != null && skinHolder.getSkin() != null){
			skinHolder.getSkin().recycle();
		}
		// setSkin(null) changes the shared holder, so code that got it earlier from getHolder also
		// sees the skin removed.
		if (skinHolder != null)
		skinHolder.setSkin(null);
		skinHolder = null;
		
		
		if (frontBitmap != null){
			frontBitmap.recycle();
		}
		frontBitmap = null;
		
		if (thumbnail != null){
			thumbnail.recycle();
		}
		thumbnail = null;
		
		if (squareBitmap != null){
			squareBitmap.recycle();
		}
		squareBitmap = null;
	}
	public void setBitmap(Bitmap b){
		// Wraps b without touching the cached derived bitmaps. getSourceBitmap stores what it
		// loaded through here, null included.
		skinHolder = new SkinTexture(b);	
	}
	/**
	 * Copies the 8x8 head-front square (8,8)-(16,16) and scales it to 200x200 without filtering,
	 * so each source pixel becomes a 25x25 block.
	 */
	public void buildThumbnail(){
		
		
		// Uses the source's config, so the 8x8 copy keeps its pixel format.
		thumbnail = Bitmap.createBitmap(8, 8, getSourceBitmap().getConfig());
		Canvas canvas = new Canvas(thumbnail);
		
		Rect src = new Rect(8,8,16,16);
		Rect dst = new Rect(0,0,8,8);
		
		canvas.drawBitmap(getSourceBitmap(), src,dst, null);
		
		thumbnail = Bitmap.createScaledBitmap(thumbnail, 200, 200,false);
		
		
	}
	/**
	 * Builds a 16x32 front view: 4 + 8 + 4 = 16 wide, 8 head + 12 + 12 = 32 high. Each limb region
	 * is drawn once as is and once mirrored into the column beside it.
	 */
	public void buildFrontBitmap(){
		frontBitmap = Bitmap.createBitmap( 16,32, getSourceBitmap().getConfig());
		Canvas canvas = new Canvas(frontBitmap);
		
		//head
		Rect headTo = new Rect( 4,0,12,8);
		Rect headFrom = new Rect(	8,8,16, 16 );
		canvas.drawBitmap(getSourceBitmap(), headFrom, headTo,null);
		
		//body
		Rect bodyFrom = new Rect( 20,20,28, 32 );
		// The body region, 20,20 to 28,32, is 8x12 and lands 1:1 in columns 4..12, rows 8..20,
		// right below the head.
		Rect bodyTo = new Rect(4,8,12,20);
		canvas.drawBitmap(getSourceBitmap(), bodyFrom, bodyTo,null);
		
		Rect legFrom = new Rect( 4,20,8, 32 );
		// Source and target rects are the same, so this leg stays in columns 4..8, rows 20..32.
		Rect legTo = new Rect(4,20,8,32);
		
		canvas.drawBitmap(getSourceBitmap(), legFrom, legTo,null);
		
		// The leg region is also copied alone into a 4x12 strip, so it can be mirrored for the
		// other leg.
		Bitmap legStrip = Bitmap.createBitmap(4, 12, getSourceBitmap().getConfig());
		Canvas legCanvas = new Canvas(legStrip);
		Rect legStripFrom = new Rect( 4,20,8, 32 );
		Rect legStripTo = new Rect(0,0,4,12);
		
		legCanvas.drawBitmap(getSourceBitmap(), legStripFrom, legStripTo,null);
		
		Matrix legMatrix = new Matrix();
		
		legMatrix.setScale(-1.0f, 1.0f);
		
		legMatrix.postTranslate(0, legStrip.getWidth());
		
		// Mirrors the 4x12 strip horizontally; the result is still 4x12.
		Bitmap flippedLeg = Bitmap.createBitmap(legStrip, 0, 0, legStrip.getWidth(), legStrip.getHeight(), legMatrix, true);
		
		
		Bitmap armStrip = Bitmap.createBitmap(4, 12, getSourceBitmap().getConfig());
		Canvas armCanvas = new Canvas(armStrip);
		
		
		Rect armFrom = new Rect( 44,20,48, 32 );
		Rect armTo = new Rect(0,8,4,20);
		// The arm region 44,20 to 48,32 goes unmirrored into the left column, 0..4, rows 8..20.
		canvas.drawBitmap(getSourceBitmap(), armFrom, armTo,null);
		Rect armStripFrom = new Rect( 44,20,48, 32 );
		Rect armStripTo = new Rect(0,0,4,12);
		
		armCanvas.drawBitmap(getSourceBitmap(), armStripFrom, armStripTo,null);
		
		
		Matrix armMatrix = new Matrix();
		
		armMatrix.setScale(-1.0f, 1.0f);
		
		armMatrix.postTranslate(0, armStrip.getWidth());
		
		Bitmap flippedArm = Bitmap.createBitmap(armStrip, 0, 0, armStrip.getWidth(), armStrip.getHeight(), armMatrix, true);
		
		//other leg, mirrored
		canvas.drawBitmap(flippedLeg, new Rect( 0,0,4, 12 ), new Rect(	8,20,12,32    ),null);
		
		//other arm, mirrored
		canvas.drawBitmap(flippedArm, new Rect( 0,0,4, 12 ), new Rect(	12,8,16,20    ),null);
		
		
	}
	public Bitmap getThumbnail(){
		if (thumbnail == null && getSourceBitmap() != null){
			buildThumbnail();
		}
		return thumbnail;
	}	
	public String getDisplayName(){
		return getName();
	}
	/**
	 * Tries two URLs with getName() appended as is; this object is passed as the listener for the
	 * result.
	 */
	public void download(){
		
		new ImageLoadTask("http://s3.amazonaws.com/MinecraftSkins/" + getName() + ".png","http://skins.minecraft.net/MinecraftSkins/" + getName() + ".png",this).execute(new Button[] { null });
	}
	/**
	 * Does nothing if the name is empty, the directory or file is missing, the path leaves the
	 * directory, or decoding fails. It broadcasts only on success.
	 */
	public void loadLocal(){
		
		if (getName() != null && !TextUtils.isEmpty(getName())){
			// The folder is the package name under external storage, the same one getSourceBitmap
			// reads from.
			File dir = new File(Environment.getExternalStorageDirectory(),  context.getPackageName());
			if(!dir.exists()){
				return;
			}
			File f = new File(dir,this.getName() + ".png");
			// The containment check runs before exists, so a name that points outside dir is
			// rejected without any file access.
			if (!SkinManager.isInside(dir, f) || !f.exists()){
				return;
			}
			Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
			if (bmp != null){
				skinHolder = new SkinTexture(bmp);
				Intent intent = new Intent("imageLoadedLocally");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}	
		}
	}
	
	/**
	 * Loads on first use: from assetPath when fromAssets is set, otherwise from "<display
	 * name>.png" in the app folder on external storage.
	 */
	public Bitmap getSourceBitmap(){
		if (skinHolder == null){
			try {
				
				Bitmap bmp;
				if (fromAssets) {
					// A missing asset makes open throw IOException, which the catch below only
					// prints.
					InputStream in = context.getAssets().open(assetPath);
					bmp = BitmapFactory.decodeStream(in);
					in.close();
				} else {
					File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
					// getDisplayName returns getName, so skinInfo can supply the file name here.
					File f = new File(dir, this.getDisplayName() + ".png");
					// A path outside dir yields null instead of being decoded.
					bmp = SkinManager.isInside(dir, f) ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
				}
				// A holder is created even when bmp is null, so later calls do not try the load
				// again.
				this.setBitmap(bmp);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return skinHolder.getSkin();
	}
	/**
	 * A non-square render is scaled to 64x64 once and cached. For example, 64x32 is stretched 2x
	 * vertically. A square render is returned directly.
	 */
	public Bitmap getSquareBitmap() {
		
		// Unlike the other getters, this does not go through getSourceBitmap, so skinHolder must
		// already be set. The layers are rendered with the holder's layerMask on every call.
		Bitmap texture = skinHolder.renderLayers(skinHolder.layerMask);	
    	if (!(texture.getWidth() == texture.getHeight())){
    		
    		if (squareBitmap == null){

    			// Renders the layers again rather than reusing texture, then scales without
    			// filtering.
    			squareBitmap = Bitmap.createScaledBitmap(skinHolder.renderLayers(skinHolder.layerMask), 64, 64,false);
    		}
    		texture = squareBitmap;
    	}
    	return texture;
	}	
	public SkinTexture getHolder(){
		return skinHolder;
	}

	/**
	 * Falls back to skinInfo.name the first time and stores it.
	 */
	public String getName(){
		if (skinName == null && skinInfo != null){
			setName(skinInfo.name);
		}
		return skinName;
	}
}
