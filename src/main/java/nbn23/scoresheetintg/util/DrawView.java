/*
 * A custom view that paints a horizontal bar split into two colored parts, each closed by a
 * rounded end cap. setWandH supplies two numbers whose ratio sets where the split falls, and it
 * picks the pixel dimensions from the screen-size class. onDraw then recomputes the split point
 * from those shared fields on every draw, so setWandH must run before the bar shows anything.
 */
package nbn23.scoresheetintg.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import nbn23.scoresheetintg.R;

public class DrawView extends View {
    Paint paint = new Paint();
    int finishA;
    int total;
    int initRRB;
    int curva;
    int initA;
    int height;
    int init;
    /**
     * Until setWandH assigns the dimension fields above, they keep Java's default of 0.
     */
    int widthRR;

    private int viewWidth;
    private int viewHeight;
    public DrawView(Context context) {
        super(context);
    }
    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Measured sizes are 0 before the first layout pass, so the real ratio inputs arrive later
        // through setWandH.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    @Override
    public void onDraw(Canvas canvas) {

        int backGroundColor = this.getResources().getColor(R.color.match_results);
        int color1 = Color.WHITE;


        // Equal inputs, including 0 and 0, split the bar in half, and this branch also keeps the
        // division below from seeing a zero sum. Example on a normal screen: 210/2 + 10 gives a
        // split at 115.
        if(viewWidth == viewHeight) {
            finishA = (total / 2) + initA;
            initRRB = (total - widthRR) ;
        }else{
            // width of the first part, proportional to viewWidth
            int partWidth = total * viewWidth / (viewWidth + viewHeight);
            final int FORMULA = total / (viewWidth + viewHeight);
            initRRB = (total - widthRR);

            // A zero first input pins the split near the left edge and paints that sliver white,
            // so the whole bar reads as the second part.
            if(viewWidth == 0 && viewHeight != 0){
                finishA = 10;
                backGroundColor = Color.WHITE;
            }else if( viewHeight == 0 && viewWidth != 0){
                // A zero second input pushes the split near the right edge and gives both parts
                // the results color, so the whole bar shows one color.
                finishA = total - 10;
                backGroundColor = this.getResources().getColor(R.color.match_results);
                color1 = this.getResources().getColor(R.color.match_results);
            }else{
                finishA = partWidth + initA;
            }
        }

        paint.setColor(backGroundColor);
        canvas.drawRect(rect(initA, init, finishA, height), paint);

        // The left cap reuses the background paint, so it merges with the first part.
        canvas.drawRoundRect(rect(init, init, (init +  widthRR), height), curva, curva, paint);
        paint.setColor(color1);
        canvas.drawRect(rect(finishA, init, (total -  curva), height), paint);

        // The right cap starts widthRR before total and takes color1, which rounds off the second
        // part.
        canvas.drawRoundRect(rect(initRRB, init, (initRRB +  widthRR), height), curva, curva, paint);


    }

    private RectF rect(int left, int top, int right, int bottom) {
        return new RectF(left, top, right, bottom);
    }

    /**
     * invalidate only schedules a redraw, so when this runs on the UI thread the sizes assigned
     * below are already in place when onDraw executes.
     */
    public void setWandH(int viewW, int viewH){
        this.viewWidth = viewW;
        this.viewHeight = viewH;
        invalidate();
        requestLayout();

        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // Small screens keep whatever dimensions were set before, which are zeros on a
                // fresh view.
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // The initRRB and finishA values assigned here are replaced by onDraw on each
                // draw.
                total = 340;
                curva = 10;
                initA = 10;
                height = 20;
                init = 0;
                initRRB = 20;
                widthRR = 20;
                finishA = 0;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                total = 355;
                curva = 10;
                initA = 10;
                height = 25;
                init = 0;
                initRRB = 20;
                widthRR = 20;
                finishA = 0;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                total = 210;
                curva = 10;
                initA = 10;
                height = 15;
                init = 0;
                initRRB = 20;
                widthRR = 20;
                finishA = 0;
                break;
        }

    }
}
