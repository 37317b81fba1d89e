package com.miravo.mcgoggles.library;

import android.content.Intent;

/**
 * onSkinsFetched() hides the activity's progress indicator, then opens the New content list;
 * onFetchFailed() only hides the indicator.
 */
class NewSelectionListener implements SkinFetchListener {

    final MainSelectionActivity activity;

    NewSelectionListener( final MainSelectionActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onSkinsFetched() {
        this.activity.hideProgress();

        final Intent intent = new Intent( this.activity, ContentSelectionActivity.class );

        intent.putExtra( "activityType", ContentCategory.New.toString() );
        this.activity.startActivity( intent );
    }

    @Override
    public void onFetchFailed() {
        this.activity.hideProgress();
    }
}
