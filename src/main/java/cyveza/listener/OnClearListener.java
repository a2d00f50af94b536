package cyveza.listener;

/**
 * 清除监听器
 */
public interface OnClearListener {

	/**
	 * 清除动作
	 */
	public abstract  void	onClear();
}
