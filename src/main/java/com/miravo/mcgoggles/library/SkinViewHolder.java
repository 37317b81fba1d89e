/*
 * Plain mutable holder with no logic; whatever binds a list row sets and reads these fields
 * directly.
 */
package com.miravo.mcgoggles.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one list row, the row position last bound, and that row's fade state.
 */
class SkinViewHolder {
	TextView label;
	ImageView image;
	int position;
	AnimationState fadeState;
	View root;
}
