package app.docs;

class RegExpConstants {

    @LanguageHint("RegExp")
    private static final String TEXT = "";

    @LanguageHint("RegExp")
    private static final String WIDTH = "";

    @LanguageHint("RegExp")
    private static final String regexTextC = "";

    @LanguageHint("RegExp")
    private static final String regexTextD = "";

    @LanguageHint("RegExp")
    static final String regexTextE = "";

    @LanguageHint("RegExp")
    private static final String regexTextA = "";

    @LanguageHint("RegExp")
    private static final String regexTextB = "";
}
