package me;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Registrar that is handed the builder so that it can apply its own settings before the
 * components are created.
 *
 * @see LegacyBaseRegistrar
 */
@Deprecated
interface LegacyComponentRegistrar {
  /** Called once per registrar with the builder. */
  void registerLegacy(@NonNull Context context, @NonNull com.appsflyer.glide.GlideBuilder builder);
}
