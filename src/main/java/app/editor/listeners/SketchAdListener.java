package app.editor.listeners;

import com.google.android.gms.ads.AdListener;

import com.seltalio.sketchphotoeditor.Sketch_Photo_Activity;

public class SketchAdListener extends AdListener {
    public final Sketch_Photo_Activity activity;

    public SketchAdListener(Sketch_Photo_Activity activity) {
        this.activity = activity;
    }

    /**
     * Only onAdClosed() is overridden here. It forwards to the activity's own onAdClosed.
     */
    @Override
    public void onAdClosed() {
        Sketch_Photo_Activity.onAdClosed(activity);
    }
}
