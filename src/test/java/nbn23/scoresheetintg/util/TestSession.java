package nbn23.scoresheetintg.util;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test support. SessionData is built once per JVM with the application of the first test that
 * touches it, while Robolectric gives every test a new application with its own files; screens
 * that write the "preferences" file themselves (androidx.preference) write this test's copy.
 */
public final class TestSession {

    private TestSession() {
    }

    /** Points SessionData at this test's application and empties its file. */
    public static SessionData fresh() throws ReflectiveOperationException {
        Field context = SessionData.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(SessionData.sharedSession(), RuntimeEnvironment.getApplication());
        SessionData.sharedSession().clear();
        return SessionData.sharedSession();
    }
}
