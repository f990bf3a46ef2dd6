/*
 * Holds four package-name constants built at class load and a check of the running app's package
 * name against two strings.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import app.util.XorCodec;

public final class BillingTestPacks {
    public static final String TEST_PACK_NAME_1;
    public static final String TEST_PACK_NAME_2;
    public static final String TEST_PACK_NAME_3;
    public static final String TEST_PACK_NAME_4;

    static {
        TEST_PACK_NAME_1 = XorCodec.xorToString(new byte[]{}, "");
        TEST_PACK_NAME_2 = XorCodec.xorToString(new byte[]{}, "");
        TEST_PACK_NAME_3 = XorCodec.xorToString(new byte[]{}, "");
        TEST_PACK_NAME_4 = XorCodec.xorToString(new byte[]{}, "");
    }

    public static boolean isBillingTestPackName(Context context) {
        // context must be non-null; only an exact match with either string gives true.
        return TextUtils.equals(XorCodec.xorToString(new byte[]{}, ""), context.getPackageName()) || TextUtils.equals(XorCodec.xorToString(new byte[]{}, ""), context.getPackageName());
    }
}
