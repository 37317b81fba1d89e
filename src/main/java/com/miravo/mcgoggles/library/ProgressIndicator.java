package com.miravo.mcgoggles.library;

/**
 * A show/hide contract for a progress display; it exposes no state.
 */
public interface ProgressIndicator
{
	void show();
	void hide();
}
