/*
 * Starts a stub back end from stubs/ on a free loopback port and points the shared network client
 * at it. It then builds the sign-in activity under Robolectric with native graphics, prints the
 * visible texts of its views and saves a PNG of it. When the email property is set, it fills the
 * sign-in fields, clicks the button and polls the main looper for the next started activity, then
 * shows that screen, or the sign-in screen again if none started. show walks the view tree through
 * print, and the stub server is stopped in the finally block however the run ends.
 */
package nbn23.scoresheetintg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import nbn23.scoresheetintg.activities.SignActivity;
import nbn23.scoresheetintg.network.ION;
import server.StubServer;

/**
 * Starts the app as its users start it: the back end from stubs/ on a loopback port, then the
 * launcher activity under Robolectric. Prints what the screen shows and writes a screenshot to
 * target/screenshots/. With -Demail=… -Dpassword=… it also signs in and shows the next screen.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the stub bind any free port, so the address is read back from baseUrl
        // instead of being fixed.
        StubServer server = StubServer.start(0);
        // This must happen before the activity is built, so that any request made while the screen
        // is set up already goes to the stub.
        ION.getSharedInstance().setBaseURL(server.baseUrl());
        System.out.println("Back end: " + server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
            show(activity, "sign");

            String email = System.getProperty("email");
            if (email != null) {
                ((EditText) activity.findViewById(R.id.edit_text_user)).setText(email);
                ((EditText) activity.findViewById(R.id.edit_text_password)).setText(System.getProperty("password", ""));
                activity.findViewById(R.id.button_sign).performClick();
                Intent next = null;
                // The sign-in reply arrives off the main thread, so this polls up to 500 times
                // with a 20 ms sleep (about ten seconds). Each pass drains the main looper so that
                // posted callbacks run before the check for a started activity.
                for (int i = 0; i < 500 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(activity).getNextStartedActivity();
                    Thread.sleep(20);
                }
                // If no activity started within the wait, sign-in did not move on, and the sign
                // screen is shown again with whatever message it now holds, overwriting sign.png.
                if (next == null) {
                    show(activity, "sign");
                } else {
                    // The class is loaded by the component's name so the next activity can be
                    // built from the same Intent, extras included.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    show(Robolectric.buildActivity(type, next).setup().get(), "next");
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Pending main-thread work is drained so the screen is laid out and filled before it is
        // printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The cast requires every shown activity to be a FragmentActivity, and any other type
        // throws ClassCastException. Fragment views also sit inside the decor view, so their texts
        // are printed a second time.
        for (androidx.fragment.app.Fragment fragment : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) print(fragment.getView());
        }
        // The size comes from the laid-out decor view, and a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // The directory is created when missing, and a second screenshot with the same name
        // overwrites the first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, so a view with neither text nor
            // hint gives "(null)", which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!shown.equals("(null)")) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first, so the printed lines follow layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
