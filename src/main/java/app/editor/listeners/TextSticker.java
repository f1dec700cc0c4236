/*
 * A DraggableView whose main view is a centered StrokeTextView, with setters for text, color,
 * typeface and pattern or gradient shaders. openEditor shows a control panel and binds the opacity
 * seek bar to this sticker's text alpha. controlPanel is static, so every sticker uses the panel
 * from the most recently constructed one. getMainView runs inside the DraggableView constructor,
 * before this constructor assigns the panel and seek bar.
 */
package app.editor.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.editor.listeners.patterns.PatternStore;
import color.gradient.GradientColors;

public class TextSticker extends DraggableView {
    public StrokeTextView textView;

    public static LinearLayout controlPanel;
    public SeekBar opacitySeekBar;

    /**
     * super builds the text view first through getMainView. This constructor then replaces the
     * static panel shared by all stickers.
     */
    public TextSticker(Context context, SeekBar seekBar, LinearLayout linearLayout) {
        super(context);
        controlPanel = linearLayout;
        opacitySeekBar = seekBar;
    }

    @Override
    public void openEditor() {
        controlPanel.setVisibility(View.VISIBLE);

        // A new listener replaces the seek bar's previous one, so only the sticker opened last
        // reacts to it.
        opacitySeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));

    }

    class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
        public final TextSticker sticker;

        public AlphaSeekListener(TextSticker textSticker) {
            sticker = textSticker;
        }

        /**
         * Keeps the text's RGB and uses progress directly as alpha. For example, progress 128 on
         * opaque red gives 0x80FF0000.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int currentTextColor = TextSticker.getTextView(sticker).getCurrentTextColor();
            TextSticker.getTextView(sticker).setTextColor(Color.argb(progress, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor)));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    public static StrokeTextView getTextView(TextSticker sticker) {
        return sticker.textView;
    }

    @Override
    public void onScaled(boolean isIncreaseOf) {
    }

    /**
     * pattern must be valid in PatternStore.patterns. Nothing happens if the text view doesn't
     * exist.
     */
    public void setPatternShader(int pattern, boolean enabled) {
        if (this.textView != null) {
            if (enabled) {
                Bitmap shaderBitmap = BitmapFactory.decodeResource(getResources(), PatternStore.patterns.get(pattern).resId);
                Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                this.textView.getPaint().setShader(new BitmapShader(shaderBitmap, tileMode, tileMode));
                return;
            }
            // enabled false clears whichever shader is set, pattern or gradient, since the Paint
            // holds only one.
            this.textView.getPaint().setShader(null);
        }
    }

    /**
     * Indices 0 to 13 pick a color set, and enabled false leaves the shader as it is. Any other
     * index leaves colors empty, and LinearGradient rejects fewer than two colors with an
     * exception. If getGradient0 fails, the method returns without changing the shader.
     */
    public void setGradientShader(int gradient, boolean enabled) {
        if (enabled) {
            int[] colors = new int[0];
            if (gradient == 0) {
                try {
                    colors = GradientColors.getGradient0();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else if (gradient == 1) {
                colors = GradientColors.getGradient1();
            } else if (gradient == 2) {
                colors = GradientColors.getGradient2();
            } else if (gradient == 3) {
                colors = GradientColors.getGradient3();
            } else if (gradient == 4) {
                colors = GradientColors.getGradient4();
            } else if (gradient == 5) {
                colors = GradientColors.getGradient5();
            } else if (gradient == 6) {
                colors = GradientColors.getGradient6();
            } else if (gradient == 7) {
                colors = GradientColors.getGradient7();
            } else if (gradient == 8) {
                colors = GradientColors.getGradient8();
            } else if (gradient == 9) {
                colors = GradientColors.getGradient9();
            } else if (gradient == 10) {
                colors = GradientColors.getGradient10();
            } else if (gradient == 11) {
                colors = GradientColors.getGradient11();
            } else if (gradient == 12) {
                colors = GradientColors.getGradient12();
            } else if (gradient == 13) {
                colors = GradientColors.getGradient13();
            }
            // A vertical gradient over the first 150 px. MIRROR repeats it back and forth down
            // taller text.
            LinearGradient lg = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, colors, null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180.0f);
            lg.setLocalMatrix(matrix);
            this.textView.getPaint().setShader(lg);
        }
    }

    @Override
    public View getMainView() {
        // Returns the existing view on repeat calls, so a second child is never created.
        if (this.textView != null) {
            return this.textView;
        }
        this.textView = new StrokeTextView(getContext());
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setTextSize(800.0f);
        this.textView.setShadowLayer(0.0f, -1.0f, 0.9f, Color.DKGRAY);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.textView.setLayoutParams(layoutParams);
        return this.textView;
    }

    /**
     * Returns null if there is no text view.
     */
    public String getText() {
        if (this.textView != null) {
            return this.textView.getText().toString();
        }
        return null;
    }

    public void settext(String str) {
        if (this.textView != null) {
            this.textView.setText(str);
        }
    }

    /**
     * A color of 0, which is transparent black as an ARGB int, is replaced with opaque black.
     * Unlike the other setters, this one doesn't check for a null text view.
     */
    public void settextcolor(int color) {
        if (color == 0) {
            this.textView.setTextColor(Color.BLACK);
        } else {
            this.textView.setTextColor(color);
        }

    }

    public void settypeface(Typeface typeface) {
        if (this.textView != null) {
            this.textView.setTypeface(typeface);
        }
    }
}
