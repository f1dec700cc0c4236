/*
 * One frame entry: the drawable resource id that BackgroundAdapter shows.
 */
package app.editor.listeners.adapter;

public class BackgroundItem {
    public int drawableRes;
}
