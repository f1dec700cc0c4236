/*
 * Click listener that hands every click to Main_Activity.openImagePicker with the activity it was
 * built with, whichever view was clicked.
 */
package app.editor.listeners;

import android.view.View;

import com.seltalio.sketchphotoeditor.Main_Activity;

public class MainActivityClickListener implements View.OnClickListener {
    public final Main_Activity activity;

    public MainActivityClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Main_Activity.openImagePicker(activity);
    }
}
