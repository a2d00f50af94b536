/*
 * Stores the color passed to onSizeChanged as the owning ColorPickerPanel's selectedColor; the
 * panel creates one of these in its constructor as its colorListener.
 */
package cyveza.brushui;

import cyveza.listener.OnSizeChangedListener;

/**
 * 记录颜色面板中选取的颜色；
 *
 */
final class ColorPickerListener implements OnSizeChangedListener {
    final ColorPickerPanel owner;
    ColorPickerListener(final ColorPickerPanel owner) {
        this.owner = owner;
    }
    @Override
    public void onSizeChanged(int color) {
        owner.selectedColor = color;
    }
}
