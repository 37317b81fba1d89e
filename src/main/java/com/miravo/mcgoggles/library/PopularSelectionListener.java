package com.miravo.mcgoggles.library;

import android.content.Intent;

/**
 * onSkinsFetched() hides the activity's progress indicator, then opens the Popular content list;
 * onFetchFailed() only hides the indicator.
 */
class PopularSelectionListener implements SkinFetchListener {

    final MainSelectionActivity activity;

    PopularSelectionListener( final MainSelectionActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onSkinsFetched() {
        this.activity.hideProgress();

        final Intent intent = new Intent( this.activity, ContentSelectionActivity.class );
        intent.putExtra( "activityType", ContentCategory.Popular.toString() );
        this.activity.startActivity( intent );
    }

    @Override
    public void onFetchFailed() {
        this.activity.hideProgress();
    }
}
