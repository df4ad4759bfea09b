/*
 * Sets up process-wide state at app start: the application context, the device's Android ID,
 * Firebase Remote Config defaults, the network base URL and the Gson parser handed to ION. That
 * parser carries three adapters: serializers that reshape Action and ScoreSheetPlayer fields for
 * the server, and a Configuration deserializer that turns the timeout map into a per-period array
 * before parsing. The serializers read androidID, which onCreate fills.
 */
package nbn23.scoresheetintg.application;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.SessionData;
import nbn23.scoresheetintg.util.Utils;

public class DigitalScoreSheet extends Application {

    private static Context context;
    public static String androidID;
    private Gson gson = new Gson();

    /**
     * Reads booleans sent as true/false, as numbers (any non-zero gives true, so 2 is true and 0
     * false) or as strings through Boolean.parseBoolean, where only "true" in any letter case
     * gives true and "1" gives false; writes stay plain JSON booleans.
     */
    private static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }
        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    return in.nextInt() != 0;
                case STRING:
                    return Boolean.parseBoolean(in.nextString());
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };

    /**
     * timeouttype, period_num and timeouts_per_time must be present, since getAsInt runs on each.
     * The final parse uses a fresh Gson that lacks this deserializer, so it cannot call back into
     * itself, and it carries booleanAsIntAdapter for Boolean and boolean fields.
     */
    private JsonDeserializer<Configuration> deserializerConfiguration =
            (json, typeOfT, context) -> {
                int timeOutType = json.getAsJsonObject().get("timeouttype").getAsInt();
                int periods = json.getAsJsonObject().get("period_num").getAsInt();
                JsonObject timeoutJson = json.getAsJsonObject().getAsJsonObject("timeouts_per_time");
                JsonArray array = new JsonArray();
                // Type 1 gives one count per period, the first half taken from key "1" and the
                // second half from key "2"; any other type gives a one-element array from key "0".
                if (timeOutType == 1) {
                    Integer temp_timeouts[] = new Integer[periods];
                    int k = periods - 1;
                    if (periods > 1) {
                        // Fills from both ends toward the middle: with 4 periods k starts at 3,
                        // the loop sets slots 0 and 3, then 1 and 2, and stops when i is 2 and k
                        // is 1, giving [v1, v1, v2, v2].
                        for (int i = 0; i < k; i++, k--) {
                            temp_timeouts[i] = timeoutJson.get("1").getAsInt();
                            temp_timeouts[k] = timeoutJson.get("2").getAsInt();
                        }
                    } else {
                        temp_timeouts[0] = timeoutJson.get("1").getAsInt();
                    }
                    for (Integer temp_timeout: temp_timeouts) {
                        array.add(temp_timeout);
                    }
                } else {
                    array.add(timeoutJson.get("0").getAsInt());
                }
                // Replaces the object in the tree itself so the final fromJson reads
                // timeouts_per_time as a list.
                json.getAsJsonObject().add("timeouts_per_time", array);


                //Read boolean values that may come as integers or strings
                return new GsonBuilder()
                        .registerTypeAdapter(Boolean.class, booleanAsIntAdapter)
                        .registerTypeAdapter(boolean.class, booleanAsIntAdapter)
                        .create()
                        .fromJson(json, typeOfT);
            };

    private JsonSerializer<Action> serializerAction = new JsonSerializer<Action>() {
        @Override
        public JsonElement serialize(Action src, Type typeOfSrc, JsonSerializationContext context) {
            if (src != null) {
                try {
                    // Uses the plain gson field rather than the context, so this serializer is not
                    // invoked again for the same Action.
                    JsonObject jsonObject = (JsonObject) gson.toJsonTree(src);
                    // time goes out as milliseconds parsed from the action's time string by
                    // Utils.minuteSecondFormat, string_time keeps the original text, and device_id
                    // tags the sending device.
                    jsonObject.addProperty("time", Utils.minuteSecondFormat.parseMillis(src.getTime()));
                    jsonObject.addProperty("device_id", androidID);
                    jsonObject.addProperty("string_time", src.getTime());
                    return jsonObject;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            else return null;
        }
    };

    private JsonSerializer<ScoreSheetPlayer> serializerPlayer = (src, typeOfSrc, context) -> {
        if (src != null) {
            try {
                JsonObject jsonObject = (JsonObject) gson.toJsonTree(src);
                jsonObject.remove("starting");
                jsonObject.remove("captain");
                // The server receives starting and captain as 1 or 0 instead of JSON booleans; the
                // boolean entries are removed first.
                jsonObject.addProperty("starting", src.isStarting() ? 1 : 0);
                jsonObject.addProperty("captain", src.isCaptain() ? 1 : 0);
                return jsonObject;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        else return null;
    };

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .build());

        // Kept in a static field so serializerAction can stamp each Action with this device's
        // Android ID.
        androidID = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The server URL is reset through setServerURL(null) and read back, and whatever
        // SessionData then returns becomes ION's base URL.
        SessionData.sharedSession().setServerURL(null);
        String url = SessionData.sharedSession().getServerURL();
        ION.getSharedInstance().setBaseURL(url);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Action.class, serializerAction)
                .registerTypeAdapter(ScoreSheetPlayer.class, serializerPlayer)
                .registerTypeAdapter(Configuration.class, deserializerConfiguration);

        ION.setParser(gsonBuilder.create());

    }
}
