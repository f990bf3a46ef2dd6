/*
 * Hosts the Unity player inside an Android activity and forwards lifecycle, focus, input, memory
 * and configuration events to it. onCreate builds the player, chooses a plain or web-view-wrapped
 * root layout, shows a splash overlay, records launch analytics and starts the ads bridge. The
 * public acxbox_ methods expose device data, analytics, billing, ads, offer walls, web-view
 * control, vibration and string encryption to the game. Queries answer at once from helper
 * classes, while calls that touch views or SDK UI are posted to the UI thread with runOnUiThread.
 * Messages go back to Unity through UnitySendMessage, and the static directorInitSuccess flag
 * gates the static helper at the end of the class.
 */
package com.box.device;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.box.acxbox.appsflyer.webview.UniWebViewManager;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import app.util.XorCodec;
import ads.unity.AdsBridge;
import app.callback.StringCallback;
import app.common.Constants;
import app.common.AppUtils;
import app.tracking.Analytics;
import app.common.SystemUtils;
import app.common.VibrationUtils;
import app.crypto.CryptoManager;
import app.offerwall.OfferwallManager;
import app.state.AppGlobals;
import app.update.StringArrays;

import java.util.Locale;
import java.util.Map;

/**
 * Also the Unity lifecycle listener for the player it creates, so quit and unload callbacks come
 * back here.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Log tag decoded once when the activity is constructed and reused by every Log call in the
     * class.
     */
    private String TAG = XorCodec.decode(new byte[]{}, "");
    /**
     * Created lazily by acxbox_sendUID the first time a UID arrives; until then it is null and the
     * offer-wall open methods do nothing.
     */
    private OfferwallManager mOfferWall;
    protected UnityPlayer mUnityPlayer;
    /**
     * Static so the static UnitySendMessage helper can read it without an activity reference; this
     * class only ever sets it to true, in onCreate and in acxbox_directorInitSuccess.
     */
    public static boolean directorInitSuccess;
    /**
     * Built in initNetwork; onDestroy unregisters it only when it is non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Asks the system to draw status bar icons in the dark style over a light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        
        // The command-line extra is passed through updateUnityCommandLineArguments and written
        // back before UnityPlayer is constructed, so anything reading the intent during player
        // creation sees the updated value.
        String cmdLine =  updateUnityCommandLineArguments(getIntent().getStringExtra(XorCodec.decode(new byte[]{}, "")));
        getIntent().putExtra(XorCodec.decode(new byte[]{}, ""), cmdLine);
    
        logLaunchEvents();
        
        // The activity is registered globally before the player and network listener exist, so
        // shared helpers can reach it during the rest of startup.
        AppGlobals.setActivity(this);

        // The launch intent may carry a push payload; later intents are logged in onNewIntent.
        logPushMessage(getIntent());
        
        // Runs before the player is created; the listener it installs sends network state strings
        // to Unity.
        initNetwork();
        mUnityPlayer = new UnityPlayer(this, this);
        // With the web view enabled, a FrameLayout becomes the root and the manager attaches both
        // itself and the player to it; otherwise the player view is the root.
        if (ShareConstants.webViewEnabled) {
            FrameLayout rootView = new FrameLayout(this);
            UniWebViewManager.getInstance().attach(rootView, mUnityPlayer);
            setContentView(rootView);
        }else{
            setContentView(mUnityPlayer);
        }
        // Focus on the player lets key events reach it before falling back to the activity
        // handlers below.
        mUnityPlayer.requestFocus();
        // Restores the stored user id, or an empty string when nothing was saved; acxbox_sendUID
        // later overwrites App.UID.
        App.UID = SystemUtils.getString(this, XorCodec.decode(new byte[]{}, ""), "");

        // The overlay sits over the player; the 10000 ms delayed hide removes it even if
        // acxbox_hideSplashPage is never called, and hide can therefore run twice.
        SplashOverlay.getInstance().show(this, mUnityPlayer);
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashOverlay.getInstance().hide();
            }
        }, 10000);
    
        logOsArch();
    
        // From here on the static UnitySendMessage helper forwards messages instead of dropping
        // them.
        directorInitSuccess = true;
        // Writes 0 under a decoded preference key on every launch.
        SystemUtils.putInt(App.instance, XorCodec.decode(new byte[]{}, ""), 0);
    
        // The ads bridge needs the finished player instance, so it is initialized last; Unity
        // messaging from the bridge is enabled right after.
        AdsBridge.getInstance().initAds(this, mUnityPlayer);
        AdsBridge.getInstance().enableUnityMessages();
    }

    /**
     * Nothing is done when the player quits.
     */
    @Override public void onUnityPlayerQuitted()
    {
    }

    @Override public void onUnityPlayerUnloaded() {
        // On unload the task is sent to the background rather than finishing the activity, so the
        // activity and player object stay alive.
        moveTaskToBack(true);
    }

    /**
     * Replaces the stored intent so later getIntent calls return this one, hands it to the player
     * and logs any push payload; any exception is swallowed.
     */
    @Override protected void onNewIntent(Intent intent)
    {
        try {
            setIntent(intent);
            mUnityPlayer.newIntent(intent);
            logPushMessage(intent);
        } catch (Exception e) {
        }
    }
    /**
     * Order matters: the lifecycle message goes to Unity before the player is destroyed, then the
     * receiver and ads bridge are released; an exception skips every later step and is only
     * printed.
     */
    @Override protected void onDestroy ()
    {
        try {
            unityOnLifecycle(XorCodec.decode(new byte[]{}, ""));
            mUnityPlayer.destroy();
            super.onDestroy();
            if (networkChangedReceiver != null) {
                unregisterReceiver(networkChangedReceiver);
            }
            AdsBridge.getInstance().onDestroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Notify Unity of activity state changes
    @Override protected void onStop()
    {
        super.onStop();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        
        mUnityPlayer.pause();
    
        unityOnLifecycle(XorCodec.decode(new byte[]{}, ""));
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The player receives focus changes, since losing window focus is a separate event from
        // pausing.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override protected void onStart()
    {
        super.onStart();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        
        mUnityPlayer.resume();
        unityOnLifecycle(XorCodec.decode(new byte[]{}, ""));

        // The ads bridge's start callback only runs in resizable-window mode, matching where the
        // player resumes.
        AdsBridge.getInstance().onStart(this);
    }

    @Override protected void onPause()
    {
        super.onPause();
    
        // This lifecycle message is sent before the mode check, so Unity receives it in both
        // modes, unlike the resume message, which is sent only in non-resizable mode.
        unityOnLifecycle(XorCodec.decode(new byte[]{}, ""));
    
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }

        // In non-resizable mode the player and the ads bridge pause here instead of in onStop.
        mUnityPlayer.pause();

        AdsBridge.getInstance().onPause(this);
    }

    @Override protected void onResume()
    {
        super.onResume();
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.resume();
        unityOnLifecycle(XorCodec.decode(new byte[]{}, ""));
        // Resume analytics run only in non-resizable mode, because of the early return above.
        logResumeEvents();
        
        // A pending share result is sent to Unity once, then recycle clears it so the next resume
        // does not send it again.
        if (ShareUtils.isShareReady()) {
            UnityPlayer.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""), String.valueOf(ShareUtils.isShareReady()));
            ShareUtils.recycle();
        }

        AdsBridge.getInstance().onResume(this);
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running trim level is passed on as low memory; other levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    /*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events carry repeated keys or character strings and are injected
        // directly; all other key events take the normal dispatch path and may reach onKeyDown or
        // onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The ads bridge sees the result before the base class, so billing or login flows it
        // started get their results.
        AdsBridge.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds an analytics label from an architecture string and the device model.
     */
    private void logOsArch() {
        // Starts from a decoded default, switches to another decoded value when the device lists
        // at least one 64-bit ABI, and uses a third decoded value if the lookup throws.
        String arch = XorCodec.decode(new byte[]{}, "");
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                String[] abis = Build.SUPPORTED_64_BIT_ABIS;
                if(abis.length > 0){
                    arch = XorCodec.decode(new byte[]{}, "");
                }
            }
        } catch (Exception e) {
            arch = XorCodec.decode(new byte[]{}, "");
        }
        if(!TextUtils.isEmpty(Build.MODEL)){
            // The model is appended only when non-empty, so the label never ends with an empty
            // model part.
            arch = arch + "" + Build.MODEL;
        }
        Analytics.onEvent(this, XorCodec.decode(new byte[]{}, ""), arch);
    }

    // Logs the push message carried by the intent, if any.
    private void logPushMessage(Intent intent){
        // Logs only when the extra is present; intents without it are ignored.
        String message = intent.getStringExtra(XorCodec.decode(new byte[]{}, ""));
        if(message != null){
            Log.d(TAG, XorCodec.decode(new byte[]{}, "") + message);
        }
    }
    /**
     * Creates the receiver and installs a global listener; each reported state string is forwarded
     * unchanged to a fixed Unity object and method.
     */
    private void initNetwork(){
        networkChangedReceiver = new NetworkChangedReceiver(this);
        AppGlobals.setNetworkListener(new StringCallback() {
            @Override
            public void onResult(String state) {
                UnityPlayer.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""), state);
            }
        });
    }

    /**
     * Fires a launch event and starts an analytics timer; on the first launch a second event and
     * timer are recorded as well.
     */
    public void logLaunchEvents(){
        Analytics.onEvent(this, XorCodec.decode(new byte[]{}, ""));
        Analytics.markEventStart(this, XorCodec.decode(new byte[]{}, ""));
        if(DeviceHelper.isFirstLaunch()){
            Analytics.onEvent(this, XorCodec.decode(new byte[]{}, ""));
            Analytics.markEventStart(this, XorCodec.decode(new byte[]{}, ""));
        }
    }

    /**
     * Resume counterpart of logLaunchEvents, using keys from Constants, with an extra event on the
     * first launch.
     */
    public void logResumeEvents(){
        Analytics.onEvent(this, Constants.extraKeyOne);
        if(DeviceHelper.isFirstLaunch()){
            Analytics.onEvent(this, Constants.extraKeyTwo);
        }
    }
    /**
     * Sends the state to a fixed decoded Unity object and method; unlike the static helper, it
     * does not check directorInitSuccess.
     */
    public void unityOnLifecycle(String state){
        UnityPlayer.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""), state);
    }

    /**
     * Network availability is evaluated on each call, with no caching.
     */
    public boolean acxbox_isNetworkAvailable(){
        return AppUtils.isNetworkAvailable(this);
    }

    public int acxbox_ver_code() {
        return DeviceHelper.getVersionCode();
    }

    /**
     * Returns a decoded base string, with a decoded suffix appended when the ads bridge reports
     * the billing test package.
     */
    public String acxbox_pg() {
        String pg = XorCodec.decode(new byte[]{}, "");
        boolean isTest = AdsBridge.getInstance().isBillingTestPackName(this);
        if (isTest) {
            pg += XorCodec.decode(new byte[]{}, "");
        }
        return pg;
    }

    public boolean acxbox_debug(){
        return DeviceHelper.isSafe();
    }

    public String acxbox_lang() {
        return DeviceHelper.getLocale();
    }

    /**
     * Logs the platform string at error level and then returns a second lookup of it.
     */
    public String acxbox_ver() {
        Log.e(TAG, DeviceHelper.getPlatform());
        return DeviceHelper.getPlatform();
    }

    public String acxbox_dev_fac() {
        return DeviceHelper.getManufacturer();
    }

    public String acxbox_channel() {
        return DeviceHelper.getDefaultChannel();
    }

    public int acxbox_sdk_int() {
        return DeviceHelper.getSdkInt();
    }

    public String acxbox_dev_model() {
        return DeviceHelper.getModel();
    }

    public String acxbox_network() {
        return DeviceHelper.getNetworkName();
    }

    public boolean acxbox_isRoot(){
        return DeviceHelper.isRoot();
    }

    public String acxbox_os_ver(){
        return DeviceHelper.getOsVersion();
    }

    public boolean acxbox_isProxy(){
        return DeviceHelper.isProxy();
    }

    public boolean acxbox_isVPN(){
        return DeviceHelper.hasVpnInterface();
    }

    public String acxbox_umid() {
        return DeviceHelper.getUtdid();
    }

    public String acxbox_aid() {
        return DeviceHelper.getDeviceId();
    }

    /**
     * The signature hash is returned only when DeviceHelper.isDebug is true; otherwise the result
     * is an empty string.
     */
    public String acxbox_hash() {
        if (DeviceHelper.isDebug()) {
            return DeviceHelper.getSignatureHash();
        }
        return "";
    }

    /**
     * Country code comes from the JVM default locale, which can differ from the value returned by
     * acxbox_lang.
     */
    public String acxbox_getCountry(){
        return Locale.getDefault().getCountry();
    }

    public boolean acxbox_firebaseIsLogin() {
        return AdsBridge.getInstance().isFacebookLoggedIn();
    }

    /**
     * Writes an empty string under a decoded preference key; acxbox_getAdWords reads a decoded key
     * with an empty default.
     */
    public void acxbox_clearAdWords() {
        SystemUtils.putString(this, XorCodec.decode(new byte[]{}, ""), "");
    }

    public String acxbox_getAdWords() {
        return SystemUtils.getString(this, XorCodec.decode(new byte[]{}, ""), "");
    }

    /**
     * Starts a profile fetch whose result is not returned here, then returns the stored string
     * when isDebug is true, or a decoded constant otherwise.
     */
    public String acxbox_getFirebaseToken() {
        AdsBridge.getInstance().fetchFacebookUserProfile();
        if(DeviceHelper.isDebug()){
            return SystemUtils.getString(this, XorCodec.decode(new byte[]{}, ""), "");
        } else{
            return XorCodec.decode(new byte[]{}, "");
        }
    }

    public void acxbox_firebaseSignOut() {

    }

    public void acxbox_googleLogin() {

    }

    public void acxbox_facebookLogin() {
        // Starts the ads bridge login with a null callback, so completion is reported only through
        // the bridge itself.
        AdsBridge.getInstance().facebookLogin(null);
    }

    /**
     * Lets the game set the flag explicitly; it is already true once onCreate finishes.
     */
    public void acxbox_directorInitSuccess(){
        directorInitSuccess = true;
    }

    /**
     * Posts to the UI thread because the helper starts a feedback screen; it sends the configured
     * address, resource strings and the current App.INVITE_CODE.
     */
    public void acxbox_feedback(String address) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.sendFeedback(UnityPlayerActivity.this,
                        ShareConstants.feedbackEmail,
                        R.string.feedback_subject,
                        getString(R.string.feedback_text),
                        App.INVITE_CODE, "");
            }
        });
    }

    public void acxbox_copy(String address,String info) {
        DeviceHelper.copyText(address,info);
    }

    public void acxbox_share(String address) {
        DeviceHelper.reportInvite(address);
    }

    public void acxbox_toast(String info) {
        DeviceHelper.showToast(info);
    }

    public void acxbox_onProfileSignIn(String info) {
        // Stores the value used as the invite code in later feedback messages.
        App.INVITE_CODE = info;
    }

    public void acxbox_onEvent(String event) {
        Analytics.onEvent(this, event);
    }

    public void acxbox_onEventParam(String event, String label) {
        Analytics.onEvent(this, event, label);
    }

    public void acxbox_onEvent(String event, Map<String, String> attributes) {
        Analytics.onEvent(this, event, attributes);
    }

    public void acxbox_onEventValue(String event, int value) {
        // The label is null, so only the event name and numeric value are recorded.
        Analytics.onEventValue(this, event, null, value);
    }

    public void acxbox_onFBEvent(String event) {

    }

    public void acxbox_onFBEvent(String event, double value) {

    }

    public void acxbox_onFBEvent(String event, double value, String param) {

    }

    public void acxbox_onFBEvent(String event, String param) {

    }

    public void acxbox_setPlayerLevel(int level) {

    }

    public void acxbox_clickInAppBtn(String item) {

    }

    public void acxbox_clickSubscribeBtn(String item) {

    }

    public void acxbox_firetLevel(String level) {

    }

    public void acxbox_failLevel(String level) {

    }

    public void acxbox_finishLevel(String level) {

    }

    public void acxbox_logAd(String contentType, String contentId, String currency, String adType, String adNetwork, double value) {

    }

    public String acxbox_imsi() {
        return "";
    }

    /**
     * Open Android Play Store
     */
    public void acxbox_openAppInGooglePlay(){
        // Opens this app's own store page on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.openPackage(getPackageName());
            }
        });
    }

    /**
     * When update new version, Using it.
     * @param url
     */
    public void acxbox_updateApp(String url){
        // The url is captured by the runnable and opened on the UI thread, by package or as a
        // link, as the helper decides.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.openPackageOrUrl(url);
            }
        });
    }

    /**
     * 弹出评分页面
     */
    public void acxbox_rateStar(){
        // Rating reuses the same store-page call as acxbox_openAppInGooglePlay.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.openPackage(getPackageName());
            }
        });
    }

    public void acxbox_setAdConfig(String config){
        // The ad configuration is only logged here; nothing is stored.
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + config);

    }

    public void acxbox_setAdLimitConfig(String config){
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + config);
    }

    public void acxbox_setIntstitlAdInterval(int interval){
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + interval);
    }

    public void acxbox_setNetOptConfig(String config) {

    }

    public void acxbox_preLoadInterstitialAd(String placementType){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Readiness is read directly from the bridge on the calling thread.
     */
    public boolean acxbox_isPreLoadIntersititialAd( String placementType){
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + placementType);
        return AdsBridge.getInstance().hasInterstitialAd(placementType);
    }

    public void acxbox_showInterstitialAd(String placementType){
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + placementType);

        // Showing an ad creates UI, so the call is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showInterstitialAd(placementType);
            }
        });
    }

    public void acxbox_preLoadVideoAd(String placementType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().hasRewardedVideo(placementType);
            }
        });
    }

    public boolean acxbox_isPreLoadVideoAdSuccess(String placementType){
        // Returns the bridge's current rewarded-video readiness for the placement.
        return AdsBridge.getInstance().hasRewardedVideo(placementType);
    }

    public void acxbox_logRewardedAdBtnExposure(String placementType) {
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + placementType);
        AdsBridge.getInstance().logRewardedAdBtnExposure(placementType);
    }

    public boolean acxbox_touchAndShowRewardedAd(String placementType) {
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + placementType);
        // Returns the bridge's result immediately on the calling thread.
        return AdsBridge.getInstance().touchAndShowRewardedAd(placementType);
    }

    public void acxbox_showVideoAd(String placementType){
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + placementType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showRewardedVideo(placementType);
            }
        });
    }

    public void acxbox_sendUID(String UID) {
        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + UID);
        // All steps run on the UI thread: update App.UID, notify the ads bridge, persist the id,
        // then create the offer wall once.
        runOnUiThread(() -> {
            App.UID = UID;
            AdsBridge.getInstance().onLoginSuccess(UID);
            SystemUtils.putString(UnityPlayerActivity.this, XorCodec.decode(new byte[]{}, ""), UID);
            // The null check runs on the UI thread, so repeated UID calls share one manager, and
            // only the first call shows its loading state.
            if (mOfferWall == null) {
                mOfferWall = new OfferwallManager(this);
                mOfferWall.onLoadingShow();
            }
        });
    }

    public void acxbox_openFyber(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, XorCodec.decode(new byte[]{}, ""));
                    mOfferWall.onDestroy();
                }
            }
        });
    }

    public void acxbox_openIronsource(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing until acxbox_sendUID has created the offer-wall manager.
                if (mOfferWall != null) {
                    Log.d(TAG, XorCodec.decode(new byte[]{}, ""));
                    mOfferWall.showIronSourceOffer();
                }
            }
        });
    }

    public void acxbox_openTayjor(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same guard as the other offer-wall openers: no manager means no action.
                if (mOfferWall != null) {
                    Log.d(TAG, XorCodec.decode(new byte[]{}, ""));
                    mOfferWall.showTapjoyOffer();
                }
            }
        });
    }

    public void acxbox_showBannerAdView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showBannerAd();
            }
        });
    }

    public void acxbox_hideBannerAdView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().hideBannerAd();
            }
        });
    }

    /**
     * Ends an analytics timer and hides the splash, possibly before the 10-second fallback set in
     * onCreate.
     */
    public void acxbox_hideSplashPage(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Analytics.endTimer(UnityPlayerActivity.this, XorCodec.decode(new byte[]{}, ""));
                SplashOverlay.getInstance().hide();
            }
        });
    }

    public void acxbox_accountKitTokenCheck(String token){

    }
    public void acxbox_queryPurchaseHistory() {
        // Billing queries are posted to the UI thread; results come back through the ads bridge,
        // not as a return value.
        runOnUiThread(() -> AdsBridge.getInstance().queryPurchaseHistory());
    }

    public void acxbox_launchBillingFlow(String productId) {
        runOnUiThread(() -> AdsBridge.getInstance().launchBillingFlow(productId));
    }

    public void acxbox_launchBillingFlowCustom(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        // The account and profile ids are forwarded unchanged to the billing flow.
        runOnUiThread(() -> AdsBridge.getInstance().launchBillingFlow(productId, obfuscatedAccountId, obfuscatedProfileId));
    }

    public String acxbox_getBillingProductPrice(String productId) {
        // Price lookups are synchronous and return whatever the bridge has cached for the product
        // id.
        return AdsBridge.getInstance().getProductPrice(productId);
    }

    public String acxbox_getBillingProductOriginalPrice(String productId) {
        return AdsBridge.getInstance().getProductOriginalPrice(productId);
    }

    public double acxbox_getBillingPriceAmount(String productId) {
        return AdsBridge.getInstance().getBillingPriceAmount(productId);
    }

    public String acxbox_getBillingPriceCurrencyCode(String productId) {
        return AdsBridge.getInstance().getBillingPriceCurrencyCode(productId);
    }

    public void acxbox_openAppInGooglePlayByPg(String pg){
        runOnUiThread(() -> {
            // Opens the store page of the given package rather than this app's own.
            DeviceHelper.openPackage(pg);
        });
    }

    public void acxbox_openWebPage(String url) {
        runOnUiThread(() -> DeviceHelper.openUri(url));
    }
    public boolean acxbox_checkAppInstalled(String pg) {
        return DeviceHelper.isAppInstalled(pg);
    }

    public void acxbox_openApp(String packageName){
        runOnUiThread(() -> DeviceHelper.launchApp(packageName));
    }

    public void acxbox_vibrate(long milliseconds, int amplitude) {
        // Each call starts a new thread so the caller does not wait on the vibrator; cancellation,
        // by contrast, is posted to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationUtils.vibrate(UnityPlayerActivity.this, milliseconds, amplitude);
            }
        }).start();
    }

    public void acxbox_virateCancel() {
        runOnUiThread(() -> VibrationUtils.cancelVibration(UnityPlayerActivity.this));
    }

    /**
     * Returns an empty string below API 23 or on any failure, with srcKey used only to label the
     * log and the error report.
     */
    public String acxbox_encryptedString(String srcKey, String src, String tag){
        String encrypted = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CryptoManager manager = CryptoManager.getInstance(App.instance);
                if(!TextUtils.isEmpty(tag)){
                    // A non-empty tag is appended after a decoded separator, so
                    // acxbox_decryptedString can check it; for example, src "abc" and tag "t"
                    // encrypt the text "abc", separator, "t".
                    src = src + XorCodec.decode(new byte[]{}, "") + tag;
                }
                encrypted = manager.encrypt(src, null);
            } catch (Exception e){
                Log.e(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + srcKey);
                AdsBridge.getInstance().reportError(App.instance, XorCodec.decode(new byte[]{}, "") + srcKey + XorCodec.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                encrypted = "";
            }

        }
        return encrypted;
    }

    public String acxbox_decryptedString(String srcKey, String source, String tag){
        // Empty or null input short-circuits to an empty string before any crypto is touched.
        if(TextUtils.isEmpty(source)){
            return "";
        }

        String decrypted = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CryptoManager manager = CryptoManager.getInstance(App.instance);
                decrypted = manager.decrypt(source, null);
                // With a non-empty tag, the plaintext must end in separator plus tag. For example,
                // "abc", separator, "t" decrypted with tag "t" yields "abc", while tag "u" yields
                // an empty string.
                if(!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(decrypted)) {
                    String extra = XorCodec.decode(new byte[]{}, "") + tag;
                    if (decrypted.endsWith(extra)) {
                        // Because endsWith holds, lastIndexOf finds the trailing copy, so only the
                        // final separator and tag are cut.
                        decrypted = decrypted.substring(0, decrypted.lastIndexOf(extra));
                    } else {
                        decrypted = "";
                    }
                }
            } catch (Exception e){
                Log.e(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + srcKey);
                AdsBridge.getInstance().reportError(App.instance, XorCodec.decode(new byte[]{}, "") + srcKey + XorCodec.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                decrypted = "";
            }
        }
        return decrypted;
    }

    public String acxbox_idfa() {
        return DeviceHelper.getCachedId();
    }

    public String acxbox_ids() {
        return DeviceHelper.buildDeviceInfo();
    }

    public void acxbox_reportError(String error) {
        Log.v(XorCodec.decode(new byte[]{}, ""), error);

        // Dedupe key: the version code joined with the error text, so version 12 and error "npe"
        // hash the string "12npe".
        int versionCode = acxbox_ver_code();
        String target = versionCode + error;
        int errorId = target.hashCode();

        // Reports only when the hash differs from the stored one, then stores it; only a repeat of
        // the immediately previous error is suppressed, and a new version code makes an old error
        // reportable again.
        if (errorId != SystemUtils.getInt(App.instance, XorCodec.decode(new byte[]{}, ""), 0)) {
            AdsBridge.getInstance().reportError(App.instance, error);
            SystemUtils.putInt(App.instance, XorCodec.decode(new byte[]{}, ""), errorId);
        }
    }

    /**
     * Build type codes: debug and whitelisted gives 3, debug only gives 0, test environment gives
     * 1, and anything else gives 2.
     */
    public int acxbox_buildType() {
        if (DeviceHelper.isDebug()) {
            if (DeviceHelper.isWhitelisted()) {
                return 3;
            }
            return 0;
        } else if (DeviceHelper.isTestEnv()) {
            return 1;
        }
        return 2;
    }

    public void acxbox_queryBillingProductDetails(String json) {
        runOnUiThread(() -> {
            // The JSON is parsed on the UI thread into parallel key and value arrays that are
            // passed to the product details query.
            StringArrays details = App.getGson().fromJson(json, StringArrays.class);
            AdsBridge.getInstance().queryProductDetails(details.keys, details.values);
        });
    }

    public void acxbox_queryBillingPurchaseHistory() {
        runOnUiThread(() -> AdsBridge.getInstance().queryPurchaseHistory());
    }

    public boolean acxbox_isBillingInitSuccess() {
        return AdsBridge.getInstance().isBillingInitSuccess();
    }

    public String acxbox_cfc() {
        return DeviceHelper.getShortId();
    }

    public void acxbox_setTrackEventTokenMap(String json) {
        DeviceHelper.setTrackEventTokenMap(json);
    }

    public void acxbox_trackEventByEventKey(String event) {
        AdsBridge.getInstance().trackEvent(event);
    }

    public String acxbox_getAppName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Looks up the app label through its resource id; a missing resource, such as labelRes
            // 0, throws and the method returns an empty string.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void acxbox_onLoginSuccess(String userId, String platform) {
        AdsBridge.getInstance().onLoginSuccess(userId, platform);
    }

    public void acxbox_onLoginSuccess(long userId, String userName, String platform) {
        AdsBridge.getInstance().onLoginSuccess(userId, userName, platform);
    }

    public void acxbox_logUserEvent(String event, int vipLevel) {
        AdsBridge.getInstance().logUserEvent(event, vipLevel);
    }

    public void acxbox_logUserStatus(String event, String json) {
        AdsBridge.getInstance().logUserStatus(event, json);
    }

    public void acxbox_logNormal(String event, String json) {
        AdsBridge.getInstance().logNormal(event, json);
    }

    public void acxbox_logNormalForJson(String event, String json) {
        AdsBridge.getInstance().logNormalForJson(event, json);
    }

    public void acxbox_logEffective() {
        AdsBridge.getInstance().logEffective();
    }

    public void acxbox_adFlyShowIconAd(String placementId, int width, int height, int x, int y, boolean reload) {
        // Ad placement calls that position views are posted to the UI thread, with width, height,
        // x and y passed unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().adFlyShowIconAd(placementId, width, height, x, y, reload);
            }
        });
    }

    public void acxbox_adFlyHideIconAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().adFlyHideIconAd(placementId);
            }
        });
    }

    public void acxbox_okSpinLoadIconAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().okSpinLoadIconAd(placementId);
            }
        });
    }

    public boolean acxbox_okSpinIsIconReady(String placementId) {
        // Readiness checks, unlike show and hide calls, run synchronously on the calling thread.
        return AdsBridge.getInstance().okSpinIsIconReady(placementId);
    }

    public void acxbox_okSpinShowIconAd(String placementId, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().okSpinShowIconAd(placementId, width, height, x, y);
            }
        });
    }

    public void acxbox_okSpinHideIconAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().okSpinHideIconAd(placementId);
            }
        });
    }

    public boolean acxbox_okSpinIsInteractiveReady(String placementId) {
        return AdsBridge.getInstance().okSpinIsInteractiveReady(placementId);
    }

    public void acxbox_okSpinOpenInteractive(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().okSpinOpenInteractive(placementId);
            }
        });
    }

    public void acxbox_setAdsNewConfig(String config) {
        // Configuration strings are handed to the bridge on the UI thread without parsing here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setAdsNewConfig(config);
            }
        });
    }

    public void acxbox_setAdsIconConfig(String config) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setAdsIconConfig(config);
            }
        });
    }

     public void acxbox_setAdsInterstitialConfig(String config) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setAdsInterstitialConfig(config);
            }
        });
    }

    public void acxbox_flatAdsShowIconAd(String placementId, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().flatAdsShowIconAd(placementId, width, height, x, y);
            }
        });
    }

    public void acxbox_flatAdsHideIconAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().flatAdsHideIconAd(placementId);
            }
        });
    }

    public void acxbox_openMarket(String packageName, String signature){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.openLink(packageName, signature);
            }
        });
    }

    /**
     * This overload forwards to the bridge; the one-argument overload does nothing.
     */
    public void acxbox_setNetOptConfig(String json, String updateTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setNetOptConfig(json, updateTime);
            }
        });
    }

    public void acxbox_onUpdateLtv24HJson(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().onUpdateLtv24HJson(json);
            }
        });
    }

    public void acxbox_setSdkConfig(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setSdkConfig(json);
            }
        });
    }

    public void acxbox_gameStart(String param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().logElapsedTime(param);
            }
        });
    }

    public void acxbox_setAdsNewbyearConfig(String config) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setAdsNewbyearConfig(config);
            }
        });
    }

    public void acxbox_newbyearShowIconAd(String placementId, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This placement call also passes the activity, unlike the other icon-ad show
                // calls.
                AdsBridge.getInstance().newbyearShowIconAd(UnityPlayerActivity.this, placementId, width, height, x, y);
            }
        });
    }

    public void acxbox_newbyearHideIconAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().newbyearHideIconAd(placementId);
            }
        });
    }

    public void acxbox_newbyearOpenInteractive(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().newbyearOpenInteractive(placementId);
            }
        });
    }

    public void acxbox_newbyearHideInteractive(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().newbyearHideInteractive(placementId);
            }
        });
    }

    public void acxbox_webViewInit(int left, int top, int right, int bottom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sets web-view padding on the UI thread in the order left, top, right, bottom.
                AdsBridge.getInstance().setWebViewPadding(left, top, right, bottom);
            }
        });
    }

    public void acxbox_webViewLoadUrl(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().loadWebUrl(url);
            }
        });
    }

    public void acxbox_webViewSetVisibility(int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The visibility int is passed through without any range check.
                AdsBridge.getInstance().setWebViewVisibility(visibility);
            }
        });
    }

    public void acxbox_webViewSetEvent(boolean deliver) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setWebViewEnabled(deliver);
            }
        });
    }

    public String acxbox_getRdType(){
        return AdsBridge.getInstance().getRdType();
    }

    public void acxbox_webViewShieldEvent(int eventType, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the event type and frame rectangle to the bridge on the UI thread.
                AdsBridge.getInstance().setWebViewFrame(eventType, width, height, x, y);
            }
        });
    }

    public void acxbox_cashCatShowIconAd(String placementId, int width, int height, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().cashCatShowIconAd(placementId, width, height,x,y);
            }
        });
    }

    public void acxbox_cashCatHideIconAd(String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().cashCatHideIconAd(placementId);
            }
        });
    }

    public void acxbox_consumeGSpaceOrder(String acknowledgeId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().consumeGSpaceOrder(acknowledgeId);
            }
        });
    }

    /**
     * Identity hook that is protected so a subclass can rewrite the arguments before onCreate
     * writes them back into the intent.
     */
    protected String updateUnityCommandLineArguments(String args) {
        return args;
    }

    /**
     * Static entry point for code without an activity reference; messages sent before
     * directorInitSuccess is true are silently dropped, and send errors are only printed.
     */
    public static void UnitySendMessage(String procedureName, String params) {
        try {
            if(directorInitSuccess){
                UnityPlayer.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), procedureName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
