/*
 * Holds a process-wide Context supplied through init and a Handler on the main looper, both read
 * by the upload code through static getters; getContext returns null until init runs.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context){
        appContext=context;
    }

    private static final Handler HANDLER=new Handler(Looper.getMainLooper());

    public static Handler getHandler(){
        return HANDLER;
    }
}
