package com.miravo.mcgoggles.library;

import android.widget.ImageView;
import android.widget.TextView;

// A ViewHolder keeps references to children views to avoid unneccessary calls
// to findViewById() on each row.
class ViewHolder {
    /**
     * Both fields are filled once when a row is inflated, then reused through the row's tag.
     */
    TextView label;
    ImageView image;
}
