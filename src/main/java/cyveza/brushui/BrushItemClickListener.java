/*
 * Handles a tap on a brush row. If the row's brush differs from the panel's current brush, it
 * makes that brush current, refreshes icons and options, then notifies itemSelectListener.
 */
package cyveza.brushui;

import android.view.View;

final class BrushItemClickListener implements View.OnClickListener {
	final BrushItemView item;
	
	BrushItemClickListener(BrushItemView brushItemView) {
		item = brushItemView;
	}

	@Override
	public void onClick(View v) {
		if (item.panel.currentBrush != item.brush) {
			item.brush = item.panel.effectStore.getBrush(item.brush.name());
			item.panel.setCurrentBrush(item.brush);
			item.panel.refreshSelection(item.brush);
			if (item.panel.itemSelectListener != null) {
				item.panel.itemSelectListener.onBrushItemSelected(item);
			}
		}
	}

}
