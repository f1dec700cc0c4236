/*
 * Opens the share preview for one saved picture: a click stores a file URI for the path at its
 * fixed grid position in the shared Constants.imageUri, then starts Share_Preview_Activity from
 * the adapter's activity.
 */
package app.editor.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.editor.listeners.common.Constants;
import com.seltalio.sketchphotoeditor.Share_Preview_Activity;

import java.io.File;

/**
 * Share button of a saved picture: opens the share preview with that picture.
 */
public class ShareImageListener implements View.OnClickListener {
    public final GalleryAdapter adapter;
    public final int position;

    public ShareImageListener(GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Set before the start below, because the preview reads this field when it is created.
        Constants.imageUri = Uri.fromFile(new File(adapter.paths.get(position)));
        GalleryAdapter.getActivity(adapter).startActivity(new Intent(GalleryAdapter.getActivity(adapter), Share_Preview_Activity.class));
    }
}
