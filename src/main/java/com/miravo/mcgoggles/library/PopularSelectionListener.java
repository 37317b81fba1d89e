package com.miravo.mcgoggles.library;

import android.content.Intent;

/**
 * show() hides the activity's progress indicator, then opens the Popular content list; hide() only
 * hides the indicator.
 */
class PopularSelectionListener implements ProgressIndicator {

    final MainSelectionActivity activity;

    PopularSelectionListener( final MainSelectionActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void show() {
        this.activity.hideProgress();

        final Intent intent = new Intent( this.activity, ContentSelectionActivity.class );
        intent.putExtra( "activityType", ContentCategory.Popular.toString() );
        this.activity.startActivity( intent );
    }

    @Override
    public void hide() {
        this.activity.hideProgress();
    }
}
