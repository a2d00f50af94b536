/*
 * Asks the panel's PluginDisplay to show a content view, with fixed arguments, when the preview
 * row is tapped.
 */
package cyveza.brushui;

import android.view.View;

final class ContentViewClickListener implements View.OnClickListener {
	final BrushPanel panel;
	
	ContentViewClickListener(BrushPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.display.showContentView(241, 7, null);
	}

}
