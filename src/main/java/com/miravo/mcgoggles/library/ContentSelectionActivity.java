/*
 * Shows one ContentCategory of skins, items or blocks as a list and opens the entry the user taps.
 * onCreate reads the "activityType" extra and takes the matching list from SkinManager, either a
 * local list or a responseCache entry. It wraps that list in an adapter, interleaving ads for free
 * builds that are not upgraded, and attaches the click and scroll listeners. A tap goes through
 * SkinItemClickListener to openSkin, which stores the chosen SkinBitmap in SkinManager.defaultSkin
 * and starts the camera or preview screen. In the import category, the name dialog's listeners and
 * the two local-broadcast receivers drive pendingSkin and the progress dialog, while a MusicPlayer
 * follows the lifecycle callbacks.
 */
package com.miravo.mcgoggles.library;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Properties;

@SuppressLint("SetJavaScriptEnabled")
public class ContentSelectionActivity extends BillingListActivity{

	/**
	 * Assigned from getListView() near the end of onCreate, after the list adapter is set.
	 */
	public ListView listView = null;
	/**
	 * Set by ImportConfirmListener when a download starts and cleared by onSkinImported; while it
	 * is null, an "imageDownloaded" broadcast changes nothing.
	 */
	SkinBitmap pendingSkin = null;
	/**
	 * The default is always replaced in onCreate; onDestroy checks it again to decide whether the
	 * import receivers must be unregistered.
	 */
	private ContentCategory contentCategory = ContentCategory.ImportSkins;
	
	/**
	 * Elements are SkinBitmap for ImportSkins, Items and Blocks, and Skin for the server
	 * categories, so every cast of an element depends on contentCategory; SkinScrollListener also
	 * reads this list.
	 */
	ArrayList skins = null;
	
	/**
	 * Rows per ad page, passed to AdInterleavedAdapter and used by SkinScrollListener; with 6, the
	 * first visible row 13 gives 13 / 6 + 1 = 3.
	 */
	int pageSize = 6;
	/**
	 * Set to true only when the list is wrapped in AdInterleavedAdapter.
	 */
	Boolean hasAds = false;
	
	MusicPlayer musicPlayer = null;
	
	/**
	 * position is used as an index into skins after the list is fetched again from SkinManager, so
	 * it must count entries of that list, not ad rows.
	 */
	final void openSkin(int position)
	{
		SkinManager skinMgr = SkinManager.getInstance(getApplicationContext());
		
		switch(this.contentCategory)
		{
			case ImportSkins:
				this.skins = skinMgr.localSkins;
				break;
			case Popular:
				this.skins = (ArrayList)skinMgr.responseCache.get("getPopularFullDTO");
				break;
			case GirlSkins:
				this.skins = (ArrayList)skinMgr.responseCache.get("getGirlsFullDTO");
				break;
			case BoySkins:
				this.skins = (ArrayList)skinMgr.responseCache.get("getBoysFullDTO");
				break;
			case SuperHero:
				this.skins = (ArrayList)skinMgr.responseCache.get("getSuperHeroFullDTO");
				break;
			case Halloween:
				this.skins = (ArrayList)skinMgr.responseCache.get("getHalloweenFullDTO");
				break;
			case New:
				this.skins = (ArrayList)skinMgr.responseCache.get("getNewFullDTO");
				break;
			case YouTuber:
				this.skins = (ArrayList)skinMgr.responseCache.get("getYouTuberFullDTO");
				break;
			case Items:
				this.skins = skinMgr.items;
				break;
			case Blocks:
				this.skins = skinMgr.blocks;
				break;
		}
		
		// Every category below assigns selectedSkin, so it is non-null by the time defaultSkin is
		// set.
		SkinBitmap selectedSkin = null;
		
		switch(this.contentCategory)
		{
			case ImportSkins:
			case Items:
			case Blocks:
				// Local, item and block lists already hold SkinBitmap. Only server categories attach
				// a Skin record, so any left from before is cleared.
				selectedSkin = (SkinBitmap)this.skins.get(position);
				selectedSkin.skinInfo = null;
				break;
			case Popular:
			case GirlSkins:
			case BoySkins:
			case SuperHero:
			case Halloween:
			case New:
			case YouTuber:
				// Server lists hold Skin entries; a new SkinBitmap is built from its image and keeps
				// the record.
				Skin skinInfo = (Skin)this.skins.get(position);
				selectedSkin = new SkinBitmap(skinInfo.image);
				selectedSkin.skinInfo = skinInfo;
				break;
		}
		
		// The intent below carries only two strings, so the chosen skin reaches the started
		// activity through the SkinManager singleton.
		skinMgr.defaultSkin = selectedSkin;
		skinMgr.defaultSkin.appType = appType;
		
		Intent intent = null;
		// MCGOGGLES opens CameraActivity; every other app type opens PreviewActivity with the same
		// two extras.
		switch(appType)
		{
			case MCGOGGLES:
				intent = new Intent(this, CameraActivity.class);
				
				// One of two upgrade package names, picked by a substring of this app's own
				// package name; the second check wins if both match, and the extra is null if
				// neither does.
				String m_package = null;
		        if(this.getPackageName().contains("papercraft"))
		        {
		        	m_package = "com.lemurapps.papercraft.upgrade";	
		        }
		        
		        if(this.getPackageName().contains("headcraft"))
		        {
		        	m_package = "com.lemurapps.headcraft.upgrade";
		        }
		        
				intent.putExtra("iab_package_name", m_package);
				intent.putExtra("activityType", this.contentCategory.toString());
				startActivity(intent);
				break;
			default:
				intent = new Intent(this, PreviewActivity.class);
				
				m_package = null;
		        if(this.getPackageName().contains("papercraft"))
		        {
		        	m_package = "com.lemurapps.papercraft.upgrade";	
		        }
		        
		        if(this.getPackageName().contains("headcraft"))
		        {
		        	m_package = "com.lemurapps.headcraft.upgrade";
		        }
		        
				intent.putExtra("iab_package_name", m_package);
				intent.putExtra("activityType", this.contentCategory.toString());
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Reached through ImageDownloadedReceiver; replaceLocalSkin changes SkinManager's local list,
	 * and the adapter is then told to redraw.
	 */
	public void onSkinImported()
	{
		if(this.pendingSkin != null)
		{
			Toast.makeText(this, "Skin has been imported!", Toast.LENGTH_LONG).show();
			this.hideImportProgress();  
			
			SkinManager skinMgr = SkinManager.getInstance(getApplicationContext());
			skinMgr.replaceLocalSkin(pendingSkin);
			
			// Cleared before the redraw so that a second "imageDownloaded" broadcast cannot store
			// the same skin again.
			this.pendingSkin = null;
	        
			((BaseAdapter)getListAdapter()).notifyDataSetChanged();
		}
	}
	
	/**
	 * Made non-cancelable, so it stays open until hideImportProgress runs from either the success
	 * path or the failure receiver.
	 */
	private ProgressDialog progressDialog;
	public void showImportProgress()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Importing...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
	}
	
	/**
	 * Does nothing when no dialog was created or it is already closed.
	 */
	public void hideImportProgress()
	{
		if (progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
        }
	}
	
	/**
	 * Asks for a name in a text field; OK goes to ImportConfirmListener, which starts the
	 * download, and Cancel only shows a toast.
	 */
	public void onClickImportSkin(View v) {
	    
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		new AlertDialog.Builder(this)
	    .setTitle(getResources().getString(R.string.username_title))
	    .setMessage(null) 
	    .setView(input)
	    .setPositiveButton(getResources().getString(R.string.okay), new ImportConfirmListener(this, input))
	    .setNegativeButton(getResources().getString(R.string.cancel), new ImportCancelListener(this))
	    .show();
	}
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		Intent intent = getIntent();
    	String type = intent.getStringExtra("activityType");
    	// valueOf needs the exact enum constant name, which callers build with toString(); a
    	// missing extra passes null and throws NullPointerException.
    	this.contentCategory = ContentCategory.valueOf(type);
    	
    	// The import receivers are registered only for ImportSkins, and onDestroy repeats this
    	// test so that only registered receivers are unregistered.
    	if(this.contentCategory.equals(ContentCategory.ImportSkins))
    	{
    		this.setContentView(R.layout.activity_import_skin);
    		
    		LocalBroadcastManager.getInstance(this).registerReceiver(imageDownloadedReceiver,
    	      		 new IntentFilter("imageDownloaded"));
    		LocalBroadcastManager.getInstance(this).registerReceiver(imageDownloadFailedReceiver,
    	      		 new IntentFilter("imageDownloadFailed"));
    	}
    	else
    	{
    		this.setContentView(R.layout.activity_content_selection);
    	}
    	
		SkinManager skinMgr = SkinManager.getInstance(getApplicationContext());
		
		// For MCGOGGLES the background image becomes transparent and the whole window turns dark
		// gray; other app types keep the layout's look.
		switch(appType)
		{
			case MCGOGGLES:
				ImageView bgView = (ImageView)findViewById(R.id.contentSelectionBackground);
				bgView.setImageResource(android.R.color.transparent);
				View root = bgView.getRootView();
				root.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
				break;
		}
		
		// Local lists use CharacterListAdapter and server lists use SkinListAdapter; a server list
		// is null if its key was never cached.
		CharacterListAdapter adapter = null;
		switch(this.contentCategory)
		{
			case ImportSkins:
				this.skins = SkinManager.getInstance(getApplicationContext()).localSkins;
				adapter = new CharacterListAdapter(this, this.skins, appType, getListView());
				break;
			case Popular:
				this.skins = (ArrayList)SkinManager.getInstance(getApplicationContext()).responseCache.get("getPopularFullDTO");
				adapter = new SkinListAdapter(this, this.skins, appType, getListView());
				break;
			case GirlSkins:
				this.skins = (ArrayList)SkinManager.getInstance(getApplicationContext()).responseCache.get("getGirlsFullDTO");
				adapter = new SkinListAdapter(this, this.skins, appType, getListView());
				break;
			case BoySkins:
				this.skins = (ArrayList)SkinManager.getInstance(getApplicationContext()).responseCache.get("getBoysFullDTO");
				adapter = new SkinListAdapter(this, this.skins, appType, getListView());
				break;
			case SuperHero:
				this.skins = (ArrayList)SkinManager.getInstance(getApplicationContext()).responseCache.get("getSuperHeroFullDTO");
				adapter = new SkinListAdapter(this, this.skins, appType, getListView());
				break;
			case Halloween:
				this.skins = (ArrayList)SkinManager.getInstance(getApplicationContext()).responseCache.get("getHalloweenFullDTO");
				adapter = new SkinListAdapter(this, this.skins, appType, getListView());
				break;
			case New:
				this.skins = (ArrayList)SkinManager.getInstance(getApplicationContext()).responseCache.get("getNewFullDTO");
				adapter = new SkinListAdapter(this, this.skins, appType, getListView());
				break;
			case YouTuber:
				this.skins = (ArrayList)SkinManager.getInstance(getApplicationContext()).responseCache.get("getYouTuberFullDTO");
				adapter = new SkinListAdapter(this, this.skins, appType, getListView());
				break;
			case Items:
				this.skins = SkinManager.getInstance(getApplicationContext()).items;
				adapter = new CharacterListAdapter(this, this.skins, appType, getListView());
				break;
			case Blocks:
				this.skins = SkinManager.getInstance(getApplicationContext()).blocks;
				adapter = new CharacterListAdapter(this, this.skins, appType, getListView());
				break;
		}
		
		// The server categories except New, plus Items, are reordered at random; ImportSkins, New
		// and Blocks keep their stored order.
		switch(this.contentCategory)
		{
			case Popular:
			case GirlSkins:
			case BoySkins:
			case SuperHero:
			case Halloween:
			case YouTuber:
			case Items:
				if(this.skins != null)
				{
					SkinManager.getInstance(getApplicationContext()).shuffleList(this.skins);
				}
				break;
		}
		
		//Ads - 6
				if(AppSettings.isFree(getApplicationContext()) && !AppSettings.hasUpgraded(getApplicationContext()))
				{
					// The banner id comes from the app's properties; the wrapper becomes the list
					// adapter and is also stored in the inner adapter's adapter field.
					Properties props = AppSettings.loadProperties(getApplicationContext());
					String adMobId = props.getProperty("adMobBannerID");
		        	
					this.setListAdapter(adapter.adapter = new AdInterleavedAdapter(this, adapter, adMobId, pageSize));
					this.hasAds = true;
				}
				else
				{
					this.setListAdapter(adapter);
				}
	        	
	    	this.listView = this.getListView();
	    	
	    	// Both listeners keep this activity; the click listener leads to openSkin, and the
	    	// scroll listener reads hasAds, pageSize and skins.
	    	this.listView.setOnItemClickListener(new SkinItemClickListener(this));
	    	this.listView.setOnScrollListener(new SkinScrollListener(this));
	    	
	    	if(musicPlayer != null)
	    	{
	    		musicPlayer.stop();
		    	musicPlayer = null;
	    	}
	    	
	        // onPause, onResume, onStart and onStop all call musicPlayer without a null check, so it
	        // must exist once onCreate ends.
	        musicPlayer = new MusicPlayer(this);
	        musicPlayer.startPlayback(null, 0, 0);
	}
	
	/**
	 * Created once per activity instance so that onDestroy unregisters the same objects onCreate
	 * registered.
	 */
	private BroadcastReceiver imageDownloadedReceiver = new ImageDownloadedReceiver(this); 
	
	private BroadcastReceiver imageDownloadFailedReceiver = new ImageDownloadFailedReceiver(this); 
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_content_selection, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		
		// Uses the same test as onCreate, so only the receivers that were registered are
		// unregistered.
		if(this.contentCategory.equals(ContentCategory.ImportSkins))
    	{
			// Unregister since the activity is about to be closed.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(imageDownloadedReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(imageDownloadFailedReceiver);
    	}
		
	    super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		// Playback is paused when the screen loses focus and resumed in onResume.
		musicPlayer.pausePlayback();
		
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		musicPlayer.resume();
		
		super.onResume();
	}

    /** Start/stop tracking events */
	@Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop are paired across onStart and onStop.
        EasyTracker.getInstance().activityStart(this);
        
        // Resumed here as well as in onResume, so playback continues when the activity returns
        // from stopped.
        musicPlayer.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
        
        // Stopping uses pause(), while onPause uses pausePlayback(); the two are separate
        // MusicPlayer methods.
        musicPlayer.pause();
    }
}
