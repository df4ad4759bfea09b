/*
 * Forces a Button to be measured as a square by passing one chosen side as an exact spec for both
 * width and height.
 */
package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SquareButton extends Button {
    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        boolean finalWidthSet = (widthMode == MeasureSpec.EXACTLY && widthSize > 0);
        boolean finalHeightSet = (heightMode == MeasureSpec.EXACTLY && heightSize > 0);

        // Height is used only when width isn't fixed and height is fixed or not larger: width
        // AT_MOST 500 with height EXACTLY 120 gives 120, width EXACTLY 300 gives 300 whatever the
        // height, and AT_MOST 200 by 300 gives 200.
        int finalDimension = ((!finalWidthSet) && (finalHeightSet || (widthSize >= heightSize)))
                ? heightSize
                : widthSize;
                finalDimension = MeasureSpec.makeMeasureSpec(finalDimension, MeasureSpec.EXACTLY);

        super.onMeasure(finalDimension, finalDimension);
    }
}
