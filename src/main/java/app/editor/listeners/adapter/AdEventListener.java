/*
 * Passes an ad's closed event on to the given MainActivity's onAdClosed; no other ad events are
 * overridden.
 */
package app.editor.listeners.adapter;

import com.google.android.gms.ads.AdListener;
import com.seltalio.sketchphotoeditor.activity.MainActivity;

public class AdEventListener extends AdListener {
    public final MainActivity activity;

    public AdEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.onAdClosed();
    }
}
