package ads.mediation2;

import app.util.XorCodec;

public class ObfuscatedStrings {

    /**
     * 解码后的第一个字符串常量
     * The first decoded string constant
     */
    public static final String valueOne = XorCodec.xorToString(
            new byte[] {  },
            ""
    );

    /**
     * 解码后的第二个字符串常量
     * The second decoded string constant
     */
    public static final String valueTwo = XorCodec.xorToString(
            new byte[] {  },
            ""
    );

    /**
     * 解码后的第三个字符串常量
     * The third decoded string constant
     */
    public static final String valueThree = XorCodec.xorToString(
            new byte[] {  },
            ""
    );

    /**
     * 解码后的第四个字符串常量
     * The fourth decoded string constant
     */
    public static final String valueFour = XorCodec.xorToString(
            new byte[] {  },
            ""
    );

    /**
     * 解码后的第五个字符串常量
     * The fifth decoded string constant
     */
    public static final String valueFive = XorCodec.xorToString(
            new byte[] {  },
            ""
    );

    /**
     * 解码后的第六个字符串常量
     * The sixth decoded string constant
     */
    public static final String valueSix = XorCodec.xorToString(
            new byte[] {  },
            ""
    );

    /**
     * 解码后的字符串常量列表
     * The list of decoded string constants
     */
    public static final String valueList[] = new String[] {
        XorCodec.xorToString(
            new byte[]{  },
            ""
        ),
        XorCodec.xorToString(
            new byte[]{  },
            ""
        ),
        XorCodec.xorToString(
            new byte[]{  },
            ""
        )
    };
}
