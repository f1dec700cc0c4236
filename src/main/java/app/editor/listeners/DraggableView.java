/*
 * A FrameLayout that wraps a subclass-supplied main view with a border and three 30dp corner
 * handles: bottom-right for resize and rotate, top-right for delete, bottom-left for opening the
 * editor. One DragTouchListener is attached to both the frame and the scale handle. On the handle,
 * ACTION_DOWN records the frame's screen center, and each ACTION_MOVE grows or shrinks the layout
 * size and sets the rotation from the finger's angle around that center. On every ACTION_MOVE from
 * either view, the frame is also moved by the raw finger delta since the previous event. The
 * constructor calls getMainView before any subclass constructor body runs.
 */
package app.editor.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltalio.sketchphotoeditor.R;
import com.seltalio.sketchphotoeditor.activity.MainActivity;

public abstract class DraggableView extends FrameLayout {
    /**
     * Screen-space center of this frame, captured on ACTION_DOWN on the scale handle. Rotation and
     * the grow/shrink distances are measured from it.
     */
    public double centerX;

    public double centerY;

    public ImageView borderView;

    public ImageView deleteView;

    /**
     * One instance is shared by the frame and the scale handle, and onTouch tells them apart by
     * their tags.
     */
    public OnTouchListener touchListener = new DragTouchListener(this);

    /**
     * Raw screen position of the previous scale-handle event, -1 until the first ACTION_DOWN. It
     * is compared with each new move to get direction and step size.
     */
    public float lastRawX = -1.0f;

    public float lastRawY = -1.0f;

    public ImageView opacityView;

    public ImageView scaleView;

    /**
     * Raw position of the previous event, used for translation. It is set on ACTION_DOWN and
     * ACTION_MOVE and stays -1 before any touch.
     */
    public float viewStartX = -1.0f;

    public float viewStartY = -1.0f;

    class DragTouchListener implements OnTouchListener {
        public final DraggableView view;

        public DragTouchListener(DraggableView draggableView) {
            view = draggableView;
        }

        /**
         * The parameter view is the touched view (frame or handle), while this.view is the owning
         * frame. Controls are shown on every event.
         */
        public boolean onTouch(View view, MotionEvent motionEvent) {
            this.view.showControls();
            // Only events from the scale handle, tagged iv_scale, enter the resize and rotate
            // branch. Both views this listener is attached to get tags in the constructor, so
            // getTag is non-null here.
            if (!view.getTag().equals("DraggableViewGroup") && view.getTag().equals("iv_scale")) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DraggableView.setLastRawX(DraggableView.this, motionEvent.getRawX());
                        DraggableView.setLastRawY(DraggableView.this, motionEvent.getRawY());
                        // Center X is the frame's x plus its parent's x plus half its width. For
                        // example, parent x 0, frame x 200 and width 300 give 350.
                        DraggableView.setCenterX(DraggableView.this, (double) ((DraggableView.this.getWidth() / 2.0f) + (DraggableView.this.getX() + ((View) DraggableView.this.getParent()).getX())));
                        int identifier = DraggableView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        // Raw Y counts from the top of the screen, so the system status bar height
                        // is added, or 0 if that resource isn't found. For example, status bar 72,
                        // parent y 0, frame y 400 and height 300 give 72 + 400 + 150 = 622.
                        DraggableView.setCenterY(DraggableView.this, ((double) (identifier > 0 ? DraggableView.this.getResources().getDimensionPixelSize(identifier) : 0)) + ((double) (DraggableView.this.getY() + ((View) DraggableView.this.getParent()).getY())) + (((double) DraggableView.this.getHeight()) / 2.0d));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Angle in degrees, 0 to 180, between this move step and the line from the
                        // center to the previous point. Near 0 means the step runs along that line.
                        // Near 180 means it runs the opposite way along it.
                        double angle = Math.abs(Math.atan2(motionEvent.getRawY() - DraggableView.getLastRawY(DraggableView.this), motionEvent.getRawX() - DraggableView.getLastRawX(DraggableView.this)) - Math.atan2(DraggableView.getLastRawY(DraggableView.this) - DraggableView.getCenterY(DraggableView.this), DraggableView.getLastRawX(DraggableView.this) - DraggableView.getCenterX(DraggableView.this))) * 180.0d / Math.PI;
                        // A difference of two atan2 angles can reach 360, so it is folded into
                        // 0..180. For example, 350 becomes min(350, 10) = 10.
                        angle = Math.min(angle, 360.0d - angle);
                        // Comparing center-to-previous with center-to-current distance shows
                        // whether the finger moves away from the center (grow) or toward it
                        // (shrink).
                        double oldDistance = DraggableView.distanceFrom(DraggableView.this, DraggableView.getCenterX(DraggableView.this), DraggableView.getCenterY(DraggableView.this), (double) DraggableView.getLastRawX(DraggableView.this), (double) DraggableView.getLastRawY(DraggableView.this));
                        double newDistance = DraggableView.distanceFrom(DraggableView.this, DraggableView.getCenterX(DraggableView.this), DraggableView.getCenterY(DraggableView.this), (double) motionEvent.getRawX(), (double) motionEvent.getRawY());
                        // 100dp is the frame's starting size. Shrinking stops once either side is
                        // no longer above half of it, for example 150 px at 480 dpi.
                        int dpToPx = DraggableView.dpToPx(100.0f, DraggableView.this.getContext());
                        // Resizing happens only when the step is within 25 degrees of the radial
                        // line, in either direction. A sideways motion only rotates.
                        if (newDistance > oldDistance && (angle < 25.0d || Math.abs(angle - 180.0d) < 25.0d)) {
                            // The step is the larger of |dx| and |dy|, rounded, and is added to
                            // both width and height. For example, dx 6.4 and dy -3 give 6, so each
                            // side grows 6 px.
                            double step = (double) Math.round(Math.max((double) Math.abs(motionEvent.getRawX() - DraggableView.getLastRawX(DraggableView.this)), (double) Math.abs(motionEvent.getRawY() - DraggableView.getLastRawY(DraggableView.this))));
                            ViewGroup.LayoutParams layoutParams = DraggableView.this.getLayoutParams();
                            layoutParams.width = (int) (((double) layoutParams.width) + step);
                            ViewGroup.LayoutParams layoutParams2 = DraggableView.this.getLayoutParams();
                            layoutParams2.height = (int) (step + ((double) layoutParams2.height));
                            DraggableView.this.onScaled(true);
                        } else if (newDistance < oldDistance && (angle < 25.0d || Math.abs(angle - 180.0d) < 25.0d)) {
                            double step = (double) Math.round(Math.max((double) Math.abs(motionEvent.getRawX() - DraggableView.getLastRawX(DraggableView.this)), (double) Math.abs(motionEvent.getRawY() - DraggableView.getLastRawY(DraggableView.this))));
                            // The size check comes before subtracting, so a side can drop below
                            // the threshold by one step. For example, width 152 with threshold 150
                            // and step 6 ends at 146.
                            if (DraggableView.this.getLayoutParams().width > dpToPx / 2 && DraggableView.this.getLayoutParams().height > dpToPx / 2) {
                                ViewGroup.LayoutParams layoutParams3 = DraggableView.this.getLayoutParams();
                                layoutParams3.width = (int) (((double) layoutParams3.width) - step);
                                ViewGroup.LayoutParams layoutParams4 = DraggableView.this.getLayoutParams();
                                layoutParams4.height = (int) (((double) layoutParams4.height) - step);
                                DraggableView.this.onScaled(false);
                            }
                        }
                        // The handle sits at the bottom-right corner, 45 degrees from the center
                        // with y pointing down. So the finger's angle minus 45 keeps the handle
                        // under the finger. A finger exactly down-right of the center gives
                        // rotation 0.
                        DraggableView.this.setRotation((float) ((Math.atan2(((double) motionEvent.getRawY()) - DraggableView.getCenterY(DraggableView.this), ((double) motionEvent.getRawX()) - DraggableView.getCenterX(DraggableView.this)) * 180.0d) / Math.PI) - 45.0f);
                        DraggableView.this.onTransform();
                        // The stored point becomes the previous point for the next move's angle
                        // and distance comparison.
                        DraggableView.setLastRawX(DraggableView.this, motionEvent.getRawX());
                        DraggableView.setLastRawY(DraggableView.this, motionEvent.getRawY());
                        DraggableView.this.postInvalidate();
                        // The layout params were changed in place, which does not trigger a layout
                        // by itself, so the new size needs this request.
                        DraggableView.this.requestLayout();
                        break;
                }
            }
            // Translation runs for both the frame and the scale handle.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawY = motionEvent.getRawY() - DraggableView.getViewStartY(DraggableView.this);
                    // The raw delta since the previous event is added to the frame's x and y.
                    DraggableView.this.setX(DraggableView.this.getX() + (motionEvent.getRawX() - DraggableView.getViewStartX(DraggableView.this)));
                    DraggableView.this.setY(DraggableView.this.getY() + rawY);
                    break;
                // UP, CANCEL and other actions return without updating the start point, and the
                // next ACTION_DOWN resets it.
                default:
                    return true;
            }
            DraggableView.setViewStartX(DraggableView.this, motionEvent.getRawX());
            DraggableView.setViewStartY(DraggableView.this, motionEvent.getRawY());
            // Returning true consumes the event, so the view keeps receiving the rest of the
            // gesture.
            return true;
        }
    }

    /**
     * Detaches the frame from its parent and hides TextSticker's static controlPanel, which the
     * TextSticker constructor sets. Nothing happens if the frame is already detached.
     */
    class RemoveClickListener implements OnClickListener {
        public final DraggableView view;

        public RemoveClickListener(DraggableView draggableView) {
            view = draggableView;
        }

        public void onClick(View view) {
            if (this.view.getParent() != null) {
                ((ViewGroup) this.view.getParent()).removeView(this.view);
                TextSticker.controlPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides MainActivity's static seekbar_container and hListView, then hands control to the
     * subclass's openEditor.
     */
    class EditClickListener implements OnClickListener {
        public final DraggableView view;

        public EditClickListener(DraggableView draggableView) {
            view = draggableView;
        }

        public void onClick(View view) {
            MainActivity.seekbar_container.setVisibility(View.GONE);
            MainActivity.hListView.setVisibility(View.GONE);
            this.view.openEditor();
        }
    }

    /**
     * Hook called after every resize-handle move, once the rotation is set.
     */
    public void onTransform() {
    }

    /**
     * Hook called after each size change: true after a grow step, false after a shrink step.
     */
    public void onScaled(boolean isIncreaseOf) {
    }

    public abstract void openEditor();

    /**
     * Called from this constructor before subclass fields are initialized. It must return a view
     * with no parent, since addView throws IllegalStateException otherwise.
     */
    public abstract View getMainView();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public DraggableView(Context context) {
        super(context);
        // Any exception during setup is printed and construction continues, so later calls may
        // find handles or listeners unset.
        try {
            this.borderView = new ImageView(context);
            this.borderView.setImageResource(R.drawable.bordertext);
            this.scaleView = new ImageView(context);
            this.deleteView = new ImageView(context);
            this.opacityView = new ImageView(context);
            this.scaleView.setImageResource(R.drawable.ic_resize_shape);

            this.deleteView.setImageResource(R.drawable.ic_delete_shape);
            this.opacityView.setImageResource(R.drawable.ic_opacity_shape);
            // These tags select the branch in DragTouchListener.onTouch.
            setTag("DraggableViewGroup");

            this.borderView.setTag("iv_border");
            this.scaleView.setTag("iv_scale");
            this.deleteView.setTag("iv_delete");
            this.opacityView.setTag("iv_opacity");

            // The inset is half a 30dp handle, so the border and main view sit inside the frame
            // with each border corner at a handle's center. At 480 dpi, handles are 90 px, the
            // inset is 45 px and the frame is 300 px.
            int inset = dpToPx(30.0f, getContext())/2;
            int size = dpToPx(100.0f, getContext());

            LayoutParams layoutLp = new LayoutParams(size, size);
            layoutLp.gravity = Gravity.CENTER;

            LayoutParams borderViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            borderViewLp.setMargins(inset, inset, inset, inset);

            LayoutParams mainViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mainViewLp.setMargins(inset, inset, inset, inset);

            LayoutParams scaleViewLp = new LayoutParams(dpToPx(30.0f, getContext()), dpToPx(30.0f, getContext()));
            scaleViewLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            LayoutParams deleteViewLp = new LayoutParams(dpToPx(30.0f, getContext()), dpToPx(30.0f, getContext()));
            deleteViewLp.gravity = Gravity.TOP | Gravity.RIGHT;

            LayoutParams opacityViewLp = new LayoutParams(dpToPx(30.0f, getContext()), dpToPx(30.0f, getContext()));
            opacityViewLp.gravity = Gravity.BOTTOM | Gravity.LEFT;

            // The add order sets drawing order: main view at the bottom, border over it, handles
            // on top so they get touches first.
            setLayoutParams(layoutLp);
            addView(getMainView(), mainViewLp);
            addView(this.borderView, borderViewLp);
            addView(this.scaleView, scaleViewLp);
            addView(this.deleteView, deleteViewLp);
            addView(this.opacityView, opacityViewLp);

            // Only the frame and the scale handle get the drag listener. The other two handles get
            // click listeners.
            setOnTouchListener(this.touchListener);
            this.scaleView.setOnTouchListener(this.touchListener);
            this.deleteView.setOnClickListener(new RemoveClickListener(this));
            this.opacityView.setOnClickListener(new EditClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by densityDpi / 160 and truncates. For example, 30dp at 420 dpi is 78.75, which
     * becomes 78 px.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }

    /**
     * INVISIBLE rather than GONE keeps the handles' space, so the main view doesn't shift when
     * controls hide.
     */
    public void hideControls() {

        this.borderView.setVisibility(View.INVISIBLE);
        this.scaleView.setVisibility(View.INVISIBLE);
        this.deleteView.setVisibility(View.INVISIBLE);
        this.opacityView.setVisibility(View.INVISIBLE);

    }

    public void showControls() {
        this.borderView.setVisibility(View.VISIBLE);
        this.scaleView.setVisibility(View.VISIBLE);
        this.deleteView.setVisibility(View.VISIBLE);
        this.opacityView.setVisibility(View.VISIBLE);
    }

    /**
     * Euclidean distance between (x1, y1) and (x2, y2). For example, (0, 0) to (3, 4) is 5.
     */
    public final double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2.0d) + Math.pow(y2 - y1, 2.0d));
    }

    public static double distanceFrom(DraggableView draggableView, double x1, double y1, double x2, double y2) {
        return draggableView.distance(x1, y1, x2, y2);
    }

    /**
     * These static accessors and the setters below give the listener access to the shared touch
     * fields. Each setter returns the value it stored.
     */
    public static double getCenterX(DraggableView draggableView) {
        return draggableView.centerX;
    }

    public static double getCenterY(DraggableView draggableView) {
        return draggableView.centerY;
    }

    public static float getLastRawX(DraggableView draggableView) {
        return draggableView.lastRawX;
    }

    public static float getLastRawY(DraggableView draggableView) {
        return draggableView.lastRawY;
    }

    public static float getViewStartX(DraggableView draggableView) {
        return draggableView.viewStartX;
    }

    public static float getViewStartY(DraggableView draggableView) {
        return draggableView.viewStartY;
    }


    public static double setCenterX(DraggableView view, double x) {
        view.centerX = x;
        return x;
    }

    public static double setCenterY(DraggableView view, double y) {
        view.centerY = y;
        return y;
    }

    public static float setLastRawX(DraggableView view, float x) {
        view.lastRawX = x;
        return x;
    }

    public static float setLastRawY(DraggableView view, float y) {
        view.lastRawY = y;
        return y;
    }

    public static float setViewStartX(DraggableView view, float x) {
        view.viewStartX = x;
        return x;
    }

    public static float setViewStartY(DraggableView view, float y) {
        view.viewStartY = y;
        return y;
    }



}
