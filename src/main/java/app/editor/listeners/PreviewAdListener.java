package app.editor.listeners;

import android.view.View;

import c.e.b.a.a.b_2;

import com.seltalio.sketchphotoeditor.Share_Preview_Activity;

public class PreviewAdListener extends b_2 {
    public final Share_Preview_Activity activity;

    public PreviewAdListener(Share_Preview_Activity activity) {
        this.activity = activity;
    }

    /**
     * The error code is ignored, so the ad view's visibility does not change.
     */
    @Override
    public void a(int errorCode) {
    }

    /**
     * Makes the activity's ad view visible.
     */
    @Override
    public void d() {
        Share_Preview_Activity.getAdView(activity).setVisibility(View.VISIBLE);
    }
}
