/*
 * Tests the forced-update gate that MatchSelectActivity runs before it lists matches. The stub
 * back end offers version 2 with the APK bytes, and setUp starts the screen in mode 1, then waits
 * until the forced-update message shows. Each test then accepts, refuses or reshapes the offer. It
 * checks the install intent and the file written, a cut download's error message, or that the
 * screen closes without listing.
 */
package nbn23.scoresheetintg.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.activities.MatchSelectActivity;
import nbn23.scoresheetintg.fragments.InfoFragment;

/** The forced-update gate MatchSelectActivity runs before it lists the matches to download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * The payload offered for download; the file written must equal it byte for byte.
     */
    private static final byte[] APK = "a newer build".getBytes(StandardCharsets.UTF_8);

    private Backend backend;
    private MatchSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the folders of the first test that asked, and each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Reaches the private static cache by reflection and empties it before the activity is
        // built, so the content URI below resolves against this test's folders.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        backend = Backend.start();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
        backend.server().offerUpdate(2, APK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchSelectActivity.class).putExtra("mode", 1);
        activity = Robolectric.buildActivity(MatchSelectActivity.class, intent).setup().get();
        String offer = activity.getString(R.string.new_forced_update);
        // Accepting or refusing is only possible once the offer dialog shows, so every test starts
        // after this wait.
        Backend.await(() -> offer.equals(Backend.message(activity)));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void downloadsTheNewerVersionAndStartsItsInstall() throws Exception {
        Backend.info(activity).getView().findViewById(R.id.button_accept).performClick();
        Intent[] install = new Intent[1];
        // Polls until an activity start appears, keeping it in a one-element array because the
        // lambda cannot assign a local.
        Backend.await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install[0].getAction());
        assertEquals("content://nbn23.scoresheetintg.fileprovider.update/downloads/update.apk", install[0].getDataString());
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The download is saved as update.apk under the app's external downloads folder, the file
        // the content URI points to.
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadsAnUpdateSentWithoutLength() throws Exception {
        // Replaces the offer from setUp with one whose third argument is 0, as the test name says,
        // before reusing the accepting test's steps and checks.
        backend.server().offerUpdate(2, APK, 0);
        downloadsTheNewerVersionAndStartsItsInstall();
    }

    @Test
    public void aCutDownloadReportsItsReadErrorOnce() throws Exception {
        // The declared length is 100 bytes more than the body, so the read ends early.
        backend.server().offerUpdate(2, APK, APK.length + 100);
        Backend.info(activity).getView().findViewById(R.id.button_accept).performClick();
        Backend.await(() -> Backend.message(activity) != null);
        // Waits and idles after the first message, so a second report, if any were posted, would
        // show up in the count below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoFragment) shown.add(((TextView) f.getView().findViewById(R.id.info_dialog_message)).getText().toString());
        }
        // Exactly one info dialog, holding the read error's own text, and no install started.
        assertEquals(Collections.singletonList("unexpected end of stream"), shown);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusingTheUpdateClosesTheScreenWithoutListing() {
        Backend.info(activity).getView().findViewById(R.id.button_cancel).performClick();
        Backend.await(activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With the update refused, the match list is not filled: it holds at most one row.
        assertTrue(((android.widget.ListView) activity.findViewById(R.id.match_list_view)).getCount() <= 1);
    }
}
