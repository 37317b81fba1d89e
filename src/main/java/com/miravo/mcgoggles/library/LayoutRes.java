/*
 * Holds ten int layout identifiers sorted by name. Values rise with the names but skip 2130903047
 * and 2130903050, so none can be computed from a neighbour.
 */
package com.miravo.mcgoggles.library;

public final class LayoutRes {

	public static final int activity_about = 2130903040;
	public static final int activity_activity_dialog = 2130903041;
	public static final int activity_content_selection = 2130903042;
	public static final int activity_import_skin = 2130903043;
	public static final int activity_lemur_webview = 2130903044;
	public static final int activity_main = 2130903045;
	public static final int activity_main_selection = 2130903046;
	public static final int activity_preview = 2130903048;
	public static final int activity_store = 2130903049;
	public static final int character_details_list_view = 2130903051;
}
