/*
 * Stores and reloads bitmaps as JPEG files in a hidden cache folder on external storage, naming
 * each file from a key string through BitmapUtils.generateFileName.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import lib.imaging.BitmapUtils;

public class ImageCache {

    public static ImageCache instance = null;
    public File cacheDir;

    public ImageCache() {
        // Find the dir to save cached images
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        cacheDir = new File(sdDir + "/Sketch Photo Maker/.cache");
        cacheDir.mkdirs();
    }

    public Bitmap loadBitmap(String url) {
        String filename = cacheDir + "/" + BitmapUtils.generateFileName(url) + ".jpg";
        final File f = new File(filename);
        // A missing file returns null, so callers treat null as a cache miss.
        if (!f.exists())
            return null;
        return BitmapFactory.decodeFile(filename);
    }

    public void saveBitmap(String url, Bitmap bitmap) {
        String filename = cacheDir + "/" + BitmapUtils.generateFileName(url) + ".jpg";
        // Saves at quality 100; loadBitmap finds the file again because both methods build the
        // name the same way.
        BitmapUtils.saveJpeg(bitmap, filename, 100, null);
    }

}
