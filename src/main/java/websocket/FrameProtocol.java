/*
 * Gives a WebSocket frame reader two checks: toggleMask XORs a payload in place through an okio
 * cursor, and closeCodeExceptionMessage turns a close code into an error text, or null when the
 * code may be sent.
 */
package websocket;

import okio.Buffer;

/** WebSocket frame rules (RFC 6455) the frame reader needs: unmasking and close-code checks. */
final class FrameProtocol {

    private FrameProtocol() {
    }

    /** XORs the bytes from the cursor's position to the buffer's end with the 4-byte mask key, repeated. */
    static void toggleMask(Buffer.UnsafeCursor cursor, byte[] key) {
        // keyIndex carries over from one segment to the next, so the mask stays aligned when a
        // payload spans several buffer segments. The cursor must already sit on the first segment,
        // since data, start and end are read before next() is called.
        int keyIndex = 0;
        do {
            byte[] data = cursor.data;
            for (int i = cursor.start; i < cursor.end; i++) {
                data[i] = (byte) (data[i] ^ key[keyIndex]);
                keyIndex = (keyIndex + 1) % key.length;
            }
        } while (cursor.next() != -1);
    }

    /** Why a close code may not be sent, or null when it is valid. */
    static String closeCodeExceptionMessage(int code) {
        // For example, 999 and 5000 fail here, while 1000 and 4999 go on to the reserved check.
        if (code < 1000 || code >= 5000) {
            return "Code must be in range [1000,5000): " + code;
        } else if ((code >= 1004 && code <= 1006) || (code >= 1012 && code <= 2999)) {
            return "Code " + code + " is reserved and may not be used.";
        }
        return null;
    }
}
