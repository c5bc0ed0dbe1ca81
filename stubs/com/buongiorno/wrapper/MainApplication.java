// Stand-in for the outside billing/wrapper SDK (com.buongiorno.wrapper), which is not available.
// The SDK's application class (named in the manifest): keeps the application context in a static field.
package com.buongiorno.wrapper;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
