/*
 * Shows a native ad in the activity's template view once it has loaded.
 */
package app.editor.listeners;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.seltalio.sketchphotoeditor.R;
import com.seltalio.sketchphotoeditor.Save_Sharing_Photo_Activity;
import com.seltalio.sketchphotoeditor.TemplateView;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Save_Sharing_Photo_Activity activity;

    public NativeAdLoadedListener(Save_Sharing_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // The template is looked up on each load, so the activity's layout must already contain
        // my_template; the view becomes visible only after the ad has been bound.
        TemplateView template = (TemplateView) activity.findViewById(R.id.my_template);
        template.setNativeAd(nativeAd);
        template.setVisibility(View.VISIBLE);
    }
}
