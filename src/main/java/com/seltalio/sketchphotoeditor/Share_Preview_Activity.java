/*
 * Displays the picture named by the shared Constants.imageUri, so a caller must set that field
 * before starting this activity. Each of its five buttons gets a listener built on this activity.
 * The banner is loaded with PreviewAdListener attached, and getAdView and getMimeType give outside
 * code the banner and a MIME type for a path.
 */
package com.seltalio.sketchphotoeditor;

import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners.PreviewAdListener;
import app.editor.listeners.PreviewFacebookShareListener;
import app.editor.listeners.PreviewGenericShareListener;
import app.editor.listeners.PreviewWhatsAppShareListener;
import app.editor.listeners.SharePreviewBackListener;
import app.editor.listeners.SharePreviewOpenListener;
import app.editor.listeners.common.Constants;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows a saved picture (Constants.imageUri) with its share and "set as" buttons and a banner.
 */
public class Share_Preview_Activity extends AppCompatActivity {
    /**
     * Filled in onCreate, so it is null before that.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_preview);
        ((ImageView) findViewById(R.id.preview_image)).setImageURI(Constants.imageUri);
        // The ids here must exist in activity_share_preview, or findViewById returns null and
        // setting the listener fails.
        findViewById(R.id.Back).setOnClickListener(new SharePreviewBackListener(this));
        findViewById(R.id.btn_whatsapp).setOnClickListener(new PreviewWhatsAppShareListener(this));
        findViewById(R.id.btn_facebook).setOnClickListener(new PreviewFacebookShareListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new PreviewGenericShareListener(this));
        findViewById(R.id.btn_setas).setOnClickListener(new SharePreviewOpenListener(this));
        adView = findViewById(R.id.adView);
        // The listener is attached before loadAd, so it sees every event of this request.
        adView.setAdListener(new PreviewAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Static access to the banner of a given instance.
     */
    public static AdView getAdView(Share_Preview_Activity activity) {
        return activity.adView;
    }

    /**
     * Goes from path to extension to MIME type: "photo.jpg" gives "jpg" and then "image/jpeg"; an
     * unknown or missing extension gives null.
     */
    public String getMimeType(String path) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
    }
}
