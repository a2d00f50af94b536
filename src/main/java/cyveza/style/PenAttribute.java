/*
 * Lists three pen attributes (width, color, texture), each carrying the display label that
 * getLabel returns.
 */
package cyveza.style;

public enum PenAttribute {
	Stroke_Width("画笔粗细"),
	Stroke_Color("画笔颜色"),
	Stroke_Texture("使用纹理"),
	;

	/**
	 * 画笔属性名称
	 */
	private String label;

	/**
	 * 构造函数
	 * @param label
	 */
	private PenAttribute(String label) {
		this.label = label;
	}

	/**
	 * 获取画笔属性名称
	 * @return
	 */
	public final String getLabel() {
		return label;
	}
}
