// Stand-in for the outside billing/wrapper SDK (com.buongiorno.wrapper), which is not available.
// The SDK's base activity; here a plain android.app.Activity that adds nothing.
package com.buongiorno.wrapper;

import android.app.Activity;

public class SuperStartActivity extends Activity {
}
