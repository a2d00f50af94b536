/*
 * Implemented by the panel's owner; the item passed in holds the now-current brush.
 */
package cyveza.brushui;

public interface BrushSelectListener {
	public void onBrushItemSelected(BrushItemView item); // 选中另一支笔刷时回调
}
