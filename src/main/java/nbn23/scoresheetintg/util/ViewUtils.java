/*
 * Builds device-dependent UI values and resources: screen size in dp, dp-to-pixel conversion,
 * contrast colors, state-aware backgrounds, a stored validation flag and QR-code bitmaps.
 * isDarkColor drives both adjustedTextColor and createColorStateList. Every StateListDrawable
 * built here lists its active states first and the empty default state last, because the first
 * matching entry is the one drawn.
 */
package nbn23.scoresheetintg.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import nbn23.scoresheetintg.application.DigitalScoreSheet;

public class ViewUtils {

    /**
     * Returns the shorter screen side in dp by dividing pixels by density, so 1080x1920 px at
     * density 3 gives 360.
     */
    public static float smallestScreenWidth() {

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;
        return Math.min(widthPixels / density, heightPixels / density);
    }

    public static boolean isTablet() {

        // A device whose shortest side is wider than 450 dp counts as a tablet.
        return smallestScreenWidth() > 450;
    }

    public static int dpToPx(Context context, int dp) {

        // Scales by the physical horizontal dpi over the 160 dpi baseline rather than by density,
        // so at an xdpi of 320, 2 dp gives 4 px.
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int adjustedTextColor(int color) {

        return isDarkColor(color) ? Color.WHITE : Color.BLACK;
    }

    public static ColorStateList createColorStateList(Context context, int colorPrimary) {

        // On a dark primary, the checked, focused, pressed and selected states get black and the
        // empty-set default gets white; a light primary inverts this. The default must stay last
        // because the first matching state set wins.
        return isDarkColor(colorPrimary) ?
               new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{android.R.attr.state_focused}, new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected},
                                  new int[]{}},
                                  new int[]{Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE}) :
               new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{android.R.attr.state_focused}, new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected},
                                  new int[]{}},
                                  new int[]{Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK});
    }

    /**
     * The normal state is a filled rounded rectangle, and the active state adds a 4 dp border in
     * stateColor around the same fill. One active instance serves all four active states.
     */
    public static StateListDrawable createDrawable(Context context, int colorPrimary, int stateColor) {

        int radius = dpToPx(context, 2);
        int strokeWidth = dpToPx(context, 4);

        float[] roundCorners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        ShapeDrawable normal = new ShapeDrawable(new RoundRectShape(roundCorners, null, null));
        normal.getPaint().setStyle(Paint.Style.FILL);
        normal.getPaint().setColor(colorPrimary);


        GradientDrawable active = new GradientDrawable();
        active.setCornerRadius(radius);
        active.setStroke(strokeWidth, stateColor);
        active.setColor(colorPrimary);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, active);
        drawable.addState(new int[]{android.R.attr.state_selected}, active);
        drawable.addState(new int[]{android.R.attr.state_pressed}, active);
        drawable.addState(new int[]{android.R.attr.state_focused}, active);
        drawable.addState(new int[]{}, normal);

        return drawable;
    }

    /**
     * Both states share a 2 dp border in stateColor, and the active one is drawn at alpha 70 of
     * 255, about 27 percent opaque.
     */
    public static StateListDrawable createDrawableStroke(Context context, int colorPrimary, int stateColor) {

        int radius = dpToPx(context, 2);
        int strokeWidth = dpToPx(context, 2);

        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radius);
        normal.setStroke(strokeWidth, stateColor);
        normal.setColor(colorPrimary);

        GradientDrawable active = new GradientDrawable();
        active.setCornerRadius(radius);
        active.setStroke(strokeWidth, stateColor);
        active.setColor(colorPrimary);
        active.setAlpha(70);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, active);
        drawable.addState(new int[]{android.R.attr.state_selected}, active);
        drawable.addState(new int[]{android.R.attr.state_pressed}, active);
        drawable.addState(new int[]{android.R.attr.state_focused}, active);
        drawable.addState(new int[]{}, normal);

        return drawable;
    }

    public static StateListDrawable createDrawable(Context context, int colorPrimary) {

        int radius = dpToPx(context, 2);

        float[] roundCorners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        ShapeDrawable normal = new ShapeDrawable(new RoundRectShape(roundCorners, null, null));
        normal.getPaint().setStyle(Paint.Style.FILL);
        normal.getPaint().setColor(colorPrimary);

        ShapeDrawable active = new ShapeDrawable(new RoundRectShape(roundCorners, null, null));
        active.getPaint().setStyle(Paint.Style.FILL);
        active.getPaint().setColor(colorPrimary);
        // These later setStyle and setColor calls replace the earlier fill settings, so the active
        // state draws only a white outline 10 px wide that is not scaled by dp.
        active.getPaint().setStyle(Paint.Style.STROKE);
        active.getPaint().setStrokeWidth(10);
        active.getPaint().setColor(Color.WHITE);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, active);
        drawable.addState(new int[]{android.R.attr.state_selected}, active);
        drawable.addState(new int[]{android.R.attr.state_pressed}, active);
        drawable.addState(new int[]{android.R.attr.state_focused}, active);
        drawable.addState(new int[]{}, normal);

        return drawable;
    }

    /**
     * colorPrimary is used here as a drawable resource id.
     */
    public static StateListDrawable createDrawableResource(Context context, int colorPrimary) {

        Drawable normal = ContextCompat.getDrawable(context, colorPrimary);

        // mutate gives the copy its own state, so setting its alpha leaves the normal drawable
        // unchanged.
        Drawable active = normal.getConstantState().newDrawable().mutate();
        active.setAlpha(70);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, active);
        drawable.addState(new int[]{android.R.attr.state_selected}, active);
        drawable.addState(new int[]{android.R.attr.state_pressed}, active);
        drawable.addState(new int[]{android.R.attr.state_focused}, active);
        drawable.addState(new int[]{}, normal);

        return drawable;
    }

    public static boolean isDarkColor(int color) {

        // Weights the channels by 0.299, 0.587 and 0.114 to get a brightness from 0 to 1, then
        // subtracts it from 1. Pure red gives 1 - 0.299 = 0.701, which counts as dark, while pure
        // green gives 0.413, which counts as light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;

        return darkness > 0.5;
    }

    public static boolean validateData() {
        // Reads the validate flag from the private validatePreferences store through the app-wide
        // context, and returns true when the flag was never set.
        return DigitalScoreSheet.getContext()
                .getSharedPreferences("validatePreferences", Context.MODE_PRIVATE)
                .getBoolean("validate", true);
    }

    /**
     * Encodes value as a QR code with no hints and renders it as a black-and-white bitmap.
     */
    public static Bitmap encodeAsBitmap(final String value, final int size)
            throws WriterException {

        BitMatrix result = new MultiFormatWriter()
                .encode(value, BarcodeFormat.QR_CODE,
                        size,
                        size,
                        null);

        // Dimensions come from the matrix the writer returned, not from size.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];

        for (int y = 0; y < h; ++y) {
            // Pixels are stored row by row, so row y starts at y * w; with w = 200, pixel (5, 3)
            // lands at index 605.
            int offset = y * w;

            for (int x = 0; x < w; ++x) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        // RGB_565 has no alpha channel, which is enough for two opaque colors.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
