// Stand-in for ExoPlayer's package marker annotation (obfuscated name ac_2; non-null by default).
package com.google.android.exoplayer2.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface ac_2 {
}
