/*
 * Makes the preview's back button act like the system Back key.
 */
package app.editor.listeners;

import android.view.View;

import com.seltalio.sketchphotoeditor.Share_Preview_Activity;

public class SharePreviewBackListener implements View.OnClickListener {
    public final Share_Preview_Activity activity;

    public SharePreviewBackListener(Share_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs the activity's own back handling, so any override there applies too.
        activity.onBackPressed();
    }
}
