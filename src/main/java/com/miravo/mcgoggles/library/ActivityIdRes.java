/*
 * Holds seven int identifiers named after activities; every name here also appears in LayoutRes
 * with a different value, so the two classes can't stand in for each other.
 */
package com.miravo.mcgoggles.library;

public final class ActivityIdRes {
	public static final int activity_activity_dialog = 2131230720;
	public static final int activity_content_selection = 2131230721;
	public static final int activity_import_skin = 2131230722;
	public static final int activity_main = 2131230723;
	public static final int activity_main_selection = 2131230724;
	public static final int activity_preview = 2131230726;
	public static final int activity_store = 2131230727;
}
