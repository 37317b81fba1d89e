/*
 * Declares four enum constants for craft types, in a fixed declaration order.
 */
package com.miravo.mcgoggles.library;

public enum CraftType {
	papercraft, papercraftItem, papercraftBlock, headcraft
}
