package app.editor.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import c.f.a.D;
import c.f.a.J;

import com.seltalio.sketchphotoeditor.R;

/**
 * Grid adapter that loads each sticker resource id into an ImageView, with one shared placeholder.
 */
public class StickerGridAdapter extends BaseAdapter {
    public Context context;
    public Drawable placeholder;
    public int[] stickerIds;
    public int layoutResId;

    @Override
    public int getCount() {
        // One cell per entry in stickerIds.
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
        if (convertView == null) {
            // context must be an Activity, or this cast throws ClassCastException.
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_sticker_item);
            convertView.setTag(holder);
        } else {
            // Recycled cells reuse the ImageView kept in the tag, so findViewById runs only once
            // per cell.
            holder = (ViewHolder) convertView.getTag();
        }
        J request = D.a(this.context).a(this.stickerIds[position]);
        request.d = true;
        Drawable placeholder = this.placeholder;
        // the placeholder may only be set once and must not have been disabled
        if (!request.f) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        if (request.g != 0) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        // placeholder stays null unless the public field is assigned after construction.
        request.k = placeholder;
        request.a(holder.imageView, null);
        return convertView;
    }

    /**
     * The placeholder is not set here. Assign the public field before the grid binds.
     */
    public StickerGridAdapter(Context context, int layoutResId, int[] stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
        this.layoutResId = layoutResId;
    }
}
