/*
 * Non-cancelable dialog in the top end corner that asks whether a rebound was offensive or
 * defensive. Both choice buttons share this fragment's onClick, which passes the clicked button's
 * tag string to the ReboundListener and closes. The listener can be set before the view exists:
 * onCreateView calls setReboundListener again once the buttons are bound. Cancel calls onCancel on
 * the listener and closes.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;

public class AddReboundFragment extends DialogFragment implements View.OnClickListener {

    private Button buttonOffensiveRebound;
    private Button buttonDefensiveRebound;
    private ReboundListener reboundListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the dialog's window directly, so this relies on getDialog() returning a dialog
        // here, as it does for a fragment shown as a dialog.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.END);
        View view = inflater.inflate(R.layout.layout_popup_rebounds, container);
        buttonOffensiveRebound = view.findViewById(R.id.buttonOffensiveRebound);
        buttonDefensiveRebound = view.findViewById(R.id.buttonDefensiveRebound);
        // Wires the two choice buttons for a listener that was set before the view existed.
        if (reboundListener != null) { setReboundListener(reboundListener); }

        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reboundListener.onCancel();
                dismiss();
            }
        });
        return view;
    }

    public AddReboundFragment setReboundListener(ReboundListener listener) {
        reboundListener = listener;
        // Both buttons come from the same layout, so checking one shows the view is bound.
        if (buttonOffensiveRebound != null) {
            buttonOffensiveRebound.setOnClickListener(this);
            buttonDefensiveRebound.setOnClickListener(this);
        }

        return this;
    }

    @Override
    public void onClick(View view) {
        // The tag set on each button in the layout tells the listener which rebound kind was
        // picked.
        reboundListener.onSelectRebound(view.getTag().toString());
        dismiss();
    }

    public interface ReboundListener {
        void onSelectRebound(String tag);
        void onCancel();
    }
}
