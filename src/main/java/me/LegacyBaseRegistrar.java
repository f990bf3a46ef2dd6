package me;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * An extension of {@link BaseRegistrar} that also implements {@link LegacyComponentRegistrar}.
 * Its {@link #registerLegacy(Context, com.appsflyer.glide.GlideBuilder)} method does nothing and its
 * {@link #supportsLegacy()} method returns true.
 */
public abstract class LegacyBaseRegistrar extends BaseRegistrar implements LegacyComponentRegistrar {
  public boolean supportsLegacy() {
    return true;
  }

  @Override
  public void registerLegacy(@NonNull Context context, @NonNull com.appsflyer.glide.GlideBuilder builder) {}
}
