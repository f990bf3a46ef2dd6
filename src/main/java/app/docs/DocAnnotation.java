/*
 * Documentation annotation for parameters and methods, kept in class files but not at runtime. Its
 * @NonNls constants hold the default hint texts, which are marked as not for translation.
 * argumentHint and returnHint default to two of those texts, and both boolean flags default to
 * false.
 */
package app.docs;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NonNls;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.PARAMETER, ElementType.METHOD })
public @interface DocAnnotation {

    @NonNls
    String argumentOrContainerText = "The method argument (if parameter was annotated) or this container (if instance method was annotated)";

    @NonNls
    String thisText = "this";

    @NonNls
    String containerOrReturnText = "This container (if the parameter was annotated) or the return value (if instance method was annotated)";

    @NonNls
    String returnText = "The return value of this method";

    @NonNls
    String thisLabel = "this";

    String argumentHint() default argumentOrContainerText;

    boolean containerFlag() default false;

    String returnHint() default containerOrReturnText;

    boolean returnFlag() default false;
}
