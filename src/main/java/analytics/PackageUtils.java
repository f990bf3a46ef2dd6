/*
 * Static helpers that read package and device facts: the APK's zip comment, the OS release, the
 * default locale's language, the version name and code, and the debuggable flag, mostly through
 * PackageManager.
 */
package analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import app.util.XorCodec;

class PackageUtils {

    public static String getApkComment(Context context) {
        // Opens the installed APK as a zip file and returns its comment; below KitKat, or on an
        // IOException, it returns the fallback string instead.
        File file = new File(context.getPackageCodePath());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try (ZipFile zipfile = new ZipFile(file)) {
                    return zipfile.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return XorCodec.xorToString(new byte[] {}, "");
    }
    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The long version code is turned into an int by parsing its text; a value beyond
                // int range throws, the exception is ignored, and 0 is returned.
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
            }else {
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
            }
        } catch (Exception ignored) {
        }
        return versionCode;
    }


    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns null when the package manager cannot find the package.
     */
    public static PackageInfo getPackageInfo(Context context){
        PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info;
    }


    public static boolean isDebug(Context ctx) {
        // True only when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
