/*
 * Sends the preview image and a store-link caption to the WhatsApp app through a chooser.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;

import app.editor.listeners.common.Constants;
import com.seltalio.sketchphotoeditor.Share_Preview_Activity;

public class PreviewWhatsAppShareListener implements View.OnClickListener {
    public final Share_Preview_Activity activity;

    public PreviewWhatsAppShareListener(Share_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage("com.whatsapp");
        // Constants.imageUri must already point at the saved image; it is passed unchanged.
        share.putExtra(Intent.EXTRA_STREAM, Constants.imageUri);
        // Caption carries a store link made from the running package name.
        share.putExtra(
                Intent.EXTRA_TEXT,
                "Created By :- http://play.google.com/store/apps/details?id=" + activity.getPackageName()
        );
        share.setType("image/*");
        // Read access to the URI is granted to the app that receives the share.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share image File"));
    }
}
