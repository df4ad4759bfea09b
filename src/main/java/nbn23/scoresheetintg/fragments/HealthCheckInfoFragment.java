/*
 * Info dialog that cannot be cancelled. It shows a fixed layout, closes only through its accept
 * button, and is resized in onStart to 60% of the screen width.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;

public class HealthCheckInfoFragment extends DialogFragment {

    /**
     * Instances come from newInstance; the system recreates them through this one.
     */
    public HealthCheckInfoFragment() {
    }

    public static HealthCheckInfoFragment newInstance() {

        // Attaches an empty argument bundle; no values are passed in.
        HealthCheckInfoFragment healthCheckInfoFragment = new HealthCheckInfoFragment();

        Bundle args = new Bundle();
        healthCheckInfoFragment.setArguments(args);

        return healthCheckInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizes in onStart, when the dialog's window exists.
        resizeDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, leaving it to the DialogFragment to place the view in its dialog.
        return inflater.inflate(R.layout.layout_health_check_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_accept).setOnClickListener(view1 -> dismiss());
    }

    private void resizeDialog() {
        // For example, a 1920-pixel-wide display gives 1152 pixels; the height wraps the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
