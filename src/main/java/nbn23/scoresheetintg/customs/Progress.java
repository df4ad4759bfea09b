package nbn23.scoresheetintg.customs;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.util.ProgressDialogFragment;

/**
 * One app-wide blocking "loading" spinner, for callers that have no fragment manager at hand when
 * the work ends. It is a ProgressDialogFragment shown under a fixed tag, so a second show while
 * one is up adds nothing.
 */
public final class Progress {

    private static final String TAG = "progress";

    /**
     * The manager of the last show, held weakly so a finished activity can be collected.
     */
    private static WeakReference<FragmentManager> fragmentManager = new WeakReference<>(null);

    private Progress() {
    }

    public static void show(AppCompatActivity activity) {
        fragmentManager = new WeakReference<>(activity.getSupportFragmentManager());
        ProgressDialogFragment.newInstance(R.string.loading).show(fragmentManager.get(), TAG);
    }

    /**
     * Does nothing when nothing is shown or the activity that showed it is gone.
     */
    public static void dismiss() {
        ProgressDialogFragment.dismiss(fragmentManager.get(), TAG);
    }
}
