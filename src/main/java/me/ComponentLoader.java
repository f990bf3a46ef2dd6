/*
 * Scans this application's manifest metadata and builds a CombinedRegistrar for every key whose
 * value equals markerValue, treating that key as a fully qualified class name. loadRegistrars
 * reads the metadata and hands each matching key to instantiate. instantiate loads the class by
 * reflection and calls its no-argument constructor, and rethrow wraps each reflective failure in
 * an unchecked exception. All logging shares TAG and runs only when Log.isLoggable allows it for
 * that tag.
 */
package me;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.util.XorCodec;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks for {@link CombinedRegistrar}s added to the application's {@code AndroidManifest.xml}
 * metadata. Every metadata key whose value equals the marker value is taken as a class name.
 */
@Deprecated
public final class ComponentLoader {
  private static String TAG = "";
  private static String markerValue = "";
  static {
    // Both fields are set once when the class loads, so every instance sees the same TAG and
    // markerValue, and the declared initial values never reach any caller.
    TAG = XorCodec.xorToString(new byte[] {}, "");
    markerValue = XorCodec.xorToString(new byte[] {}, "");
  }

  private final Context context;

  public ComponentLoader(Context context) {
    this.context = context;
  }

  /**
   * Find and instantiate classes in this application's {@code AndroidManifest.xml}.
   *
   * @return A set of {@link CombinedRegistrar CombinedRegistrars} that were parsed from this
   *     application's {@code AndroidManifest.xml}
   */
  public List<CombinedRegistrar> loadRegistrars() {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, XorCodec.xorToString(new byte[] {}, ""));
    }

    List<CombinedRegistrar> modules = new ArrayList<>();
    try {
      ApplicationInfo appInfo =
          context
              .getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the manifest declares no meta-data entries; returning the empty list
      // keeps the result non-null.
      if (appInfo.metaData == null) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, XorCodec.xorToString(new byte[] {}, ""));
        }
        return modules;
      }
      if (Log.isLoggable(TAG, Log.VERBOSE)) {
        String logMessage = XorCodec.xorToString(new byte[] {}, "");
        Log.v(TAG, logMessage + appInfo.metaData);
      }
      // Registrars come out in the Bundle's keySet iteration order.
      for (String key : appInfo.metaData.keySet()) {
        // Because equals is called on markerValue, a null or non-String metadata value never
        // matches, and those keys are skipped.
        if (markerValue.equals(appInfo.metaData.get(key))) {
          // A failure in instantiate propagates out of the loop, so the whole load aborts and no
          // partial list is returned.
          modules.add(instantiate(key));
          if (Log.isLoggable(TAG, Log.DEBUG)) {
            String logMessage = XorCodec.xorToString(new byte[] {}, "");
            Log.d(TAG, logMessage + key);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Looking up this app's own package name is expected to succeed, so the checked exception is
      // turned into an unchecked one.
      throw new RuntimeException(XorCodec.xorToString(new byte[] {}, ""), e);
    }
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, XorCodec.xorToString(new byte[] {}, ""));
    }
    return modules;
  }

  private static CombinedRegistrar instantiate(String className) {
    Class<?> clazz;
    try {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException(XorCodec.xorToString(new byte[] {}, ""), e);
    }

    // rethrow always throws, but the compiler cannot tell, so module needs an initial value to be
    // definitely assigned.
    Object module = null;
    try {
      module = clazz.getDeclaredConstructor().newInstance();
    } catch (InstantiationException e) {
      rethrow(clazz, e);
    } catch (IllegalAccessException e) {
      rethrow(clazz, e);
    } catch (NoSuchMethodException e) {
      rethrow(clazz, e);
    } catch (InvocationTargetException e) {
      rethrow(clazz, e);
    }

    // A class that loads and constructs but does not implement CombinedRegistrar is rejected, with
    // the built object appended to the message.
    if (!(module instanceof CombinedRegistrar)) {
      throw new RuntimeException(XorCodec.xorToString(new byte[] {}, "") + module);
    }
    return (CombinedRegistrar) module;
  }

  /**
   * Never returns normally: every call throws a RuntimeException that keeps the reflective
   * exception as its cause and names the class.
   */
  private static void rethrow(Class<?> clazz, Exception e) {
    throw new RuntimeException(XorCodec.xorToString(new byte[] {}, "") + clazz, e);
  }
}
