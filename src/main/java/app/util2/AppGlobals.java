/*
 * Holds process-wide statics: a Context and an Activity, each null until its setter runs. It also
 * holds a Handler bound to the main looper, created at class load, for posting work to the UI
 * thread.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppGlobals {

    private static Context context;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context context) {
        AppGlobals.context = context;
    }

    private static Activity activity;
    public static void setActivity(Activity context) {
        activity = context;
    }
    public static Activity getActivity() {
        return activity;
    }

}
