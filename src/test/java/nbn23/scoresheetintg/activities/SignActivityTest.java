/*
 * Drives the sign-in screen against a StubServer on a free port, with the database and session
 * cleared first so every test starts signed out. sign fills both fields and taps the button;
 * awaitAnswer then runs the main looper until either a next screen has started or the "signInfo"
 * dialog shows a message. Three cases are checked: a correct sign-in opens the main menu and fills
 * the session, a wrong password leaves no token, and an empty password asks for both fields.
 */
package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.User;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.SessionData;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    private StubServer server;
    private SignActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The app's network base URL is pointed at this server before the activity is built.
        ION.getSharedInstance().setBaseURL(server.baseUrl());
        DatabaseHelper.sharedHelper().deleteDatabase();
        SessionData.sharedSession().clear();
        activity = Robolectric.buildActivity(SignActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void sign(String user, String password) {
        ((EditText) activity.findViewById(R.id.edit_text_user)).setText(user);
        ((EditText) activity.findViewById(R.id.edit_text_password)).setText(password);
        activity.findViewById(R.id.button_sign).performClick();
    }

    /** Runs the main looper until the login's answer has arrived and been handled. */
    private Intent awaitAnswer() throws InterruptedException {
        // Real time is used, with a 30 second limit, since the login answer does not come from the
        // looper alone.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A started screen or a shown message both end the wait; a refusal returns null with a
            // message set, a timeout null with none.
            if (next != null || message() != null) return next;
            // Sleeping 20 ms between idles gives the answer time to arrive.
            Thread.sleep(20);
        }
        return null;
    }

    private String message() {
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("signInfo");
        // Null while the dialog is not added or has no view yet.
        if (info == null || info.getView() == null) return null;
        return ((TextView) info.getView().findViewById(R.id.info_dialog_message)).getText().toString();
    }

    @Test
    public void signsInAndOpensTheMainMenuWithTheUser() throws Exception {
        sign("laura.marti@scoresheet.test", "laura2025");
        Intent next = awaitAnswer();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ref-1", SessionData.sharedSession().getUserId());
        assertTrue(SessionData.sharedSession().getJWT().get("Authorization").startsWith("Bearer "));
        assertTrue(activity.isFinishing());
        // The session keeps the user's website and type, and not the password.
        User user = SessionData.sharedSession().getUser();
        assertEquals("http://lliga-nbl.test", user.getWebsite());
        assertEquals(1, user.getType());
        // The stored user's password is empty, so the session does not keep it.
        assertEquals("", user.getPassword());
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() throws Exception {
        sign("laura.marti@scoresheet.test", "wrong");
        // Null here means no screen was started; the message below shows why.
        assertNull(awaitAnswer());
        assertEquals(activity.getString(R.string.user_password_fail), message());
        assertNull(SessionData.sharedSession().getJWT());
    }

    @Test
    public void emptyFieldAsksForUserAndPassword() throws Exception {
        // An empty password is refused with the same request for both fields.
        sign("laura.marti@scoresheet.test", "");
        assertNull(awaitAnswer());
        assertEquals(activity.getString(R.string.specify_user_password), message());
    }
}
