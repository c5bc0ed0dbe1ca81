package com.calsalio.slotsofthrones;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

/**
 * Stores the tapped SKU on the activity, where the buy and consume listeners read it.
 */
class SkuItemClickListener implements AdapterView.OnItemClickListener {


        final AppActivity activity;

        @Override
        public void onItemClick(AdapterView<?> adapter, View arg1, int pos,
                                long id) {
            arg1.setSelected(true);
            activity.selectedSku = (SkuDetail) adapter.getItemAtPosition(pos);
        }

        SkuItemClickListener (AppActivity activity) {
            this.activity = activity;
        }
    }
