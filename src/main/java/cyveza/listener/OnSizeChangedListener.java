/*
 * Callback that receives a single int value when a size changes.
 */
package cyveza.listener;

public interface OnSizeChangedListener {
	public abstract  void	onSizeChanged(int value);
}
