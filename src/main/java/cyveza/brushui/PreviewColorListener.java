/*
 * Reacts to a palette selection by refilling the preview ImageView's RoundedDrawable background,
 * then passes the color on to the panel's colorListener.
 */
package cyveza.brushui;

import android.widget.ImageView;

import cyveza.widget.RoundedDrawable;
import cyveza.listener.OnSizeChangedListener;

/**
 * 颜色预览面板的事件监听器
 *
 */
final class PreviewColorListener implements OnSizeChangedListener {

    final ColorPickerPanel owner;

    final ImageView previewView;

    PreviewColorListener(final ColorPickerPanel owner, final ImageView previewView) {
        this.owner = owner;
        this.previewView = previewView;
    }

    @Override
    public void onSizeChanged(int color) {
        // The cast relies on ColorPickerPanel.getView having installed a RoundedDrawable as this
        // view's background.
        final RoundedDrawable drawable = (RoundedDrawable) previewView.getBackground();
        drawable.setFillColor(color);
        previewView.getBackground().invalidateSelf();
        if (owner.colorListener != null) {
            owner.colorListener.onSizeChanged(color);
        }
    }
}
