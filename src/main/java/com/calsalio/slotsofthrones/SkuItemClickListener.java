/*
 * Set by refreshList on every refreshed list. A tap marks the row selected and stores the tapped
 * SkuDetail in activity.selectedSku for the buy and consume buttons. The cast holds because
 * refreshList's adapter holds SkuDetail items.
 */
package com.calsalio.slotsofthrones;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

class SkuItemClickListener implements AdapterView.OnItemClickListener {


        final AppActivity activity;

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int pos,
                                long id) {
            view.setSelected(true);
            activity.selectedSku = (SkuDetail) adapter.getItemAtPosition(pos);
        }

        SkuItemClickListener (AppActivity activity) {
            this.activity = activity;
        }
    }
