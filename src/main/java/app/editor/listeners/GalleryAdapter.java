/*
 * Adapts a list of image paths to gallery rows, each with a thumbnail plus share, set-as-wallpaper
 * and delete buttons. Rows are reused through a view holder kept in the view's tag, and each bind
 * reattaches the three listeners with the current position or holder. The paths list is held by
 * reference, and the delete listener edits it directly.
 */
package app.editor.listeners;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltalio.sketchphotoeditor.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class GalleryAdapter extends BaseAdapter {

	public Activity activity;
	public ArrayList<String> paths = new ArrayList<String>();

	static class GalleryViewHolder {
		public ImageView iconView, shareView, deleteView, setAsView;
	}

	public GalleryAdapter(Activity activity, ArrayList<String> paths) {
		this.activity = activity;
		// Keeps the caller's list itself, so the field's initial empty list is discarded.
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the path; code that needs the path reads it from paths.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GalleryViewHolder viewHolder;
		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
							R.layout.list_gallery, parent, false);

			viewHolder = new GalleryViewHolder();

			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.imgIcon);

			viewHolder.deleteView = (ImageView) convertView
					.findViewById(R.id.imgDelete);

			viewHolder.shareView = (ImageView) convertView
					.findViewById(R.id.imgShare);

			viewHolder.setAsView = (ImageView) convertView
					.findViewById(R.id.imgSetAs);

			convertView.setTag(viewHolder);

		} else
			viewHolder = (GalleryViewHolder) convertView.getTag();

		// The listeners are rebuilt on every bind because a recycled row may now stand for a
		// different position.
		viewHolder.shareView.setOnClickListener(new ShareImageListener(this, position));
		viewHolder.setAsView
				.setOnClickListener(new SetWallpaperListener(this,viewHolder));
		viewHolder.deleteView
				.setOnClickListener(new DeleteConfirmListener(this, position));

		Glide.with(activity).load(paths.get(position)).centerCrop()
				.into(viewHolder.iconView);

		System.gc();
		return convertView;
	}

	public static Activity getActivity(GalleryAdapter adapter) {
		return adapter.activity;
	}

}
