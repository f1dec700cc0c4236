/*
 * Checks under Robolectric that the app's launch intent opens Main_Activity, and that the started
 * activity shows a visible, clickable start button and a saved-pictures grid fed by a
 * GalleryAdapter.
 */
package com.seltalio.sketchphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.listeners.GalleryAdapter;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void launcherShowsStartButtonAndSavedPictures() {
        Context context = RuntimeEnvironment.getApplication();
        // Comes from the manifest's launcher entry; with none declared it is null and the next
        // line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Main_Activity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume and makes the window visible, so the layout exists
        // before findViewById.
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class, launch).setup().get();
        Button start = activity.findViewById(R.id.start);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(start.hasOnClickListeners());
        GridView grid = activity.findViewById(R.id.grid_saved);
        assertTrue(grid.getAdapter() instanceof GalleryAdapter);
    }
}
