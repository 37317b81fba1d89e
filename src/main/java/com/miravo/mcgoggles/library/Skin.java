/*
 * Model of one skin entry, built from a JSON object whose optional keys fill in the id, name,
 * date, clothing, tags and a texture decoded from Base64 image data. Two flag pairs track the info
 * and image requests. loadSkin and loadSkinImage send a request only when nothing is loaded or
 * pending, and the callbacks they attach reset the flags when the request completes. Results reach
 * the caller through the SkinListener, together with the skin's list index.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class Skin {

	public Integer id;
	public String name;
	public Long submissionDate;
	public int clothing = 1;
	public String tags;
	public SkinTexture image;
	
	public boolean skinLoaded = false;
	public boolean skinRequested = false;
	
	public boolean imageLoaded = false;
	public boolean imageRequested = false;
	
	public boolean isHidden = false;
	public boolean isLocked = false;
	
	/**
	 * Marks both info and image as loaded up front, so loadSkin never sends a request for a skin
	 * built from JSON. Absent keys keep their defaults; for example, clothing stays 1.
	 */
	public Skin(JSONObject jsonSkin) throws JSONException{
		
		skinLoaded = true;
    	imageLoaded = true;
    	
		if(jsonSkin.has("id")) {
			id = jsonSkin.getInt("id");
		} 
		
		if(jsonSkin.has("name")) {
			name = jsonSkin.getString("name");
		}
		
		if(jsonSkin.has("originalSubmissionDate")) {
			submissionDate = jsonSkin.getLong("originalSubmissionDate");
		} 
		
		// Read before the image, because the texture is built with this clothing value.
		if(jsonSkin.has("clothing")){
			clothing = jsonSkin.getInt("clothing");
		}
		
		if(jsonSkin.has("image")) {
			byte[] buffer = Base64.decode(jsonSkin.getString("image"), Base64.DEFAULT);
			Bitmap bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			
			image = new SkinTexture(bmp, clothing);
		} 
				
		if (jsonSkin.has("tags")) {
			tags = jsonSkin.getString("tags");
			
		} 
	}
	
	/**
	 * Returns true when the info is loaded. Otherwise it returns false and, unless a request is
	 * already pending, sends getSkinByID once.
	 */
	public boolean loadSkin(Context context, SkinListener listener, SkinViewHolder holder, int index){
		boolean loaded = true;
    	
    	if(skinLoaded == false){
    		if(skinRequested) {
    			loaded = false;
    		} else {
    			SignedRequest request = new SignedRequest("getSkinByID", context);
    			// Needs id to be set, since id.toString() is called here.
    			request.getParams().put("skin_id", id.toString());
    			skinRequested = true;
    			JsonRequestTask skinRequest = new JsonRequestTask(request, false, new SkinInfoCallback(this, listener, index), context);
    			skinRequest.execute(RequestType.Skins);
    			loaded = false;
    		}
    	} 
    	
    	return loaded;
	}

	/**
	 * Returns the front view once image is set. Until then it returns a blank 96x192 ALPHA_8
	 * placeholder, and only the first call sends getSkinImageByID.
	 */
	public Bitmap loadSkinImage(Context context, SkinListener listener, SkinViewHolder holder, int index){
		Bitmap bm = null;
		
		if(image != null) {
			// image has already been loaded
			bm = image.getFrontView();
		} else if(imageRequested){
			// currently loading
			bm = Bitmap.createBitmap(96, 192, Bitmap.Config.ALPHA_8);
		
		} else {
			
			imageRequested = true;
			SignedRequest request = new SignedRequest("getSkinImageByID", context);
			request.getParams().put("skin_id", id.toString());
			JsonRequestTask skinRequest = new JsonRequestTask(request, false, new SkinImageCallback(this, listener, index), context);
			// Runs on the thread pool instead of the default executor, so image fetches need not
			// wait behind other tasks.
			skinRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RequestType.Skins);
			bm = Bitmap.createBitmap(96, 192, Bitmap.Config.ALPHA_8);
		}
		
		return bm;
	}
}
