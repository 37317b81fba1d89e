/*
 * Holds 64 int string identifiers as public static final fields. Together the values fill every
 * integer from 2131034112 to 2131034175 exactly once, but the declaration order often differs from
 * the value order.
 */
package com.miravo.mcgoggles.library;

public final class StringRes {

    /**
     * app_name holds the lowest value, 2131034112.
     */
    public static final int app_name = 2131034112;
	/**
	 * The welcome_message suffixes don't track the values: _5 is 2131034114, _4 is 2131034115, _6
	 * is 2131034116, and _3 down to _0 then rise to 2131034120. Code therefore can't step from one
	 * message id to the next by adding one.
	 */
	public static final int welcome_message_6 = 2131034116;
	public static final int welcome_message_5 = 2131034114;
	public static final int welcome_message_4 = 2131034115;
	public static final int welcome_message_3 = 2131034117;
	public static final int welcome_message_2 = 2131034118;
	public static final int welcome_message_1 = 2131034119;
	public static final int welcome_message_0 = 2131034120;
    public static final int points_added_message = 2131034121;
	public static final int upgrade_purchased = 2131034122;
	public static final int add_points = 2131034123;
	public static final int unlocked = 2131034127;
	public static final int unlock = 2131034126;
	public static final int more_items_soon = 2131034125;
	public static final int your_points = 2131034124;
	public static final int points = 2131034128;
	public static final int back_camera = 2131034129;
	public static final int front_camera = 2131034130;
	public static final int mcgoggles_off = 2131034131;
	public static final int mcgoggles_on = 2131034132;
	public static final int pictures_saved_in_gallery = 2131034133;
	/**
	 * The packs are declared largest first, yet the values ascend with pack size: 100 is
	 * 2131034134, 500 is 2131034135 and 1000 is 2131034136.
	 */
	public static final int points_pack_1000 = 2131034136;
	public static final int points_pack_500 = 2131034135;
	public static final int points_pack_100 = 2131034134;
	public static final int select_a_pack = 2131034137;
	public static final int upgrade_to_full_version = 2131034138;
	public static final int cancel = 2131034141;
	public static final int okay = 2131034140;
	public static final int playerNameButton = 2131034142;
	public static final int select_a_character = 2131034143;
	public static final int import_your_skin = 2131034144;
	public static final int username_title = 2131034139;
    public static final int remove_ad_message_3 = 2131034147;
    public static final int remove_ad_message_2 = 2131034146;
	public static final int remove_ad_message_1 = 2131034145;
	public static final int nether_portal = 2131034148;
	/**
	 * zombie, creeper and golden_knight also name fields in DrawableRes, with different values;
	 * pick the class by the kind of resource wanted.
	 */
	public static final int zombie = 2131034149;
	public static final int golden_knight = 2131034152;
	public static final int creeper = 2131034151;
	public static final int mc_goggles = 2131034150;
	public static final int unlock_nether_title = 2131034160;
	public static final int unlock_zombie_title = 2131034159;
	public static final int unlock_mcgoggles_title = 2131034158;
	public static final int title_activity_lemur_webview = 2131034157;
	public static final int clear_selected = 2131034153;
	public static final int menu_settings = 2131034154;
	public static final int upgrade_prompt = 2131034155;
	public static final int eula = 2131034156;
	public static final int unlock_herobrine_title = 2131034162;
	public static final int unlock_creeper_title = 2131034161;
	public static final int earn_points_tomorrow = 2131034163;
	/**
	 * The fields are declared as you_have, but_you_need, diamonds_needed, while the values put
	 * diamonds_needed first, at 2131034164.
	 */
	public static final int you_have = 2131034165;
	public static final int but_you_need = 2131034166;
	public static final int diamonds_needed = 2131034164;
	public static final int get_free_diamonds = 2131034168;
	public static final int select_a_package_below = 2131034167;
	public static final int title_activity_preview_model = 2131034170;
    public static final int title_activity_activity_dialog = 2131034171;
    public static final int title_activity_preview = 2131034172;
	public static final int title_activity_main_selection = 2131034173;
	public static final int title_activity_content_selection = 2131034174;
	public static final int title_activity_import_skin = 2131034175;
    public static final int hello_world = 2131034169;
	/**
	 * Declared last, but holds the second-lowest value, 2131034113, right after app_name.
	 */
	public static final int title_activity_store = 2131034113;
}
