/*
 * Turns touches into horizontal swipe callbacks. onTouch reports ACTION_UP straight to
 * onGestureEnd and passes all other events to a GestureDetector. The detector's callback reports
 * horizontal scroll steps as onSwipeRight or onSwipeLeft and a fling as onGestureEnd. The three
 * callbacks here throw NullPointerException, so subclasses must override all of them.
 */
package app.editor.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    private final class GestureCallback extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(final MotionEvent event) {
            // GestureDetector delivers later scroll and fling calls only if onDown returns true.
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            onGestureEnd();
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            // Only steps that are mostly horizontal and larger than 1 px pass. For example,
            // distanceX 5 and distanceY 3 call onSwipeRight(5). GestureDetector gives distanceX as
            // the previous x minus the current x.
            if (!(Math.abs(distanceX) <= Math.abs(distanceY) || Math.abs(distanceX) <= 1.0F)) {
                if (distanceX > 0)
                    onSwipeRight(distanceX);
                else {
                    onSwipeLeft(distanceX);
                }
            }
            return true;
        }
    }

    public GestureTouchListener(final Context context) {
        super();
        detector = new GestureDetector(context, new GestureCallback());
    }

    public void onSwipeRight(final float deltaX) {
        throw null;
    }

    public void onSwipeLeft(final float deltaX) {
        throw null;
    }

    public void onGestureEnd() {
        throw null;
    }


    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // ACTION_UP never reaches the detector, so its fling detection, which it does on
                // up events, doesn't run. The end of the gesture is reported here instead.
                onGestureEnd();
                return true;
            default:
                return detector.onTouchEvent(motionEvent);
        }
    }
}
