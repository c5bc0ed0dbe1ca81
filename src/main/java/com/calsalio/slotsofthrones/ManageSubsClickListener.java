/*
 * Forwards a click to AppActivity.manageSubs, which calls dvwaa_2.manageSubscriptions directly on
 * the UI thread.
 */
package com.calsalio.slotsofthrones;

import android.view.View;

class ManageSubsClickListener implements View.OnClickListener {
        final AppActivity activity;

        ManageSubsClickListener(AppActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.manageSubs();
        }
    }
