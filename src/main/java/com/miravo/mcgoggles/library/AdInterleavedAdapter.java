package com.miravo.mcgoggles.library;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.ads.AdView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

/**
 * Wraps a list adapter and inserts an ad row wherever position % adInterval == 0, including
 * position 0.
 */
public class AdInterleavedAdapter extends BaseAdapter {
    /**
     * The activity.
     */
    private final Activity activity;
    /**
     * The adapter that is wrapped.
     */
    private final BaseAdapter wrappedAdapter;

    /**
     * The ID of the unit to load an ad for.
     */
    private final String adUnitId;

    /**
     * The amount of space left between each ad.
     */
    private final int adInterval;

    /**
     * Creates a new AdMob adapter.
     *
     * @param activity       The activity in which the ads will reside.
     * @param wrappedAdapter The adapter that will be wrapped.
     * @param adUnitId       The AdMob unit ID for the ads to load.
     * @param adSpaces       How many spaces between ads.
     */
    public AdInterleavedAdapter(Activity activity, BaseAdapter wrappedAdapter, String adUnitId, int adSpaces) {
        this.activity = activity;
        this.wrappedAdapter = wrappedAdapter;
        this.adUnitId = adUnitId;
        this.adInterval = adSpaces;

        // Make sure we know when the data changes.
        wrappedAdapter.registerDataSetObserver(new AdapterObserver(this));
    }

    /**
     * Converts a position to a position in the wrapped adapter.
     *
     * @param position The position to convert.
     * @return The wrapped position.
     */
    private int toWrappedPosition(int position) {
        // Position 0 is an ad row and maps to item 0.
        if (position == 0) {
            return 0;
        }
        // Subtracts the ad rows before this position. With adInterval 5, positions 1-4 map to 0-3,
        // 6-9 to 4-7, and 11 to 8.
        return position - position / adInterval - 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // adInterval must be at least 2, since 1 divides by zero here. The division is integer
        // division. For example, 8 items with interval 5 gives 8 + 2 + 1 = 11 rows, with ads at 0,
        // 5 and 10.
        return wrappedAdapter.getCount() + wrappedAdapter.getCount() / (adInterval - 1) + 1;
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(toWrappedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The ad type is one past the wrapped adapter's last type, matching getViewTypeCount plus
        // one.
        if (position % adInterval == 0) {
            return wrappedAdapter.getViewTypeCount();
        }

        return wrappedAdapter.getItemViewType(toWrappedPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position % adInterval == 0) {
            // A recycled view is reused only if it is already an ad. Item views are never reused
            // for ads.
            if (!(convertView instanceof AdView)) {
                AdView adView = new AdView(activity, AdSize.BANNER, adUnitId);
                for (int i = 0; i < adView.getChildCount(); i++) {
                    // The ad and its children are made unfocusable so the ad row does not take
                    // focus within the list.
                    adView.getChildAt(i).setFocusable(false);
                }
                adView.setFocusable(false);
                final Resources resources = activity.getResources();
                final float scale = resources.getDisplayMetrics().density;
                // Converts 90 dp to pixels, rounding to nearest. For example, density 2.0 gives
                // 180 px.
                final int height = (int) (90 * scale + .5f);
                adView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
                adView.loadAd(new AdRequest());
                convertView = adView;
            }
        } else {
            convertView = wrappedAdapter.getView(toWrappedPosition(position), convertView, parent);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount() + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Ad rows are never enabled, which is why areAllItemsEnabled returns false.
        return position % adInterval != 0 && wrappedAdapter.isEnabled(toWrappedPosition(position));
    }
}
