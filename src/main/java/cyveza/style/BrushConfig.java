package cyveza.style;

/**
 * 手写画笔的颜色和阴影的config
 */
public final class BrushConfig {
	/**
	 * Fields are mutable and the enum styles share one instance each, so setters change the style
	 * for every reader.
	 */
	private boolean enabled;//是否开启
	private int color;//画笔的颜色值
	private int shadowColor;//阴影的值颜色
	private int blurRadius;//模糊半径
	private int width;//画笔粗细

	/**
	 * 构造函数
	 *
	 * @param color 画笔的颜色值
	 *
	 * @param shadowColor 阴影的值颜色
	 *
	 * @param blurRadius 模糊半径
	 *
	 * @param width 画笔粗细
	 */
	public BrushConfig(int color, int shadowColor, int blurRadius, int width) {
		// enabled is not set here, so every new config starts disabled until setEnabled(true).
		this.color = color;
		this.shadowColor = shadowColor;
		this.blurRadius = blurRadius;
		this.width = width;
	}

	/**
	 * 获取画笔的颜色值
	 * @return
	 */
	public final int getColor() {
		return color;
	}

	/**
	 * 设置画笔的颜色值
	 * @param value
	 */
	public final void setColor(int value) {
		this.color = value;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 获取阴影的值颜色
	 * @return
	 */
	public final int getShadowColor() {
		return shadowColor;
	}

	/**
	 * 设置阴影的值颜色
	 * @param shadowColor
	 */
	public final void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
	}

	/**
	 * 模糊半径
	 * @return
	 */
	public final int getBlurRadius() {
		return blurRadius;
	}

	/**
	 * 设置模糊半径
	 * @param blurRadius
	 */
	public final void setBlurRadius(int blurRadius) {
		this.blurRadius = blurRadius;
	}

	/**
	 * 画笔粗细
	 * @return
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * 画笔粗细
	 * @param width
	 */
	public final void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 是否开启
	 * @return
	 */
	public final boolean isEnabled() {
		return enabled;
	}
}
