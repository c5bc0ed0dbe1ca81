/*
 * Consumes the selected SKU when clicked. An AsyncTask worker calls activity.consumePurchase,
 * which starts its own thread, consumes the product and refreshes the list with the purchases that
 * remain. With nothing selected, the click is ignored.
 */
package com.calsalio.slotsofthrones;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class ConsumeClickListener implements View.OnClickListener {
        final AppActivity activity;
        final ListView listView;

        @Override
        public void onClick(View v) {
            if (activity.selectedSku != null)
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        activity.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.title, activity.selectedSku.productId, listView);
                    }
                });
        }

        ConsumeClickListener(AppActivity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }
    }
