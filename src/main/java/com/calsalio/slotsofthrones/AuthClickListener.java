/*
 * Runs dvwaa_2.doAuthActions for the activity when its view is clicked. The call runs on
 * AsyncTask's shared serial background executor, off the UI thread, and any exception it throws is
 * caught so the task just ends.
 */
package com.calsalio.slotsofthrones;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.dvwaa_2;

class AuthClickListener implements View.OnClickListener {
    final AppActivity activity;

        AuthClickListener(AppActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        dvwaa_2.doAuthActions(activity);
                    } catch (Exception e) {
                    }
                }
            });


        }
    }
