/*
 * Static entry point for building network requests. A single shared instance holds the base URL
 * and the mode, and one static Gson turns map arguments into JSON. Every request overload passes
 * through request(method, url, json, callback) or request(url, json). Each one resolves URLs that
 * lack an http or https scheme against the base URL and returns an HTTPRequest that has not
 * started; the caller must call start. download builds an HTTPDownloadRequest the same way after
 * checking that the mode is HTTP.
 */
package nbn23.scoresheetintg.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ION {

    /**
     * Created eagerly when the class loads, so the base URL and mode are shared by every caller.
     */
    private static ION sharedInstance = new ION();

    private static Gson gson = new Gson();
    /**
     * Map arguments are serialized as HashMap<String, Object>, so nested values follow Gson's
     * default handling of Object.
     */
    private static Type mapType = new TypeToken<HashMap<String, Object>>() {}.getType();

    private String baseURL;
    private Mode mode = Mode.HTTP;

    private ION() {}

    public static ION getSharedInstance() {
        return sharedInstance;
    }

    public enum Mode {
        HTTP
    }

    public static Gson getParser() {
        return gson;
    }

    /**
     * Replaces the Gson used for every later map conversion, across all callers.
     */
    public static void setParser(Gson parser) {
        ION.gson = parser;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Overloads without a method default to POST.
     */
    public static <T> Request request(String url, Callback<T> callback) {
        return request(Request.Method.POST, url, (JsonElement) null, callback);
    }

    public static <T> Request request(String url, HashMap<String, Object> map, Callback<T> callback) {
        JsonElement json = gson.toJsonTree(map, mapType);
        return request(Request.Method.POST, url, json, callback);
    }

    public static <T> Request request(Request.Method method, String url, HashMap<String, Object> map, Callback<T> callback) {
        JsonElement json = gson.toJsonTree(map, mapType);
        return request(method, url, json, callback);
    }

    public static <T> Request request(Request.Method method, String url, Callback<T> callback) {
        return request(method, url, (JsonElement) null, callback);
    }

    public static <T> Request request(String url, JsonElement json, Callback<T> callback) {
       return request(Request.Method.POST, url, json, callback);
    }

    public static <T> Request request(Request.Method method, String url, JsonElement json, Callback<T> callback) {
        // Relative URLs are resolved against the base URL
        if (url.contains("http://") || url.contains("https://")) {
            return new HTTPRequest(method, url, json, callback);
        } else {
            return new HTTPRequest(method, ION.getSharedInstance().getBaseURL() + url, json, callback);
        }
    }

    public static Request request(String url) {
        return request(url, (JsonElement) null);
    }

    public static Request request(Request.Method method, String url) {
        return request(method, url, (JsonElement) null, null);
    }

    public static Request request(String url, HashMap<String, Object> map) {
        JsonElement json = gson.toJsonTree(map, mapType);
        return request(url, json);
    }

    /**
     * Same resolution as above, but the request is built without a callback.
     */
    public static Request request(String url, JsonElement json) {
        if (url.contains("http://") || url.contains("https://")) {
            return new HTTPRequest(url, json);
        } else {
            return new HTTPRequest(ION.getSharedInstance().getBaseURL() + url, json);
        }
    }

    public static Request download(Context context, String filename, String url, DownloadCallback callback) throws IllegalArgumentException {
        // Mode currently has only HTTP, so this throws only if the mode has been set to null.
        if (ION.getSharedInstance().mode != Mode.HTTP) {
            throw new IllegalArgumentException("Not available in Socket mode...");
        }

        if (url.contains("http://") || url.contains("https://")) {
            return new HTTPDownloadRequest(context, filename, url, callback);
        } else {
            return new HTTPDownloadRequest(context, filename, ION.getSharedInstance().getBaseURL() + url, callback);
        }
    }

}
