// Stand-in for HListView (not served here): a horizontal row of its adapter's views that reports
// taps on them.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Builds every item view once, without recycling or watching adapter changes, unlike HListView,
 * which recycles views like ListView.
 */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private OnItemClickListener listener;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, row);
            int position = i;
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(this, v, position, adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
