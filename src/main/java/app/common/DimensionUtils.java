/*
 * Converts a length in dp to whole pixels at the screen's density, rounding to the nearest pixel.
 */
package app.common;

import android.content.Context;

/**
 * Display measures for the helpers' own views.
 */
public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds instead of truncating: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26, and 3 dp at 2.5 gives 7.5 + 0.5, which becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
