/*
 * XORs each byte with the key character at the same index modulo the key length, working on the
 * array in place. Running the same key twice gives back the original bytes.
 */
package app.util;

/**
 * XOR byte obfuscation (not encryption)
 */
public class XorCodec {

    public static byte[] xorBytes(byte[] bytes, String key) {
        int size = bytes.length;
        int keySize = key.length();

        for (int i = 0; i < size; i++) {
            // Changes the caller's array; only the low 8 bits of each key character affect the
            // byte.
            bytes[i] ^= key.charAt(i % keySize);
        }

        return bytes;
    }

    public static String xorToString(byte[] bytes, String key) {
        // The result uses the platform default charset.
        return new String(xorBytes(bytes, key));
    }

    public static String decode(byte[] bytes, String key) {
        return xorToString(bytes, key);
    }

}
