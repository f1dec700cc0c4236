/*
 * Shares the saved picture straight to the Facebook app when its view is clicked. The click first
 * checks that the app can be launched, then turns the file at
 * Save_Sharing_Photo_Activity.imagePath into a content URI from the app's FileProvider. It sends
 * that URI with a caption from AppConfig in an ACTION_SEND intent bound to that package. A missing
 * app or a failed share ends in a toast.
 */
package app.editor.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.seltalio.sketchphotoeditor.Save_Sharing_Photo_Activity;

import java.io.File;

public class FacebookShareListener implements View.OnClickListener {
    /**
     * Activity that owns the button; it serves as context for the package check, the provider URI
     * and the toasts, and it starts the intent.
     */
    public final Save_Sharing_Photo_Activity activity;

    public FacebookShareListener(Save_Sharing_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Exceptions inside the inner blocks are caught there; a failed share is told with a toast.
        // The outer catches only see errors thrown outside them, such as from the install check,
        // and only log them.
        try {
            // getLaunchIntentForPackage gives null when the package has no launchable activity,
            // which is taken to mean the app is not installed, so no intent is built in that case.
            if (activity.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    String imgPath = Save_Sharing_Photo_Activity.imagePath;
                    intent.setPackage("com.facebook.katana");
                    // The path is handed out as a content URI under the provider authority rather
                    // than as a raw file path; a null path or a file outside the provider's
                    // configured paths throws here and ends in the failure toast.
                    Uri uri = FileProvider.getUriForFile(
                            activity.getApplicationContext(),
                            "com.seltalio.sketchphotoeditor.provider",
                            new File(imgPath)
                    );
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Caption is the configured share text, one space, then the store link.
                    intent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText + " " + AppConfig.playStoreUrl);
                    intent.setType("image/jpeg");
                    // No chooser is used since the package is already fixed; an
                    // ActivityNotFoundException thrown here is caught by the inner catch, not the
                    // outer one.
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity.getApplicationContext(), "Image could not be shared", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    Toast.makeText(activity.getApplicationContext(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e4) {
            e4.printStackTrace();
        } catch (ActivityNotFoundException e5) {
            e5.printStackTrace();
        } catch (Resources.NotFoundException e6) {
            e6.printStackTrace();
        } catch (NullPointerException e7) {
            e7.printStackTrace();
        } catch (StackOverflowError e8) {
            e8.printStackTrace();
        } catch (IllegalArgumentException e9) {
            e9.printStackTrace();
        }
    }
}
