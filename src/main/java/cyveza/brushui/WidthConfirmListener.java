/*
 * Positive button of the width dialog. It hands the picker's width to widthListener and reapplies
 * the current brush to each option row, then dismisses the dialog. Without a widthListener, it
 * only dismisses.
 */
package cyveza.brushui;

import android.content.DialogInterface;

final class WidthConfirmListener implements DialogInterface.OnClickListener {
	final BrushPanel panel;
	final BrushSettings widthPicker;
	
	WidthConfirmListener(BrushPanel panel, BrushSettings widthPicker) {
		this.panel = panel;
		this.widthPicker = widthPicker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (panel.widthListener != null) {
			panel.widthListener.onSizeChanged(widthPicker.getBrushWidth());
			if (panel.strokeOptions != null) {
				for (ToolItemView item : panel.strokeOptions) {
					item.applyBrush(panel.currentBrush);
				}
			}
		}
		dialog.dismiss();
	}
}
