/*
 * Posted by consumePurchase after the consume and re-fetch. On the UI thread it hands the
 * remaining purchases to refreshList, which replaces the list view's adapter.
 */
package com.calsalio.slotsofthrones;

import android.widget.ListView;

import java.util.ArrayList;

class ListRefreshRunnableC implements Runnable{
            final AppActivity activity;
            final ListView listView;
            final ArrayList list;

            ListRefreshRunnableC(AppActivity activity, ListView listView, ArrayList list) {
                this.activity = activity;
                this.listView = listView;
                this.list = list;
            }

            @Override
            public void run() {
                activity.refreshList(listView, list);
            }
        }
