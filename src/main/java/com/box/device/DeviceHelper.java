/*
 * Static helpers that a host layer calls to read device and build facts, derive and cache
 * identifiers, and open store pages, links, apps, mail and clipboard actions. Many calls go
 * through AppGlobals.currentActivity, so a live activity must be set before they run, and some
 * post their work to its UI thread. The identifier calls chain together: getDeviceId and
 * buildDeviceInfo poll the Adjust ADID and a stored id, each for up to about three seconds, before
 * falling back to the Android ID. Static fields cache the first-launch answer and the process name
 * for the life of the process.
 */
package com.box.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.util.XorCodec;
import app.common.AppUtils;
import app.common.RootDetector;
import app.common.SystemUtils;
import app.state.AppGlobals;
import app.update.MessageInfo;
import app.update.PatchInfo;
import ads.unity.AdsBridge;

public class DeviceHelper {

    /**
     * Used only as the log tag in setTrackEventTokenMap.
     */
    private static String TAG = XorCodec.decode(new byte[]{}, "");

    /**
     * Indexed by a 4-bit value from 0 to 15 in toHexString, so every hash string comes out in
     * lowercase hex.
     */
    protected static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Stays null until isFirstLaunch first runs, then keeps that answer for the rest of the
     * process, even after the stored flag has been flipped.
     */
    private static Boolean firstLaunchFlag = null;

    /**
     * Filled by getCurrentProcessName; while it is null or empty, each call repeats the lookup.
     */
    private static String processName = null;

    /**
     * The toast is built and shown on the activity's UI thread, so this may be called from any
     * thread, but currentActivity must be non-null when it is called.
     */
    public static void showToast(final String message) {

        AppGlobals.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppGlobals.currentActivity, message, Toast.LENGTH_SHORT);
                toast.setText(message);
                toast.show();
            }
        });
    }

    /**
     * The JSON is parsed on the caller's thread before anything is posted, so a parse error
     * reaches the caller instead of being swallowed. savePath is used as a package name: it is
     * compared with this app's package and passed to getLaunchIntentForPackage.
     */
    public static void openPackageOrUrl(String json) {

        final PatchInfo patchInfo = AppGlobals.GSON.fromJson(json, PatchInfo.class);

        AppGlobals.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any failure inside, such as no activity that can handle the intent, is dropped
                // silently.
                try {
                    // If the target is this app, the current package equals one fixed name, or
                    // AdsBridge reports a billing test package, the code opens the store page or
                    // URL directly and does not check whether the package is installed.
                    if (TextUtils.equals(patchInfo.getSavePath(), AppGlobals.currentActivity.getPackageName()) || TextUtils.equals(AppGlobals.currentActivity.getPackageName(), XorCodec.decode(new byte[]{}, "")) || AdsBridge.getInstance().isBillingTestPackName(App.instance)) {
                        // An empty URL means the store page is built by AppUtils; if AppUtils
                        // returns null, nothing opens.
                        if (TextUtils.isEmpty(patchInfo.getUrl())) {
                            // Open App Page.
                            Intent marketIntent = AppUtils.buildInviteIntent(AppGlobals.currentActivity, patchInfo.getSavePath(), false);
                            if (marketIntent != null) {
                                AppGlobals.currentActivity.startActivity(marketIntent);
                            }
                        } else {
                            Intent intent = new Intent(XorCodec.decode(new byte[]{}, ""), Uri.parse(patchInfo.getUrl()));
                            AppGlobals.currentActivity.startActivity(intent);
                        }
                        return;
                    }

                    // App is Install,open it.
                    Intent launchIntentForPackage = AppGlobals.currentActivity.getPackageManager().getLaunchIntentForPackage(patchInfo.getSavePath());
                    if (launchIntentForPackage == null) {
                        if (TextUtils.isEmpty(patchInfo.getUrl())) {
                            // Open App Page.
                            Intent marketIntent = AppUtils.buildInviteIntent(AppGlobals.currentActivity, patchInfo.getSavePath(), false);
                            if (marketIntent != null) {
                                AppGlobals.currentActivity.startActivity(marketIntent);
                            }
                        } else {
                            Intent intent = new Intent(XorCodec.decode(new byte[]{}, ""), Uri.parse(patchInfo.getUrl()));
                            AppGlobals.currentActivity.startActivity(intent);
                        }
                    } else {
                        AppGlobals.currentActivity.startActivity(launchIntentForPackage);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static boolean isRoot() {
        return RootDetector.isRooted();
    }

    public static boolean hasVpnInterface() {
        return SystemUtils.hasVpnInterface();
    }

    public static boolean isProxy() {
        return SystemUtils.isProxy();
    }

    /**
     * Tries sources in this order: a non-empty Adjust ADID; then the stored id, unless it is empty
     * or equals one fixed value; then the Android ID. Both of the first two steps poll, so in the
     * worst case the thread blocks about six seconds before it reaches the Android ID.
     */
    public static String getDeviceId() {

        String adid = DeviceHelper.getAdjustAdid();
        if(!TextUtils.isEmpty(adid)) {
            return adid;
        }

        String cachedId = DeviceHelper.getCachedId();
        if(!TextUtils.isEmpty(cachedId) && !TextUtils.equals(cachedId,XorCodec.decode(new byte[]{}, ""))) {
            return cachedId;
        }

        return DeviceHelper.getAndroidId();
    }

    public static String getUtdid() {

        return UTDevice.getUtdid(AppGlobals.currentActivity);
    }

    /**
     * Returns a digest of the app's signing certificate, Base64-encoded without line breaks. It
     * returns "" when there is no current activity and null when the digest step throws.
     */
    public static String getSignatureHash(){

        Context context = AppGlobals.currentActivity;
        if(context == null) {

            return "";
        }

        String signatureHash = null;

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Signature[] signatures = packageInfo.signatures;
        // Only signatures[0] is hashed, so with several signers the result reflects the first one
        // alone.
        byte[] cert = signatures[0].toByteArray();

        InputStream input = new ByteArrayInputStream(cert);

        CertificateFactory cf = null;

        try {
            cf = CertificateFactory.getInstance(XorCodec.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;

        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        try {

            MessageDigest md = MessageDigest.getInstance(XorCodec.decode(new byte[]{}, ""));
            // The digest covers the certificate's encoded form as re-produced by
            // X509Certificate.getEncoded, not the Signature object directly.
            signatureHash = Base64.encodeToString(md.digest(c.getEncoded()), Base64.NO_WRAP);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return signatureHash;
    }

    public static String getPlatform() {

        return XorCodec.decode(new byte[]{}, "");
    }

    public static boolean isDebug() {

        return true;
    }

    public static int getSdkInt() {
        //android sdk version

        return android.os.Build.VERSION.SDK_INT;
    }

    public static int getVersionCode() {

        return 2;
    }

    public static String getDefaultChannel() {
        return "";
    }

    public static String getLocale() {

        return AppGlobals.currentActivity.getResources().getConfiguration().locale.toString();
    }

    public static String getManufacturer() {
        return SystemUtils.normalizeSpaces(android.os.Build.MANUFACTURER);
    }

    public static String getModel() {
        return SystemUtils.normalizeSpaces(android.os.Build.MODEL);
    }

    public static String getNetworkName() {
        return SystemUtils.getNetworkName(AppGlobals.currentActivity);
    }


    /**
     * True only when isDebug is false and isTestEnv is true; since isDebug returns true, this
     * returns false.
     */
    public static boolean isSafe() {

        if (!isDebug()) {
            if (isTestEnv()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Compares two fixed strings, so the result is the same for every call within a build.
     */
    public static boolean isTestEnv(){

        return TextUtils.equals(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
    }

    /**
     * True only when the build is neither debug nor a test environment; since isDebug returns
     * true, this is false.
     */
    public static boolean isProduction() {
        return !isDebug() && !isTestEnv();
    }

    /**
     * The JSON is parsed with a new Gson on the caller's thread. The invite log and both clipboard
     * calls then run on the UI thread, and if any of them throws, the stack trace is logged and
     * the remaining steps are skipped.
     */
    public static void reportInvite(String json) {

        final MessageInfo messageInfo = new Gson().fromJson(json, MessageInfo.class);

        AppGlobals.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    AdsBridge.getInstance().logUserInvite(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));

                    // The first call passes the message as the text with a fixed tip; the next
                    // call passes null text and puts the message in the tip position.
                    ShareUtils.copyToClipboard(AppGlobals.currentActivity, messageInfo.message, XorCodec.decode(new byte[]{}, ""));
                    ShareUtils.copyToClipboard(AppGlobals.currentActivity, null, messageInfo.message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens the store intent from AppUtils. If that intent is null, it falls back to a view intent
     * whose URI is a fixed prefix followed by the package name. Errors are swallowed.
     */
    public static void openPackage(String packageName) {

        try {
            Intent marketIntent = AppUtils.buildInviteIntent(AppGlobals.currentActivity, packageName, false);
            if (marketIntent != null) {
                AppGlobals.currentActivity.startActivity(marketIntent);
            } else {
                AppGlobals.currentActivity.startActivity(new Intent(XorCodec.decode(new byte[]{}, ""),
                        Uri.parse(XorCodec.decode(new byte[]{}, "") + packageName)));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Works like openPackage but carries a referrer. The fallback URI joins a prefix, the package,
     * a separator and the referrer exactly as given.
     */
    public static void openLink(String packageName, String referrer) {

        try {
            Intent marketIntent = AppUtils.getMarketIntentWithCode(AppGlobals.currentActivity, packageName, referrer, false);
            if (marketIntent != null) {
                AppGlobals.currentActivity.startActivity(marketIntent);
            } else {
                AppGlobals.currentActivity.startActivity(new Intent(XorCodec.decode(new byte[]{}, ""),
                        Uri.parse(XorCodec.decode(new byte[]{}, "") + packageName + XorCodec.decode(new byte[]{}, "") + referrer)));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Opens a mail compose screen with device details appended to the user's text. version stays
     * "" when the package lookup fails.
     */
    public static void sendFeedback(Context context, String feedbackEmail, int subjectRes, String feedbackText, String uniqueId, String tag) {

        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        String appName = context.getString(R.string.app_name);
        // String.valueOf turns a null feedbackText into the text "null" instead of throwing.
        StringBuilder builder =  new StringBuilder(String.valueOf(feedbackText));
        builder.append("\n\n");
        // The tag line is added only for a non-empty tag; the other fields are always added, each
        // after its own fixed label.
        if (!TextUtils.isEmpty(tag)) {
            builder.append(XorCodec.decode(new byte[]{}, "")).append(tag);

        }

        builder.append(XorCodec.decode(new byte[]{}, ""))
                .append(uniqueId);
        builder.append(XorCodec.decode(new byte[]{}, ""))
                .append(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        builder.append(XorCodec.decode(new byte[]{}, ""))
                .append(android.os.Build.VERSION.RELEASE);
        builder.append(XorCodec.decode(new byte[]{}, ""))
                .append(context.getPackageName());
        builder.append(XorCodec.decode(new byte[]{}, ""))
                .append(version);
        builder.append(XorCodec.decode(new byte[]{}, ""))
                .append(context.getResources().getConfiguration().locale.toString());
        builder.append("\n\n");

        Intent intent = new Intent(XorCodec.decode(new byte[]{}, ""));
        String subject = appName + " " + version;
        // The address, subject and body are each passed through Uri.encode before they are joined,
        // so spaces, newlines and ampersands in the body cannot break the URI.
        intent.setData(Uri.parse(XorCodec.decode(new byte[]{}, "") + Uri.encode(feedbackEmail) + XorCodec.decode(new byte[]{}, "") + Uri.encode(subject) + XorCodec.decode(new byte[]{}, "") + Uri.encode(builder.toString())));

        // Shows a chooser only when some app resolves the intent; otherwise it shows a toast
        // instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, XorCodec.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, XorCodec.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }

    }

    public static void copyText(String text, String tip) {
        try {
            ShareUtils.copyToClipboard(AppGlobals.currentActivity, text, tip);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failures such as no handler for the URI or a null activity are logged, not thrown.
     */
    public static void openUri(String uri) {
        try {
            Intent intent = new Intent(XorCodec.decode(new byte[]{}, ""), Uri.parse(uri));
            AppGlobals.currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Boolean isAppInstalled(String packageName) {
        return SystemUtils.isAppInstalled(AppGlobals.currentActivity, packageName);

    }

    /**
     * packageName is captured by the Runnable, so it must stay effectively final.
     */
    public static void launchApp(String packageName) {
        AppGlobals.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemUtils.launchApp(AppGlobals.currentActivity, packageName);
            }
        });
    }

    /**
     * Reads the stored id every 100 ms, up to 30 times (about three seconds), and returns the
     * first non-empty value, or "" if all reads are empty. On interrupt it returns one last read
     * as is, which may be empty. It blocks the calling thread for that whole time.
     */
    public static String getCachedId() {

        int count = 0;
        while (count < 30) {
            try {
                String id = getStoredId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
                Thread.sleep(100);
                count++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return getStoredId();
            }
        }

        return "";
    }

    /**
     * Returns the ids as a JSON string. Whitelisted builds get two fields (ADID and Android ID);
     * other builds get four, adding the stored id and the UTDID. The ADID poll runs in both cases
     * and the stored-id poll only in the second, so the worst case is about six seconds. Returns
     * null if any step throws.
     */
    public static String buildDeviceInfo() {
        try {
            JSONObject deviceInfo = new JSONObject();

            String adid = getAdjustAdid();
            String androidId = getAndroidIdFallback();

            if (isWhitelisted()) {

                deviceInfo.put(XorCodec.decode(new byte[]{}, ""), adid);
                deviceInfo.put(XorCodec.decode(new byte[]{}, ""), androidId);

            } else {

                String firstId = getCachedId();
                String utdid = getUtdid();

                deviceInfo.put(XorCodec.decode(new byte[]{}, ""), firstId);
                deviceInfo.put(XorCodec.decode(new byte[]{}, ""), androidId);
                deviceInfo.put(XorCodec.decode(new byte[]{}, ""), adid);
                deviceInfo.put(XorCodec.decode(new byte[]{}, ""), utdid);
            }

            return deviceInfo.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Polls the same way as getCachedId, up to 30 tries at 100 ms, because Adjust may not have an
     * ADID yet just after start.
     */
    public static String getAdjustAdid() {

        int count = 0;
        while (count < 30) {
            try {
                String adjustAdid = Adjust.getAdid();
                if (!TextUtils.isEmpty(adjustAdid)) {
                    return adjustAdid;
                }
                Thread.sleep(100);
                count++;

            } catch (InterruptedException e) {
                e.printStackTrace();
                return Adjust.getAdid();
            }
        }

        return "";
    }

    private static String getAndroidIdFallback() {

        return getAndroidId();

    }

    /**
     * Reads Settings.Secure with a fixed key. An empty value or any exception returns a fixed
     * fallback string instead.
     */
    public static String getAndroidId() {
        try {
            String androidId = Settings.Secure.getString(AppGlobals.currentActivity.getContentResolver(), XorCodec.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return XorCodec.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
            return XorCodec.decode(new byte[]{}, "");
        }
    }

    /**
     * Read through App.instance, so it works even when no activity is set. The default is "".
     */
    private static String getStoredId() {
        return SystemUtils.getString(App.instance, XorCodec.decode(new byte[]{}, ""), "");
    }

    /**
     * str.getBytes uses the platform default charset, so the same text can hash differently under
     * another charset.
     */
    public static String hashString(String str) {
        return hashBytes(str.getBytes());
    }

    /**
     * Output has two hex characters per digest byte.
     */
    public static String hashBytes(byte[] bytes) {
        bytes = digest(bytes);
        return toHexString(bytes);

    }

    private static byte[] digestString(String str) {
        return digest(str.getBytes());
    }

    /**
     * If the algorithm is unavailable, the input comes back unchanged, so hashBytes then
     * hex-encodes the raw input.
     */
    private static byte[] digest(byte[] bytes) {

        try {
            MessageDigest md = MessageDigest.getInstance(XorCodec.decode(new byte[]{}, ""));
            md.update(bytes);
            bytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Writes two characters per byte, high nibble first. Example: byte 0x3C gives '3' then 'c'.
     * For byte -1, the value widens to an int with sign bits, and the mask with 15 keeps the
     * result in range, giving 'f' 'f'.
     */
    private static String toHexString(byte[] bytes) {
        char[] digits = HEX_DIGITS;
        int length = bytes.length;
        char[] chars = new char[(length * 2)];
        int j = 0;
        for (byte b : bytes) {

            // j marks the high-nibble slot and i the low-nibble slot, so j moves forward two
            // places per byte.
            int i = j + 1;
            chars[j] = digits[(b >>> 4) & 15];
            j = i + 1;
            chars[i] = digits[b & 15];

        }
        return new String(chars);
    }


    /**
     * Returns the stored short id. On the first call it hashes the Android ID, keeps only the last
     * hex character in lowercase (a hash ending "7e" gives "e"), and stores it under a fixed key
     * so later calls return it directly.
     */
    public static String getShortId() {
        String deviceId = SystemUtils.getString(App.instance, XorCodec.decode(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            String androidId = DeviceHelper.getAndroidId();
            String encodedAndroidId = hashString(androidId);
            // Guards the substring below, since length() - 1 on an empty string would give -1 and
            // throw.
            if (TextUtils.isEmpty(encodedAndroidId)) {
                return "";
            }
            deviceId = encodedAndroidId.substring(encodedAndroidId.length() - 1).toLowerCase();

            SystemUtils.putString(App.instance, XorCodec.decode(new byte[]{}, ""), deviceId);

            return deviceId;
        }
    }

    /**
     * Expects a JSON object of objects. From each inner object it takes the value under one fixed
     * key and maps the outer key to it; a missing key stores a null token. A null inner object or
     * bad JSON throws, which is logged, and nothing is passed on.
     */
    public static void setTrackEventTokenMap(String json) {
        try {
            Gson gson = App.getGson();
            Map<String, Map<String, String>> configMap = gson.fromJson(json, new TypeToken<Map<String, Map<String, String>>>() {}.getType());

            if (configMap != null && !configMap.isEmpty()) {
                Iterator<Map.Entry<String, Map<String, String>>> it = configMap.entrySet().iterator();
                Map<String, String> tokenMap = new HashMap<>();

                while (it.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = it.next();
                    String token = entry.getValue().get(XorCodec.decode(new byte[]{}, ""));
                    tokenMap.put(entry.getKey(), token);
                }

                // AdsBridge receives the map only when at least one entry was read.
                if (!tokenMap.isEmpty()) {
                    AdsBridge.getInstance().setTrackEventTokenMap(tokenMap);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, XorCodec.decode(new byte[]{}, ""));
        }

    }

    /**
     * The first call reads the stored flag with a default of true, and if it is true, stores false
     * at once. As a result, only the first process start sees true, and every call in that process
     * keeps returning the cached true.
     */
    public static Boolean isFirstLaunch() {
        if(firstLaunchFlag == null) {
            firstLaunchFlag = SystemUtils.getBoolean(App.instance, XorCodec.decode(new byte[]{}, ""), true);

            if(firstLaunchFlag) {
                SystemUtils.putBoolean(App.instance, XorCodec.decode(new byte[]{}, ""), false);
            }
        }

        return firstLaunchFlag;
    }

    /**
     * Decides which fields buildDeviceInfo includes, by checking whether
     * ShareConstants.fourthValue contains a fixed string.
     */
    public static boolean isWhitelisted() {
        return ShareConstants.fourthValue.contains(XorCodec.decode(new byte[]{}, ""));
    }

    /**
     * Returns the cached name first, then tries readProcessName for this pid. If that is empty,
     * the same read is tried again, and then the running-process list is searched for a matching
     * pid. An exception there is logged, and the cached value, possibly null, is returned.
     */
    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = readProcessName(android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int pid = android.os.Process.myPid();
            processName = readProcessName(pid);
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            ActivityManager manager = (ActivityManager) context.getSystemService(XorCodec.decode(new byte[]{}, ""));
            if (manager == null) {
                return processName;
            }

            List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }

    /**
     * Opens a path built from a fixed prefix, the pid and a fixed suffix, and returns its first
     * line trimmed, or null on any error. The reader is closed in finally on both paths.
     */
    private static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(XorCodec.decode(new byte[]{}, "") + pid + XorCodec.decode(new byte[]{}, "")));
            String procName = reader.readLine();
            if (!TextUtils.isEmpty(procName)) {
                procName = procName.trim();
            }
            return procName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The main process is the one whose name equals the package name; a null or empty name gives
     * false.
     */
    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        if (TextUtils.equals(context.getPackageName(), processName))
            return true;
        return false;
    }
}
