/*
 * Names each content category the app can show: skins by theme, as well as items and blocks.
 */
package com.miravo.mcgoggles.library;

/**
 * Sent by name in the "activityType" extra, so renaming a constant changes that value.
 */
public enum ContentCategory {
    ImportSkins,
    Popular,
    GirlSkins,
    BoySkins,
    SuperHero, 
    Halloween,
    New, 
    YouTuber,
    Items,
    Blocks
}
