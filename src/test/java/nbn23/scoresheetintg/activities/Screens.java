package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.fragments.MenuFragment;
import nbn23.scoresheetintg.fragments.SignatureFragment;

/** What a person does on the match screens: tap, type, pick from dialogs, lists and menus. */
final class Screens {

    private Screens() {
    }

    /** Lets the time a person takes pass (dialogs post their focus requests). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void click(FragmentActivity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The row at this adapter position of a list on screen, scrolled to if it is out of sight. */
    static View row(ListView list, int position) {
        idle();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The page at this position of the screen's team pager, after swiping to it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    static ListView players(Fragment team) {
        return team.getView().findViewById(R.id.team_details_team_list);
    }

    /** The view of the dialog of this class shown now, by the activity or one of its fragments. */
    static View dialog(FragmentActivity activity, Class<? extends Fragment> type) {
        idle();
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return f.getView();
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown; message: " + Backend.message(activity));
    }

    /** Taps the entry of the MenuFragment shown that has this title. */
    static void menu(FragmentActivity activity, int title) {
        ViewGroup items = dialog(activity, MenuFragment.class).findViewById(R.id.layout_root);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.text_view_title);
            if (activity.getString(title).contentEquals(text.getText())) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No menu entry " + activity.getString(title));
    }

    /** Waits for this message, accepts it and returns the screen the app starts next, if any. */
    static Intent accept(FragmentActivity activity, int message) {
        Backend.await(() -> Backend.message(activity) != null);
        assertEquals(activity.getString(message), Backend.message(activity));
        click(Backend.info(activity).getView(), R.id.button_accept);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** On a MatchDataActivity team page: rows 0..fives-1 start, row 0 is captain. */
    static void pickFive(Fragment team, int fives) {
        for (int i = 0; i < fives; i++) click(row(players(team), i), R.id.checkbox_five);
        click(row(players(team), 0), R.id.checkbox_captain);
    }

    /** On a MatchDataActivity team page: the coach signs with a stroke on the pad. */
    static void signCoach(FragmentActivity activity, Fragment team) {
        click(team.getView(), R.id.button_coach_sign);
        View signature = dialog(activity, SignatureFragment.class);
        View pad = signature.findViewById(R.id.signature_view);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
        click(signature, R.id.button_accept);
    }

    /** Starts the match set up on MatchDataActivity; returns the live screen it opens. */
    static Intent startMatch(MatchDataActivity activity) {
        click(activity, R.id.button_confirm);
        return accept(activity, R.string.check_match_data);
    }
}
