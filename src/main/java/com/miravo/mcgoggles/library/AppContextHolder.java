/*
 * Declares two static fields, an instance and a Context, both starting null.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;

public class AppContextHolder {
	 
	 private static  AppContextHolder instance = null;
	 private static Context appContext = null;
	 
}
