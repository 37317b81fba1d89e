/*
 * Picks which skin bitmap CharacterListAdapter draws in each row.
 */
package com.miravo.mcgoggles.library;

public enum DisplayMode {
    UNKNOWN,
   
    HEADCRAFT,
    PAPERCRAFT,
    MCGOGGLES,
    SKINCOLLECTOR,
    SKINBROWSER
}
