/*
 * Static helpers for the app: copy a list into a typed array, turn a millisecond clock into
 * display text, and load a JSON asset through Gson.
 */
package nbn23.scoresheetintg.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Utils {

    private static final int LIMIT_TIME = 60000;

    public static final DateTimeFormatter minuteSecondFormat = DateTimeFormat.forPattern("mm:ss").withZoneUTC();

    /**
     * One S digit prints tenths, so 9500 ms becomes 09.5.
     */
    private static final DateTimeFormatter tenthSecondsFormat = DateTimeFormat.forPattern("ss.S").withZoneUTC();

    public static <T> T[] toArray(List<T> list) {
        // The array's element class comes from the first item, so an empty list throws
        // IndexOutOfBoundsException, and later items must be of that class or toArray throws
        // ArrayStoreException.
        return list.toArray((T[]) Array.newInstance(list.get(0).getClass(), list.size()));
    }

    public static String formatTime(long clock) {

        // For example, 75000 gives 01:15 and 9500 gives 09.5. The UTC zone keeps the millis free
        // of any local offset.
        return clock >= LIMIT_TIME ? minuteSecondFormat.print(clock) : tenthSecondsFormat.print(clock);
    }

    public static JsonObject getAssetJson(Context context, String path) {
        String json = null;

        try {

            InputStream is = context.getAssets().open(path);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        // On IOException json stays null, and Gson returns null for a null string, so the caller
        // receives null.
        return new Gson().fromJson(json, JsonObject.class);
    }
}
