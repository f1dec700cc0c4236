/*
 * Holds app-wide static values: the text used when sharing the app, the store listing and
 * developer page links, a font file name, and a typeface field that stays null until some code
 * assigns it.
 */
package app.editor.listeners;

import android.graphics.Typeface;

public class AppConfig {
    public static String shareText ="Hey! Check Out Sketch Photo Editor;" +
            "professional Sketching photo editor app to make you an artist by creating pencil " +
            "sketch of your photos!";

    public static String playStoreUrl = "https://play.google.com/store/apps/details?id="
            + "com.example.sketchphotoeditor";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example" +
            "+Developer";

    public static Typeface appTypeface;
    public static String fontFileName = "Roboto-Regular.ttf";
}
