/*
 * Abstract base for HTTP requests: it stores the method, URL, JSON parameters and typed callback,
 * and leaves start and cancel to subclasses. Every subclass shares one OkHttpClient.
 */
package nbn23.scoresheetintg.network;

import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class Request<T> {

    public static enum Method{
        GET,
        POST,
        DELETE
    }

    /**
     * Static, so one client with its connection pool serves all requests. Connect, read, write and
     * the whole call are each capped at 30 seconds.
     */
    protected static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    protected String URL;
    protected JsonElement parameters;
    protected Callback<T> callback;
    protected Method method;
    /**
     * Set from the wall clock in milliseconds when the request object is created.
     */
    protected long id = System.currentTimeMillis();

    public Request(Method method, String URL, JsonElement parameters, Callback<T> callback) {
        this.URL = URL;
        this.parameters = parameters;
        this.callback = callback;
        this.method = method;
    }

    public abstract void start();
    public abstract void cancel();
}
