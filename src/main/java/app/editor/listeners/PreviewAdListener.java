/*
 * Reveals the preview screen's banner ad only when it loads.
 */
package app.editor.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.seltalio.sketchphotoeditor.Share_Preview_Activity;

public class PreviewAdListener extends AdListener {
    public final Share_Preview_Activity activity;

    public PreviewAdListener(Share_Preview_Activity activity) {
        this.activity = activity;
    }

    /**
     * A failed load is ignored, so the ad view keeps its current visibility.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
        Share_Preview_Activity.getAdView(activity).setVisibility(View.VISIBLE);
    }
}
