/*
 * The start screen. onCreate wires the start button and a grid adapter that shares the paths list,
 * and onResume refills that list with the .jpg files in the app folder on external storage.
 * openImagePicker asks the system picker for an image under PICK_IMAGE. onActivityResult reads
 * only the picked image's bounds and EXIF rotation, then starts Sketch_Photo_Activity with the
 * URI, the image's centre and a scale that fits its width to the screen.
 */
package com.seltalio.sketchphotoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import app.editor.listeners.GalleryAdapter;
import app.editor.listeners.MainActivityClickListener;
import app.editor.listeners.common.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The start screen: the start button picks a photo for the sketch screen, and the grid lists the
 * saved pictures.
 */
public class Main_Activity extends AppCompatActivity {
    public static final int PICK_IMAGE = 1;
    /**
     * Shared with the adapter by reference, so onResume edits it in place and then notifies the
     * adapter instead of replacing the list.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public GalleryAdapter galleryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start).setOnClickListener(new MainActivityClickListener(this));
        galleryAdapter = new GalleryAdapter(this, paths);
        ((GridView) findViewById(R.id.grid_saved)).setAdapter(galleryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listed anew each time, so pictures saved meanwhile show up.
        paths.clear();
        // listFiles returns null when the folder is missing or can't be read, which the check
        // below turns into an empty grid; the order of the files is not sorted here.
        File[] files = new File(Environment.getExternalStorageDirectory(), Constants.folderName).listFiles((dir, name) -> name.endsWith(".jpg"));
        if (files != null) {
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        galleryAdapter.notifyDataSetChanged();
    }

    public static void openImagePicker(Main_Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick or a result without a URI is ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated. If the stream can't be opened, nothing is started.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The sketch screen shows the photo turned by its EXIF orientation, so a quarter turn swaps
        // its width and height.
        int width = options.outWidth, height = options.outHeight;
        // A second stream is needed because the bounds decode has already consumed the first one.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (new ExifInterface(in).getRotationDegrees() % 180 != 0) {
                width = options.outHeight;
                height = options.outWidth;
            }
        } catch (IOException e) {
            // An unreadable EXIF block is not fatal: the unturned width and height are kept.
            e.printStackTrace();
        }
        // The sketch screen shows the whole width of the photo, around its centre.
        Intent intent = new Intent(this, Sketch_Photo_Activity.class);
        intent.putExtra("path", uri.toString());
        intent.putExtra("center_x", width / 2f);
        intent.putExtra("center_y", height / 2f);
        // Example: a 4000 x 3000 photo with a 90 degree EXIF turn becomes 3000 wide and 4000 high,
        // so on a 1080 px wide screen the extras are centre (1500, 2000) and scale 1080 / 3000 =
        // 0.36.
        intent.putExtra("scale", getResources().getDisplayMetrics().widthPixels / (float) width);
        startActivity(intent);
    }
}
