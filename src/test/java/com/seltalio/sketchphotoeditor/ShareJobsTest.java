/*
 * Tests the screens reached after saving: the sharing screen's app buttons, the start screen's
 * grid of saved pictures with its wallpaper, share and delete actions, and the share preview. Each
 * test works in the "Sketch Photo Maker" folder under mocked external storage. picture() fills
 * that folder with small JPEGs. Shares pass through the app's FileProvider as content Uris. That
 * is why setUp first empties the provider's static root cache, so each test resolves its own
 * folder.
 */
package com.seltalio.sketchphotoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import app.editor.listeners.AppConfig;
import app.editor.listeners.common.Constants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    /**
     * This test's storage folder, created by setUp.
     */
    File folder;

    @Before
    public void setUp() throws Exception {
        // Each test has its own storage folder, but the provider keeps the first one it saw in a
        // static cache; a phone's process starts without it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is not public, so reflection needs access turned on before reading it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "Sketch Photo Maker");
        folder.mkdirs();
    }

    /**
     * Writes a blank 40 x 30 JPEG at quality 90 under the given name and returns the file.
     */
    File picture(String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void saveScreenSharesToAnInstalledAppOnly() throws Exception {
        File saved = picture("Image-7.jpg");
        Save_Sharing_Photo_Activity screen = Robolectric.buildActivity(Save_Sharing_Photo_Activity.class,
                new Intent().putExtra("IMAGE_PATH", saved.getPath())).setup().get();
        // The saved picture is shown, and the native ad template is visible with non-empty text.
        assertNotNull(((ImageView) screen.findViewById(R.id.saved_image)).getDrawable());
        TextView ad = screen.findViewById(R.id.my_template);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertFalse(ad.getText().toString().isEmpty());

        // Registers an activity with a launcher filter under the package that the first share
        // button targets, so the screen finds that app installed.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        screen.findViewById(R.id.btn_whatsapp).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/jpeg", share.getType());
        // The picture reaches the other app as a content Uri from the app's own provider
        // authority, not as a file Uri.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.seltalio.sketchphotoeditor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Image-7.jpg"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(AppConfig.shareText));

        // The second button's package was never registered, so the screen shows a toast and starts
        // nothing.
        screen.findViewById(R.id.btn_facebook).performClick();
        assertEquals("Facebook not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Clicks the given button of the newest AlertDialog, then idles so the dismissal and any list
     * refresh run.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void savedPicturesCanBeSharedSetAsWallpaperAndDeleted() throws Exception {
        // Two pictures named after different patterns plus a hidden .cache folder; the grid's two
        // children show that both names are listed and the folder is not.
        File first = picture("Image-1.jpg");
        picture("Sketch-20260101_000000.jpg");
        new File(folder, ".cache").mkdirs();
        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class).setup();
        Main_Activity start = controller.get();
        GridView grid = start.findViewById(R.id.grid_saved);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        // The row is found by path because the test does not fix the order of the list.
        int row = start.paths.indexOf(first.getPath());
        View item = grid.getChildAt(row);
        ImageView icon = item.findViewById(R.id.imgIcon);
        // The thumbnail loads asynchronously, so the test polls until it appears before using the
        // row.
        TestSupport.waitFor(start, () -> icon.getDrawable() != null);

        item.findViewById(R.id.imgSetAs).performClick();
        assertEquals("Wallpaper Set Successfully!!", ShadowToast.getTextOfLatestToast());

        // Sharing stores the file Uri in the static Constants.imageUri, which is where the preview
        // screen reads its picture.
        item.findViewById(R.id.imgShare).performClick();
        assertEquals(Uri.fromFile(first), Constants.imageUri);
        assertEquals(Share_Preview_Activity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        item.findViewById(R.id.imgDelete).performClick();
        // The negative answer keeps both the file and the grid entry.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        assertEquals(2, grid.getAdapter().getCount());
        item.findViewById(R.id.imgDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, grid.getAdapter().getCount());

        // Lets the grid rebuild its children after the adapter change before child 0 is reached.
        shadowOf(getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting the last picture empties the grid and shows a toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());

        // A picture saved meanwhile shows when the start screen comes back.
        picture("Image-2.jpg");
        // Going through the lifecycle back to resume reloads the list, which now holds only
        // Image-2.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void sharePreviewSetsAsAndShares() throws Exception {
        File saved = picture("Image-3.jpg");
        // Set directly, as the start screen's share button would set it.
        Constants.imageUri = Uri.fromFile(saved);
        Share_Preview_Activity preview = Robolectric.buildActivity(Share_Preview_Activity.class).setup().get();
        assertNotNull(((ImageView) preview.findViewById(R.id.preview_image)).getDrawable());
        assertEquals(View.VISIBLE, Share_Preview_Activity.getAdView(preview).getVisibility());

        // Set-as sends ATTACH_DATA with a content Uri from the provider, though imageUri holds a
        // file Uri.
        preview.findViewById(R.id.btn_setas).performClick();
        Intent setAs = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("com.seltalio.sketchphotoeditor.provider", setAs.getData().getAuthority());
        assertEquals("image/jpeg", setAs.getType());

        preview.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser, and the stream extra is Constants.imageUri as
        // it stands.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Constants.imageUri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.Back).performClick();
        assertTrue(preview.isFinishing());
    }
}
