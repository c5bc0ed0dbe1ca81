// Stand-in for the outside billing/wrapper SDK (com.buongiorno.wrapper), which is not available.
// The SDK's purchase activity. The stand-in answers unpaid: it finishes at once with RESULT_CANCELED.
package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class BillingActivity_ extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(dvwaa_2.TAG, "purchase of " + dvwaa_2.productId + " not made (stand-in)");
        setResult(RESULT_CANCELED);
        finish();
    }
}
