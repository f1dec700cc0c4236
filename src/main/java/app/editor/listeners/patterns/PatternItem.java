package app.editor.listeners.patterns;

/**
 * One text pattern: the drawable that is tiled over the text.
 */
public class PatternItem {
    public int resId;

    public PatternItem(int resId) {
        this.resId = resId;
    }
}
