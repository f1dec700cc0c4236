package app.editor.listeners.patterns;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * The text styles: font files under assets/style/ and the pattern list that Add_Text_Activity fills.
 */
public class PatternStore {
    public static String[] styleFonts = {"DejaVuSerif-Italic.ttf", "DejaVuSansMono-Bold.ttf", "DejaVuSerifCondensed-Bold.ttf"};
    public static ArrayList<PatternItem> patterns = new ArrayList<>();

    /**
     * Decodes the drawable at the largest power-of-two reduction that keeps it at least
     * reqW x reqH.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqW, int reqH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqW && options.outHeight / (options.inSampleSize * 2) >= reqH) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
