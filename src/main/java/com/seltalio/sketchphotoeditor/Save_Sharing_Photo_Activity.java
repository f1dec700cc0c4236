/*
 * Shows the saved picture whose path comes in the IMAGE_PATH extra, decoded at full size from the
 * file. It attaches two share buttons and starts one native ad load, and each handler is built on
 * this activity.
 */
package com.seltalio.sketchphotoeditor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners.FacebookShareListener;
import app.editor.listeners.NativeAdLoadedListener;
import app.editor.listeners.WhatsAppShareListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Shows the picture that the editor saved, with its share buttons and a native ad.
 */
public class Save_Sharing_Photo_Activity extends AppCompatActivity {
    /**
     * Static, so it holds the path from the most recently created instance and stays set after
     * that activity is gone.
     */
    public static String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_sharing);
        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btn_whatsapp).setOnClickListener(new WhatsAppShareListener(this));
        findViewById(R.id.btn_facebook).setOnClickListener(new FacebookShareListener(this));
        // One native ad request per creation; NativeAdLoadedListener is handed the loaded ad.
        new AdLoader.Builder(this, getString(R.string.ad_id_native))
                .forUnifiedNativeAd(new NativeAdLoadedListener(this)).build()
                .loadAd(new AdRequest.Builder().build());
    }
}
