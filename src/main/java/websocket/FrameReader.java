/*
 * Parses WebSocket frames from a BufferedSource and delivers them to a FrameCallback. Each
 * processNextFrame call first reads a header into shared fields (opcode, length, final and control
 * flags), then handles either a control frame or a data message. A fragmented message is rebuilt
 * from its continuation frames, and control frames arriving between fragments are handled in
 * place. On the server side, payloads are unmasked with the frame's 4-byte key. Once a close frame
 * is read, the closed flag stops further reads.
 */
package websocket;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.ByteString;
import okio.BufferedSource;

final class FrameReader {
  /**
   * Receives decoded frames; onReadMessage and onReadBinaryMessage may throw IOException, which
   * propagates out of processNextFrame.
   */
  public interface FrameCallback {
    void onReadClose(int code, String reason);

    void onReadMessage(String text) throws IOException;

    void onReadBinaryMessage(ByteString bytes) throws IOException;

    void onReadPing(ByteString payload);

    void onReadPong(ByteString payload);
  }

  final boolean isClient;
  final BufferedSource source;
  final FrameCallback callback;

  FrameReader(boolean isClient, BufferedSource source, FrameCallback frameCallback) {
    if (source == null) throw new NullPointerException(app.util.XorCodec.xorToString(new byte[]{}, ""));
    if (frameCallback == null) throw new NullPointerException(app.util.XorCodec.xorToString(new byte[]{}, ""));

    this.isClient = isClient;
    this.source = source;
    this.callback = frameCallback;

    // Only the server side reads masked frames.
    maskKey = isClient ? null : new byte[4];
    // Only the server allocates a mask key and cursor; on the client both stay null, so every
    // unmasking step is guarded by !isClient.
    maskCursor = isClient ? null : new Buffer.UnsafeCursor();
  }

  /**
   * Set after a close frame is handled; readHeader and readMessage then throw instead of reading.
   */
  boolean closed;

  /**
   * Header fields written by readHeader and read by the frame handlers; they describe only the
   * most recent header.
   */
  int opcode;
  long frameLength;
  boolean isFinalFrame;
  boolean isControlFrame;

  /**
   * Kept apart from messageBuffer so that control frames arriving between fragments never mix into
   * the message payload.
   */
  private final Buffer controlBuffer = new Buffer();
  private final Buffer messageBuffer = new Buffer();

  private final byte[] maskKey;
  private final Buffer.UnsafeCursor maskCursor;

  /**
   * Reads one header; a data frame may then consume continuation frames and interleaved control
   * frames until its final fragment.
   */
  void processNextFrame() throws IOException {
    readHeader();
    if (isControlFrame) {
      readControlFrame();
    } else {
      readMessageFrame();
    }
  }

  private void readHeader() throws IOException {
    if (closed) throw new IOException(app.util.XorCodec.xorToString(new byte[]{}, ""));

    // Read the header byte.
    long timeoutBefore = source.timeout().timeoutNanos();
    // The timeout is cleared while waiting for the first byte, because a connection may sit idle
    // between frames; the finally block restores it, so the rest of the frame is read under the
    // original timeout.
    source.timeout().clearTimeout();
    int b0;
    try {
      b0 = source.readByte() & 0xff;
    } finally {
      source.timeout().timeout(timeoutBefore, TimeUnit.NANOSECONDS);
    }

    // Example: b0 = 0x81 gives opcode 1, final and not control; b0 = 0x89 gives opcode 9 with the
    // control bit 0x08 set.
    opcode = b0 & 0b00001111;
    isFinalFrame = (b0 & 0b10000000) != 0;
    isControlFrame = (b0 & 0b00001000) != 0;

    // Control frames must be final frames (cannot contain continuations).
    if (isControlFrame && !isFinalFrame) {
      throw new ProtocolException(app.util.XorCodec.xorToString(new byte[]{}, ""));
    }

    // Reserved bits must not be set.
    boolean reservedFlag1 = (b0 & 0b01000000) != 0;
    boolean reservedFlag2 = (b0 & 0b00100000) != 0;
    boolean reservedFlag3 = (b0 & 0b00010000) != 0;
    if (reservedFlag1 || reservedFlag2 || reservedFlag3) {
      throw new ProtocolException(app.util.XorCodec.xorToString(new byte[]{}, ""));
    }

    int b1 = source.readByte() & 0xff;

    boolean masked = (b1 & 0b10000000) != 0;
    // A client must receive unmasked frames and a server masked ones, so the mask bit matching
    // isClient is an error.
    if (masked == isClient) {
      // Masked payloads must be read on the server. Unmasked payloads must be read on the client.
      throw new ProtocolException(isClient
          ? app.util.XorCodec.xorToString(new byte[]{}, "")
          : app.util.XorCodec.xorToString(new byte[]{}, ""));
    }

    // Get frame length, optionally reading from follow-up bytes if indicated by special values.
    frameLength = b1 & 0b01111111;
    // 126 means a 16-bit length follows; readShort is signed, so the mask turns 0xFFFF from -1
    // into 65535. 127 means a 64-bit length, which is negative when its top bit is set.
    if (frameLength == 126) {
      frameLength = source.readShort() & 0xffff; // Value is unsigned.
    } else if (frameLength == 127) {
      frameLength = source.readLong();
      if (frameLength < 0) {
        throw new ProtocolException(app.util.XorCodec.xorToString(new byte[]{}, "") + Long.toHexString(frameLength) + app.util.XorCodec.xorToString(new byte[]{}, ""));
      }
    }

    // Control payloads are limited to 125 bytes.
    if (isControlFrame && frameLength > 125) {
      throw new ProtocolException(app.util.XorCodec.xorToString(new byte[]{}, ""));
    }

    // Masked frames only get past the check above on the server, where maskKey is allocated.
    if (masked) {
      // Read the masking key as bytes so that they can be used directly for unmasking.
      source.readFully(maskKey);
    }
  }

  private void readControlFrame() throws IOException {
    long bufferSize = frameLength;
    String reason = "";

    if (bufferSize > 0) {
      source.readFully(controlBuffer, bufferSize);

      if (!isClient) {
        // Each case below consumes the whole payload, so this frame's bytes start at offset 0.
        controlBuffer.readAndWriteUnsafe(maskCursor);
        maskCursor.seek(0);
        FrameProtocol.toggleMask(maskCursor, maskKey);
        maskCursor.close();
      }
    }

    switch (opcode) {
      case 9: // Ping
        callback.onReadPing(controlBuffer.readByteString());
        break;
      case 10: // Pong
        callback.onReadPong(controlBuffer.readByteString());
        break;
      case 8: // Close
        // Code 1005 is reported when the close payload is empty.
        short code = 1005; // No status code present.
        long closePayloadSize = controlBuffer.size();
        // A one-byte payload cannot hold the two-byte status code.
        if (closePayloadSize == 1) {
          throw new ProtocolException(app.util.XorCodec.xorToString(new byte[]{}, ""));
        } else if (closePayloadSize != 0) {
          // The first two bytes are the big-endian status code; the rest is the UTF-8 reason.
          code = controlBuffer.readShort();
          reason = controlBuffer.readUtf8();
          String codeExceptionMessage = FrameProtocol.closeCodeExceptionMessage(code);
          if (codeExceptionMessage != null) {
            throw new ProtocolException(codeExceptionMessage);
          }
        } else {
          reason = "";
        }
        callback.onReadClose(code, reason);
        // The flag is set only after the callback runs, so the callback still sees the reader
        // open.
        closed = true;
        break;
      default:
        // Reached for control opcodes 0xB through 0xF.
        throw new ProtocolException(app.util.XorCodec.xorToString(new byte[]{}, "") + Integer.toHexString(opcode));
    }
  }

  private void readMessageFrame() throws IOException {
    // Copied locally because readMessage overwrites this.opcode with continuation and control
    // opcodes; the copy keeps the first fragment's type.
    int opcode = this.opcode;
    // A message must start as text (1) or binary (2); a continuation (0) without a start is
    // rejected.
    if (opcode != 1 && opcode != 2) {
      throw new ProtocolException(app.util.XorCodec.xorToString(new byte[]{}, "") + Integer.toHexString(opcode));
    }

    readMessage();

    if (opcode == 1) {
      callback.onReadMessage(messageBuffer.readUtf8());
    } else {
      callback.onReadBinaryMessage(messageBuffer.readByteString());
    }
  }

  /** Read headers and process any control frames until we reach a non-control frame. */
  private void readUntilNonControlFrame() throws IOException {
    // Returns when a non-control header has been read or when a close frame sets closed.
    while (!closed) {
      readHeader();
      if (!isControlFrame) {
        break;
      }
      readControlFrame();
    }
  }

  /** Read a message as a sequence of frames, possibly interrupted by control frames. */
  private void readMessage() throws IOException {
    while (true) {
      if (closed) throw new IOException(app.util.XorCodec.xorToString(new byte[]{}, ""));

      if (frameLength > 0) {
        source.readFully(messageBuffer, frameLength);

        if (!isClient) {
          messageBuffer.readAndWriteUnsafe(maskCursor);
          // Seeks to the newly appended bytes so that earlier fragments are not unmasked twice:
          // after a 10-byte fragment, a 5-byte one gives size 15 and seek 10.
          maskCursor.seek(messageBuffer.size() - frameLength);
          FrameProtocol.toggleMask(maskCursor, maskKey);
          maskCursor.close();
        }
      }

      if (isFinalFrame) break; // We are exhausted and have no continuations.

      readUntilNonControlFrame();
      // Fragments after the first must carry the continuation opcode 0.
      if (opcode != 0) {
        throw new ProtocolException(app.util.XorCodec.xorToString(new byte[]{}, "") + Integer.toHexString(opcode));
      }
    }
  }
}
