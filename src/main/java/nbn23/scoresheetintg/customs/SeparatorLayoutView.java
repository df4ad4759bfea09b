/*
 * Draws a divider behind a LinearLayout's children: a stroked circle centered in the view with a
 * "0" inside it, and a line running the full length of the view along its orientation that breaks
 * around the circle. init sets up the two paints once, and onDraw reuses them on every draw,
 * deriving the radius, text position and clip band from the current width and height.
 */
package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.util.Fonts;
import nbn23.scoresheetintg.util.ViewUtils;

public class SeparatorLayoutView extends LinearLayout {

    private Paint paint = new Paint();

    private  Paint textPaint = new TextPaint();

    public SeparatorLayoutView(Context context) {
        super(context);
        init();
    }

    public SeparatorLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeparatorLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default, so without this the circle, digit and line would
        // never appear.
        setWillNotDraw(false);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.transparent_white));
        paint.setStyle(Paint.Style.STROKE);
        // onDraw also subtracts this 1dp width from the radius, which keeps the circle's stroke
        // inside the view.
        paint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 1));
        paint.setAntiAlias(true);

        int textSize = (int) getResources().getDimension(R.dimen.main_text_size);
        textPaint.setColor(Color.WHITE);
        // getDimension already returns pixels and COMPLEX_UNIT_PX passes the value through, so the
        // size is that dimension cut to whole pixels, e.g. 15.7 becomes 15.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, getResources().getDisplayMetrics()));
        textPaint.setTypeface(Fonts.Titillium(getContext(), Typeface.BOLD));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;

        // draw circle
        canvas.drawCircle(centerX, centerY, r - paint.getStrokeWidth(), paint);

        // draw 0 in circle
        String zeroString = "0";
        // Subtracting the mean of descent and ascent centers the glyph box vertically: with ascent
        // -30 and descent 8 the baseline lands 11 px below centerY.
        canvas.drawText(zeroString, centerX - textPaint.measureText(zeroString) / 2f, centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);

        // Clip other area of view
        if (this.getOrientation() == LinearLayout.VERTICAL) {
            // The circle and digit are drawn before this clip, so only the line loses the band of
            // height 2r around the center; in an 80x200 view r is 40 and the line is hidden from
            // 60 to 140.
            canvas.clipRect(0, centerY - r, getWidth(), centerY + r, Region.Op.DIFFERENCE);

            canvas.drawLine(centerX, 0, centerX, getHeight(), paint);
        } else {
            canvas.clipRect(centerX - r, 0, centerX + r, getHeight(), Region.Op.DIFFERENCE);

            canvas.drawLine(0, centerY, getWidth(), centerY, paint);
        }
    }
}
