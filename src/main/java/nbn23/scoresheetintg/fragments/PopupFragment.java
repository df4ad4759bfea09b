/*
 * Guards show so the dialog is added only when a manager is given and none of its fragments
 * already carries the same tag.
 */
package nbn23.scoresheetintg.fragments;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class PopupFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager != null && manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    public void show(FragmentManager manager) {
        this.show(manager, null);
    }
}
