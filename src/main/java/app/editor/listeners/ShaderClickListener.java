/*
 * On click, applies the pattern at index as a tiled bitmap shader to the activity's preview text
 * and records the pattern index. It turns patternEnabled on and shaderEnabled off.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.View;

import app.editor.listeners.patterns.PatternStore;
import com.seltalio.sketchphotoeditor.Add_Text_Activity;

public class ShaderClickListener implements View.OnClickListener {
    public final Add_Text_Activity activity;
    public final int index;

    @Override
    public void onClick(final View view) {
        // Passes the current preview text to Add_Text_Activity.updatePreviewText before the text
        // is reset from activity.text.
        Add_Text_Activity.updatePreviewText(this.activity, this.activity.previewText.getText().toString());
        this.activity.previewText.setText(this.activity.text);
        // index must be valid in PatternStore.patterns, and the bitmap is decoded again on every
        // click.
        Bitmap shaderBitmap = BitmapFactory.decodeResource(this.activity.getResources(), PatternStore.patterns.get(this.index).resId);
        // REPEAT tiles the pattern both ways, so text wider or taller than the bitmap stays
        // covered.
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;

        this.activity.previewText.getPaint().setShader(new BitmapShader(shaderBitmap, tileMode, tileMode));

        this.activity.patternPos = this.index;
        this.activity.patternEnabled = true;
        this.activity.shaderEnabled = false;
    }

    public ShaderClickListener(final Add_Text_Activity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }
}
