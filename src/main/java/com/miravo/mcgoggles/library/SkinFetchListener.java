/*
 * Callback pair reporting whether fetching the skin list succeeded.
 */
package com.miravo.mcgoggles.library;

/**
 * Told whether a skin list fetch succeeded; it exposes no state.
 */
public interface SkinFetchListener
{
	void onSkinsFetched();
	void onFetchFailed();
}
