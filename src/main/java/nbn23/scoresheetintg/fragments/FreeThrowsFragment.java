/*
 * Popup with four buttons for choosing a free-throw count, placed at the right edge and centred
 * vertically. The tag of the pressed button is passed as a string to onSelectFreeThrows, while
 * Cancel reports onCancel; both then close the popup. The dialog cannot be cancelled, so these
 * buttons are its only exits.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.OnClickedListener;

public class FreeThrowsFragment extends PopupFragment {

    /**
     * Filled in onCreateView; it is null before then, so setting a listener early only stores it.
     */
    private List<View> buttons;

    private FreeThrowsListener freeThrowsListener;

    public interface FreeThrowsListener {
        void onSelectFreeThrows(String freeThrows);

        void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The dialog already exists while the view is being created, so its window can be
        // positioned here.
        Window window = getDialog().getWindow();
        if(window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL|Gravity.END);
        }

        View view = inflater.inflate(R.layout.layout_popup_free_throws, container);

        @SuppressWarnings("ConstantConditions") ViewGroup freeThrowButtons = view.findViewById(R.id.free_throw_buttons);

        buttons = new ArrayList<>();
        buttons.add(freeThrowButtons.findViewById(R.id.f0));
        buttons.add(freeThrowButtons.findViewById(R.id.f1));
        buttons.add(freeThrowButtons.findViewById(R.id.f2));
        buttons.add(freeThrowButtons.findViewById(R.id.f3));
        // Applies the stored listener now that the buttons exist; even with a null listener, each
        // button still closes the popup.
        setFreeThrowsListener(freeThrowsListener);

        view.findViewById(R.id.button_cancel).setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View view) {
                if (freeThrowsListener != null) {
                    freeThrowsListener.onCancel();
                }
                dismiss();
            }
        });

        return view;
    }

    /**
     * The tag is turned into text by string concatenation, so a button with no tag would send
     * "null".
     */
    public FreeThrowsFragment setFreeThrowsListener(final FreeThrowsListener freeThrowsListener) {
        this.freeThrowsListener = freeThrowsListener;
        if (buttons != null && buttons.size() > 0) {
            for (View v : buttons) {
                v.setOnClickListener(new OnClickedListener() {
                    @Override
                    public void onClicked(View view) {
                        if (freeThrowsListener != null) {
                            freeThrowsListener.onSelectFreeThrows("" + view.getTag());
                        }
                        dismiss();
                    }
                });
            }
        }
        return this;
    }
}
