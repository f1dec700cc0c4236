/*
 * Turns horizontal swipes into changes of the sketch's opacity bar and shows the level as a
 * percentage label while the gesture lasts. Both swipe callbacks share one update, and the
 * gesture-end callback hides the label again.
 */
package app.editor.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltalio.sketchphotoeditor.R;
import com.seltalio.sketchphotoeditor.Sketch_Photo_Activity;

public class MixedTextSlider extends GestureTouchListener {
    public final Sketch_Photo_Activity activity;

    public MixedTextSlider(Sketch_Photo_Activity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight(float length) {
        updateMixedText(length);
    }

    @Override
    public void onSwipeLeft(float length) {
        updateMixedText(length);
    }

    /**
     * The sign of length sets the direction: positive lowers the bar, negative raises it. Example:
     * progress 200 and length 60 give 200 - 20 = 180, shown as 18000 / 255 = 70%. The division
     * truncates, so a length of 5 moves the bar by 1.
     */
    public final void updateMixedText(float length) {
        TextView mixedValue = (TextView) activity.findViewById(R.id.mixed_text);
        mixedValue.setVisibility(View.VISIBLE);

        // swipe distance moves the opacity bar, clamped to 0..255
        int newAlphaValue = Sketch_Photo_Activity.getOpacityBar(activity).getProgress() - ((int) (length / 3.0f));
        if (newAlphaValue < 0) {
            newAlphaValue = 0;
        }
        if (newAlphaValue > 255) {
            newAlphaValue = 255;
        }
        mixedValue.setText((newAlphaValue * 100) / 255 + "%");
        // The label and the bar both use the clamped value, so they stay in step.
        Sketch_Photo_Activity.getOpacityBar(activity).setProgress(newAlphaValue);
    }

    @Override
    public void onGestureEnd() {
        activity.findViewById(R.id.mixed_text).setVisibility(View.GONE);
    }
}
