package app.state;

import android.app.Activity;

import app.callback.StringCallback;
import app.referrer.ReferrerListener;
import app.util.XorCodec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppGlobals {
  public static Activity currentActivity;
  public static Class currentActivityClass = null;
  public static StringCallback networkListener;
  public static ReferrerListener referrerListener;
  public static final String FACEBOOK_UID_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static final String ADWORDS_REFERRER_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static final String LAUNCHER_TYPE_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static final String FIREBASE_TOKEN_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static final String FIRST_INSTALL_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static final String IDFA_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static final String EMPTY_VALUE =
      XorCodec.decode(new byte[] {}, "");
  public static final String KEY_UID =
      XorCodec.decode(new byte[] {}, "");
  public static final String REPORT_ERROR_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static final String ADFLY_DAY_TIME_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static final String ADFLY_VIDEO_COUNT_KEY =
      XorCodec.decode(new byte[] {}, "");
  public static Gson GSON = new GsonBuilder().create();

  public static void setActivity(Activity activity) {
    AppGlobals.currentActivity = activity;
    AppGlobals.currentActivityClass = activity.getClass();
  }

  public static void setNetworkListener(StringCallback listener) {
    AppGlobals.networkListener = listener;
  }
}
