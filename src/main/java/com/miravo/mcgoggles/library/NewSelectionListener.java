package com.miravo.mcgoggles.library;

import android.content.Intent;

/**
 * show() hides the activity's progress indicator, then opens the New content list; hide() only
 * hides the indicator.
 */
class NewSelectionListener implements ProgressIndicator {

    final MainSelectionActivity activity;

    NewSelectionListener( final MainSelectionActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void show() {
        this.activity.hideProgress();

        final Intent intent = new Intent( this.activity, ContentSelectionActivity.class );

        intent.putExtra( "activityType", ContentCategory.New.toString() );
        this.activity.startActivity( intent );
    }

    @Override
    public void hide() {
        this.activity.hideProgress();
    }
}
