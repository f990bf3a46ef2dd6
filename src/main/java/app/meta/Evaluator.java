package app.meta;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;

/**
 * Evaluates a value against an annotation.
 *
 * @param <A> annotation type handled by this evaluator
 */
public interface Evaluator<A extends Annotation> {

    /**
     * @param annotation metadata instance bound to the invocation
     * @param candidate  object under evaluation
     * @return resolution of the evaluation
     */
    @NonNull Verdict evaluate(@NonNull A annotation, Object candidate);
}
