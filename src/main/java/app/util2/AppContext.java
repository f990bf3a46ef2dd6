/*
 * Holds one process-wide Context that init stores and getContext returns; it is null until init
 * runs.
 */
package app.util2;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        AppContext.context = context;
    }

}
