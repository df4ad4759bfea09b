package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView for one line of text that shrinks the text to fit its width and height. It never
 * grows past the size given to setMaxTextSize, and does nothing until that is set. For example,
 * with a 100 px ceiling, text that measures 300 px at 100 px in a 150 px wide view is drawn at
 * 50 px.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * In pixels; 0 means not set.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        resize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resize();
    }

    private void resize() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // The TextView constructor sets the text before this class's fields exist, so
        // maxTextSize is still 0 then.
        if (maxTextSize <= 0 || width <= 0 || height <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(maxTextSize);
        float size = maxTextSize;
        // Text width and line height both scale linearly with the text size.
        float textWidth = paint.measureText(getText().toString());
        if (textWidth > width) {
            size = maxTextSize * width / textWidth;
        }
        float lineHeight = paint.getFontMetrics(null);
        if (lineHeight > height) {
            size = Math.min(size, maxTextSize * height / lineHeight);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
