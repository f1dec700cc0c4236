/*
 * Feeds a RecyclerView from a list of BackgroundItem. Each row is a bare ImageView built in code
 * that shows the item's drawable, and a tap passes that drawable id to the
 * BackgroundSelectListener. The list is held by reference, so a caller that changes it must notify
 * the adapter.
 */
package app.editor.listeners.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.listeners.helper.BackgroundSelectListener;

import java.util.ArrayList;

/**
 * The frame strip of the editor: one image per frame; a tap hands its drawable to the listener.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.FrameHolder> {
    public ArrayList<BackgroundItem> items;
    public Context context;
    public BackgroundSelectListener listener;

    public BackgroundAdapter(ArrayList<BackgroundItem> items, Context context, BackgroundSelectListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        FrameHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Wrap-content keeps each image at its drawable's own size within the strip.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        BackgroundItem item = items.get(position);
        holder.imageView.setImageResource(item.drawableRes);
        // The lambda captures the bound item, so a recycled view reports the item it was last
        // bound to.
        holder.imageView.setOnClickListener(v -> listener.setBackground(item.drawableRes));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
