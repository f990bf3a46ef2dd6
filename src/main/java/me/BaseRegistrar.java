package me;

import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.glide.Registry;
import com.appsflyer.glide.Glide;

/**
 * Base implementation of {@link ComponentRegistrar} that registers no components.
 */
public abstract class BaseRegistrar implements ComponentRegistrar {

  @Override
  public void register(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {}

  // Default no op implementation.
}
