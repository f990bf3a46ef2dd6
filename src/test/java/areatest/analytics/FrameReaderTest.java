/*
 * Drives the package-private websocket.FrameReader through reflection, feeding it frames from an
 * okio Buffer. The reader is built with its boolean flag set to false, the setting this test
 * treats as reading a client's masked frames. The callback interface is implemented by a dynamic
 * Proxy that records the first argument of every callback, so a text message lands in heard as its
 * string. Each processNextFrame call reads one frame: the first must produce Hello, and the second
 * must throw.
 */
package areatest.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;

/** websocket.FrameReader (package-private, nothing starts it yet) reading frames a client sent. */
@RunWith(RobolectricTestRunner.class)
public class FrameReaderTest {

    @Test
    public void serverReaderUnmasksTextAndRejectsReservedCloseCodes() throws Exception {
        List<String> heard = new ArrayList<>();
        // RFC 6455 5.7: a masked "Hello", then a masked close frame with the reserved code 1005
        Buffer frames = new Buffer()
                .write(new byte[]{(byte) 0x81, (byte) 0x85, 0x37, (byte) 0xfa, 0x21, 0x3d, 0x7f, (byte) 0x9f, 0x4d, 0x51, 0x58})
                .write(new byte[]{(byte) 0x88, (byte) 0x82, 0x01, 0x02, 0x03, 0x04, 0x03 ^ 0x01, (byte) (0xed ^ 0x02)});
        Object reader = newReader(frames, heard);
        // The method is looked up on the concrete class and made accessible because neither the
        // class nor the method is public.
        Method next = reader.getClass().getDeclaredMethod("processNextFrame");
        next.setAccessible(true);

        next.invoke(reader);
        assertEquals("[Hello]", heard.toString());
        try {
            // The second frame must not be accepted; fail() catches the case where
            // processNextFrame returns normally.
            next.invoke(reader);
            fail();
        } catch (InvocationTargetException e) {
            // Reflection wraps the reader's exception in InvocationTargetException, so it is the
            // cause that must be a ProtocolException.
            assertEquals(ProtocolException.class, e.getCause().getClass());
        }
    }

    private static Object newReader(BufferedSource source, List<String> heard) throws Exception {
        Class<?> readerClass = Class.forName("websocket.FrameReader");
        Class<?> callbackClass = Class.forName("websocket.FrameReader$FrameCallback");
        Object callback = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class<?>[]{callbackClass},
                (proxy, method, args) -> heard.add(String.valueOf(args[0])) ? null : null);
        // The constructor is matched by its exact parameter types: the boolean flag, the source
        // and the callback interface.
        Constructor<?> create = readerClass.getDeclaredConstructor(boolean.class, BufferedSource.class, callbackClass);
        create.setAccessible(true);
        return create.newInstance(false, source, callback);
    }
}
