/*
 * Shows a ProgressDialog the user cannot cancel, and keeps its mode, maximum, progress and message
 * when the fragment is recreated. A factory method puts the spinner-or-bar flag, the maximum and
 * the message (text or a string resource id) into the arguments. onCreate reads them into fields,
 * or reads the saved state after recreation. onCreateDialog builds the dialog from those fields,
 * and onSaveInstanceState writes them back out. setProgress and setMessage always update the
 * fields, and also update the dialog once it exists, so they can be called before or after
 * showing.
 */
package nbn23.scoresheetintg.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dramevan.utils.fragments.PopupFragment;

public class ProgressDialogFragment extends PopupFragment {

    /**
     * The dialog is built from these fields and they are what gets saved, so they must stay in
     * step with the dialog.
     */
    private boolean indeterminate;
    private int max = 100;
    private int progress = 0;
    private String message;
    private ProgressDialog progressDialog;

    /**
     * The message-only factories always ask for a spinner with a max of 100.
     */
    public static ProgressDialogFragment newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("indeterminate",true);
        bundle.putInt("max",100);
        bundle.putString("message", message);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An int message is a string resource id, resolved in onCreate once a context is attached.
     */
    public static ProgressDialogFragment newInstance(int  message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("indeterminate",true);
        bundle.putInt("max",100);
        bundle.putInt("message", message);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ProgressDialogFragment newInstance( boolean indeterminate, int max, String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("indeterminate",indeterminate);
        bundle.putInt("max",max);
        bundle.putString("message", message);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ProgressDialogFragment newInstance( boolean indeterminate, int max, int message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("indeterminate",indeterminate);
        bundle.putInt("max",max);
        bundle.putInt("message", message);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can't be cancelled by the user, so whoever shows the fragment must dismiss
        // it.
        setCancelable(false);

        // A recreated fragment reads the state onSaveInstanceState kept; a new one its arguments,
        // keeping a progress or message set before onCreate ran.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        indeterminate = state.getBoolean("indeterminate", false);
        max = state.getInt("max",100);
        progress = state.getInt("progress",progress);

        // A message already set through setMessage is kept. Arguments hold either a String or a
        // resource id, while saved state holds the resolved String.
        if(message == null && state.containsKey("message")) {
            if(state.get("message") instanceof String){
                message = state.getString("message", "");
            }else{
                message = getContext().getString(state.getInt("message", 0));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity(),getTheme());
        progressDialog.setIndeterminate(indeterminate);
        // In bar mode the fill is progress over max. For example, progress 40 with max 200 fills a
        // fifth of the bar.
        progressDialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(max);
        progressDialog.setProgress(progress);
        progressDialog.setMessage(message);

        return progressDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ProgressDialog keeps a progress set before it started without drawing it.
        if(progressDialog != null)
            progressDialog.setProgress(progress);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("indeterminate", indeterminate);
        outState.putInt("max", max);
        outState.putInt("progress", progress);
        // Because the resolved text is saved, a resource id is looked up only on the first
        // creation.
        outState.putString("message", message);
    }


    /**
     * Shows the fragment with no tag, so it can't be found by tag afterwards.
     */
    public void show(FragmentManager fragmentManager){
        super.show(fragmentManager, null);
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress){
        this.progress = progress;
        // Before the dialog has started, only the field counts. onStart then applies the field
        // to the dialog.
        if(progressDialog != null)
            progressDialog.setProgress(progress);
    }

    public void setMessage(String message) {
        this.message = message;
        if(progressDialog != null)
            progressDialog.setMessage(message);
    }

    public void setMessage(int message) {
        // Resolving the id needs the fragment to be attached to a context.
        setMessage(getContext().getString(message));
    }
}
