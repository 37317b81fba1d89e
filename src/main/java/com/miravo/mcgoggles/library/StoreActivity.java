/*
 * Store screen where the user picks a character, imports their own skin by username, buys an
 * upgrade or orders a Headcraft kit. selectCharacter ends the activity with the choice in its
 * result Intent. The upgrade goes through the billing helper, whose purchase result comes back
 * through onActivityResult. Ordering uploads the current skin, and onSuccess then opens the store
 * page. Local broadcast receivers are registered in onCreate and removed in onDestroy. The static
 * IabUtil.activity is set in onCreate and onStart and cleared in onStop.
 */
package com.miravo.mcgoggles.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import org.apache.http.HttpResponse;

import com.google.analytics.tracking.android.EasyTracker;
import com.miravo.billing.IabUtil;

public class StoreActivity extends Activity implements UploadCallback {

	/**
	 * Receivers for the imageDownloaded, imageDownloadFailed and upgradeSuccess actions, each
	 * built with this activity and registered in onCreate.
	 */
	private BroadcastReceiver imageDownloadedReceiver = new StoreImageDownloadedReceiver(this);
	private BroadcastReceiver imageDownloadFailedReceiver = new StoreImageDownloadFailedReceiver(this);
	private BroadcastReceiver upgradeReceiver = new StoreUpgradeReceiver(this);
	/**
	 * Billing helper created in onCreate. startUpgradePurchase and onActivityResult both use it,
	 * so neither may run before onCreate.
	 */
	private IabUtil iabHelper;
	String tag;
	Button creeperButton;
	Button mcGogglesButton;
	Button zombieButton;
	Button mySkinButton;
	Button myHeadButton;
	Button importButton;

	Button clearSelectedButton = null;
	Button netherButton = null;
	Button goldenKnightButton = null;

	/**
	 * Hands the choice back to the caller as the characterSelected extra with RESULT_OK, then
	 * closes the screen. The clear button passes an empty string.
	 */
	void selectCharacter(String character) {
		Intent resultData = new Intent();
		resultData.putExtra("characterSelected", character);
		EasyTracker.getTracker().sendEvent("ButtonClick", "selectCharacter", character,
				Long.valueOf(0L));
		setResult(RESULT_OK, resultData);
		finish();
	}

	/**
	 * Must run after setContentView, because every button is looked up by id. All buttons share
	 * the font loaded from assets.
	 */
	private void setupButtons() {
		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"fonts/minecraft_font.ttf");
		importButton = (Button) findViewById(R.id.importButton);
		importButton.setTypeface(font);
		importButton.setOnClickListener(new ImportButtonListener(this));

		creeperButton = (Button) findViewById(R.id.creeperButton);
		creeperButton.setTypeface(font);
		creeperButton.setOnClickListener(new CreeperClickListener(this));

		mcGogglesButton = (Button) findViewById(R.id.mcGogglesButton);
		mcGogglesButton.setTypeface(font);
		mcGogglesButton.setOnClickListener(new McGogglesClickListener(this));

		zombieButton = (Button) findViewById(R.id.zombieButton);
		zombieButton.setTypeface(font);
		zombieButton.setOnClickListener(new ZombieClickListener(this));

		netherButton = (Button) findViewById(R.id.netherButton);
		netherButton.setTypeface(font);
		netherButton.setOnClickListener(new NetherClickListener(this));

		goldenKnightButton = (Button) findViewById(R.id.goldenKnightButton);
		goldenKnightButton.setTypeface(font);
		goldenKnightButton
				.setOnClickListener(new GoldenKnightClickListener(this));

		mySkinButton = (Button) findViewById(R.id.mySkinButton);
		mySkinButton.setTypeface(font);

		// The my-skin button is shown only when the current skin has a front bitmap, which is
		// drawn at 150 by 150 on the left.
		if (SkinManager.getInstance(getApplicationContext()).currentSkin
				.getFrontBitmap() != null) {
			Drawable d = new BitmapDrawable(
					getResources(),
					SkinManager.getInstance(getApplicationContext()).currentSkin
							.getFrontBitmap());

			mySkinButton.setVisibility(View.VISIBLE);
			d.setBounds(0, 0, 150, 150); // all sides

			// Lock if it has not been unlocked.
			Drawable lock = null;
			// Until the upgrade is bought, a 75 by 75 lock icon sits on the right of the button.
			if (!AppSettings.hasUpgraded(getApplicationContext()))
				lock = getResources().getDrawable(R.drawable.lock_256);

			if (lock != null)
				lock.setBounds(0, 0, 75, 75); // all sides

			mySkinButton.setCompoundDrawables(d, null, lock, null);
			mySkinButton.setText(AppSettings.getSkinUsername(getApplicationContext()));
			mySkinButton.invalidate();
		} else {
			mySkinButton.setVisibility(View.GONE);
		}

		mySkinButton.setOnClickListener(new MySkinClickListener(this));

		myHeadButton = (Button) findViewById(R.id.myHeadButton);
		myHeadButton.setTypeface(font);
		// The Headcraft order button likewise appears only when a thumbnail exists, and both of
		// its side images are 200 by 200.
		if (SkinManager.getInstance(getApplicationContext()).currentSkin
				.getThumbnail() != null) {
			Drawable d = new BitmapDrawable(
					getResources(),
					SkinManager.getInstance(getApplicationContext()).currentSkin
							.getThumbnail());

			myHeadButton.setVisibility(View.VISIBLE);

			d.setBounds(0, 0, 200, 200); // all sides

			Drawable sellerImage = getResources().getDrawable(
					R.drawable.creeper_hunter_pose_with_outline_144x144);

			sellerImage.setBounds(0, 0, 200, 200); // all sides

			myHeadButton.setCompoundDrawables(d, null, sellerImage, null);

			myHeadButton
					.setText("Create a custom Headcraft with your skin!\n Tap to Order!");
			myHeadButton.invalidate();
		} else {
			myHeadButton.setVisibility(View.GONE);
		}

		// The listener is attached even when the button is GONE, so it works once
		// refreshSkinButtons shows the button.
		myHeadButton.setOnClickListener(new OrderHeadcraftListener(this));

		clearSelectedButton = (Button) findViewById(R.id.clearSelected);
		clearSelectedButton.setTypeface(font);
		clearSelectedButton
				.setOnClickListener(new ClearSelectedListener(this));
	}

	private void refreshPoints() {
	}

	/**
	 * Launches the billing flow for the upgrade item with request code 10001 and returns true only
	 * when the user has not upgraded yet. False means the upgrade is already owned, so callers
	 * such as MySkinClickListener go on to select the skin.
	 */
	final boolean startUpgradePurchase(){
		boolean upgraded = false;
		if(!AppSettings.hasUpgraded(getApplicationContext())){
			EasyTracker.getTracker().sendEvent("DialogDisplayed", "SKU_UpgradePackage", "", Long.valueOf(0L));
			
			iabHelper.launchPurchaseFlow(this, "com.lemurapps.mcgoggles.free.upgrade",
			10001, iabHelper.purchaseFinishedListener);
			upgraded = true;
		}
		 
		return upgraded;
	}
	
	/**
	 * Redraws the skin buttons so the lock follows the current upgrade state, then shows a
	 * confirmation toast.
	 */
	public void onUpgradePurchased() {
		refreshSkinButtons();
		Toast.makeText(
				this,
				getResources().getString(R.string.upgrade_purchased),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Toasts the count followed by the localized suffix; for example, 5 gives "5 " plus the
	 * points-added message.
	 */
	public void onPointsAdded(int points) {
		refreshPoints();
		Toast.makeText(
				this,
				String.valueOf(points)
				+  " " + getResources().getString(R.string.points_added_message),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Upload success callback: opens the store page for the skin that was just uploaded.
	 */
	public void onSuccess(HttpResponse response) {
		openStore();
	}

	public void onFailure(HttpResponse response, Exception e) {
	}

	/**
	 * Hides the my-skin button and drops its images. setupButtons must have run first, since
	 * mySkinButton is assigned there.
	 */
	public void hideMySkinButton() {
		mySkinButton.setVisibility(View.GONE);
		mySkinButton.setCompoundDrawables(null, null, null, null);
		mySkinButton.invalidate();
	}

	public void promptImportSkin() {

		showUsernameDialog();
	}

	/**
	 * Asks for a username in an edit field filled with the saved one. OK imports it through
	 * ImportDialogOkListener, and Cancel only shows a toast.
	 */
	public void showUsernameDialog() {
		final EditText input = new EditText(this);
		// Turns off keyboard suggestions for the name.
		input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		input.setText(AppSettings.getSkinUsername(getApplicationContext()));
		
		    new AlertDialog.Builder(this)
		    .setTitle(getResources().getString(R.string.username_title))
		    .setMessage(null)
		    .setView(input)
		    .setPositiveButton(getResources().getString(R.string.okay), new ImportDialogOkListener(this, input))
		    .setNegativeButton(getResources().getString(R.string.cancel), new ImportDialogCancelListener(this)).show();
		
	}

	/**
	 * Shows and redraws both skin buttons from the current skin. Unlike setupButtons, it always
	 * shows the my-skin button, at 75 by 75, and it leaves the head button untouched when no
	 * thumbnail exists.
	 */
	public void refreshSkinButtons() {
		Drawable d = new BitmapDrawable(
				getResources(),
				SkinManager.getInstance(getApplicationContext()).currentSkin
						.getFrontBitmap());

		mySkinButton.setVisibility(View.VISIBLE);
		d.setBounds(0, 0, 75, 75); // all sides

		// Lock if it has not been unlocked.
		Drawable lock = null;
		if (!AppSettings.hasUpgraded(getApplicationContext()))
			lock = getResources().getDrawable(R.drawable.lock_256);

		if (lock != null)
			lock.setBounds(0, 0, 75, 75); // all sides

		mySkinButton.setCompoundDrawables(d, null, lock, null);
		mySkinButton.setText(AppSettings.getSkinUsername(getApplicationContext()));
		mySkinButton.invalidate();
		
		if (SkinManager.getInstance(getApplicationContext()).currentSkin
				.getThumbnail() != null) {
			Drawable headDrawable = new BitmapDrawable(
					getResources(),
					SkinManager.getInstance(getApplicationContext()).currentSkin
							.getThumbnail());

			myHeadButton.setVisibility(View.VISIBLE);

			headDrawable.setBounds(0, 0, 200, 200); // all sides
		
			Drawable sellerImage = getResources().getDrawable(
					R.drawable.creeper_hunter_pose_with_outline_144x144);

			sellerImage.setBounds(0, 0, 200, 200); // all sides

			myHeadButton.setCompoundDrawables(headDrawable, null, sellerImage, null);

			myHeadButton
					.setText("Create a custom Headcraft with your skin!\n Tap to Order!");
			myHeadButton.invalidate();
		} 
	}

	/**
	 * Opens the store page through ACTION_VIEW. The query parameters carry the device id, skin
	 * name, app version, language and the skin's lastUpdated time.
	 */
	public void openStore() {
		SkinBitmap currentSkin = SkinManager.getInstance(getApplicationContext()).currentSkin;
		String version = AppSettings.getVersionName(getApplicationContext());
		String url = "http://www.storefront.example/headcraft/store.html?udid="
				+ AppSettings.getUniqueId(getApplicationContext()) + "&username=" + currentSkin.getName() + "&hat=1&v=" + version + "&l="
				+ Locale.getDefault().getLanguage() + "&os=android&d=0"
				+ "&t=" + String.valueOf(currentSkin.lastUpdated);
	
		Intent launchNewIntent = new Intent(
				Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(launchNewIntent);
	}
	
	public void onUnlockWithPoints(){
		
		Toast.makeText(this, "Unlock with points", Toast.LENGTH_SHORT).show();
		refreshPoints();
	}

	/**
	 * The billing helper gets the first chance at each result, including the purchase started with
	 * code 10001. Any result it does not handle goes to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(tag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		
		// Pass on the activity result to the helper for handling
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(tag, "onActivityResult handled by IABUtil.");
        }
	}

	/**
	 * Order matters: receivers come first, then the layout, the billing helper and the buttons.
	 * The upgrade prompt comes last because it needs iabHelper, and it runs only when the caller
	 * set showUpgradePrompt.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LocalBroadcastManager.getInstance(this).registerReceiver(
				imageDownloadedReceiver,
				new IntentFilter("imageDownloaded"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
				imageDownloadFailedReceiver,
				new IntentFilter("imageDownloadFailed"));
		
		LocalBroadcastManager.getInstance(this).registerReceiver(
				upgradeReceiver,
				new IntentFilter("upgradeSuccess"));

		setContentView(R.layout.activity_store);
		
		// Static reference, set here and again in onStart, and cleared in onStop.
		IabUtil.activity = this;
		iabHelper = IabUtil.getInstance(getApplicationContext(), "NO_BOGIE_NEEDED_AS_IT_WAS_SET_EARLIER");
		
		iabHelper.startSetup();

		setupButtons();
		
		
		if(getIntent().getBooleanExtra("showUpgradePrompt", false)){
			startUpgradePurchase();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_store, menu);
		return true;
	}
	
	/**
	 * Ends the screen with result code 9999 instead of RESULT_OK, so the caller can tell it apart
	 * from a character choice.
	 */
	public void onEarnPointsButtonClicked(View v){
		setResult(9999);
		finish();
	}

	/**
	 * Up navigation returns to the parent. Every other menu item logs menu_upgrade and starts the
	 * upgrade purchase before falling back to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed in the action
			// bar.
			NavUtils.navigateUpFromSameTask(this);
			handled = true;
			break;
		default:
			EasyTracker.getTracker().sendEvent("ButtonClick", "menu_upgrade", "", Long.valueOf(0L));
			startUpgradePurchase();
			
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	/**
	 * Unregisters the three receivers added in onCreate, so they stop getting broadcasts once the
	 * activity is gone.
	 */
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				imageDownloadedReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				imageDownloadFailedReceiver);
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				upgradeReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		IabUtil.activity = this;
		// Start and stop also bracket the analytics session for this activity.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared on stop, so the static field does not hold this activity while it is not
		// visible.
		IabUtil.activity = null;
		EasyTracker.getInstance().activityStop(this);
	}
}
