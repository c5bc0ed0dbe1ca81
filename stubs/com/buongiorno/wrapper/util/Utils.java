// Stand-in for the outside billing/wrapper SDK (com.buongiorno.wrapper), which is not available.
// Ends the app's process the Android way (Robolectric records the kill instead of ending the JVM).
package com.buongiorno.wrapper.util;

import android.os.Process;

public class Utils {
    // Android has no exit status for a killed process, so the status is not passed on.
    public static void exit(int status) {
        Process.killProcess(Process.myPid());
    }
}
