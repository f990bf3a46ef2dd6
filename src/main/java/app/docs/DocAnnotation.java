package app.docs;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.annotations.ConstantMarker;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.PARAMETER, ElementType.METHOD })
public @interface DocAnnotation {

    @ConstantMarker
    String argumentOrContainerText = "The method argument (if parameter was annotated) or this container (if instance method was annotated)";

    @ConstantMarker
    String thisText = "this";

    @ConstantMarker
    String containerOrReturnText = "This container (if the parameter was annotated) or the return value (if instance method was annotated)";

    @ConstantMarker
    String returnText = "The return value of this method";

    @ConstantMarker
    String thisLabel = "this";

    String argumentHint() default argumentOrContainerText;

    boolean containerFlag() default false;

    String returnHint() default containerOrReturnText;

    boolean returnFlag() default false;
}
