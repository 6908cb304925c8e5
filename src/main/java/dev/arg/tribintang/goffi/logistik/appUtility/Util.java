/*
 * Lazily loads font files from assets and caches each Typeface in a static field, so each file is
 * read once per process. Value 1 (ROBOTO) loads "robotothin.ttf" and value 2 (ROBOTO_THIN) loads
 * "robotothins.ttf". Any other value returns the field font, which this class never assigns, so
 * the result is null.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

public class Util {
    public static int ICON         = 0;
    public static int ROBOTO       = 1;
    public static int ROBOTO_THIN  = 2;

    private static Typeface fontRobotThin;
    private static Typeface fontRoboto;
    private static Typeface fontIcon;
    private static Typeface font;

    /**
     * Callers pass one of the constants ICON, ROBOTO or ROBOTO_THIN. Only the first call for each
     * value uses context.
     */
    public static Typeface getFont(int fontValue, Context context){
        switch (fontValue) {
            case 2:
                if(fontRoboto == null)
                    fontRoboto = Typeface.createFromAsset(context.getAssets(), "robotothins.ttf");
                return fontRoboto;

            case 1:
                if(fontRobotThin == null)
                    fontRobotThin = Typeface.createFromAsset(context.getAssets(), "robotothin.ttf");

                return fontRobotThin;

            case 0:
                if(fontIcon == null) {
                    // On KitKat (API 19) and later the icon font is read from the .otf file, and
                    // on older versions from the .ttf file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        fontIcon = Typeface.createFromAsset(context.getAssets(), "all.otf");
                    } else {
                        fontIcon = Typeface.createFromAsset(context.getAssets(), "all.ttf");
                    }
                }

                return fontIcon;

            default:
                return font;
        }
    }
}
