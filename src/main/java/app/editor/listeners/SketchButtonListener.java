/*
 * Sends a button click on the sketch screen to the activity's goBack routine.
 */
package app.editor.listeners;

import android.view.View;

import com.seltalio.sketchphotoeditor.Sketch_Photo_Activity;

public class SketchButtonListener implements View.OnClickListener {
    public final Sketch_Photo_Activity activity;

    public SketchButtonListener(Sketch_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the static goBack helper with the activity passed in.
        Sketch_Photo_Activity.goBack(activity);
    }
}
