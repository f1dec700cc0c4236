/*
 * Sets the device wallpaper from a gallery row's thumbnail, taking the bitmap from the icon view's
 * drawing cache, so the wallpaper is the image as shown in the row rather than the full file.
 */
package app.editor.listeners;

import android.app.WallpaperManager;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

public class SetWallpaperListener implements View.OnClickListener {
	public final GalleryAdapter adapter;
	public final GalleryAdapter.GalleryViewHolder viewHolder;

	public SetWallpaperListener(GalleryAdapter galleryAdapter, GalleryAdapter.GalleryViewHolder vh) {
		adapter = galleryAdapter;
		this.viewHolder = vh;
	}

	@Override
	public void onClick(View v) {
		viewHolder.iconView.buildDrawingCache();

		try {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(GalleryAdapter.getActivity(adapter));
			wallpaperManager.setBitmap(viewHolder.iconView
					.getDrawingCache());
			Toast.makeText(GalleryAdapter.getActivity(adapter),
					"Wallpaper Set Successfully!!", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(GalleryAdapter.getActivity(adapter), "Setting WallPaper Failed!!",
					Toast.LENGTH_SHORT).show();
		}
	}
}
