package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One foul marker: a circle in the team colour, outlined when empty and filled when marked. It
 * is as wide as it is high, so a row of five takes its height from the row.
 */
public class FoulView extends View {

    private static final float DEFAULT_SIZE_DP = 12;
    private static final float STROKE_DP = 1.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean marked;

    public FoulView(Context context) {
        super(context);
        init();
    }

    public FoulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoulView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dp(STROKE_DP));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(Math.round(dp(DEFAULT_SIZE_DP)), heightMeasureSpec);
        int width = resolveSize(height, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the stroke lies outside the path, so the radius leaves room for it.
        float radius = Math.min(width, height) / 2f - paint.getStrokeWidth() / 2f;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(marked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
