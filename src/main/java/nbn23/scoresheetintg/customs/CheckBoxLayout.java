package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

/**
 * A check box whose whole area is the touch target: a tap anywhere on the layout toggles the box
 * it holds. setClickable(false) stops taps but keeps the shown state, and setChecked works as on
 * a CompoundButton (the listener hears only real changes, and gets the inner box).
 */
public class CheckBoxLayout extends FrameLayout {

    private CheckBox checkBox;

    public CheckBoxLayout(Context context) {
        super(context);
        init(context);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        checkBox = new CheckBox(context);
        // The box only shows the state; touches go to this layout.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        checkBox.toggle();
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }
}
