/*
 * Wraps one OkHttp call. The constructor adds the session's JWT headers and, for POST and DELETE,
 * a JSON body built from the element. start enqueues the call asynchronously and routes the
 * outcome. A status of 200 goes to a JWTCallback's raw-response hook, when there is one, and then
 * to Parser.convert. Any other status goes to Parser.convertError, and exceptions and network
 * failures are posted to the callback on the main thread. syncStart instead runs the same call
 * blocking and parses the body into a given type. An OkHttp Call can be executed only once, so
 * each request object is single-use.
 */
package nbn23.scoresheetintg.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import nbn23.scoresheetintg.util.SessionData;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HTTPRequest extends Request {

    private final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    protected Call call;

    public HTTPRequest(Method method, String url, JsonElement json, Callback<?> callback) {
        super(method, url, json, callback);

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);

        // Session JWT headers are sent with every request
        Map<String, String> jwtHeaders = SessionData.sharedSession().getJWT();
        // With no JWT map no auth headers are added; builder.header replaces any earlier header of
        // the same name.
        if(jwtHeaders != null) {
            for(Map.Entry<String, String> entry: jwtHeaders.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        // Methods other than POST and DELETE attach no body, and the OkHttp builder then issues a
        // GET.
        switch (method) {
            case POST:
                // A null element still sends a body: an empty string typed as JSON.
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json != null ? json.toString() : "");
                builder = builder.post(body);
                break;
            case DELETE:
                RequestBody bodyDeleted = RequestBody.create(MEDIA_TYPE_JSON, json != null ? json.toString() : "");
                builder = builder.delete(bodyDeleted);
                break;
        }
        this.call = httpClient.newCall(builder.build());
    }

    /**
     * Convenience POST with no callback, so the response is read but delivered nowhere.
     */
    public HTTPRequest(String url, JsonElement json) {
        this(Method.POST, url, json, null);
    }

    @Override
    public void start() {
        // The callback runs on an OkHttp worker thread; the error paths below hop to the main
        // looper themselves.
        this.call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int status = response.code();
                    ResponseBody body = response.body();
                    // Reads the whole body into memory, which also consumes it.
                    String data = body.string();
                    // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 go to
                    // convertError.
                    if(status != 200) {
                        if (callback != null) {
                            Parser.getSharedInstance().convertError(status, data, callback);
                        }
                    } else {
                        if (callback != null) {
                            // The hook gets the raw response before parsing; its body has already
                            // been read above, so headers and status are what remain usable.
                            if (callback instanceof JWTCallback) {
                                ((JWTCallback) callback).onJWTResponse(response);
                            }
                            Parser.getSharedInstance().convert(data, callback);
                        }
                    }
                    body.close();
                } catch (Exception e) {
                    // Covers failures while reading the body or inside Parser, delivered on the
                    // main thread like network failures.
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void cancel() {
        this.call.cancel();
    }

    /**
     * Blocks the calling thread, so it must not run on Android's main thread. The status code is
     * not checked: whatever body arrives is parsed as type.
     */
    public <E> E syncStart(Type type) throws Throwable {
        Response response   = this.call.execute();
        ResponseBody body   = response.body();
        String data         = body.string();
        body.close();
        return Parser.getSharedInstance().convert(data, type);
    }
}
