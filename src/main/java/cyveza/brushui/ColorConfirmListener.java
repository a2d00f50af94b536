/*
 * Positive button of the color dialog. It dismisses the dialog, passes the picker's chosen color
 * to the panel's colorListener, then calls applyBrush with the current brush on each option row.
 * Without a colorListener, the dialog is only dismissed.
 */
package cyveza.brushui;

import android.content.DialogInterface;

final class ColorConfirmListener implements DialogInterface.OnClickListener {
	final BrushPanel panel;
	final ColorPickerPanel colorPicker;
	
	ColorConfirmListener(BrushPanel panel, ColorPickerPanel colorPicker) {
		this.panel = panel;
		this.colorPicker = colorPicker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (panel.colorListener != null) {
			panel.colorListener
					.onColorChanged(colorPicker.getSelectedColor());
			
			if (panel.strokeOptions != null) {
				for (ToolItemView item : panel.strokeOptions) {
					item.applyBrush(panel.currentBrush);
				}
			}
		}
	}

}
