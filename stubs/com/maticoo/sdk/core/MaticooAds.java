// Stand-in for Maticoo ads: told when the activity resumes and pauses.
package com.maticoo.sdk.core;

import android.app.Activity;

public class MaticooAds {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
