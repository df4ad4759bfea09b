/*
 * Shows a turnover picker docked to the end of the screen and sized to half its width. Every child
 * of layout_buttons becomes an option, and button_turnover shares the same handler. A tap passes
 * the view's tag as the description to onSelectTurnover and closes the dialog, while cancel calls
 * onCancel. setListener wires only the buttons collected so far, so onViewCreated applies a stored
 * listener again after collecting them.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;

public class TurnoversFragment extends PopupFragment implements View.OnClickListener {

    private Listener listener;

    /**
     * Filled only in onViewCreated, so a listener set earlier just gets stored.
     */
    private List<Button> buttons = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
        // Recreated by the system, it has no listener to take the turnover: it closes.
        if (listener == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_turnover, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window is sized once, after the first layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes do not resize the
                // window again. The decor view's height is only known once layout has run.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustDialog(getDialog().getWindow());
            }
        });
        ViewGroup layoutButtons = view.findViewById(R.id.layout_buttons);
        for (int i = 0; i < layoutButtons.getChildCount(); i++) {
            // Every child of layout_buttons must be a Button, or this cast throws.
            Button button = (Button) layoutButtons.getChildAt(i);
            buttons.add(button);
        }
        if (listener != null) {
            setListener(listener);
        }
        // This button goes through the same onClick, so its tag is reported as a turnover
        // description.
        view.findViewById(R.id.button_turnover).setOnClickListener(this);
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must already be set here, since it is called without a check.
                listener.onCancel();
                dismiss();
            }
        });
    }

    /**
     * Returns this for chaining and hooks up this fragment as click handler for every collected
     * button.
     */
    public TurnoversFragment setListener(Listener listener) {
        this.listener = listener;
        for (Button button : buttons) {
            button.setOnClickListener(this);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be set, because its text is the only data passed on.
        String description = view.getTag().toString();
        listener.onSelectTurnover(description);
        dismiss();
    }

    // Docks the dialog to the right half of the screen
    private void adjustDialog(Window window) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // On a screen 1920 pixels wide the dialog becomes 960 pixels wide, truncated to an int.
        int displayWidth = (int) (displayMetrics.widthPixels * 0.5f);
        window.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // The height stays at the decor view's laid-out height, so only the width changes.
        window.setLayout(displayWidth, window.getDecorView().getHeight());
    }

    public interface Listener {

        void onSelectTurnover(String description);

        void onCancel();
    }
}
