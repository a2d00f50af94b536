package cyveza.listener;

/**
 * 颜色改变监听器
 */
public interface OnColorChangedListener {

	/**
	 * 改变颜色
	 * @param value int，颜色值
	 */
	public abstract  void	onColorChanged(int value);
}
