/*
 * Turns JSON response bodies into typed objects and turns failures into errors, using the parser
 * returned by ION.getParser(). A single shared instance is exposed through getSharedInstance().
 * The synchronous convert returns the result or throws. The callback form reads the target type
 * from the callback's generic interface, converts on the calling thread, and posts either
 * onResponse or onError to the main looper. convertTask checks the response envelope and picks
 * which part of the body to deserialize. convertError builds an Error from an HTTP status and a
 * body, then posts it the same way.
 */
package nbn23.scoresheetintg.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import nbn23.scoresheetintg.models.User;

/**
 * Created eagerly when the class loads, and the constructor is private, so sharedInstance is the
 * only instance.
 */
public class Parser {

    private static Parser sharedInstance = new Parser();

    private Parser() {
        new GsonBuilder().registerTypeAdapter(User.class, new JsonDeserializer<User>() {
            @Override
            public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject userObject = json.getAsJsonObject();
                User user = new User();
                user.setName(userObject.get("name").getAsString());
                user.setRole(userObject.get("role_id").getAsInt());
                if (userObject.has("usertype")) {
                    user.setType(userObject.get("usertype").getAsInt());
                }

                if (userObject.has("referee_id")) {
                    user.setId(userObject.get("referee_id").getAsString());
                } else if (userObject.has("club_id")) {
                    user.setId(userObject.get("club_id").getAsString());
                } else if (userObject.has("technic_id")){
                    user.setId(userObject.get("technic_id").getAsString());
                }

                return user;
            }
        });
    }

    public static Parser getSharedInstance() {
        return sharedInstance;
    }

    // Synchronous conversion
    public <T> T convert(String responseString, Type type) throws Throwable {
        // Runs on the caller's thread, and every parse or API error reaches the caller as a throw.
        // T is inferred at the call site, so a type that does not match T fails only where the
        // result is used.
        return convertTask(responseString, type);
    }

    /**
     * Parsing runs on the thread that calls this; only delivery moves to the main thread. With a
     * null callback nothing happens at all, not even parsing.
     */
    public <T> void convert(String responseString, Callback<T> callback) {
        if (callback != null) {
            try {
                // The target type is taken from the callback's class, so the callback must be a
                // class, such as an anonymous one, that implements a parameterized interface, for
                // example Callback<User>, giving User.
                Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
                if(genericInterfaces.length == 0){
                    // Fall back to the superclass when the callback class declares no interfaces
                    genericInterfaces = callback.getClass().getSuperclass().getGenericInterfaces();
                }
                // The first interface must be parameterized. A lambda or a raw implementation
                // makes this cast throw, and an empty interface array makes the index throw; the
                // catch below turns either into onError.
                Type genericInterface = genericInterfaces[0];
                Type type = ((ParameterizedType) genericInterface).getActualTypeArguments()[0];

                T t = convertTask(responseString, type);

                // Posting through a main-looper Handler makes onResponse run on the UI thread,
                // even when convert is called from a worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(t);
                    }
                });
            } catch (final Throwable throwable) {
                // Catches type-lookup failures as well as everything convertTask throws, including
                // the API Error built from an "error" object.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(throwable);
                    }
                });
            }
        }
    }

    /**
     * Builds the Error on the calling thread and delivers it through onError on the main thread.
     */
    public void convertError(final int statusCode, String responseString, final Callback<?> callback) {

        final nbn23.scoresheetintg.models.Error error = convertErrorTask(statusCode, responseString);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    /**
     * For a String target the body goes straight to the parser with no envelope checks. Any other
     * body is read as a JsonObject, checked for validity, unwrapped, and then deserialized into
     * type.
     */
    private <T>T convertTask(String responseString, Type type) throws Throwable {
        if(type == String.class){
            return ION.getParser().fromJson(responseString, type);
        }

        JsonObject response = ION.getParser().fromJson(responseString, JsonObject.class);

        JsonElement error = response.get("error");
        boolean isValid;


        // Accepted when there is no "error" and one of "response", "data" or "results" is present,
        // or when "id" is present, or when "error" is the number 0. For example,
        // {"error":0,"data":{...}} is accepted, while {"error":1} and {"error":"x"} are not.
        isValid = ((error == null &&
                (response.has("response") || response.has("data") || response.has("results"))) ||
                response.has("id") ||
                (error != null && error.isJsonPrimitive() && error.getAsJsonPrimitive().isNumber() && error.getAsInt() == 0)
                    );


        if (isValid) {
            T object;

            JsonElement jsonObject;
            // "response" wins over "results". Any other valid body, including one with only "data"
            // or "id", is deserialized whole.
            if(response.get("response") != null){
                jsonObject = response.get("response");
            }else if(response.get("results") != null){
                jsonObject = response.get("results");
            }else{
                jsonObject = response;
            }

            // Collection targets get the chosen payload unchanged, so a list type receives the
            // whole "response" or "results" array.
            if(Collection.class.isAssignableFrom(TypeToken.get(type).getRawType())){
                object = ION.getParser().fromJson(jsonObject, type);
            }else{
                // For a single-object target, a non-empty "response" array is reduced to its first
                // element. For example, {"response":[{"id":1},{"id":2}]} read as User yields only
                // the first entry; an empty array is left as it is.
                if (jsonObject.isJsonArray() && jsonObject.getAsJsonArray().size() > 0){
                    if(response.has("results")){
                       jsonObject  = jsonObject.getAsJsonArray();
                    }else if(response.has("response")){
                        jsonObject = jsonObject.getAsJsonArray().get(0);
                    }
                }

                object = ION.getParser().fromJson(jsonObject, type);
            }

            return object;
        } else if(error == null && type == JsonObject.class) {
            return ION.getParser().fromJson(responseString, type);
        } else {
            if (error != null) {
                if (error.isJsonObject()) {
                    JsonObject errorObject = error.getAsJsonObject();
                    // A structured error such as {"error":{"code":401,"message":"..."}} is thrown
                    // as Error(401, "..."). An object missing either field falls through to the
                    // generic exception.
                    if (errorObject.has("code") && errorObject.has("message")) {
                        throw new nbn23.scoresheetintg.models.Error(errorObject.get("code").getAsInt(), errorObject.get("message").getAsString());
                    }
                }

                // Covers a non-zero number or a string in "error", such as {"error":1}, and error
                // objects without both code and message.
                throw new Exception("Unknown error: " + error);
            } else {
                throw new Exception("Unknown response: " + response.toString());
            }
        }
    }

    private nbn23.scoresheetintg.models.Error convertErrorTask(int statusCode, String responseString) {
        // The code in the returned Error is always the HTTP status, never one from the body. A
        // body that is not an object with "message" or a JSON primitive (empty, an array) is kept
        // as its raw text.
        JsonElement element = ION.getParser().fromJson(responseString, JsonElement.class);
        // For example, status 404 with body {"message":"Not found"} gives Error(404, "Not found"),
        // and a body of "busy" (a JSON string) gives Error(404, "busy").
        if(element != null && element.isJsonObject()){
            JsonObject errorObject = element.getAsJsonObject();
            if(errorObject.has("message")){
                return new nbn23.scoresheetintg.models.Error(statusCode, errorObject.get("message").getAsString());
            }
        }

        return new nbn23.scoresheetintg.models.Error(statusCode, element != null && element.isJsonPrimitive() ? element.getAsString() : responseString);
    }
}
