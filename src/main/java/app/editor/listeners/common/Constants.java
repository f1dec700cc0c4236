package app.editor.listeners.common;

import android.graphics.Bitmap;
import android.net.Uri;

public class Constants {
    /**
     * The app folder on external storage, where sketches and edited pictures are saved.
     */
    public static String folderName = "Sketch Photo Maker";
    public static Bitmap defaultImage;
    /**
     * The picture that Share_Preview_Activity shows and shares.
     */
    public static Uri imageUri;
}
