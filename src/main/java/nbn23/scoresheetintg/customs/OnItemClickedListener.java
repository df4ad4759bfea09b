package nbn23.scoresheetintg.customs;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that ignores repeated taps: an item click that comes less than
 * MIN_INTERVAL ms after the last one it passed on is dropped, as OnClickedListener does for
 * clicks.
 */
public abstract class OnItemClickedListener implements AdapterView.OnItemClickListener {

    private static final long MIN_INTERVAL = 500;

    /**
     * Starts one interval in the past, so the first click always passes.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onItemClicked(parent, view, position, id);
    }

    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
