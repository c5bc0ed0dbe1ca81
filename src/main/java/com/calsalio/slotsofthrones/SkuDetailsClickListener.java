/*
 * Fetches SKU details for a fixed package name into the given list view when clicked. The
 * AsyncTask step only calls retriveSkuDetails, which starts its own thread and posts the result
 * back to the UI thread.
 */
package com.calsalio.slotsofthrones;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class SkuDetailsClickListener implements View.OnClickListener {
        final AppActivity activity;
        final ListView listView;

        SkuDetailsClickListener(AppActivity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        @Override
        public void onClick(View view) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    activity.retriveSkuDetails("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
                }
            });
        }
    }
