/*
 * Gathers the app's settings behind static methods. The shipped properties are read fresh from
 * assets on each loadProperties call. Every stored value goes through the default
 * SharedPreferences under a fixed key, and each setter writes at once with commit. Getters return
 * a default when nothing is stored: false, an empty string, 0, or a date at time 0.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

/**
 * The app's settings: the properties file the app ships in its assets (appType, title, store,
 * adMobBannerID, adMobFullScreenID) and the values kept in the default SharedPreferences.
 */
public class AppSettings {

	public static final String PROPERTIES_FILE = "app.properties";

	/**
	 * Reads the shipped properties each time; a missing file gives empty properties.
	 */
	public static Properties loadProperties(Context context) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(PROPERTIES_FILE);
			try {
				// A read that fails partway leaves the keys loaded before the failure, and the
				// catch below returns them.
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The free build is every app but one whose package name ends in ".paid"; the free build
	 * shows ads and keeps the PDF jobs behind the upgrade purchase.
	 */
	public static boolean isFree(Context context) {
		// Example: a package ending in ".paid" is paid, while one ending in ".paidplus" is free,
		// because the match is on the exact ending.
		return !context.getPackageName().endsWith(".paid");
	}

	public static boolean isAmazon() {
		// equalsIgnoreCase matches any letter case and gives false for a null manufacturer.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean hasUpgraded(Context context) {
		return preferences(context).getBoolean("hasUpgraded", false);
	}

	public static void setHasUpgraded(Context context, boolean upgraded) {
		// commit writes synchronously, so the value is stored when the call returns.
		preferences(context).edit().putBoolean("hasUpgraded", upgraded).commit();
	}

	public static String getUsername(Context context) {
		return preferences(context).getString("username", "");
	}

	public static void setUsername(Context context, String username) {
		preferences(context).edit().putString("username", username).commit();
	}

	public static String getSkinUsername(Context context) {
		return preferences(context).getString("skinUsername", "");
	}

	public static void setSkinUsername(Context context, String username) {
		preferences(context).edit().putString("skinUsername", username).commit();
	}

	public static long getRunCount(Context context) {
		return preferences(context).getLong("runCount", 0);
	}

	public static void incrementRunCount(Context context) {
		// The count goes from its stored value, 0 the first time, to that value plus one.
		preferences(context).edit().putLong("runCount", getRunCount(context) + 1).commit();
	}

	public static int getTime(Context context) {
		return preferences(context).getInt("time", 0);
	}

	public static void setTime(Context context, int time) {
		preferences(context).edit().putInt("time", time).commit();
	}

	/**
	 * Never null: a date at time 0 means no gift yet.
	 */
	public static Date getDateGifted(Context context) {
		return new Date(preferences(context).getLong("dateGifted", 0));
	}

	public static void setDateGifted(Context context, Date date) {
		// date must not be null; it is kept as milliseconds since the epoch.
		preferences(context).edit().putLong("dateGifted", date.getTime()).commit();
	}

	/**
	 * A random id made on the first call and kept from then on.
	 */
	public static String getUniqueId(Context context) {
		String id = preferences(context).getString("uniqueId", null);
		// The new id is stored before it is returned, so every later call gets the same id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences(context).edit().putString("uniqueId", id).commit();
		}
		return id;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string when the package manager does not know this package.
			return "";
		}
	}
}
