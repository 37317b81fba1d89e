/*
 * Callback for a skin chosen at a list position, and for points added.
 */
package com.miravo.mcgoggles.library;

public interface SkinActionListener {

	public void onSkinSelected(Skin skin, int position);
	
	public void onPointsAdded(int points);
}
