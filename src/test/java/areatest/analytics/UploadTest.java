/*
 * Starts a local HTTP server on a free port, then checks what HttpRequests returns for good,
 * failing and unparsable addresses, and how EventUploader numbers and retries a batch whose post
 * fails. setUp resets Stats and clears the recorded Crashlytics list before every test, so each
 * assertion about recorded errors sees only that test's failures. tearDown stops the server after
 * each test. The uploader test opens a private constructor, method and fields by reflection, and
 * it must idle the uploader's handler looper before it reads the pending list.
 */
package areatest.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.EventUploader;
import analytics.ReportEvent;
import app.json.NamedValue;
import app.tracking.HttpRequests;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Stats.freshStart();
        // Cleared here so that the later isEmpty and size checks count only the errors recorded by
        // the current test.
        FirebaseCrashlytics.getInstance().recorded.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /session always answers 200 with a fixed JSON body. /report echoes the posted body after
        // "got ", so a test can see exactly what was sent. /down always answers 503.
        server.createContext("/session", exchange -> reply(exchange, 200, "{\"ret\":0}"));
        server.createContext("/report", exchange -> {
            InputStream in = exchange.getRequestBody();
            reply(exchange, 200, "got " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        });
        server.createContext("/down", exchange -> reply(exchange, 503, "busy"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The status and exact byte length go out before the body. The try-with-resources close ends
     * the exchange, so the client stops waiting.
     */
    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void httpRequestsGetAndPostOverOkHttp() {
        assertEquals("{\"ret\":0}", HttpRequests.fetchBody(base + "/session"));
        assertEquals("got {\"events\":[]}", HttpRequests.post(base + "/report", "{\"events\":[]}"));
        assertEquals(0, FirebaseCrashlytics.getInstance().recorded.size());

        // A 503 makes post return null and records an error. fetchBody also gives null for a 503
        // and for an address that cannot be parsed.
        assertNull(HttpRequests.post(base + "/down", "{}"));
        assertFalse(FirebaseCrashlytics.getInstance().recorded.isEmpty());
        assertNull(HttpRequests.fetchBody(base + "/down"));
        assertNull(HttpRequests.fetchBody("not a url"));
    }

    @Test
    public void uploaderKeepsEventsUntilLoggedInAndNumbersAFailedBatch() throws Exception {
        // The constructor is not public, so reflection opens it to get a separate uploader for
        // this test.
        Constructor<EventUploader> create = EventUploader.class.getDeclaredConstructor();
        create.setAccessible(true);
        EventUploader uploader = create.newInstance();
        for (int i = 0; i < 10; i++) {
            uploader.addEvent("type", new NamedValue("e" + i, "v"), false);
        }
        // addEvent queues its work on this handler. Idling its looper runs those tasks, so
        // pendingEvents holds all ten events by the time it is read.
        Handler handler = (Handler) field(uploader, "handler");
        shadowOf(handler.getLooper()).idle();
        List<ReportEvent> pending = (List<ReportEvent>) field(uploader, "pendingEvents");
        assertEquals(10, pending.size());

        // the report address is built from hidden strings, so the post fails: the batch is numbered, not accepted
        Method upload = EventUploader.class.getDeclaredMethod("uploadBatch", List.class);
        upload.setAccessible(true);
        // A copy of the first three pending events. The middle one gets id 7 in advance to show
        // that an existing id survives numbering.
        List<ReportEvent> batch = new ArrayList<>(pending.subList(0, 3));
        batch.get(1).setSequenceId(7);
        assertFalse((Boolean) upload.invoke(uploader, batch));
        // Worked trace: the first event gets 1, the second keeps 7, and the third gets 2. The
        // preset 7 does not advance the counter, and the failed post raises the first event's
        // retry count to 1.
        assertEquals(Arrays.asList(1L, 7L, 2L), Arrays.asList(batch.get(0).getSequenceId(), batch.get(1).getSequenceId(), batch.get(2).getSequenceId()));
        assertEquals(1, batch.get(0).getRetryCount());
        assertFalse(FirebaseCrashlytics.getInstance().recorded.isEmpty());

        // The subList is a view, so the number lands on pending.get(3) itself. That number is 3,
        // so the counter carries on across calls on the same uploader.
        assertFalse((Boolean) upload.invoke(uploader, pending.subList(3, 4)));
        assertEquals(3L, pending.get(3).getSequenceId());
    }

    /**
     * getDeclaredField looks only at the object's own class, so the named field must be declared
     * on EventUploader and not on a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
