/*
 * Routes a brush picked in the brush UI to the manager, which rebuilds the live drawing in that
 * style and saves the choice.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import cyveza.brushui.BrushItemView;
import cyveza.brushui.BrushSelectListener;

final class EffectSettingListener implements BrushSelectListener {
    final HandwriteEffectManager manager;

    EffectSettingListener(HandwriteEffectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onBrushItemSelected(BrushItemView item) {
        manager.setEffectType(item.getBrush());
    }
}
