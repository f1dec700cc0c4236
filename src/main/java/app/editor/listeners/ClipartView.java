/*
 * Implements a movable clipart sticker: a RelativeLayout that inflates its own border, image and
 * control buttons, then drives them with inner listeners for dragging, corner scaling, rotation,
 * deletion and opacity. All gestures edit the same layout params and the shared offset fields.
 * Each gesture's ACTION_DOWN stores its start point and its ACTION_MOVE measures from that point,
 * so a move only makes sense after its own down. Position and size live in the params' margins,
 * width and height, while rotation is set on the view itself. The locked flag turns the edits off,
 * and setColor tints the image with a grey-plus-color filter.
 */
package app.editor.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.seltalio.sketchphotoeditor.R;
import com.seltalio.sketchphotoeditor.activity.MainActivity;

public class ClipartView extends RelativeLayout {

    public RelativeLayout frame;
    public RelativeLayout parentLayout;
    /**
     * When true, the gestures, the delete and opacity buttons and setColor do nothing, though
     * touching the frame still shows the controls.
     */
    public boolean locked = false;
    public Context context;
    public ImageView borderView;
    public ImageView clipartImage;
    public ImageButton deleteButton;
    public ImageButton rotateButton;
    public ImageButton scaleButton;
    public ImageButton opacityButton;
    public Drawable background;
    public LayoutInflater inflater;
    public LayoutParams layoutParams;
    public LinearLayout optionsBar;
    public SeekBar alphaSeekBar;
    /**
     * Last progress read from the alpha seek bar; only the seek listener writes it.
     */
    public int alpha = 0;

    /**
     * Start-of-gesture values whose meaning depends on which gesture set them: the drag stores raw
     * touch minus the current margins, scale stores the raw down point, and rotate stores the
     * touch vector from the center with y pointing up.
     */
    public int touchOffsetX;
    public int touchOffsetY;

    /**
     * Rotation of the frame at the start of a rotate gesture; each move adds the swept angle to
     * it.
     */
    public float baseRotation;
    public int centerX;
    public int centerY;

    /**
     * Size and margins captured on a scale down, so every move is computed from the start state
     * instead of piling up changes.
     */
    public int initialWidth;
    public int initialHeight;

    public int initialLeftMargin;
    public int initialTopMargin;

    public ClipartView(Context context, Drawable background, SeekBar alphaSeekBar, LinearLayout optionsBar) {
        super(context);
        this.context = context;
        this.frame = this;
        this.background = background;
        this.alphaSeekBar = alphaSeekBar;
        this.optionsBar = optionsBar;

        this.touchOffsetX = 0;
        this.touchOffsetY = 0;

        this.centerX = 0;
        this.centerY = 0;

        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.clipart, this, true);

        deleteButton = (ImageButton) frame.findViewById(R.id.del);
        rotateButton = (ImageButton) frame.findViewById(R.id.rotate);
        scaleButton = (ImageButton) frame.findViewById(R.id.sacle);
        opacityButton = (ImageButton) frame.findViewById(R.id.opacity);
        borderView = (ImageView) frame.findViewById(R.id.image);

        // Every clipart starts at 350 by 350 pixels; the drag listener edits this same params
        // object in place.
        layoutParams = new RelativeLayout.LayoutParams(350, 350);
        frame.setLayoutParams(layoutParams);

        clipartImage = (ImageView) frame.findViewById(R.id.clipart);
        clipartImage.setBackgroundDrawable(background);
        // The tag holds the last color passed to setColor, and 0 before any tint.
        clipartImage.setTag(0);



        frame.setOnTouchListener(new DragTouchListener(this));

        scaleButton.setOnTouchListener(new ScaleTouchListener(this));

        rotateButton.setOnTouchListener(new RotateTouchListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));

        opacityButton.setOnClickListener(new OpacityClickListener(this));
    }

    class DragTouchListener implements OnTouchListener {
        public ClipartView owner;
        /**
         * Only ACTION_DOWN events are fed to this detector below, and its return value is ignored.
         */
        public final GestureDetector gestureDetector = new GestureDetector(context, new DoubleTapIgnoreListener(this));

        public DragTouchListener(ClipartView _owner) {
            this.owner = _owner;
        }

        class DoubleTapIgnoreListener extends GestureDetector.SimpleOnGestureListener {

            public DoubleTapIgnoreListener(DragTouchListener listener) {

            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Runs on every event, even while locked, so touching a locked clipart still brings
            // back its border and buttons.
            this.owner.showControls();
            if (!locked) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        frame.invalidate();

                        gestureDetector.onTouchEvent(event);

                        // Moves the frame to the top of its parent's child order so it draws above
                        // the other children.
                        frame.bringToFront();
                        frame.performClick();
                        // Distance from the finger to the frame's top-left margins, so the frame
                        // keeps the same grip point while it is dragged.
                        touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                        touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int xx = (int) event.getRawX();
                        int yy = (int) event.getRawY();

                        parentLayout = (RelativeLayout) frame.getParent();

                        // Each axis moves only while at least a third of the frame stays inside
                        // the parent: with a 300 px wide frame in a 1080 px parent, leftMargin
                        // must stay between -200 and 980, exclusive, and a move outside that range
                        // leaves the axis where it was.
                        if (xx - touchOffsetX > -(frame.getWidth() * 2 / 3) &&
                                xx - touchOffsetX < parentLayout.getWidth() - frame.getWidth() / 3) {
                            layoutParams.leftMargin = xx - touchOffsetX;
                        }

                        if (yy - touchOffsetY > -(frame.getHeight() * 2 / 3) &&
                                yy - touchOffsetY < parentLayout.getHeight() - frame.getHeight() / 3) {
                            layoutParams.topMargin = yy - touchOffsetY;
                        }

                        layoutParams.rightMargin = context.getResources().getInteger(R.integer.layout_group_margin);
                        layoutParams.bottomMargin = context.getResources().getInteger(R.integer.layout_group_margin);

                        frame.setLayoutParams(layoutParams);

                        break;
                }
            }
            // Returning true even when locked consumes the stream, which is what lets the frame
            // receive the move events after its down.
            return true;
        }
    }

    class ScaleTouchListener implements OnTouchListener {
        public final ClipartView owner;

        public ScaleTouchListener(ClipartView _owner) {
            this.owner = _owner;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (!locked) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                // Re-reads the params from the frame, so scaling works on whatever object the view
                // currently holds.
                layoutParams = (LayoutParams) frame.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        frame.invalidate();
                        touchOffsetX = x;
                        touchOffsetY = y;

                        initialWidth = frame.getWidth();
                        initialHeight = frame.getHeight();

                        // get views current location, store in loc array
                        int[] loc = new int[2];
                        frame.getLocationOnScreen(loc);

                        initialLeftMargin = layoutParams.leftMargin;
                        initialTopMargin = layoutParams.topMargin;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Calculate the distance moved
                        double len = Math.sqrt((x - touchOffsetX) * (x - touchOffsetX) + (y - touchOffsetY) * (y - touchOffsetY));
                        // Calculate the angle of the movement, mapped to 0..360 degrees
                        float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                        if (angle < 0) {
                            angle += 360;
                        }

                        // project the movement onto the rotated axes of the view;
                        // the vertical part uses the length from the projected x and the raw y movement
                        int angledX = (int) (len * Math.cos(Math.toRadians(angle - frame.getRotation())));
                        int angledY = (int) (Math.sqrt(angledX * angledX + (y - touchOffsetY) * (y - touchOffsetY))
                                * Math.sin(Math.toRadians(angle - frame.getRotation())));

                        // Doubling the projected motion and shifting the margin back by it once
                        // grows the frame evenly about its center: with rotation 0 and a drag 50
                        // px to the right, angledX is 50 and angledY is 0, so the width grows by
                        // 100 and leftMargin drops by 50.
                        int newWidth = initialWidth + 2 * angledX;
                        int newHeight = initialHeight + 2 * angledY;

                        // A width of 160 or less, or a height of 150 or less, is refused; that
                        // axis then keeps its last accepted size and margin.
                        if (newWidth > 160) {
                            layoutParams.width = newWidth;
                            layoutParams.leftMargin = initialLeftMargin - angledX;
                        }

                        if (newHeight > 150) {
                            layoutParams.height = newHeight;
                            layoutParams.topMargin = initialTopMargin - angledY;
                        }

                        frame.setLayoutParams(layoutParams);
                        frame.performLongClick();

                        break;
                }
            }

            // Always consumes the event, so the button keeps getting move events for the whole
            // drag.
            return true;
        }

    }

    class RotateTouchListener implements OnTouchListener {
        public final ClipartView owner;

        public RotateTouchListener(ClipartView _owner) {
            this.owner = _owner;
        }

        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent event) {

            if (!locked) {

                layoutParams = (LayoutParams) frame.getLayoutParams();
                parentLayout = (RelativeLayout) frame.getParent();

                // Works in the parent's coordinates, the same space as the margins, by subtracting
                // the parent's screen position from the raw touch.
                int[] location = new int[2];
                parentLayout.getLocationOnScreen(location);
                int x = (int) event.getRawX() - location[0];
                int y = (int) event.getRawY() - location[1];

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        frame.invalidate();

                        baseRotation = frame.getRotation();

                        // The center is taken from the margins plus half the size; rotation
                        // changes neither, so the center stays fixed through the gesture.
                        centerX = layoutParams.leftMargin + frame.getWidth() / 2;
                        centerY = layoutParams.topMargin + frame.getHeight() / 2;

                        touchOffsetX = x - centerX;
                        // The y difference is flipped so up is positive, matching the axes that
                        // atan2 expects.
                        touchOffsetY = centerY - y;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // angleA is the direction of the down point from the center and angleB
                        // that of the finger now, so their difference is the swept angle, positive
                        // for a clockwise turn on screen, the same way setRotation turns. Example:
                        // a down point 100 px right of center gives 0 and a finger 100 px below
                        // the center gives -90, so the frame turns 90 degrees.
                        double angleA = Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX));
                        double angleB = Math.toDegrees(Math.atan2(centerY - y, x - centerX));
                        // The cast drops the fraction to whole degrees, and negative results are
                        // wrapped into the 0 to 359 range below.
                        int angle = (int) (angleA - angleB);

                        if (angle < 0) {
                            angle += 360;
                        }

                        // Adding the rotation from the down event lets the gesture continue from
                        // where the last one left off, and the modulo keeps the result below 360.
                        frame.setRotation((angle + baseRotation) % 360);
                        break;

                }

            }
            return true;
        }
    }

    class DeleteClickListener implements OnClickListener {
        public final ClipartView owner;

        public DeleteClickListener(ClipartView _owner) {
            this.owner = _owner;
        }

        @Override
        public void onClick(View view) {

            if (!locked) {
                // The frame must still have a parent here: the parent is clicked first and then
                // the frame is detached from it.
                parentLayout = (RelativeLayout) frame.getParent();
                parentLayout.performClick();
                parentLayout.removeView(frame);
            }
        }
    }

    class OpacityClickListener implements OnClickListener {
        public final ClipartView owner;

        public OpacityClickListener(ClipartView _owner) {
            this.owner = _owner;
        }

        @Override
        public void onClick(View v) {
            if (!locked) {
                // Hides the two static MainActivity panels and shows the options bar that holds
                // the alpha seek bar.
                MainActivity.rl_bg.setVisibility(View.GONE);
                MainActivity.rl_overlay.setVisibility(View.GONE);
                optionsBar.setVisibility(View.VISIBLE);

                // Setting the listener replaces any earlier one on this seek bar, so the bar
                // adjusts the clipart whose opacity button was tapped last.
                alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
            }
        }

        class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
            public final OpacityClickListener owner;

            public AlphaSeekListener(OpacityClickListener _owner) {
                this.owner = _owner;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alpha = progress;
                // Changes the alpha of the background drawable, which is where the clipart image
                // is drawn, not the alpha of the view.
                clipartImage.getBackground().setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        }
    }

    /**
     * INVISIBLE keeps the hidden controls' space in the layout, so the frame's size does not
     * change when they hide.
     */
    public void hideControls() {
        deleteButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        scaleButton.setVisibility(View.INVISIBLE);
        borderView.setVisibility(View.INVISIBLE);
        opacityButton.setVisibility(View.INVISIBLE);
    }

    public void showControls() {
        deleteButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        scaleButton.setVisibility(View.VISIBLE);
        borderView.setVisibility(View.VISIBLE);
        opacityButton.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while locked; otherwise the tint also stores the color in the image's tag and
     * fires the frame's long-click handling.
     */
    public void setColor(final int value) {
        if (!locked) {
            // Each output channel becomes 0.33 times the sum of the pixel's red, green and blue
            // plus that channel of value, and alpha is left unchanged: a pixel (90, 120, 60)
            // tinted with a red part of 100 gets a red value near 189.
            float colorMatrix[] = {0.33f, .33f, .33f, 0, Color.red(value),
                    .33f, .33f, .33f, 0, Color.green(value),
                    .33f, .33f, .33f, 0, Color.blue(value),
                    0, 0, 0, 1, 0};

            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

            clipartImage.getBackground().setColorFilter(colorFilter);
            clipartImage.setTag(value);
            this.frame.performLongClick();
        }
    }

}
