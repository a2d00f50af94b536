/*
 * Routes taps on stroke option rows. Color and width each open an AlertDialog through the plugin
 * display and store it in panel.dialog so dismissDialog can close it. Texture toggles the texture
 * flag, but only for Zenbrush.
 */
package cyveza.brushui;

import android.app.AlertDialog;

import cyveza.style.BrushStyle;
import cyveza.style.PenAttribute;

final class StrokeOptionForwarder implements OnTypeSelectListener {
	final BrushPanel panel;
	
	StrokeOptionForwarder(BrushPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onTypeSelected(PenAttribute attribute) {
		switch (attribute) {
			case Stroke_Color: {
				AlertDialog.Builder builder = new AlertDialog.Builder(panel.context);
				ColorPickerPanel colorPicker = new ColorPickerPanel(panel.context);
				// The picker opens on the brush's shadow color, the value saved as
				// internalstrokecolor.
				colorPicker.setSelectedColor(panel.currentBrush.getConfig().getShadowColor());
				builder.setView(colorPicker.getView());
				builder.setTitle("画笔颜色");
				builder.setPositiveButton("确定", new ColorConfirmListener(panel, colorPicker));
				builder.setNegativeButton("取消", null);
				panel.dialog = builder.create();
				if (!panel.dialog.isShowing()) {
					panel.display.showDialog(panel.dialog);
				}
				break;
			}
			case Stroke_Width: {
				AlertDialog.Builder builder = new AlertDialog.Builder(panel.context);
				BrushSettings settings = new BrushSettings(panel.context);
				// For Zenbrush, applyPreset runs before setBrushWidth, so the brush's stored width
				// is applied after the preset.
				if (panel.currentBrush == BrushStyle.Zenbrush) {
					settings.applyPreset();
				}
				settings.setBrushWidth(panel.currentBrush.getConfig().getWidth());
				builder.setView(settings.getView());
				builder.setTitle("画笔粗细");
				builder.setPositiveButton("确定", new WidthConfirmListener(panel, settings));
				builder.setNegativeButton("取消", null);
				panel.dialog = builder.create();
				if (!panel.dialog.isShowing()) {
					panel.display.showDialog(panel.dialog);
				}
				break;
			}
			case Stroke_Texture:
				// Other brushes ignore this tap. Both lines read the old flag, e.g. when it was
				// false the rows are marked selected, then the flag becomes true, and
				// textureListener.onClear runs afterwards.
				if (panel.currentBrush == BrushStyle.Zenbrush) {						
					panel.setTextureEnabled(!panel.currentBrush.getConfig().isEnabled());
					panel.currentBrush.getConfig().setEnabled(!panel.currentBrush.getConfig().isEnabled());
						
					if (panel.textureListener != null) {
						panel.textureListener.onClear();
					}
				}
				break;
			default:
				break;
		}
	}
}
