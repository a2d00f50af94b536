/*
 * Lists three brush effects, each pairing a display label with one BrushConfig. getConfig returns
 * that same object each time, so setter changes stay on the constant.
 */
package cyveza.style;

import android.graphics.Color;

public enum BrushStyle {
	Zenbrush("毛笔特效", new BrushConfig(0, Color.BLACK, 0, 5)),
	Light("荧光特效", new BrushConfig(-1168340, -13832660, 9, 7)),
	Colourful("多彩特效", new BrushConfig(0, 0, 0, 8));

	private String label;
	private BrushConfig config;

	private BrushStyle(String label, BrushConfig config) {
		this.label = label;
		this.config = config;
	}

	public final String getLabel() {
		return label;
	}

	public final BrushConfig getConfig() {
		return config;
	}
}
