/*
 * Static helpers that read pixel sizes from a Context: screen height from the default display's
 * metrics, screen width from the resource display metrics, and dimensions looked up by resource
 * name at run time. Each helper returns 0 for a null Context, and the dimension helpers also
 * return 0 when no resource matches.
 */
package com.box.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util.XorCodec;

public class DisplayUtils {

    public static int getScreenHeight(Context context) {
        if (context != null) {
            // The service fetched under the decoded name is cast to WindowManager, and a fresh
            // DisplayMetrics is filled from its default display.
            WindowManager wm = (WindowManager)context.getSystemService(XorCodec.decode(new byte[] {}, ""));
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        return 0;
    }

    public static int getResourceDimension(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when no resource matches, so the check below turns a missing
            // resource into 0 rather than letting getDimensionPixelSize throw.
            int resourceId = resources.getIdentifier(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return 0;
    }

    public static int getOptionalResourceDimension(Context context) {
        if (context != null) {
            int resourceId = context.getResources().getIdentifier(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * With no matching resource the result is the full height; for example, a height of 1920 and a
     * 63 px dimension give 1857.
     */
    public static int getAdjustedScreenHeight(Context context) {
        return getScreenHeight(context) - (getOptionalResourceDimension(context));
    }

}
