/*
 * Loads the app's bundled typefaces from assets, chosen by a Typeface style constant. Titillium
 * maps each style to its own font file. Digital and Euro return the same single file whatever
 * style is asked for. Every call creates a new Typeface from assets, because nothing is cached
 * here.
 */
package nbn23.scoresheetintg.util;

import android.content.Context;
import android.graphics.Typeface;

public final class Fonts {

    /**
     * Unknown style values fall through to the regular weight.
     */
    public static Typeface Titillium(Context context,int type){
        switch (type){
            case Typeface.NORMAL:
                return Typeface.createFromAsset(context.getAssets(),"TitilliumWeb-Regular.ttf");
            case Typeface.BOLD:
                return Typeface.createFromAsset(context.getAssets(),"TitilliumWeb-Bold.ttf");
            case Typeface.ITALIC:
                return Typeface.createFromAsset(context.getAssets(),"TitilliumWeb-Italic.ttf");
            case Typeface.BOLD_ITALIC:
                return Typeface.createFromAsset(context.getAssets(),"TitilliumWeb-BoldItalic.ttf");
            default:
                return Typeface.createFromAsset(context.getAssets(),"TitilliumWeb-Regular.ttf");
        }
    }

    /**
     * The style argument has no effect. Every branch loads the same digital-display font.
     */
    public static Typeface Digital(Context context,int type){
        switch (type){
            case Typeface.NORMAL:
                return Typeface.createFromAsset(context.getAssets(),"DS-DIGI.TTF");
            case Typeface.BOLD:
                return Typeface.createFromAsset(context.getAssets(),"DS-DIGI.TTF");
            case Typeface.ITALIC:
                return Typeface.createFromAsset(context.getAssets(),"DS-DIGI.TTF");
            case Typeface.BOLD_ITALIC:
                return Typeface.createFromAsset(context.getAssets(),"DS-DIGI.TTF");
            default:
                return Typeface.createFromAsset(context.getAssets(),"DS-DIGI.TTF");
        }
    }

    /**
     * The style argument has no effect. Every branch loads the same bold font file.
     */
    public static Typeface Euro(Context context,int type){
        switch (type){
            case Typeface.NORMAL:
                return Typeface.createFromAsset(context.getAssets(),"Eurostile_Bold.ttf");
            case Typeface.BOLD:
                return Typeface.createFromAsset(context.getAssets(),"Eurostile_Bold.ttf");
            case Typeface.ITALIC:
                return Typeface.createFromAsset(context.getAssets(),"Eurostile_Bold.ttf");
            case Typeface.BOLD_ITALIC:
                return Typeface.createFromAsset(context.getAssets(),"Eurostile_Bold.ttf");
            default:
                return Typeface.createFromAsset(context.getAssets(),"Eurostile_Bold.ttf");
        }
    }
}
