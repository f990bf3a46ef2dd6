/*
 * Four outcomes that Evaluator.evaluate returns for a candidate.
 */
package app.meta;

public enum Verdict {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER
}
