/*
 * Callback that DrawingPad fires when the first redraw request arrives after creation or after
 * clearing.
 */
package cyveza.widget;

public interface DrawingListener {
    void onFirstStroke();
}
