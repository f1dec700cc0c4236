/*
 * Follows a photo from the start screen to the editor. Tapping start sends an image pick; the
 * picked Uri opens Sketch_Photo_Activity with the photo's path, centre and scale. That screen
 * builds a strip of two filter thumbnails and runs the tapped filter while busy is set. It blends
 * the result over the crop by the opacity bar and caches results under a key. Saving writes a
 * Sketch-*.jpg and opens the editor with snapshot. Test photos come from TestSupport.photo in two
 * colours, and the assertions show red in the crop's top half and blue in its bottom half.
 */
package com.seltalio.sketchphotoeditor;

import static com.seltalio.sketchphotoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.listeners.ImageCache;
import com.seltalio.sketchphotoeditor.activity.MainActivity;
import lib.imaging.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchJobTest {
    /**
     * The two colours differ by 160 in red and blue, well beyond the tolerance of 8 used by
     * assertColor.
     */
    static final int RED = Color.rgb(200, 40, 40);
    static final int BLUE = Color.rgb(40, 40, 200);

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Dropping the singleton means no cached filter result carries over from an earlier test.
        ImageCache.instance = null;
        // Starts empty so that pickedPhotoBecomesASketchInTheEditor can see saving set it to
        // "five".
        BitmapUtils.theme = "";
    }

    /** Taps start on the start screen, picks the photo and returns the intent that this opens. */
    static Intent pick(Main_Activity start, File photo) {
        start.findViewById(R.id.start).performClick();
        ShadowActivity shadow = shadowOf(start);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Delivers RESULT_OK with a file Uri, as a gallery would; the start screen answers by
        // starting the intent that is returned.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return shadow.getNextStartedActivity();
    }

    static Sketch_Photo_Activity openSketch(File photo) throws Exception {
        return openSketch(pick(Robolectric.buildActivity(Main_Activity.class).setup().get(), photo));
    }

    /** Opens the sketch screen as the start screen's intent asks, and waits for its filters. */
    static Sketch_Photo_Activity openSketch(Intent open) throws Exception {
        Sketch_Photo_Activity sketch = Robolectric.buildActivity(Sketch_Photo_Activity.class, open).setup().get();
        LinearLayout strip = sketch.findViewById(R.id.style_container);
        // The strip fills asynchronously; two entries means both filters are ready.
        waitFor(sketch, () -> strip.getChildCount() == 2);
        return sketch;
    }

    static ImageView filterThumb(Sketch_Photo_Activity sketch, int index) {
        ViewGroup strip = sketch.findViewById(R.id.style_container);
        // Each strip entry is a group with the thumbnail at index 0 and the label at index 1.
        return (ImageView) ((ViewGroup) strip.getChildAt(index)).getChildAt(0);
    }

    static Bitmap applyFilter(Sketch_Photo_Activity sketch, int index) throws Exception {
        filterThumb(sketch, index).performClick();
        // busy stays true while the filter runs, so polling until it clears waits for the result
        // to be shown.
        waitFor(null, () -> !sketch.busy);
        return shown(sketch);
    }

    static Bitmap shown(Sketch_Photo_Activity sketch) {
        return ((BitmapDrawable) sketch.pictureView.getDrawable()).getBitmap();
    }

    /**
     * Compares only red, green and blue, each within 8, so small rounding differences pass; alpha
     * is ignored.
     */
    static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 8);
        assertEquals(message, Color.green(expected), Color.green(actual), 8);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 8);
    }

    static int grey(int color) {
        // Luma weights; the int cast truncates. RED (200,40,40) gives 59.8 + 23.48 + 4.56 = 87.84,
        // which becomes 87. BLUE gives 58.
        int luma = (int) (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f);
        return Color.rgb(luma, luma, luma);
    }

    @Test
    public void pickedPhotoBecomesASketchInTheEditor() throws Exception {
        File photo = TestSupport.photo(320, 240, RED, BLUE);
        Main_Activity start = Robolectric.buildActivity(Main_Activity.class).setup().get();
        Intent open = pick(start, photo);
        assertEquals(Sketch_Photo_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo).toString(), open.getStringExtra("path"));
        // The centre of a 320 x 240 photo is (160,120), and the scale fits the photo's width to
        // the screen's width in pixels.
        assertEquals(160f, open.getFloatExtra("center_x", 0), 0);
        assertEquals(120f, open.getFloatExtra("center_y", 0), 0);
        assertEquals(start.getResources().getDisplayMetrics().widthPixels / 320f, open.getFloatExtra("scale", 0), 1e-6);

        Sketch_Photo_Activity sketch = openSketch(open);
        ViewGroup strip = sketch.findViewById(R.id.style_container);
        assertEquals("Pencil", ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(1)).getText().toString());

        Bitmap result = applyFilter(sketch, 0);
        Bitmap marked = ((BitmapDrawable) filterThumb(sketch, 0).getDrawable()).getBitmap();
        // The chosen thumbnail is marked by a green tint, so green outweighs red inside it.
        assertTrue(Color.green(marked.getPixel(100, 100)) > Color.red(marked.getPixel(100, 100)));
        assertEquals(View.VISIBLE, sketch.opacityBar.getVisibility());
        // After a filter, the bar appears at full strength, 255.
        assertEquals(255, sketch.opacityBar.getProgress());
        Bitmap crop = sketch.scaledBitmap;
        int x = crop.getWidth() / 2;
        // At full strength, pencil turns the crop grey: about 87 in the top quarter from red and
        // 58 in the bottom quarter from blue.
        assertColor(grey(RED), result.getPixel(x, crop.getHeight() / 4));
        assertColor(grey(BLUE), result.getPixel(x, crop.getHeight() * 3 / 4));

        sketch.saveButton.performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Sketch Photo Maker");
        assertEquals(1, folder.list((dir, name) -> name.startsWith("Sketch-") && name.endsWith(".jpg")).length);
        assertEquals("five", BitmapUtils.theme);
        assertFalse(sketch.interstitialAd.isLoaded());
        Intent editor = shadowOf(sketch).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        // The editor shows the very bitmap held in snapshot, the same instance and not a copy.
        assertSame(Sketch_Photo_Activity.snapshot, ((BitmapDrawable) main.cropped_image.getDrawable()).getBitmap());
    }

    @Test
    public void filterResultsAreCachedByTheirKey() throws Exception {
        Sketch_Photo_Activity sketch = openSketch(TestSupport.photo(320, 240, RED, BLUE));
        // A result stored under the pencil filter's key for this photo and crop is shown as it is.
        String key = sketch.path + "//" + sketch.scale + "//" + sketch.center + "//";
        Bitmap stored = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        stored.eraseColor(Color.GREEN);
        sketch.filterCache.saveBitmap(key + "pencil//1", stored);
        // A cached result is shown as it stands without recomputing, so the pixel is green.
        assertColor(Color.GREEN, applyFilter(sketch, 0).getPixel(10, 10));
        // Another filter's key misses it and computes its own result.
        assertColor(RED, applyFilter(sketch, 1).getPixel(10, 10));
        // The newly computed result is stored under its own key.
        assertNotNull(sketch.filterCache.loadBitmap(key + "colorpencil//1"));
        // So does another crop of the photo.
        assertNull(sketch.filterCache.loadBitmap(sketch.path + "//2.0//" + sketch.center + "//pencil//1"));
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp")
    public void colourFilterKeepsAPortraitCropUpright() throws Exception {
        Sketch_Photo_Activity sketch = openSketch(TestSupport.photo(240, 640, RED, BLUE));
        Bitmap result = applyFilter(sketch, 1);
        Bitmap crop = sketch.scaledBitmap;
        // A 240 x 640 photo on a tall, narrow screen gives a portrait crop, and the filter keeps
        // its size and colours at 1/8 and 7/8 of its height.
        assertTrue(crop.getHeight() > crop.getWidth());
        assertEquals(crop.getWidth(), result.getWidth());
        assertEquals(crop.getHeight(), result.getHeight());
        for (int y : new int[]{crop.getHeight() / 8, crop.getHeight() * 7 / 8}) {
            assertColor(crop.getPixel(crop.getWidth() / 2, y), result.getPixel(crop.getWidth() / 2, y));
        }

        // A photo stored on its side with an EXIF turn is cut as the preview shows it: upright, its
        // whole width around its centre.
        File turned = File.createTempFile("turned", ".jpg");
        try (FileOutputStream out = new FileOutputStream(turned)) {
            // A 640 x 240 landscape photo is re-encoded at quality 95, then tagged as turned 90
            // degrees, so it displays as 240 x 640.
            BitmapFactory.decodeFile(TestSupport.photo(640, 240, RED, BLUE).getPath()).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Intent open = pick(Robolectric.buildActivity(Main_Activity.class).setup().get(), turned);
        // The centre is given in the upright frame: half of 240 and half of 640, not (320,120).
        assertEquals(120f, open.getFloatExtra("center_x", 0), 0);
        assertEquals(320f, open.getFloatExtra("center_y", 0), 0);
        Sketch_Photo_Activity upright = openSketch(open);
        applyFilter(upright, 1);
        crop = upright.scaledBitmap;
        // Once turned upright, blue lies on the left and red on the right of the crop.
        assertColor(BLUE, crop.getPixel(crop.getWidth() / 8, crop.getHeight() / 2));
        assertColor(RED, crop.getPixel(crop.getWidth() * 7 / 8, crop.getHeight() / 2));
    }

    @Test
    public void opacityBlendsTheSketchOverTheCrop() throws Exception {
        Sketch_Photo_Activity sketch = openSketch(TestSupport.photo(320, 240, RED, BLUE));
        Bitmap sketched = applyFilter(sketch, 0);
        Bitmap crop = sketch.scaledBitmap;
        int x = crop.getWidth() / 2, y = crop.getHeight() / 4;
        sketch.opacityBar.setProgress(0);
        assertColor(crop.getPixel(x, y), shown(sketch).getPixel(x, y));
        sketch.opacityBar.setProgress(128);
        int half = shown(sketch).getPixel(x, y);
        // 128 / 255 is about 0.502, so the red channel sits midway between crop and sketch, within
        // 3.
        assertEquals((Color.red(crop.getPixel(x, y)) + Color.red(sketched.getPixel(x, y))) / 2.0, Color.red(half), 3);
        sketch.opacityBar.setProgress(255);
        assertColor(sketched.getPixel(x, y), shown(sketch).getPixel(x, y));

        // A swipe to the left lowers the bar and shows the percent while the finger is down.
        TextView percent = sketch.findViewById(R.id.mixed_text);
        long down = SystemClock.uptimeMillis();
        // Moving the finger 200 px left from x = 300 to x = 100 lowers the bar.
        float[] xs = {300, 250, 100};
        for (int i = 0; i < xs.length; i++) {
            sketch.pictureView.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        int progress = sketch.opacityBar.getProgress();
        assertTrue(progress < 255);
        assertEquals(View.VISIBLE, percent.getVisibility());
        // The label uses integer maths; for example, progress 200 shows 200 * 100 / 255 = 78%.
        assertEquals(progress * 100 / 255 + "%", percent.getText().toString());
        sketch.pictureView.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(View.GONE, percent.getVisibility());

        // Tapping the marked filter again shows the plain crop.
        filterThumb(sketch, 0).performClick();
        // Toggling the filter off shows the crop bitmap itself and clears the selection.
        assertSame(crop, shown(sketch));
        assertNull(sketch.selectedFilter);
        // Tapped once more, it comes back as the blend at its alpha, though the bar does not move.
        int red = Color.red(crop.getPixel(x, y)) + (Color.red(sketched.getPixel(x, y)) - Color.red(crop.getPixel(x, y))) * progress / 255;
        assertEquals(red, Color.red(applyFilter(sketch, 0).getPixel(x, y)), 3);
    }

    @Test
    public void nothingHappensWithoutAPickedPhotoOrAFilter() throws Exception {
        Main_Activity start = Robolectric.buildActivity(Main_Activity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        ShadowActivity shadow = shadowOf(start);
        // A cancelled pick opens no screen and leaves the start screen running.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(start.isFinishing());

        File photo = TestSupport.photo(320, 240, RED, BLUE);
        Sketch_Photo_Activity sketch = openSketch(photo);
        // A photo gone before a filter is tapped leaves no crop: no filter runs on it.
        assertTrue(photo.delete());
        filterThumb(sketch, 0).performClick();
        // The photo is gone, so no crop exists and tapping a filter never sets busy.
        assertFalse(sketch.busy);
        sketch.saveButton.performClick();
        // Saving before any effect is refused with a toast and opens nothing.
        assertEquals("Please Apply Effect First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sketch).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Sketch Photo Maker").list().length > 1);

        sketch.findViewById(R.id.Back).performClick();
        assertTrue(sketch.isFinishing());
        // A second sketch screen built from the same intent finishes on navigate-up as well.
        Sketch_Photo_Activity other = Robolectric.buildActivity(Sketch_Photo_Activity.class, sketch.getIntent()).setup().get();
        other.onSupportNavigateUp();
        assertTrue(other.isFinishing());
    }
}
