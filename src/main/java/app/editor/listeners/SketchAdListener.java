package app.editor.listeners;

import c.e.b.a.a.b_2;

import com.seltalio.sketchphotoeditor.Sketch_Photo_Activity;

public class SketchAdListener extends b_2 {
    public final Sketch_Photo_Activity activity;

    public SketchAdListener(Sketch_Photo_Activity activity) {
        this.activity = activity;
    }

    /**
     * Only a() is overridden here. It forwards to onAdFailed with this listener's activity.
     */
    @Override
    public void a() {
        Sketch_Photo_Activity.onAdFailed(activity);
    }
}
