/*
 * Receives the drawable resource id of the frame tapped in BackgroundAdapter.
 */
package app.editor.listeners.helper;

public interface BackgroundSelectListener {
    void setBackground(int resId);
}
