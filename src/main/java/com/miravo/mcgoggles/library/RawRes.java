/*
 * Holds eight int identifiers, named alphabetically, whose values run without gaps from 2130968576
 * at beryl to 2130968583.
 */
package com.miravo.mcgoggles.library;

public final class RawRes {
	public static final int beryl = 2130968576;
	public static final int caliginous_waters = 2130968577;
	public static final int digitalsun = 2130968578;
	public static final int force_field = 2130968579;
	public static final int freeze = 2130968580;
	public static final int loving_you = 2130968581;
	public static final int mystore = 2130968582;
	public static final int uneasy_road = 2130968583;
}
