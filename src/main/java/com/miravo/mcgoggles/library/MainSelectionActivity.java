/*
 * Serves as the main menu. onCreate installs a 10 MiB HTTP response cache and adjusts the buttons
 * for the app type. Local categories (imported, items, blocks) start ContentSelectionActivity
 * directly with the ContentCategory name as "activityType". Server categories show the
 * "Crafting..." dialog and ask SkinManager to fetch with a SignedRequest whose name matches the
 * responseCache key ContentSelectionActivity reads; each fetch gets a category-specific listener
 * holding this activity. onStart recycles SkinManager's bitmaps each time the menu becomes
 * visible.
 */
package com.miravo.mcgoggles.library;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class MainSelectionActivity extends BillingActivity{

	private Button mostPopularButton;
	private Button importButton;
	private Button blocksButton;
	private Button itemsButton;
	private Button aboutButton;
	private Button cameraButton;
	private Button storeButton;
	private Button newSkinsButton;
	
	private TextView titleView;
	private View backgroundView;
	private ImageView headerImage;
	
	/**
	 * Both branches use the same directory and size; only the way HttpResponseCache.install is
	 * reached differs.
	 */
	@SuppressLint("NewApi")
	private void installHttpCache()
	{
		//Install Disk Cache (10MB)
		File httpCacheDir = null;
		// 10 * 1024 * 1024 = 10,485,760 bytes.
		final long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			try 
			{
				httpCacheDir = new File(getApplicationContext().getCacheDir(), "http");
				HttpResponseCache.install(httpCacheDir, httpCacheSize);
			} 
			catch (IOException e) 
			{
				// A failed install is only logged, so network calls still work without a disk
				// cache.
				Log.i("WS:", "OVER ICS: HTTP response cache failed:" + e);
			}
		}
		else
		{
			try 
			{
				httpCacheDir = new File(getApplicationContext().getCacheDir(), "http");
				// On API levels below ICE_CREAM_SANDWICH the class is looked up by reflection, and
				// any failure, including a missing class, is ignored.
				Class.forName("android.net.http.HttpResponseCache")
					.getMethod("install", File.class, long.class)
					.invoke(null, httpCacheDir,httpCacheSize);
			} 
			catch (Exception httpResponseCacheNotAvailable) 
			{
				//do nothing
			}
		}
	}
	
	private void initViews() 
	{
		this.mostPopularButton = (Button) findViewById(R.id.btnMostPopularSkins);
		this.importButton = (Button) findViewById(R.id.btnImportSkins);
		this.blocksButton = (Button) findViewById(R.id.btnBlocks);
		this.itemsButton = (Button) findViewById(R.id.btnItems);
		this.aboutButton = (Button) findViewById(R.id.btnAbout);
		this.titleView = (TextView) findViewById(R.id.txtTitle);
		this.backgroundView = findViewById(R.id.mainSelectionBackground);
		this.headerImage = (ImageView) findViewById(R.id.mainHeaderImage);
		
		cameraButton = (Button) findViewById(R.id.btnCamera);
		storeButton = (Button) findViewById(R.id.btnStore);
		newSkinsButton = (Button) findViewById(R.id.btnNewSkins);
			
		// The title text comes from the app's properties rather than a string resource.
		Properties prefs = AppSettings.loadProperties(this.getApplicationContext());
		String title = prefs.getProperty("title");		
		titleView.setText(title);
		
		// HEADCRAFT hides blocks and items, PAPERCRAFT swaps About for the store, and MCGOGGLES
		// also shows the camera and gives every main button the black style.
		switch(appType)
		{
			case HEADCRAFT:
				this.blocksButton.setVisibility(View.GONE);
				this.itemsButton.setVisibility(View.GONE);
				this.headerImage.setImageResource(R.drawable.box_plus_printout_equals_headcraft);
				break;
			case PAPERCRAFT:
				aboutButton.setVisibility(View.GONE);
				storeButton.setVisibility(View.VISIBLE);
				break;
			case MCGOGGLES:
				aboutButton.setVisibility(View.GONE);
				this.backgroundView.setVisibility(View.GONE);
				
				cameraButton.setVisibility(View.VISIBLE);
				storeButton.setVisibility(View.VISIBLE);				
				storeButton.setBackgroundResource(R.drawable.black_button);
				cameraButton.setBackgroundResource(R.drawable.black_button);
				this.blocksButton.setBackgroundResource(R.drawable.black_button);
				this.itemsButton.setBackgroundResource(R.drawable.black_button);
				this.importButton.setBackgroundResource(R.drawable.black_button);
				this.mostPopularButton.setBackgroundResource(R.drawable.black_button);
				this.newSkinsButton.setBackgroundResource(R.drawable.black_button);
				this.headerImage.setImageResource(R.drawable.ic_launchermcgfree);
				break;
		}
	}
	
	private ProgressDialog progressDialog;
	/**
	 * Guards both methods, so repeated clicks while a fetch is running do not stack dialogs, and
	 * hideProgress does nothing when none was shown.
	 */
	private Boolean progressShowing = false;
	
	public void showProgress()
	{
		if(!progressShowing)
		{
			try
			{
				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
		        }
				
				// A dialog that is still open is dismissed first, so at most one "Crafting..."
				// dialog is on screen.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Crafting...");
		        progressDialog.setCancelable(false);
		        progressDialog.setIndeterminate(true);
		        progressDialog.show();
			}
			catch(Exception e)
			{
				progressDialog = null;
				progressShowing = false;
			}
			
			progressShowing = true;
		}
	}
	
	public void hideProgress()
	{
		if(progressShowing)
		{
			try
			{
				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
		        }
			}
			catch(Exception e)
			{
				return;
			}
			finally
			{
				// Runs even after the early return in catch, so the state is always reset and the
				// next showProgress can open a dialog.
				progressDialog = null;
				progressShowing = false;
			}
		}
	}
	
	public void onClickBlocks(View v) 
	{
		Intent intent = new Intent(this, ContentSelectionActivity.class);
		intent.putExtra("activityType", ContentCategory.Blocks.toString());
    	startActivity(intent);
	}
	
	public void onClickAbout(View v) 
	{
		
	}
	
	public void onClickBoys(View v) {
		
		// Progress is shown before the fetch starts, and hiding it is left to the listener passed
		// below.
		this.showProgress();
		
		// The request name doubles as the responseCache key ContentSelectionActivity uses for
		// BoySkins.
		SignedRequest request = new SignedRequest("getBoysFullDTO", this.getApplicationContext());
		
		SkinManager.getInstance(getApplicationContext()).fetchSkins(request, new MainSelectionBoySkinsListener(this)); 
	}
	
	public void onClickCamera(View v)
	{				
		// Clearing defaultSkin starts the camera without a chosen skin, whereas openSkin sets one
		// before starting it.
		SkinManager.getInstance(getApplicationContext()).defaultSkin = null;
		startActivity(new Intent(this, CameraActivity.class));
	}
	
	public void onClickGirls(View v) {	
		
		this.showProgress();
		
		SignedRequest request = new SignedRequest("getGirlsFullDTO", this.getApplicationContext());
		
		SkinManager.getInstance(getApplicationContext()).fetchSkins(request, new MainSelectionGirlSkinsListener(this)); 
	}
	
	public void onClickHalloween(View v) {
		
		this.showProgress();
		
		SignedRequest request = new SignedRequest("getHalloweenFullDTO", this.getApplicationContext());
		
		SkinManager.getInstance(getApplicationContext()).fetchSkins(request, new MainSelectionHalloweenListener(this)); 
	}
	
	public void onClickImportedSkins(View v) 
	{
		Intent intent = new Intent(this, ContentSelectionActivity.class);
		intent.putExtra("activityType", ContentCategory.ImportSkins.toString());
    	startActivity(intent);
	}
	
	public void onClickItems(View v) 
	{
		Intent intent = new Intent(this, ContentSelectionActivity.class);
		intent.putExtra("activityType", ContentCategory.Items.toString());
    	startActivity(intent);
	}
	
	public void onClickMostPopularSkins(View v) {
		
		this.showProgress();
		
		SignedRequest request = new SignedRequest("getPopularFullDTO", this.getApplicationContext());
		
		SkinManager.getInstance(getApplicationContext()).fetchSkins(request, new PopularSelectionListener(this)); 
	}
			
	public void onClickNewSkins(View v) {	
		
		this.showProgress();
			
		SignedRequest request = new SignedRequest("getNewFullDTO", this.getApplicationContext());
		
		SkinManager.getInstance(getApplicationContext()).fetchSkins(request, new NewSelectionListener(this)); 
	}
	
	
	public void onClickStore(View v) 
	{		
		Properties prefs = AppSettings.loadProperties(this.getApplicationContext());
		String storeURL = prefs.getProperty("store");
				
		// Example: store property S, version name N and app type MCGOGGLES give
		// S?&v=N&appType=MCGOGGLES&os=android&btn=store.
		StringBuilder urlBuilder = new StringBuilder();
		
		urlBuilder.append(storeURL);
		urlBuilder.append("?");
		urlBuilder.append("&v=");
		urlBuilder.append(AppSettings.getVersionName(this.getApplicationContext()));
		urlBuilder.append("&appType=");
		urlBuilder.append(this.appType.toString());
		urlBuilder.append("&os=android&btn=store");
		
		// ACTION_VIEW passes the address to whichever app handles it, typically a browser.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBuilder.toString()));
		startActivity(intent);
	}	
	
	public void onClickSuperHeros(View v) {

		this.showProgress();

		SignedRequest request = new SignedRequest("getSuperHeroFullDTO", this.getApplicationContext());
		
		SkinManager.getInstance(getApplicationContext()).fetchSkins(request, new MainSelectionSuperHeroListener(this)); 
	}
	
	
	public void onYouTuberSkinsClick(View v) 
	{
		this.showProgress();
		
		SignedRequest request = new SignedRequest("getYouTuberFullDTO", this.getApplicationContext());
		
		SkinManager.getInstance(getApplicationContext()).fetchSkins(request, new MainSelectionYouTuberListener(this)); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_selection);			
		
		//Network Stack Init
		installHttpCache();
		
        //Init Views
        initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_selection, menu);
		return true;
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override	
    protected void onStart() {
        super.onStart();
        // Runs on every return to this menu, not only on first launch.
        SkinManager.getInstance(getApplicationContext()).recycleAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
