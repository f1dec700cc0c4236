/*
 * Robolectric tests that drive the add-text flow from end to end. An editor opened by
 * EditorJobTest.openEditor taps its text button, and Add_Text_Activity is built from the captured
 * intent. Text, font, colour, gradient and pattern are chosen through its views, and the result is
 * fed back to the editor with receiveResult, so the new TextSticker can be checked as the last
 * child of frame_layout. Native graphics mode gives real text measuring and shaders. The last test
 * adds a sticker directly and works its scale handle, opacity seek bar and delete button.
 */
package com.seltalio.sketchphotoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.editor.listeners.TextSticker;
import app.editor.listeners.patterns.PatternStore;
import color.gradient.GradientColors;
import com.seltalio.sketchphotoeditor.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextJobTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh editor.
     */
    MainActivity main = EditorJobTest.openEditor();
    /**
     * Kept by openAddText so that finish can route the result back to the request the editor made.
     */
    Intent request;

    Add_Text_Activity openAddText() {
        main.ll_text.performClick();
        // getNextStartedActivity pops the intent the click queued. Robolectric does not launch it,
        // so it is built below, and setup() runs create, start and resume.
        request = shadowOf(main).getNextStartedActivity();
        assertEquals(Add_Text_Activity.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(Add_Text_Activity.class, request).setup().get();
    }

    /**
     * Opens the add-text dialog, fills textInput, confirms, and idles the main looper so that work
     * posted by the click runs before the asserts.
     */
    static AlertDialog typeText(Add_Text_Activity addText, String text) {
        addText.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        addText.textInput.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    /**
     * A strip is a scroll view whose only child is the row layout, so index picks the row's child.
     */
    static View entry(View strip, int index) {
        return ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(index);
    }

    /**
     * Done must finish the activity. receiveResult hands its code and intent to the editor's
     * onActivityResult, and the sticker is taken as the newest child of frame_layout.
     */
    TextSticker finish(Add_Text_Activity addText) {
        addText.doneButton.performClick();
        assertTrue(addText.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        shadowOf(getMainLooper()).idle();
        return (TextSticker) main.frame_layout.getChildAt(main.frame_layout.getChildCount() - 1);
    }

    @Test
    public void typedTextWithFontColourAndGradientLandsInTheEditor() {
        Add_Text_Activity addText = openAddText();
        assertEquals(View.INVISIBLE, main.rl_bg.getVisibility());
        typeText(addText, "Hello");
        assertEquals("Hello", addText.previewText.getText().toString());

        addText.setStyleButton.performClick();
        assertEquals(View.VISIBLE, addText.styleScrollView.getVisibility());
        assertEquals(PatternStore.styleFonts.length, ((ViewGroup) addText.styleScrollView.getChildAt(0)).getChildCount());
        entry(addText.styleScrollView, 1).performClick();
        // The second font entry gives typefacePos 1, its index in styleFonts.
        assertEquals(1, addText.typefacePos);

        addText.setColorButton.performClick();
        assertEquals(View.VISIBLE, addText.colorPlatterLayout.getVisibility());
        assertEquals(View.GONE, addText.styleScrollView.getVisibility());
        int red = GradientColors.getColors().get(2);
        // Strip entry 2 must set the preview colour to getColors index 2, so the strip follows
        // that list's order.
        entry(addText.colorScrollView, 2).performClick();
        assertEquals(red, addText.previewText.getCurrentTextColor());

        addText.multicolorSelectButton.performClick();
        assertEquals(View.VISIBLE, addText.multicolorPlatterLayout.getVisibility());
        assertEquals(View.GONE, addText.colorPlatterLayout.getVisibility());
        addText.redBlueColorButton.performClick();
        // This button is gradient 2, and its LinearGradient is set on the preview paint.
        assertEquals(2, addText.shaderPos);
        assertTrue(addText.previewText.getPaint().getShader() instanceof LinearGradient);
        addText.backMulticolorPlatterButton.performClick();
        assertEquals(View.VISIBLE, addText.colorPlatterLayout.getVisibility());

        TextSticker sticker = finish(addText);
        Intent result = shadowOf(addText).getResultIntent();
        // The result carries the font index, the plain colour and the gradient flag; the plain
        // colour stays in the result even with a gradient on.
        assertEquals(1, result.getIntExtra("TEXT_TYPEFACE_POS", -1));
        assertEquals(red, result.getIntExtra("TEXT_COLOR", 0));
        assertTrue(result.getBooleanExtra("TEXT_SHADER_ENABLED", false));
        assertEquals("Hello", sticker.getText());
        assertEquals(red, sticker.textView.getCurrentTextColor());
        assertTrue(sticker.textView.getPaint().getShader() instanceof LinearGradient);
        // New stickers are centred in the editor's layout.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) sticker.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));
        // The text shrinks from the size asked for until it fits the sticker.
        assertTrue(sticker.textView.getTextSize() < sticker.textView.maxTextSize);
        // The sticker text is shrunk below the asked size until the word's measured width fits the
        // view.
        assertTrue(sticker.textView.getPaint().measureText("Hello") <= sticker.textView.getWidth());
    }

    @Test
    public void emptyTextIsRefusedAndBackReturnsNothing() {
        Add_Text_Activity addText = openAddText();
        addText.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText first = addText.textInput;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming empty text puts the error on the first dialog's input field.
        assertEquals("* Text Required", first.getError().toString());
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A new dialog is shown in place of the confirmed one, so the user can try again.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        // The preview keeps its starting text, because nothing was accepted.
        assertEquals("hello", addText.previewText.getText().toString());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(again.isShowing());

        int children = main.frame_layout.getChildCount();
        addText.backButton.performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addText).getResultCode());
        // A cancelled result with no intent must leave the editor's children unchanged.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(children, main.frame_layout.getChildCount());
    }

    @Test
    public void patternGradientAndPlainColourReplaceEachOther() {
        Add_Text_Activity addText = openAddText();
        addText.setPatternButton.performClick();
        assertEquals(View.VISIBLE, addText.patternScrollView.getVisibility());
        // The count is fixed here, so adding or removing a pattern means changing this number.
        assertEquals(52, ((ViewGroup) addText.patternScrollView.getChildAt(0)).getChildCount());
        entry(addText.patternScrollView, 3).performClick();
        assertTrue(addText.previewText.getPaint().getShader() instanceof BitmapShader);
        assertTrue(addText.patternEnabled);
        assertEquals(3, addText.patternPos);

        // A gradient replaces the pattern's BitmapShader.
        addText.tealPinkColorButton.performClick();
        assertTrue(addText.previewText.getPaint().getShader() instanceof LinearGradient);

        addText.setColorButton.performClick();
        entry(addText.colorScrollView, 4).performClick();
        assertNull(addText.previewText.getPaint().getShader());
        // A plain colour clears the shader and both the pattern and gradient flags.
        assertFalse(addText.patternEnabled || addText.shaderEnabled);

        addText.setPatternButton.performClick();
        entry(addText.patternScrollView, 5).performClick();
        // Picking a pattern after a plain colour does not bring the gradient back, so the finished
        // sticker keeps the BitmapShader.
        assertFalse(addText.shaderEnabled);
        TextSticker sticker = finish(addText);
        assertTrue(sticker.textView.getPaint().getShader() instanceof BitmapShader);
    }

    /**
     * Sends a single-pointer event at view coordinates, with the same down time and event time and
     * no meta state.
     */
    static void touch(View view, int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) x, (float) y, 0));
    }

    @Test
    public void textStickerScalesTurnsFadesAndGoes() {
        // Adds a sticker straight into the editor, without the text screen.
        main.addText("Hi", Color.RED, 0, 0, false, 0, false);
        TextSticker sticker = (TextSticker) main.frame_layout.getChildAt(main.frame_layout.getChildCount() - 1);
        shadowOf(getMainLooper()).idle();
        touch(sticker.scaleView, MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker.scaleView, MotionEvent.ACTION_UP, 0, 0);
        // The centre is read after a first down and up on the handle at the origin.
        double cx = sticker.centerX, cy = sticker.centerY;

        // Pulled straight in, it shrinks by the step until a side is at most 50 dp; pulled out, it grows.
        touch(sticker.scaleView, MotionEvent.ACTION_DOWN, cx, cy + 240);
        // Moving from 240 to 40 below the centre shrinks the sticker to 200 x 50.
        touch(sticker.scaleView, MotionEvent.ACTION_MOVE, cx, cy + 40);
        assertEquals(200, sticker.getLayoutParams().width);
        assertEquals(50, sticker.getLayoutParams().height);
        // At 20 below the centre the height stays at 50, the floor.
        touch(sticker.scaleView, MotionEvent.ACTION_MOVE, cx, cy + 20);
        assertEquals(50, sticker.getLayoutParams().height);
        touch(sticker.scaleView, MotionEvent.ACTION_MOVE, cx, cy + 60);
        // Moving from 40 to 60 below the centre grows both sides by 40, to 240 x 90; the test also
        // expects a rotation of 45 degrees at this point.
        assertEquals(240, sticker.getLayoutParams().width);
        assertEquals(90, sticker.getLayoutParams().height);
        assertEquals(45f, sticker.getRotation(), 0.01);

        sticker.opacityView.performClick();
        // The opacity button swaps the horizontal list for the seek bar.
        assertEquals(View.GONE, MainActivity.hListView.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.seekbar_container.getVisibility());
        main.seekbar.setProgress(100);
        // Progress 100 gives the text colour an alpha of 100.
        assertEquals(100, Color.alpha(sticker.textView.getCurrentTextColor()));

        sticker.deleteView.performClick();
        // Delete takes the sticker out of frame_layout and hides the seek bar.
        assertEquals(-1, main.frame_layout.indexOfChild(sticker));
        assertEquals(View.GONE, MainActivity.seekbar_container.getVisibility());
    }
}
