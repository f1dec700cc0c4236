/*
 * Sends the preview image to the Facebook app through a chooser.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;

import app.editor.listeners.common.Constants;
import com.seltalio.sketchphotoeditor.Share_Preview_Activity;

public class PreviewFacebookShareListener implements View.OnClickListener {
    public final Share_Preview_Activity activity;

    public PreviewFacebookShareListener(Share_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage("com.facebook.katana");
        // Constants.imageUri must be set before this button is clicked; it is sent as is.
        share.putExtra(Intent.EXTRA_STREAM, Constants.imageUri);
        share.setType("image/*");
        // Lets the receiving app read the content URI for this share.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With the package set, the chooser offers only that app's matching activities.
        activity.startActivity(Intent.createChooser(share, "Share image File"));
    }
}
