package nbn23.scoresheetintg.network;

import com.google.gson.JsonObject;

import okhttp3.Response;

/**
 * Callback that also receives the raw server response, to read the JWT from it.
 *
 */

public abstract class JWTCallback implements Callback<JsonObject> {

    /**
     * Called with the raw response, only on status 200, before the body is parsed.
     */
    public abstract void onJWTResponse(Response response);

    @Override
    public void onResponse(JsonObject response) {}

    @Override
    public void onError(Throwable throwable) {}
}
