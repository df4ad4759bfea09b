package nbn23.scoresheetintg.customs;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated taps: a click that comes less than MIN_INTERVAL ms after
 * the last one it passed on is dropped, so a double tap cannot open a screen or send twice.
 */
public abstract class OnClickedListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    /**
     * Starts one interval in the past, so the first click always passes.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClicked(v);
    }

    public abstract void onClicked(View v);
}
