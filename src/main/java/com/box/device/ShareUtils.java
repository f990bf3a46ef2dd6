/*
 * Launches share choosers for text or a file, optionally aimed at one installed package, and
 * copies text to the clipboard. shareText and shareFile build an intent for a named package
 * through createIntentForPackage, or from the generic action. They then start a chooser for a
 * result under REQUEST_CODE_CHOOSER and call onShareLaunched. That clears the static shareReady
 * flag and schedules a Runnable on a static Handler that sets the flag back to true 3.5 seconds
 * later. startShare calls recycle first, so only the latest schedule stays pending.
 */
package com.box.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import app.util.XorCodec;

public class ShareUtils {


    /**
     * REQUEST_CODE_CHOOSER is the code both share methods pass to startActivityForResult, so the
     * calling Activity can match the result.
     */
    public static final int REQUEST_CODE_CHOOSER = 10, REQUEST_CODE_OTHER = 11;

    /**
     * Reassignable. When the target package equals this value, createIntentForPackage builds a
     * fresh text intent instead of copying the queried one.
     */
    public static String preferredPackage = XorCodec.decode(new byte[] {}, "");

    public static final String chooserTitle = XorCodec.decode(new byte[] {}, "");

    private static String textMimeType = XorCodec.decode(new byte[] {}, ""), fileMimeType = XorCodec.decode(new byte[] {}, "");

    /**
     * Starts false, is cleared on each launch, and becomes true only when the delayed Runnable
     * runs.
     */
    private static boolean shareReady = false;


    /**
     * Nothing happens when the clipboard service is null; the toast appears only when a non-empty
     * tip is given.
     */
    public static void copyToClipboard(Context context, String text, String tip) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(XorCodec.decode(new byte[] {}, ""));
        ClipData clipData = ClipData.newPlainText(XorCodec.decode(new byte[] {}, ""), text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            if (!TextUtils.isEmpty(tip)) {
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareText(Activity activity, String packageName, String text) {
        if (activity == null) {
            return false;
        } else {
            Intent shareIntent;
            // A non-null package name that matches no share activity yields a null intent, so the
            // method returns false without launching anything.
            if (packageName != null) {
                shareIntent = createIntentForPackage(activity, packageName);
            } else {
                shareIntent = createShareIntent(activity, textMimeType);
            }
            if (shareIntent == null) {
                return false;
            }
            shareIntent.putExtra(XorCodec.decode(new byte[] {}, ""), text);
            activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.app_name)), REQUEST_CODE_CHOOSER);
            onShareLaunched(activity);
            return true;
        }
    }

    /**
     * Returns false for a null activity, an empty path, a missing file, or a URI that cannot be
     * built; it returns true only after the chooser starts.
     */
    private static boolean shareFile(Activity activity, String packageName, String packageClass, String filePath) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Log.v(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, "") + file.getAbsolutePath());
        Uri imageUri = null;
        try {
            // From API 24 it builds a content URI through FileProvider with an authority of
            // package name plus decoded suffix, and below that a file URI. Any exception is
            // swallowed, leaving imageUri null.
            imageUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, activity.getPackageName() + XorCodec.decode(new byte[] {}, ""), file) : Uri.fromFile(file);
        } catch (Exception e) { }
        if (imageUri == null) {
            Log.v(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
            return false;
        }
        Intent shareIntent;
        if (packageName != null) {
            shareIntent = createIntentForPackage(activity, packageName);
        } else {
            shareIntent = new Intent(XorCodec.decode(new byte[] {}, ""));
        }
        if (shareIntent == null) {
            return false;
        } else {
            // This replaces the text MIME type that an intent from createIntentForPackage carries
            // with the file type.
            shareIntent.setType(fileMimeType);
            shareIntent.putExtra(XorCodec.decode(new byte[] {}, ""), imageUri);
            // The package class extra is added only when one is given.
            if (!TextUtils.isEmpty(packageClass)) {
                shareIntent.putExtra(XorCodec.decode(new byte[] {}, ""), packageClass);
            }
            activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.app_name)), REQUEST_CODE_CHOOSER);
            onShareLaunched(activity);
            return true;
        }
    }

    private static void onShareLaunched(Activity activity) {
        shareReady = false;
        startShare();
    }

    /**
     * The app name goes under two decoded extra keys, and NEW_TASK lets the intent start from a
     * non-Activity context.
     */
    private static Intent createShareIntent(Context context, String type) {
        Intent shareIntent = new Intent(XorCodec.decode(new byte[] {}, ""));
        shareIntent.setType(type);
        shareIntent.putExtra(XorCodec.decode(new byte[] {}, ""), context.getString(R.string.app_name));
        shareIntent.putExtra(XorCodec.decode(new byte[] {}, ""), context.getString(R.string.app_name));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return shareIntent;
    }

    /**
     * Queries matching activities for the text type and for the file type, then appends the text
     * matches after the file matches. The first activity whose package equals sharedApp wins. The
     * intent returned always carries the text type: either a fresh one or a copy of the queried
     * text intent. An explicit component is set on it, and null comes back when nothing matches.
     */
    public static Intent createIntentForPackage(Context context, String sharedApp) {
        Intent shareText = createShareIntent(context, textMimeType);
        List<ResolveInfo> textTargets = context.getPackageManager().queryIntentActivities(shareText, 0);
        Intent shareFile = createShareIntent(context, fileMimeType);
        List<ResolveInfo> fileTargets = context.getPackageManager().queryIntentActivities(shareFile, 0);
        fileTargets.addAll(textTargets);
        for (ResolveInfo info : fileTargets) {
            ActivityInfo activityInfo = info.activityInfo;
            if (TextUtils.equals(sharedApp, activityInfo.packageName)) {
                Intent shareIntent;
                if (TextUtils.equals(sharedApp, preferredPackage)) {
                    shareIntent = createShareIntent(context, textMimeType);
                } else {
                    // Copying leaves shareText itself untouched by the setComponent call below.
                    shareIntent = new Intent(shareText);
                }
                shareIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                return shareIntent;
            }
        }
        return null;
    }

    /**
     * True only once 3500 ms have passed since the last launch or the last startShare call.
     */
    public static boolean isShareReady() {
        return shareReady;
    }

    /**
     * Public, so callers can restart the 3.5-second window; calling recycle first cancels any
     * earlier pending Runnable.
     */
    public static void startShare() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareReady = true;
            }
        };
        HANDLER.postDelayed(runnable, 3500);
    }

    private static Runnable runnable;
    /**
     * Created when the class loads, so it runs its Runnable on the looper of the thread that first
     * loads ShareUtils.
     */
    private static final Handler HANDLER = new Handler();

    /**
     * Cancelling leaves shareReady as it was, so if this runs inside the window the flag stays
     * false until startShare runs again.
     */
    public static void recycle() {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
    }

}
