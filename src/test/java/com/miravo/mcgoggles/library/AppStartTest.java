/*
 * Robolectric test that resolves the launcher intent and checks that it points at
 * MainSelectionActivity. It then builds that activity through its full lifecycle and prints its
 * title and visible buttons to standard output. Finally it ties the title to the app properties
 * and fixes which home buttons are shown or hidden.
 */
package com.miravo.mcgoggles.library;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miravo.skinservice.SkinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, with the skin service stand-in on loopback, and prints what
 * the home screen shows (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherShowsPapercraftHomeScreen() throws Exception {
		// Started before the activity is built, so anything the activity calls during setup finds
		// the server running.
		SkinServer.start();
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainSelectionActivity.class.getName(), launch.getComponent().getClassName());
		// setup() drives create, start, resume and visible, so the layout is inflated and attached
		// before views are read.
		Activity home = Robolectric.buildActivity(MainSelectionActivity.class, launch).setup().get();

		String title = ((TextView) home.findViewById(R.id.txtTitle)).getText().toString();
		StringBuilder screen = new StringBuilder("Home screen: " + title + "\nButtons:");
		printButtons(home.getWindow().getDecorView(), screen);
		System.out.println(screen);

		assertEquals(AppSettings.loadProperties(context).getProperty("title"), title);
		assertEquals(View.GONE, home.findViewById(R.id.btnAbout).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnStore).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnMostPopularSkins).getVisibility());
	}

	/**
	 * Walks the view tree depth first. A view that is not VISIBLE cuts off its whole subtree, so
	 * buttons inside a hidden container are never printed.
	 */
	private static void printButtons(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			out.append("\n  [").append(((Button) view).getText()).append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
