/*
 * Measures a FrameLayout as a square, so its children are laid out inside equal sides chosen from
 * the parent's specs.
 */
package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareView extends FrameLayout {
    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        boolean finalWidthSet =  widthMode == MeasureSpec.EXACTLY && widthSize > 0;
        boolean finalHeightSet = heightMode == MeasureSpec.EXACTLY && heightSize > 0;

        // A fixed positive width wins; otherwise a fixed height, or the smaller offered side when
        // neither is fixed, e.g. AT_MOST 400 by 250 gives 250. Two specs of size 0 yield a 0
        // square.
        int finalSideLength = ((!finalWidthSet) && (finalHeightSet || (widthSize >= heightSize))) ? heightSize : widthSize;
        // Both specs become EXACTLY this side, so the children see a square parent.
        finalSideLength = MeasureSpec.makeMeasureSpec(finalSideLength, MeasureSpec.EXACTLY);

        super.onMeasure(finalSideLength, finalSideLength);
    }
}
