package me;

import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.glide.Registry;
import com.appsflyer.glide.Glide;

/**
 * Registrar that adds its components to a {@link Registry}.
 *
 * @see BaseRegistrar
 */
@Deprecated
interface ComponentRegistrar {
  /**
   * Called once per registrar on Registrar initialization.
   *
   * @param context The application Context.
   * @param glide The component that new components are being added to.
   * @param registry The {@link Registry} to add components to.
   */
  void register(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
