/*
 * Exercises the editor screen, MainActivity, under Robolectric with native graphics. The tests
 * pick a frame, add stickers from the horizontal list and drag, resize, turn, fade and delete
 * them. They also move and pinch the photo, tap the page, and save the composed picture into the
 * "Sketch Photo Maker" folder. Before each test, setUp sets mounted storage, the BitmapUtils theme
 * and a grey 300 x 200 Sketch_Photo_Activity.snapshot. It does this before openEditor builds the
 * activity. The helpers idle the main looper after clicks so that posted work runs before the
 * assertions.
 */
package com.seltalio.sketchphotoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.editor.listeners.ClipartView;
import com.seltalio.sketchphotoeditor.activity.MainActivity;
import lib.imaging.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobTest {
    /**
     * Built fresh on each call from the shadowed external storage directory, so it follows
     * whatever storage state the test has set.
     */
    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Sketch Photo Maker");
    }

    @Before
    public void setUp() {
        // Saving depends on this state; savingWithoutStorageWritesNothing switches it to unmounted
        // after the editor opens to reach the refusal branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The sketch screen leaves the theme at "five" and snapshot as the photo before opening
        // the editor, as SketchJobTest checks; these lines put the editor in that state directly.
        BitmapUtils.theme = "five";
        Sketch_Photo_Activity.snapshot = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Sketch_Photo_Activity.snapshot.eraseColor(Color.GRAY);
    }

    static MainActivity openEditor() {
        // setup() runs create, start and resume and makes the window visible; idling then runs
        // main-looper work posted during layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    static ClipartView addSticker(MainActivity main, int position) {
        // Child 0 of hListView is a container whose children are the sticker thumbnails, so
        // position picks one; for example, 4 gives drawable s5, as checked in the first test.
        main.ll_sticker.performClick();
        ((ViewGroup) main.hListView.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
        // Relies on the new sticker being appended as the last child of frame_layout.
        return (ClipartView) main.frame_layout.getChildAt(main.frame_layout.getChildCount() - 1);
    }

    /** A one-finger gesture: down at the first point, then a move to each further one. */
    static void drag(View view, float... rawXY) {
        // Every event shares this down time so the view treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        // Coordinates come in x,y pairs: drag(v, 175, 175, 235, 205) sends DOWN at (175,175) at
        // the down time, then MOVE at (235,205) 20 ms later.
        for (int i = 0; i < rawXY.length; i += 2) {
            MotionEvent event = MotionEvent.obtain(down, down + i * 10L, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, rawXY[i], rawXY[i + 1], 0);
            // the host's events count from the screen's corner, so raw and view coordinates agree
            view.dispatchTouchEvent(event);
        }
    }

    static RelativeLayout.LayoutParams params(View view) {
        // The cast throws unless the view sits in a RelativeLayout, which holds for stickers in
        // frame_layout.
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void frameAndStickerAreSavedIntoAPicture() throws Exception {
        MainActivity main = openEditor();
        assertNull(main.getSupportActionBar());
        main.ll_bg.performClick();
        assertEquals(View.VISIBLE, main.rl_bg.getVisibility());
        shadowOf(getMainLooper()).idle();
        // Thirteen frames are offered; the third child shown is f3.
        assertEquals(13, main.rv_bg.getAdapter().getItemCount());
        main.rv_bg.getChildAt(2).performClick();
        assertEquals(R.drawable.f3, shadowOf(main.bg.getDrawable()).getCreatedFromResId());

        ClipartView sticker = addSticker(main, 4);
        assertEquals(View.VISIBLE, MainActivity.hListView.getVisibility());
        assertEquals(View.GONE, main.rl_bg.getVisibility());
        assertEquals(R.drawable.s5, shadowOf(sticker.clipartImage.getBackground()).getCreatedFromResId());
        // The finger moves 60 right and 30 down, and the margins end at 60 and 30, so the sticker
        // starts at margin 0 and follows the finger delta one to one.
        drag(sticker, 175, 175, 235, 205);
        assertEquals(60, params(sticker).leftMargin);
        assertEquals(30, params(sticker).topMargin);

        // Earlier pictures keep their files, whatever their names.
        folder().mkdirs();
        // Zero-length files Image-0 to Image-999 take those names, so saving has to pick a name
        // that is not yet used.
        for (int i = 0; i < 1000; i++) {
            new File(folder(), "Image-" + i + ".jpg").createNewFile();
        }
        main.iv_save.performClick();
        // Save hides the sticker's controls, here its delete button, before the frame is drawn.
        assertEquals(View.INVISIBLE, sticker.deleteButton.getVisibility());
        // The seeded files are empty, so the only non-empty Image-N.jpg must be the newly written
        // picture.
        String[] saved = folder().list((dir, name) -> name.matches("Image-\\d+\\.jpg") && new File(dir, name).length() > 0);
        assertEquals(1, saved.length);
        // 1000 seeded files plus 1 new one gives 1001, which shows that no earlier file was
        // replaced.
        assertEquals(1001, folder().list().length);
        Bitmap picture = BitmapFactory.decodeFile(new File(folder(), saved[0]).getPath());
        // The saved image is drawn at the size of frame_layout.
        assertEquals(main.frame_layout.getWidth(), picture.getWidth());
        assertEquals(main.frame_layout.getHeight(), picture.getHeight());
        // After saving, the editor opens the sharing screen and passes the file path as
        // IMAGE_PATH.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Save_Sharing_Photo_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(folder(), saved[0]).getPath(), next.getStringExtra("IMAGE_PATH"));
    }

    @Test
    public void stickerHandlesResizeTurnFadeAndDelete() {
        MainActivity main = openEditor();
        ClipartView sticker = addSticker(main, 0);

        // Both sides grow by twice the handle's move, about the centre; below 160 x 150 the size stays.
        int width = sticker.getWidth(), height = sticker.getHeight();
        // The first move adds 50 to each axis, so both sides grow by 100 and leftMargin moves by
        // -50 to keep the centre. The move back to (100,100) would shrink the sticker below its
        // minimum, so the size stays.
        drag(sticker.scaleButton, 300, 300, 350, 350, 100, 100);
        assertEquals(width + 100, params(sticker).width);
        assertEquals(height + 100, params(sticker).height);
        assertEquals(-50, params(sticker).leftMargin);

        // Lets the new layout params take effect so that getWidth and getHeight report the resized
        // sticker.
        shadowOf(getMainLooper()).idle();
        int[] origin = new int[2];
        main.frame_layout.getLocationOnScreen(origin);
        // Screen position of the sticker's centre, which the rotate handle measures its angle
        // from.
        float cx = origin[0] + params(sticker).leftMargin + sticker.getWidth() / 2f;
        float cy = origin[1] + params(sticker).topMargin + sticker.getHeight() / 2f;
        // The finger goes from directly right of the centre to directly below it, a quarter turn
        // in the y-down screen frame, so the rotation is 90.
        drag(sticker.rotateButton, cx + 100, cy, cx, cy + 100);
        assertEquals(90f, sticker.getRotation(), 0);

        // The opacity button hides the frame and overlay panels and shows the seek bar.
        sticker.opacityButton.performClick();
        assertEquals(View.GONE, main.rl_bg.getVisibility());
        assertEquals(View.GONE, main.rl_overlay.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.seekbar_container.getVisibility());
        main.seekbar.setProgress(100);
        // Progress maps straight to alpha: 100 gives 100.
        assertEquals(100, sticker.clipartImage.getBackground().getAlpha());
        // Another sticker of the same picture comes in opaque, and the bar fades only the tapped one.
        ClipartView other = addSticker(main, 0);
        main.seekbar.setProgress(50);
        assertEquals(50, sticker.clipartImage.getBackground().getAlpha());
        assertEquals(255, other.clipartImage.getBackground().getAlpha());

        // Deleting detaches the sticker from frame_layout, so indexOfChild returns -1.
        sticker.deleteButton.performClick();
        assertEquals(-1, main.frame_layout.indexOfChild(sticker));
    }

    @Test
    public void photoMovesAndZoomsAndAPageTapClosesEverything() {
        MainActivity main = openEditor();
        drag(main.cropped_image, 10, 10, 40, 30);
        // A drag by (30,20) shifts the photo's translation by the same amounts.
        assertEquals(30f, main.cropped_image.getTranslationX(), 0);
        assertEquals(20f, main.cropped_image.getTranslationY(), 0);

        // A pinch through the window from 100 to 200 px apart, in four moves, doubles the scale.
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        main.cropped_image.getLocationOnScreen(at);
        // The first finger rests 100 px right of and below the photo's top-left corner on screen.
        float x = at[0] + 100, y = at[1] + 100;
        // Sent through the activity so the window's own touch routing delivers the events to the
        // photo.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Pointer index 1 is packed into the action bits to signal the second finger, which lands
        // 100 px to the right.
        main.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 100));
        // The spacings 125, 150, 175 and 200 make four moves; the scale is the final spacing over
        // the first, 200 / 100 = 2.
        for (int spacing = 125; spacing <= 200; spacing += 25) {
            main.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, x, y, spacing));
        }
        assertEquals(2f, main.cropped_image.getScaleX(), 0.001);
        assertEquals(2f, main.cropped_image.getScaleY(), 0.001);

        ClipartView sticker = addSticker(main, 1);
        main.ll_bg.performClick();
        // A tap on the page closes the frame panel and the sticker list, and hides the border of
        // each sticker.
        main.activity_select__photo.performClick();
        assertEquals(View.GONE, main.rl_bg.getVisibility());
        assertEquals(View.GONE, MainActivity.hListView.getVisibility());
        assertEquals(View.INVISIBLE, sticker.borderView.getVisibility());

        main.im_back.performClick();
        // The back button finishes the editor.
        assertTrue(main.isFinishing());
    }

    /**
     * Builds a two-pointer event: id 0 at (x,y) and id 1 at (x + spacing, y), both on the same
     * row, timed 10 ms after down.
     */
    static MotionEvent twoFingers(long down, int action, float x, float y, float spacing) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[0].id = 0;
        properties[1].id = 1;
        coords[0].x = x;
        coords[0].y = coords[1].y = y;
        coords[1].x = x + spacing;
        // The arguments after the coordinates are meta state, button state, x and y precision 1,
        // device, edge flags, source and flags, with 0 used wherever a value is not 1.
        return MotionEvent.obtain(down, down + 10, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void savingWithoutStorageWritesNothing() {
        MainActivity main = openEditor();
        // Storage is unmounted only after the editor is open, so just the save step sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        main.iv_save.performClick();
        assertEquals("Select Storage SDcard!!", ShadowToast.getTextOfLatestToast());
        // The folder may not exist at all in a fresh sandbox; either way it must hold no files.
        assertFalse(folder().exists() && folder().list().length > 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
