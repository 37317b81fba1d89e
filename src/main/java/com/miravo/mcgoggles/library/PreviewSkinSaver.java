/*
 * Runnable that builds an av from the default skin's layers, rendered with that skin's own
 * layerMask, and passes it to ax.a().b under PreviewActivity.TEXTURE_NAME. Before that, when the
 * index found for that name is not negative, the entry at that index is handed to ax.a().a
 * together with the activity's previewSlot.
 */
package com.miravo.mcgoggles.library;

import com.b.a.av;
import com.b.a.ax;

 class PreviewSkinSaver implements Runnable {
	 
	 final PreviewActivity activity;
	       
	 PreviewSkinSaver(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
	 
 	@Override
 	public void run() {
 		SkinTexture skinTexture = SkinManager.getInstance(activity.getApplicationContext()).defaultSkin.getHolder();
 		int existingSkinIndex = ax.a().d(PreviewActivity.TEXTURE_NAME);
 		// A negative index means no entry exists under PreviewActivity.TEXTURE_NAME, so nothing is copied to
 		// previewSlot.
 		if(existingSkinIndex>-1){
 			av oldSkin = ax.a().a(existingSkinIndex);
 			ax.a().a(activity.previewSlot,oldSkin);

 		}
 		av newSkin = new av(skinTexture.renderLayers(skinTexture.layerMask),true);
 		
 		newSkin.c();
		newSkin.a(false);
 	
 		ax.a().b(PreviewActivity.TEXTURE_NAME, newSkin);
 		
 		
 	}
 	
 }
