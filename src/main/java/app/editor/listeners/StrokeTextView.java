/*
 * Draws sticker text with a white outline and keeps it inside the view. Each time the asked size,
 * the view's size or the text changes, the drawn size is shrunk until the widest line and all
 * lines fit within the padding. The asked size is kept in maxTextSize as the ceiling.
 */
package app.editor.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The text of a text sticker: drawn with a white outline, and shrunk from the size asked for until
 * it fits the view.
 */
public class StrokeTextView extends TextView {
    /**
     * The last size asked for through setTextSize, in pixels. It stays zero until then, and
     * fitText does nothing while it is zero.
     */
    public float maxTextSize;

    public StrokeTextView(Context context) {
        super(context);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    public void fitText() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0 || maxTextSize <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(maxTextSize);
        String[] lines = getText().toString().split("\n");
        // Starts at 1 so the divisions below stay finite when every line measures zero, as with
        // empty text.
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float size = Math.min(maxTextSize, Math.min(maxTextSize * w / width, maxTextSize * h / (paint.getFontSpacing() * lines.length)));
        if (size != getTextSize()) {
            // The super call changes the size without touching maxTextSize, so the ceiling
            // survives and the override is not re-entered.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline first, in white with the text's alpha, then the text (colour or shader) on it.
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, getTextSize() / 16));
        // The stroke is at least 2 px, or else a sixteenth of the size. The filter is cleared and
        // the style restored below, so the second pass fills with the text's own colour or shader.
        paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColorFilter(null);
        super.onDraw(canvas);
    }
}
