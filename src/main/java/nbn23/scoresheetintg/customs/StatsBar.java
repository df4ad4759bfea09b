/*
 * Draws a comparison bar for two counts: a yellow strip for valueA and a blue strip for valueB
 * along the bottom, a label centered above them and each count at its own end. onMeasure sets the
 * height from the measured label, margin and bar height; onSizeChanged builds the two rectangles;
 * the setters move the split and invalidate; onDraw paints the rectangles, then the text. The
 * split comes from barWidthSize and the current width, so it only means something once the view
 * has been laid out.
 */
package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import nbn23.scoresheetintg.R;

public class StatsBar extends View {

    private final static int marginDp = 10;
    /**
     * margin and barHeight are static, so each instance's init overwrites the pixel values shared
     * by all StatsBars.
     */
    private static int margin;
    private RectF rectFA;
    private RectF rectFB;
    private static final float rounded = 10;

    private String text = "";

    private  final static float barHeightDp = 20;
    private static float barHeight;

    private Paint paint;

    private int valueA = 0;

    private int valueB = 0;

    /**
     * Bounds of the label measured once in init; onMeasure uses its height.
     */
    private Rect textRect = new Rect();

    public StatsBar(Context context) {
        super(context);
        init(null);
    }

    public StatsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StatsBar, 0, 0);
            try {
                String value = a.getString(R.styleable.StatsBar_text);
                if (value != null)
                    text = value;
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the attribute
                // throws.
                a.recycle();
            }
        }
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barHeightDp, getResources().getDisplayMetrics());
        margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics()));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setColor(Color.WHITE);
        paint.getTextBounds(text, 0, text.length(), textRect);
    }

    /**
     * Yellow share of the width: valueA 3 and valueB 1 on a 400 px view give 300. With both at 0
     * it returns 0, so blue fills the whole bar.
     */
    private int barWidthSize() {
        if (valueA > 0 || valueB > 0)
            return valueA * getWidth() / (valueA + valueB);
        else
            return 0;
    }

    private RectF getCenterTextRect(String text, Canvas canvas) {
        Rect r = new Rect();
        canvas.getClipBounds(r);
        RectF textRectKey = new RectF(r);
        textRectKey.right = paint.measureText(text, 0, text.length());
        textRectKey.bottom = paint.descent() - paint.ascent();
        // right and bottom hold the text's width and height at this point and serve to center left
        // and top in the clip bounds; onDraw reads only left, e.g. clip width 400 and text width
        // 100 give 150.
        textRectKey.left += (r.width() - textRectKey.right) / 2.0f;
        textRectKey.top += (r.height() - textRectKey.bottom) / 2.0f;

        return textRectKey;
    }

    private Path roundedRect(RectF rect, float radiusX, float radiusY) {
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        Path path = new Path();
        if (radiusX < 0)
            radiusX = 0;
        if (radiusY < 0)
            radiusY = 0;
        float width = right - left;
        float height = bottom - top;
        // Radii are clamped to between 0 and half the side, so for a 100x20 rect a 15 px radius
        // becomes 10 vertically.
        if (radiusX > width / 2)
            radiusX = width / 2;
        if (radiusY > height / 2)
            radiusY = height / 2;
        float widthMinusCorners = (width - (2 * radiusX));
        float heightMinusCorners = (height - (2 * radiusY));

        // The path starts just below the top-right corner and runs counterclockwise, each rQuadTo
        // rounding one corner and each rLineTo covering the straight edge between two corners.
        path.moveTo(right, top + radiusY);
        path.rQuadTo(0, -radiusY, -radiusX, -radiusY);
        path.rLineTo(-widthMinusCorners, 0);
        path.rQuadTo(-radiusX, 0, -radiusX, radiusY);
        path.rLineTo(0, heightMinusCorners);
        path.rQuadTo(0, radiusY, radiusX, radiusY);
        path.rLineTo(widthMinusCorners, 0);
        path.rQuadTo(radiusX, 0, radiusX, -radiusY);
        path.close();

        return path;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height ignores the parent's spec; at density 2 with a 24 px label it is 24 + 20 + 40 =
        // 84.
        int measuredHeight = textRect.height() + margin + Math.round(barHeight);
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectFA = new RectF(0, h - barHeight, w, h);
        // rectFA spans the full bar and rectFB is painted over it from the split, so yellow shows
        // only to the left of barWidthSize.
        rectFB = new RectF(barWidthSize(), h - barHeight, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both rectangles stay null until the first size change.
        if (rectFA != null) {
            paint.setColor(Color.YELLOW);
            canvas.drawRect(rectFA, paint);
        }
        if (rectFB != null) {
            paint.setColor(Color.BLUE);
            canvas.drawRect(rectFB, paint);
        }

        paint.setColor(Color.WHITE);
        // Text
        float textY = getHeight() - margin - barHeight;
        canvas.drawText(text, getCenterTextRect(text, canvas).left, textY, paint);

        // Values
        canvas.drawText(String.valueOf(valueA), 0, textY, paint);
        // Right-aligns valueB by subtracting its measured width from the view width.
        canvas.drawText(String.valueOf(valueB), getWidth() - paint.measureText(String.valueOf(valueB)), textY, paint);
    }

    public int getValueA() {
        return valueA;
    }

    public void setValueA(int valueA) {
        this.valueA = valueA;
        // Once laid out, the split follows the new value at once, not only at the next resize.
        if (rectFB != null) rectFB.left = barWidthSize();
        invalidate();
    }

    public int getValueB() {
        return valueB;
    }

    public void setValueB(int valueB) {
        this.valueB = valueB;
        // Once laid out, the split follows the new value at once, not only at the next resize.
        if (rectFB != null) rectFB.left = barWidthSize();
        invalidate();
    }
}
