/*
 * One constant, Skins, names the only skin service endpoint a request can target.
 */
package com.miravo.mcgoggles.library;

/**
 * Skin service endpoints; the name is the path under SkinServices/.
 */
enum RequestType {
	Skins
}
