/*
 * Caps the size a parent offers to this RelativeLayout at the maxWidth and maxHeight attributes,
 * then measures normally; a cap of 0, the default, leaves that axis untouched.
 */
package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import nbn23.scoresheetintg.R;

public class SizeLayout extends RelativeLayout {

    private int maxWidth = 0;
    private int maxHeight = 0;

    public SizeLayout(Context context) {
        // This constructor skips init, so both caps stay 0 and nothing is limited.
        super(context);
    }

    public SizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public SizeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SizeLayout);
        maxWidth = ta.getDimensionPixelSize(R.styleable.SizeLayout_maxWidth, 0);
        maxHeight = ta.getDimensionPixelSize(R.styleable.SizeLayout_maxHeight, 0);
        // The TypedArray must be recycled after reading; the pixel values live on in the fields.
        ta.recycle();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpec = widthMeasureSpec;
        // The cap only shrinks and keeps the parent's mode: AT_MOST 1200 with maxWidth 800 becomes
        // AT_MOST 800, while a smaller offer such as 600 passes through as is.
        if (maxWidth > 0 && maxWidth < width) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpec = heightMeasureSpec;
        // Same rule for height, applied independently of the width cap.
        if (maxHeight > 0 && maxHeight < height) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
