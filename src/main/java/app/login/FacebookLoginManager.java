/*
 * Runs the Facebook login flow for the app and reports results through a LoginCallback. The
 * singleton's constructor creates one CallbackManager and registers it with LoginManager. login
 * either reuses a valid cached token or asks for read permissions on the current activity. The
 * host activity must pass onActivityResult here so the SDK can deliver the result. Success goes
 * through handleAccessToken, which stores the user ID, notifies the listener and then fetches the
 * profile as JSON. Cancel and failure go through notifyError.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.common.SystemUtils;
import app.graphapi.GraphReader;
import app.model.UserProfile;
import app.response.ProfileParser;
import app.state.AppGlobals;

import app.util.XorCodec;

import com.box.device.App;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class FacebookLoginManager {
    private static String TAG = "";
    static {
        // This static block sits above instance, so TAG is set before the constructor runs during
        // class loading.
        TAG = XorCodec.decode(new byte[] {}, "");
    }

	private static final FacebookLoginManager instance = new FacebookLoginManager();
	public static FacebookLoginManager getInstance() {
		return instance;
	}

	private CallbackManager callbackManager;
	private LoginCallback listener;

    private FacebookLoginManager() {
    	// Registration happens once, so every later login call shares this CallbackManager and
    	// callback.
    	registerLoginCallback();
    }

    private boolean isDebug(Context context) {
        int flags = context.getApplicationInfo().flags;
        // Tests the FLAG_DEBUGGABLE bit in the app's flags. It is true for debuggable builds,
        // which gates the toast in handleAccessToken.
        return (flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private Context getContext(){
    	return App.instance;
    }

    private void registerLoginCallback() {
    	// 创建回调对象
    	callbackManager = CallbackManager.Factory.create();

    	// 注册登录回调
    	// 当用户完成登录授权后，Facebook SDK 将通过此回调返回登录结果
    	LoginManager.getInstance().registerCallback(
    	    callbackManager,
    	    new FacebookCallback<LoginResult>() {

    	        // 登录成功回调
    	        @Override
    	        public void onSuccess(LoginResult loginResult) {
    	            Log.v(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
    	            // A fresh token takes the same path as a cached token from login.
    	            handleAccessToken(loginResult.getAccessToken());
				}

    	        // 用户取消登录触发
    	        @Override
    	        public void onCancel() {
    	            Log.e(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
    	            // Cancel is reported to the listener as an error, not as a separate outcome.
    	            notifyError(XorCodec.decode(new byte[] {}, ""));
    	        }

    	        // 登录过程中发生错误时触发
    	        @Override
    	        public void onError(FacebookException error) {
    	            Log.e(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, "") + error.getMessage());
    	            notifyError(error.getMessage());
    	        }
    	    });
    }

    private void handleAccessToken(AccessToken accessToken) {
    	if (this.isDebug(getContext())) Toast.makeText(getContext(), XorCodec.decode(new byte[] {}, ""), Toast.LENGTH_SHORT).show();

    	// The try covers only reading and storing the user ID; the profile fetch below runs
    	// afterwards either way. A null token throws and is reported as an error.
    	// TextUtils.isEmpty also treats a null ID as empty.
    	try {
    		// 获取 Facebook 用户 ID
    		String identity = accessToken.getUserId();
			if (!TextUtils.isEmpty(identity)) {
				// 将用户 ID 存入本地存储
				SystemUtils.putString(getContext(), XorCodec.decode(new byte[] {}, ""), identity);

				// 回调通知外部成功获取到 userID
				if (listener != null) listener.onUserIdReceived(XorCodec.decode(new byte[] {}, ""), identity);

			} else {
				// 如果获取到的 userID 为空，则报错
			    notifyError(XorCodec.decode(new byte[] {}, ""));
			}
    	} catch (Exception e) {
    		// 如果 token 获取失败或有异常，则报错
		    notifyError(XorCodec.decode(new byte[] {}, ""));
		}

		// 拉取 Facebook 用户详细信息
        fetchUserProfile();
    }

    private void notifyError(String msg) {
        // Without a listener the error is dropped. The first argument is a fixed decoded string,
        // not an ID.
        if (listener != null) listener.onError(XorCodec.decode(new byte[] {}, ""), msg);
    }

    public void fetchUserProfile() {
        try {
            // ProfileParser turns the Graph response into a UserProfile and calls onProfile. Its
            // getGraphCallback is the hook that GraphReader invokes.
            GraphReader.fetchDetails(new ProfileParser(new ProfileParser.ProfileCallback(){
                @Override
                public void onProfile(UserProfile userProfile) {
                    try {
                        // Builds a three-key object from picture URL, email and name. org.json's
                        // put removes a key whose value is null, so missing fields are left out.
                        JSONObject formatedJson = new JSONObject();
                        formatedJson.put(XorCodec.decode(new byte[] {}, ""), userProfile.getPictureUrl());
                        formatedJson.put(XorCodec.decode(new byte[] {}, ""), userProfile.getEmail());
                        formatedJson.put(XorCodec.decode(new byte[] {}, ""), userProfile.getName());

                        if (listener != null) listener.onUserInfoReceived(formatedJson);

				    } catch(Exception e) {

				    }
                }
            }).getGraphCallback());
        } catch(Exception e) {

        }
	}

    /** 页面 onActivityResult 入口 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// callbackManager is always set by the constructor. Without this call from the activity,
    	// login results never reach the registered callback.
    	callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** SDK 方法 */
    public boolean isLoggedIn() {
    	AccessToken token = AccessToken.getCurrentAccessToken();
        // A token counts only if one exists and has not expired.
        return token != null && !token.isExpired();
    }

    /** SDK 方法 */
    public void login(LoginCallback callback) {
    	// Each call replaces the listener, so only the latest caller gets events, including those
    	// from an earlier login still pending.
    	this.listener = callback;

    	// 尝试检查是否已有有效 token
    	AccessToken token = AccessToken.getCurrentAccessToken();
    	// A valid cached token skips the dialog, and handleAccessToken runs synchronously inside
    	// this call.
    	if (token != null && !token.isExpired()) {
    		Log.d(TAG, XorCodec.decode(new byte[] {}, ""));

    		handleAccessToken(token); // 已有 token，直接走统一处理流程
    		return;
    	}

    	// 如果没有 token，请求新的登录授权
    	ArrayList<String> permissionNeeds = new ArrayList<>();
    	permissionNeeds.add(XorCodec.decode(new byte[] {}, ""));
    	permissionNeeds.add(XorCodec.decode(new byte[] {}, ""));

    	// The dialog opens on AppGlobals.currentActivity, and its result returns through
    	// onActivityResult.
    	LoginManager.getInstance().logInWithReadPermissions(AppGlobals.currentActivity, permissionNeeds);
    }
}
