package nbn23.scoresheetintg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nbn23.scoresheetintg.activities.MainMenuActivity;
import nbn23.scoresheetintg.activities.MatchSelectActivity;
import nbn23.scoresheetintg.activities.SignActivity;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.MatchProjection;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.TestSession;
import server.StubServer;

/**
 * Test fixture: the stub back end on a free port, and the steps a user takes to reach a state
 * (sign in, download matches), driven through the real screens.
 *
 * <pre>
 * backend = Backend.start();                        // in @Before
 * backend.signIn("laura.marti@scoresheet.test", "laura2025");
 * backend.download("m-101", "m-103");
 * backend.stop();                                   // in @After
 * </pre>
 */
public class Backend {

    private final StubServer server;

    private Backend(StubServer server) {
        this.server = server;
    }

    /** Starts the stub server, points ION at it, and clears the database and the session. */
    public static Backend start() {
        try {
            StubServer server = StubServer.start(0);
            ION.getSharedInstance().setBaseURL(server.baseUrl());
            DatabaseHelper.sharedHelper().deleteDatabase();
            TestSession.fresh();
            return new Backend(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public StubServer server() {
        return server;
    }

    public void stop() {
        server.stop();
    }

    /** Signs in on SignActivity and waits until it opens the main menu. */
    public void signIn(String email, String password) {
        ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class).setup();
        SignActivity sign = controller.get();
        ((EditText) sign.findViewById(R.id.edit_text_user)).setText(email);
        ((EditText) sign.findViewById(R.id.edit_text_password)).setText(password);
        sign.findViewById(R.id.button_sign).performClick();
        Intent[] next = new Intent[1];
        await(() -> {
            if (message(sign) != null) fail("Sign-in refused: " + message(sign));
            next[0] = shadowOf(sign).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(MainMenuActivity.class.getName(), next[0].getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /**
     * Opens MatchSelectActivity as the main menu does (mode 1), waits for the update check and the
     * list of GET matches, checks the rows of these match ids, presses save and waits until the
     * matches are stored (the "saved" message), then accepts it.
     */
    public void download(String... matchIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchSelectActivity.class).putExtra("mode", 1);
        ActivityController<MatchSelectActivity> controller = Robolectric.buildActivity(MatchSelectActivity.class, intent).setup();
        MatchSelectActivity select = controller.get();
        ListView list = select.findViewById(R.id.match_list_view);
        await(() -> {
            if (message(select) != null) fail("Match list not shown: " + message(select));
            return list.getVisibility() == View.VISIBLE && list.getChildCount() > list.getHeaderViewsCount();
        });
        Set<String> wanted = new HashSet<>(Arrays.asList(matchIds));
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof MatchProjection && wanted.remove(((MatchProjection) item).getId())) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.button_check_match)).performClick();
            }
        }
        if (!wanted.isEmpty()) fail("Not in the match list: " + wanted);
        select.findViewById(R.id.match_menu_save).performClick();
        String saved = select.getString(R.string.match_saves);
        await(() -> {
            String shown = message(select);
            if (shown != null && !shown.equals(saved)) fail("Download failed: " + shown);
            return saved.equals(shown);
        });
        info(select).getView().findViewById(R.id.button_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /** The InfoFragment the activity shows, or null. */
    public static InfoFragment info(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoFragment && f.getView() != null) return (InfoFragment) f;
        }
        return null;
    }

    /** The message of the InfoFragment the activity shows, or null. */
    public static String message(FragmentActivity activity) {
        InfoFragment info = info(activity);
        return info == null ? null : ((TextView) info.getView().findViewById(R.id.info_dialog_message)).getText().toString();
    }

    /** Idles the main looper until the condition holds; fails after 30 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Condition not reached within 30 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
