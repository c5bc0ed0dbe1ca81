/*
 * Starts a purchase for the SKU chosen in the list. If activity.selectedSku is set, its product id
 * and type go to dvwaa_2.setInfo with a fixed package name and payload. BillingActivity_ is then
 * launched through StartActivity with request code 0. With nothing selected, the click does
 * nothing.
 */
package com.calsalio.slotsofthrones;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.dvwaa_2;

class BuyClickListener implements View.OnClickListener {
        final AppActivity activity;

        @Override
        public void onClick(View view) {
            if (activity.selectedSku != null){

                Intent intent = new Intent(MainApplication.context, BillingActivity_.class);

                dvwaa_2.setInfo(3,"com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.productId, activity.selectedSku.type, "DEVELOPER_PAYLOAD");

                StartActivity.startActivityForResult(activity, intent, 0);
            }
        }

        BuyClickListener(AppActivity activity) {
            this.activity = activity;
        }
    }
