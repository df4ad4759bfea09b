/*
 * Checks that the remote scoreboard option starts a foreground service that puts one score board
 * window on an external presentation display, and that this board lasts through restarts and
 * display changes until the service is destroyed. setUp empties stored data, repoints the session
 * at this test's application, allows overlays and adds a 1280dp-wide presentation display. The
 * windows helper then counts the views added through a window manager bound to that display.
 * runStartedService takes the start request the app queued and drives the service's create and
 * start, so each test first has to make the app ask for the service.
 */
package nbn23.scoresheetintg.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.activities.OptionsActivity;
import nbn23.scoresheetintg.activities.SignActivity;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Event;
import nbn23.scoresheetintg.util.SessionData;
import nbn23.scoresheetintg.util.TestSession;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Display display;

    @Before
    public void setUp() throws Exception {
        // Empties the database left by an earlier test so the service builds its board from
        // nothing.
        DatabaseHelper.sharedHelper().deleteDatabase();
        TestSession.fresh();
        // Overlay drawing is granted in the shadowed settings before any service starts.
        ShadowSettings.setCanDrawOverlays(true);
        // A second screen as an HDMI one shows up: external, and fit for presentations.
        int id = ShadowDisplayManager.addDisplay("w1280dp-h720dp", Display.TYPE_EXTERNAL);
        DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        // The flag is set on the shadow, and the Display is looked up again afterwards instead of
        // reusing the one passed to shadowOf.
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        display = displays.getDisplay(id);
    }

    /** The windows the service has on the second display. */
    private List<View> windows(Context service) {
        // Only views added through a window manager bound to the second display are counted, so a
        // window on the main screen never shows up here.
        WindowManager manager = (WindowManager) service.createDisplayContext(display).getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    /** Runs the service the app asked to start. */
    private ServiceController<ScoreBoardService> runStartedService() {
        // This takes the next queued start request; if nothing asked for the service it is null
        // and the test fails on getComponent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScoreBoardService.class.getName(), started.getComponent().getClassName());
        ServiceController<ScoreBoardService> controller =
                Robolectric.buildService(ScoreBoardService.class, started).create().startCommand(0, 1);
        // Runs the work the service posted during create and start, so its windows are in place
        // before callers look.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void scoreboardSwitchedOnShowsTheScoreBoardOnTheSecondDisplay() throws Exception {
        // setup drives the activity through create, start and resume, so the preference fragment
        // exists to look up.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) options.getSupportFragmentManager()
                .findFragmentById(com.dramevan.utils.R.id.container_preference);
        SwitchPreferenceCompat scoreboard = screen.findPreference("remoteScoreboard");
        // The click flips and stores the setting, and options also asks for the notification
        // permission, which the next assert reads.
        scoreboard.performClick();
        assertTrue(SessionData.sharedSession().getRemoteScoreboard());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(options).getLastRequestedPermission().requestedPermissions[0]);

        ScoreBoardService service = runStartedService().get();
        List<View> windows = windows(service);
        assertEquals(1, windows.size());
        View board = windows.get(0);
        // The qualifier gives 1280dp, which at the default density of 1 is 1280 px, so the board
        // spans the display's width.
        assertEquals(1280, board.getWidth());
        assertEquals("00:00", ((TextView) board.findViewById(R.id.layout_match)
                .findViewById(R.id.text_view_time)).getText().toString());
        assertTrue(board.findViewById(R.id.layout_local_team) != null && board.findViewById(R.id.layout_visitor_team) != null);

        // Foreground as targetSdk 34 asks (a type in the manifest), and its notification opens options.
        ServiceInfo info = app.getPackageManager().getServiceInfo(new ComponentName(app, ScoreBoardService.class), 0);
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, info.getForegroundServiceType());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Sending the notification's PendingIntent queues an activity start on the shadow
        // application, which the next assert reads.
        notification.contentIntent.send();
        assertEquals(OptionsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opening the app with the scoreboard on starts the running service again; then a second display comes and goes. */
    @Test
    public void startedAgainItKeepsOneScoreBoardAndStoppedItLeavesNone() {
        // Set straight on the session, so no options screen is involved.
        SessionData.sharedSession().setRemoteScoreboard(true);
        Robolectric.buildActivity(SignActivity.class).setup();
        ServiceController<ScoreBoardService> controller = runStartedService();

        Robolectric.buildActivity(SignActivity.class).setup();
        // The second SignActivity asks for the service again; that intent goes to the same
        // controller, as a repeated start of a service that is already running.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(1, windows(controller.get()).size());

        // Another presentation display comes: still one board, still following the live screen.
        int other = ShadowDisplayManager.addDisplay("w1280dp-h720dp", Display.TYPE_EXTERNAL);
        shadowOf(((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(other)).setFlags(Display.FLAG_PRESENTATION);
        // Lets the display-added callbacks run before the score event is posted.
        shadowOf(Looper.getMainLooper()).idle();
        // SCORE with "7" and "5": the local team's score field must then read "7".
        EventBus.getDefault().post(new Event(Event.Type.SCORE, "7", "5"));
        List<View> boards = windows(controller.get());
        assertEquals(1, boards.size());
        assertEquals("7", ((TextView) boards.get(0).findViewById(R.id.layout_local_team).findViewById(R.id.text_view_score)).getText().toString());
        // That other display goes again: the board stays on its own.
        ShadowDisplayManager.removeDisplay(other);
        // Delivers the removal; the board stays on the first display.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows(controller.get()).size());

        controller.destroy();
        // After destroy the list from the second display's window manager is empty.
        assertEquals(0, windows(controller.get()).size());
    }
}
