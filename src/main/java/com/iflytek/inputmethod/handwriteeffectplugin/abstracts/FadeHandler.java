/*
 * Drives stroke fading on the drawing's thread. Message 2 runs one fade pass and reschedules
 * itself after fadeDelay until five passes are done. Message 1 then stops the cycle, resets the
 * step counter and, for QUICK fades, requests a final redraw.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.abstracts;

import android.os.Handler;
import android.os.Message;

final class FadeHandler extends Handler {
    final AbstractHandwriteEffectDrawing drawing;

    FadeHandler(AbstractHandwriteEffectDrawing drawing) {
        super();
        this.drawing = drawing;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Removing queued steps lets a stop message also cut short a fade in progress.
                drawing.fadeHandler.removeMessages(2);
                drawing.fadeStep = 0;
                if (drawing.fadeType == FadeType.QUICK) {
                    if (drawing.dirtyRect == null || drawing.dirtyRect.isEmpty()) {
                        drawing.invalidateListener.onInvalidate();
                    } else {
                        drawing.invalidateListener.onInvalidate(drawing.dirtyRect);
                    }
                }
            }
            break;
            case 2:
                drawing.fadeStroke();
                drawing.fadeStep++;
                // Five passes in total: with a 200 ms delay they span about 800 ms after the
                // first.
                if (drawing.fadeStep < 5) {
                    drawing.fadeHandler.sendEmptyMessageDelayed(2, drawing.fadeDelay);
                } else {
                    drawing.fadeHandler.sendEmptyMessage(1);
                }
                break;
        }
    }
}
