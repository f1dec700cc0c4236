/*
 * Offers the preview image to other apps through the system "use as" action. The image's path is
 * turned into a provider URI, and its MIME type comes from the activity.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.editor.listeners.common.Constants;
import com.seltalio.sketchphotoeditor.Share_Preview_Activity;

import java.io.File;

public class SharePreviewOpenListener implements View.OnClickListener {
    public final Share_Preview_Activity activity;

    public SharePreviewOpenListener(Share_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The path of imageUri is treated as a file path, so it must lie under a path the
            // provider exposes; a failure is logged and told with a toast.
            String imageName = Constants.imageUri.getPath();
            Intent intent = new Intent();
            // ACTION_ATTACH_DATA asks the receiving app to use the data as something else, such as
            // a wallpaper or contact photo.
            intent.setAction(Intent.ACTION_ATTACH_DATA);
            File file = new File(imageName);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Opens the receiving activity as its own document task instead of inside this app's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // The MIME type is taken from the same path string as the file, so both describe one
            // image.
            intent.setDataAndType(
                    FileProvider.getUriForFile(
                            activity,
                            "com.seltalio.sketchphotoeditor.provider",
                            file
                    ),
                    activity.getMimeType(imageName)
            );
            // If no activity handles the action, the exception falls into the catch below and the
            // toast is shown.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Image could not be opened", Toast.LENGTH_SHORT).show();
        }
    }
}
