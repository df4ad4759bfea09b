/*
 * Shows a dialog with four technical-foul buttons and a cancel button, docked to the end edge of
 * the screen and centred vertically. A tapped foul button's tag becomes the code of a new
 * SportAction, which goes to the listener's onSelectTechnicalFoul before the dialog closes. Cancel
 * calls onCancel and closes. The listener may be set before or after the view exists, because
 * onCreateView applies a stored listener again once the buttons are found.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.SportAction;

public class TechnicalFoulFragment extends DialogFragment implements View.OnClickListener {

    private TechnicalFoulListener technicalFoulListener;

    private Button buttonTechnical;

    private Button buttonUnFoul;

    private Button buttonDisqFoul;

    private Button buttonBrawl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // Back presses and taps outside do not close the dialog, so it ends only through a foul
        // button or cancel, and both report to the listener.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window's gravity is set before inflation, and a null window is skipped.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        View view = inflater.inflate(R.layout.fragment_technical_fouls, container);
        buttonTechnical = view.findViewById(R.id.button_technical);
        buttonUnFoul = view.findViewById(R.id.button_unfoul);
        buttonDisqFoul = view.findViewById(R.id.button_disqfoul);
        buttonBrawl = view.findViewById(R.id.button_brawl);
        // A listener set before the view existed was only stored, so it is passed through the
        // setter again to wire the four buttons.
        if (technicalFoulListener != null) {
            setTechnicalFoulListener(technicalFoulListener);
        }
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                technicalFoulListener.onCancel();
                dismiss();
            }
        });
        return view;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public TechnicalFoulFragment setTechnicalFoulListener(TechnicalFoulListener technicalFoulListener) {
        this.technicalFoulListener = technicalFoulListener;
        // Buttons exist only once the view has been created
        if (buttonTechnical != null) {
            // All four buttons share this fragment's onClick, which tells them apart only by their
            // view tag.
            buttonTechnical.setOnClickListener(this);
            buttonUnFoul.setOnClickListener(this);
            buttonDisqFoul.setOnClickListener(this);
            buttonBrawl.setOnClickListener(this);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        SportAction action = new SportAction();
        // The layout's tags define the action codes; for example, a button tagged with some code
        // yields a SportAction with exactly that code.
        action.setCode(view.getTag().toString());
        technicalFoulListener.onSelectTechnicalFoul(action);
        dismiss();
    }

    /**
     * The host implements this to receive either the chosen foul or a cancel; each dialog ends
     * with exactly one of the two calls.
     */
    public interface TechnicalFoulListener {

        void onSelectTechnicalFoul(SportAction technicalFoulAction);

        void onCancel();
    }
}
