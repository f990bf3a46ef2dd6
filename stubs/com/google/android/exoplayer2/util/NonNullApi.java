// Stand-in for ExoPlayer's NonNullApi annotation: marks all type usages in what it annotates as non-null by default.
package com.google.android.exoplayer2.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface NonNullApi {
}
