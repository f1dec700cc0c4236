package lib.imaging;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Bitmap helpers of the sketch screen and its cache. theme tells MainActivity where it was opened
 * from: "five" after a sketch was saved.
 */
public class BitmapUtils {
    public static String theme = "";

    /**
     * The w x h part of the bitmap around centre, moved and cut so that it stays inside the bitmap.
     */
    public static Bitmap cropToCenter(Bitmap bitmap, int w, int h, PointF centre) {
        w = Math.min(w, bitmap.getWidth());
        h = Math.min(h, bitmap.getHeight());
        int left = Math.max(0, Math.min(bitmap.getWidth() - w, Math.round(centre.x - w / 2f)));
        int top = Math.max(0, Math.min(bitmap.getHeight() - h, Math.round(centre.y - h / 2f)));
        return Bitmap.createBitmap(bitmap, left, top, w, h);
    }

    /**
     * Scales so that the longer side is size, aspect kept.
     */
    public static Bitmap fitToSize(Bitmap bitmap, int size) {
        float factor = size / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return resizeTo(bitmap, Math.round(bitmap.getWidth() * factor), Math.round(bitmap.getHeight() * factor));
    }

    /**
     * Scales so that the shorter side is size, aspect kept.
     */
    public static Bitmap scaleToSize(Bitmap bitmap, int size) {
        float factor = size / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
        return resizeTo(bitmap, Math.round(bitmap.getWidth() * factor), Math.round(bitmap.getHeight() * factor));
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap resizeTo(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Writes the bitmap as a JPEG. With an activity, the media scanner is told of the new file.
     */
    public static void saveJpeg(Bitmap bitmap, String path, int quality, Activity activity) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (activity != null) {
            MediaScannerConnection.scanFile(activity, new String[]{path}, new String[]{"image/jpeg"}, null);
        }
    }

    /**
     * A file name that follows the key: equal keys give equal names.
     */
    public static String generateFileName(String key) {
        return UUID.nameUUIDFromBytes(key.getBytes()).toString();
    }
}
