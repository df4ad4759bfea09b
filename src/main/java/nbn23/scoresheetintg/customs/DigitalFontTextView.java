package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import nbn23.scoresheetintg.util.Fonts;

/**
 * TextView drawn in the seven-segment clock font (Fonts.Digital), as the match clock is.
 */
public class DigitalFontTextView extends AppCompatTextView {

    public DigitalFontTextView(Context context) {
        super(context);
        init();
    }

    public DigitalFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DigitalFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout editor cannot read the app's assets.
        if (!isInEditMode()) {
            setTypeface(Fonts.Digital(getContext(), Typeface.NORMAL));
        }
    }
}
