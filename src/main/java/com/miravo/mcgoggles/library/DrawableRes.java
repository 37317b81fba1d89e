/*
 * Holds 63 int identifiers for drawable images as public static final fields. The names are sorted
 * alphabetically, and the values rise by exactly one per field, from 2130837504 at black_button to
 * 2130837566 at zombie_unlocked. Refer to the names, since no value here is derived from another.
 */
package com.miravo.mcgoggles.library;

public final class DrawableRes {

	/**
	 * The lowest value. Each following field adds one, with no gaps or repeats.
	 */
	public static final int black_button = 2130837504;
	public static final int blue_button = 2130837505;
	public static final int border_background = 2130837506;
	public static final int border_clothing_off = 2130837507;
	public static final int border_clothing_on = 2130837508;
	public static final int box_plus_printout_equals_headcraft = 2130837509;
	public static final int boy_icon = 2130837510;
	public static final int button_bg = 2130837511;
	public static final int camera_btn = 2130837512;
	public static final int char_btn = 2130837513;
	public static final int costumes_icon_144x144 = 2130837514;
	/**
	 * creeper, herobrine, mcgoggles, nether4_a and zombie each come as a trio of fields: a plain
	 * name, a _locked name and an _unlocked name.
	 */
	public static final int creeper = 2130837515;
	public static final int creeper_hunter_pose_with_outline_144x144 = 2130837516;
	public static final int creeper_locked = 2130837517;
	public static final int creeper_unlocked = 2130837518;
	public static final int disclosure_arrow = 2130837519;
	public static final int ghostninja = 2130837520;
	public static final int girl_icon = 2130837521;
	public static final int goggles_btn = 2130837522;
	/**
	 * golden_knight has a plain field and an _unlocked field but no _locked one, unlike the trios
	 * around it.
	 */
	public static final int golden_knight = 2130837523;
	public static final int golden_knight_unlocked = 2130837524;
	public static final int halloween_icon = 2130837525;
	public static final int headcraft_button = 2130837526;
	public static final int health_bar = 2130837527;
	public static final int herobrine = 2130837528;
	public static final int herobrine_locked = 2130837529;
	public static final int herobrine_unlocked = 2130837530;
	/**
	 * ic_launcher, ic_launcher_50x50 and ic_launchermcgfree are three separate fields. An
	 * underscore sorts before letters, which is why _50x50 comes before mcgfree.
	 */
	public static final int ic_launcher = 2130837531;
	public static final int ic_launcher_50x50 = 2130837532;
	public static final int ic_launchermcgfree = 2130837533;
	public static final int ic_switch_camera = 2130837534;
	public static final int import_minecraft = 2130837535;
	public static final int info = 2130837536;
	public static final int items_icon = 2130837537;
	public static final int lock_256 = 2130837538;
	public static final int mail = 2130837539;
	public static final int main_header = 2130837540;
	public static final int mcgoggles = 2130837541;
	public static final int mcgoggles_locked = 2130837542;
	public static final int mcgoggles_unlocked = 2130837543;
	public static final int minecraft_block = 2130837544;
	public static final int mostpopular_icon = 2130837545;
	/**
	 * The digit inside nether4_a is part of the name in all three variants; use the names exactly
	 * as written.
	 */
	public static final int nether4_a = 2130837546;
	public static final int nether4_a_locked = 2130837547;
	public static final int nether4_a_unlocked = 2130837548;
	public static final int new_button = 2130837549;
	public static final int paper_background = 2130837550;
	public static final int pdf_icon = 2130837551;
	public static final int platform_waterfall = 2130837552;
	public static final int printer = 2130837553;
	public static final int purple_button = 2130837554;
	public static final int reverse_camera_btn = 2130837555;
	public static final int rotate_button_background = 2130837556;
	public static final int rotate_button_background2 = 2130837557;
	public static final int search = 2130837558;
	public static final int star = 2130837559;
	public static final int steve_pose = 2130837560;
	public static final int superhero_icon = 2130837561;
	public static final int wallart_skyandgirl = 2130837562;
	public static final int youtuber_icon = 2130837563;
	public static final int zombie = 2130837564;
	public static final int zombie_locked = 2130837565;
	/**
	 * The highest value here is 2130837566, and it closes the unbroken run that began at
	 * black_button.
	 */
	public static final int zombie_unlocked = 2130837566;
}
