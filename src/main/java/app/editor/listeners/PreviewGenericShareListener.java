/*
 * Shares the preview image to any app that accepts images, with a caption that links to this app's
 * store page.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;

import app.editor.listeners.common.Constants;
import com.seltalio.sketchphotoeditor.Share_Preview_Activity;

public class PreviewGenericShareListener implements View.OnClickListener {
    public final Share_Preview_Activity activity;

    public PreviewGenericShareListener(Share_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, Constants.imageUri);
        // The store link is built from the running package name, so it follows the installed app
        // id.
        share.putExtra(
                Intent.EXTRA_TEXT,
                "Created By :- http://play.google.com/store/apps/details?id=" + activity.getPackageName()
        );
        // No package is set, so every app that handles ACTION_SEND for images appears in the
        // chooser.
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share image File"));
    }
}
