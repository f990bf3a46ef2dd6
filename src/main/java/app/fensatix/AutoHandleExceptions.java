/*
 * Marker annotation without members, recorded in class files but not kept for runtime reflection,
 * matching Kotlin binary retention.
 */
package app.fensatix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import kotlin.Metadata;

@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Metadata(mv = {1, 5, 1}, d1 = "", d2 = {"Lcom/facebook/internal/instrument/crashshield/AutoHandleExceptions;", "", "facebook-core_release"}, k = 1)
public @interface AutoHandleExceptions {}
