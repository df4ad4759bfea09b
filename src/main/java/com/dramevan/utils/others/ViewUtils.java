package com.dramevan.utils.others;

/**
 * Screen measures for the library's screens. The app's nbn23.scoresheetintg.util.ViewUtils
 * already computes them, so this only hands over to it.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The shorter screen side in dp, the same in both orientations.
     */
    public static float smallestScreenWidth() {
        return nbn23.scoresheetintg.util.ViewUtils.smallestScreenWidth();
    }
}
