// Stand-in for the outside billing/wrapper SDK (com.buongiorno.wrapper), which is not available.
// Starts an activity for a result on the given activity.
package com.buongiorno.wrapper;

import android.app.Activity;
import android.content.Intent;

public class StartActivity {
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
