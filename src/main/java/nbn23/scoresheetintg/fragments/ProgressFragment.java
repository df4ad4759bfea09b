/*
 * Wraps a non-cancelable horizontal ProgressDialog whose bar runs from 0 to 100.
 */
package nbn23.scoresheetintg.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressFragment extends DialogFragment {

    private ProgressDialog progressDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * The dialog exists only after onCreateDialog runs, so a message set before the fragment is
     * shown is dropped rather than kept for later.
     */
    public void setMessage(String message) {
        if (progressDialog != null)
            progressDialog.setMessage(message);
    }

    /**
     * Values are on the 0 to 100 scale set above, and like the message they are dropped before the
     * dialog exists.
     */
    public void setProgress(int progress) {
        if (progressDialog != null)
            progressDialog.setProgress(progress);
    }
}
