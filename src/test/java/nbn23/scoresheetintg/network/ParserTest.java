package nbn23.scoresheetintg.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.models.NewMatch;
import server.StubServer;

/**
 * The response envelope the downloads and the send tasks rest on (Parser.convert, convertError),
 * and how HTTPRequest hands its answers over.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    private final Parser parser = Parser.getSharedInstance();

    private Throwable refusal(String body, Type type) {
        try {
            parser.convert(body, type);
        } catch (Throwable t) {
            return t;
        }
        throw new AssertionError("Accepted: " + body);
    }

    @Test
    public void acceptedEnvelopesHandOverTheirPayload() throws Throwable {
        NewMatch first = parser.convert("{\"error\":0,\"response\":[{\"id\":\"m-1\"},{\"id\":\"m-2\"}]}", NewMatch.class);
        assertEquals("m-1", first.getId());
        NewMatch bare = parser.convert("{\"id\":\"m-3\",\"startTime\":\"2025-01-01T10:00:00.000Z\"}", NewMatch.class);
        assertEquals("m-3", bare.getId());
        assertEquals("2025-01-01T10:00:00.000Z", bare.getStartTime());
        NewMatch results = parser.convert("{\"results\":{\"id\":\"m-4\"}}", NewMatch.class);
        assertEquals("m-4", results.getId());
        // A list takes the whole "response" array.
        List<NewMatch> all = parser.convert("{\"error\":0,\"response\":[{\"id\":\"m-1\"},{\"id\":\"m-2\"}]}", new TypeToken<List<NewMatch>>() {}.getType());
        assertEquals(2, all.size());
    }

    @Test
    public void refusalsBecomeErrors() {
        // A refusal in the body becomes models.Error with the body's code and message.
        Throwable refused = refusal("{\"error\":{\"code\":409,\"message\":\"Match closed\"},\"sent\":0}", JsonObject.class);
        assertEquals(nbn23.scoresheetintg.models.Error.class, refused.getClass());
        assertEquals(409, ((nbn23.scoresheetintg.models.Error) refused).getCode());
        assertEquals("Match closed", refused.getMessage());
        // Any other error value, or a body with no envelope for a model, is a plain exception.
        assertFalse(refusal("{\"error\":{\"message\":\"no code\"}}", JsonObject.class) instanceof nbn23.scoresheetintg.models.Error);
        assertFalse(refusal("{\"error\":1}", NewMatch.class) instanceof nbn23.scoresheetintg.models.Error);
        refusal("{\"name\":\"m-5\"}", NewMatch.class);

        // A non-200 answer whose body is a bare JSON string keeps the HTTP status and that text;
        // an empty or array body keeps the status and its raw text.
        Throwable[] got = {null};
        Callback<JsonObject> callback = callback(got);
        parser.convertError(503, "\"Maintenance\"", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(503, ((nbn23.scoresheetintg.models.Error) got[0]).getCode());
        assertEquals("Maintenance", got[0].getMessage());
        parser.convertError(502, "", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(502, ((nbn23.scoresheetintg.models.Error) got[0]).getCode());
        parser.convertError(500, "[\"busy\",\"retry\"]", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, ((nbn23.scoresheetintg.models.Error) got[0]).getCode());
        assertEquals("[\"busy\",\"retry\"]", got[0].getMessage());
    }

    @Test
    public void startedRequestsReportOnlyToTheirCallbackAndKeepTheReadError() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            ION.getSharedInstance().setBaseURL(server.baseUrl());
            // Without a callback, a refused request ends quietly.
            ION.request("/nowhere", (JsonElement) null).start();
            // A body cut short reaches onError as the read error itself.
            server.offerUpdate(2, "{}".getBytes(StandardCharsets.UTF_8), 100);
            Throwable[] got = {null};
            ION.request(Request.Method.GET, "/downloads/update.apk", callback(got)).start();
            Backend.await(() -> got[0] != null && Request.httpClient.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("unexpected end of stream", got[0].getMessage());
        } finally {
            server.stop();
        }
    }

    private static Callback<JsonObject> callback(Throwable[] got) {
        return new Callback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                fail("onResponse");
            }

            @Override
            public void onError(Throwable throwable) {
                got[0] = throwable;
            }
        };
    }
}
