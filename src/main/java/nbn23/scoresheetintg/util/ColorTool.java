/*
 * Scores how different two colors are by adding the absolute red, green and blue channel
 * differences. Alpha is ignored, so results run from 0 to 765.
 */
package nbn23.scoresheetintg.util;

import android.graphics.Color;

public class ColorTool {
    public static int tolerance(int color1, int color2) {
        return Math.abs(Color.red(color1) - Color.red(color2)) +
                Math.abs(Color.green(color1) - Color.green(color2)) +
                Math.abs(Color.blue(color1) - Color.blue(color2));
    }

}
