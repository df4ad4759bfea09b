/*
 * Shows a non-cancelable dialog where the user picks a background color on a wheel with a
 * saturation/value bar and chooses black or white text with a switch, previewing both on a sample
 * label. The setters can run before or after the view exists: each stores its value and applies it
 * only if the widget is already inflated, and onCreateView replays the stored values once the
 * picker and switch exist. Accept hands the picker's color and the chosen text color to the
 * callback, cancel only notifies it, and both then dismiss.
 */
package nbn23.scoresheetintg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.larswerkman.holocolorpicker.ColorPicker;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.util.ViewUtils;

public class ColorPickerFragment extends PopupFragment {

    public interface ColorPickerCallback {
        void onCancel();
        void onSelectColor(int color, int textColor);
    }

    /**
     * Defaults used when no setter runs before the view is built; they are also what onCreateView
     * replays.
     */
    private int initialColor = Color.BLUE;
    private int initialTextColor = Color.WHITE;
    private ColorPicker colorPicker;
    private SwitchCompat switchTextColor;
    private ColorPickerCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // Back and outside touches do not close the dialog, so the only ways out are the two
        // buttons, which are also the only paths that reach the callback.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_color_picker_dialog, container);

        final TextView preview = rootView.findViewById(R.id.preview);

        colorPicker = rootView.findViewById(R.id.colorPicker);
        colorPicker.setShowOldCenterColor(false);
        colorPicker.addSVBar(rootView.findViewById(R.id.SVBar));
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int i) {
                // Every color change on the wheel or bar repaints the preview background, so the
                // label tracks the picker live.
                preview.setBackground(ViewUtils.createDrawable(getActivity(), i));
            }
        });

        switchTextColor = rootView.findViewById(R.id.switchTextColor);
        switchTextColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means black text and unchecked means white; the accept handler and
                // setInitialTextColor use the same mapping.
                preview.setTextColor(isChecked ? Color.BLACK : Color.WHITE);
            }
        });

        // Replays the stored values now that colorPicker and switchTextColor are non-null; before
        // this point the setters could only store them.
        setInitialColor(initialColor);
        setInitialTextColor(initialTextColor);

        rootView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The text color comes from the switch state, so only black or white is ever
                    // reported, whatever value setInitialTextColor received.
                    callback.onSelectColor(colorPicker.getColor(), switchTextColor.isChecked() ? Color.BLACK : Color.WHITE);
                }
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * Stores the color and, once the view exists, shows it both as the current picker color and as
     * the new center color. A value of 0 is stored but never applied, so setInitialColor(0) leaves
     * the picker at whatever it already shows.
     */
    public ColorPickerFragment setInitialColor(int initialColor) {
        this.initialColor = initialColor;
        if (colorPicker != null && initialColor != 0) {
            colorPicker.setColor(initialColor);
            colorPicker.setNewCenterColor(initialColor);
        }
        return this;
    }

    public ColorPickerFragment setInitialTextColor(int initialTextColor) {
        this.initialTextColor = initialTextColor;
        // Only an exact Color.BLACK checks the switch; any other non-zero value, for example a
        // gray, unchecks it and so selects white text. Zero is ignored, like in setInitialColor.
        if (switchTextColor != null && initialTextColor != 0) {
            switchTextColor.setChecked(initialTextColor == Color.BLACK);
        }
        return this;
    }

    public ColorPickerFragment setCallback(ColorPickerCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        // Uses the current time in milliseconds as the fragment tag, so each showing gets its own
        // tag.
        super.show(fragmentManager, "" + System.currentTimeMillis());
    }
}
