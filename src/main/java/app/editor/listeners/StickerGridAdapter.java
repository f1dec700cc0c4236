/*
 * Feeds a grid with sticker images taken from an array of drawable resource ids. Cells are
 * inflated from one layout and reused through a tag holder. Picasso loads the image for the
 * current position on each bind.
 */
package app.editor.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.seltalio.sketchphotoeditor.R;

public class StickerGridAdapter extends BaseAdapter {
    public Context context;
    public Drawable placeholder;
    /**
     * Each entry is a resource id; the grid shows one cell per entry.
     */
    public int[] stickerIds;
    public int layoutResId;

    @Override
    public int getCount() {
        // A null array here throws, so the constructor must get a non-null array.
        return this.stickerIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    static class ViewHolder {
        public ImageView imageView;

        public ViewHolder() {
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is given; the context must be an Activity
        // or the cast fails.
        if (convertView == null) {
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_sticker_item);
            // The holder is stored on the view so a recycled cell skips the findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded on every bind, so a reused cell shows the sticker for its new
        // position; noFade turns off the fade-in, and no callback is given.
        Picasso.with(this.context).load(this.stickerIds[position]).noFade().placeholder(this.placeholder)
                .into(holder.imageView, null);
        return convertView;
    }

    /**
     * The context must be an Activity because getView casts it to inflate cells.
     */
    public StickerGridAdapter(Context context, int layoutResId, int[] stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
        this.layoutResId = layoutResId;
    }
}
