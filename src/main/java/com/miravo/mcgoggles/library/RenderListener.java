/*
 * Implements com.b.a.y with empty bodies, and b() returns false. The one exception is a(int),
 * which may send a local broadcast about rendering.
 */
package com.miravo.mcgoggles.library;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

 class RenderListener   implements com.b.a.y {
	 
	 final PreviewActivity activity;
	       
	 RenderListener(PreviewActivity inputActivity){
	       
	  activity = inputActivity;
	 }
 	@Override
 	public void a() {

 	}

 	@Override
 	public boolean b() {

 		return false;
 	}

 	@Override
 	public void a(float zoom) {

 	}

 	@Override
 	public void b(int selected) {

 	}

 	@Override
 	public void a(int selected) {

 		// Only while the activity's renderRequested is set, an activityFinished broadcast carrying
 		// isRender true is sent locally. RenderStatusReceiver reads that same extra.
 		if (activity.renderRequested) {
			Intent intent = new Intent("activityFinished");
			intent.putExtra("isRender", true);
			LocalBroadcastManager.getInstance(activity.getApplicationContext())
					.sendBroadcast(intent);
		}
 	}

 	@Override
 	public void a(com.b.a.aj arg0) {

 	}
 	
 	@Override
 	public void a(com.b.a.r arg0) {
 		
 	}
 }
