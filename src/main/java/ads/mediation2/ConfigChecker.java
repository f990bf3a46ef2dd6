package ads.mediation2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.util.XorCodec;

public class ConfigChecker {

    /**
     * 包名
     * Package name
     */
    public static String packageName = XorCodec.xorToString(new byte[] { }, "");

    /**
     * 预期值
     * Expected value
     */
    public static String expectedValue = XorCodec.xorToString(new byte[] { }, "");

    /**
     * 实际值
     * Actual value
     */
    public static String actualValue = XorCodec.xorToString(new byte[] { }, "");

    /**
     * 全部过滤器
     * All filter
     */
    public static String allFilter = XorCodec.xorToString(new byte[] { }, "");

    /**
     * 目标值
     * Target value
     */
    public static String targetValue = XorCodec.xorToString(new byte[] { }, "");

    /**
     * 关闭值
     * Off value
     */
    public static String offValue = XorCodec.xorToString(new byte[] { }, "");

    /**
     * 中介平台
     * Mediation platform
     */
    private static String maxMediation = XorCodec.xorToString(new byte[] { }, "");

    /**
     * 占位符常量
     * Placeholder constant
     */
    public static final String placeholderConstant = XorCodec.xorToString(
        new byte[] {  },
        ""
    );

    /**
     * 未使用的解码值
     * Unused decoded value
     */
    private static String extraValue = XorCodec.xorToString(new byte[] { }, "");

    /**
     * 检查包名是否匹配
     * This method checks if the package name matches
     *
     * @return 是为true, 否为false。 If the package name matches, returns true, otherwise returns false
     */
    public static boolean isPackageNameMatch(Context context) {
        return TextUtils.equals(packageName , context.getPackageName());
    }

    /**
     * 检查配置是否匹配
     * This method checks if the configuration matches
     *
     * @return 是为true, 否为false。 If the expected value matches the actual value, returns true, otherwise returns false
     */
    public static boolean isConfigMatched() {
        return TextUtils.equals(actualValue , expectedValue);
    }

    /**
     * 检查是否设置了全部过滤器
     * This method checks if the all filter is set
     *
     * @return 是为true, 否为false。 If the all filter equals the decoded value, returns true, otherwise returns false
     */
    public static boolean isAllFilterSet() {
        return TextUtils.equals(XorCodec.xorToString(new byte[] { }, ""), allFilter);
    }

    /**
     * 获取默认值。
     * This method returns the default value as a string.
     *
     * @return 返回默认值字符串 Returns the default value string
     */
    public static String getDefaultValue() {
        return XorCodec.xorToString(new byte[] { }, "");
    }

    /**
     * 检查目标是否启用
     * This method checks if the target is enabled
     *
     * @return API 21 以下为false, 否则目标值等于关闭值时为true。
     *         Returns false below API 21, otherwise whether the target value equals the off value
     */
    public static boolean isTargetEnabled() {
        return Build.VERSION.SDK_INT < 21 ? false : TextUtils.equals(offValue, targetValue);
    }

    /**
     * 检查是否是Max中介
     * This method checks if the max mediation is enabled
     *
     * @return 目标值等于关闭值且中介SDK匹配时为true。
     *         Returns true if the target value equals the off value and the mediation SDK matches (ignoring case)
     */
    public static boolean isMaxMediation() {
        return TextUtils.equals(offValue, targetValue) && maxMediation.equalsIgnoreCase(MediationSdkManager.mediationSdk());
    }

    /**
     * 始终启用
     * Always returns true
     */
    public static boolean isEnabled() {
        return true;
    }

}
