/*
 * Package-private holder of string constants marked with @Language("RegExp"), so the IDE treats
 * them as regular expressions. Only regexTextE is visible to the rest of the package, and the
 * others are private to this class.
 */
package app.docs;

import org.intellij.lang.annotations.Language;

class RegExpConstants {

    @Language("RegExp")
    private static final String TEXT = "";

    @Language("RegExp")
    private static final String WIDTH = "";

    @Language("RegExp")
    private static final String regexTextC = "";

    @Language("RegExp")
    private static final String regexTextD = "";

    @Language("RegExp")
    static final String regexTextE = "";

    @Language("RegExp")
    private static final String regexTextA = "";

    @Language("RegExp")
    private static final String regexTextB = "";
}
