/*
 * Saves the chosen font index on the activity and, on click, applies that font from the app's
 * assets to the preview text.
 */
package app.editor.listeners;

import android.graphics.Typeface;
import android.view.View;

import app.editor.listeners.patterns.PatternStore;
import com.seltalio.sketchphotoeditor.Add_Text_Activity;

public class FontClickListener implements View.OnClickListener {
    public final Add_Text_Activity activity;
    public final int index;

    /**
     * One listener per font item, and the index is fixed at construction.
     */
    public FontClickListener(Add_Text_Activity activity, int index){
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.activity.typefacePos = this.index;
        // index must be within PatternStore.styleFonts. The font is loaded from assets/style/ on
        // every click.
        this.activity.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "style/"+ PatternStore.styleFonts[this.index]));
    }
}
