package cyveza.brushui;

/**
 * Icon file paths for BrushPanel. Normal, selected and preview are required by the constructor.
 * BrushPanel decodes thumbnail and overlay when it is constructed, so set those two first.
 * Outline, fill, dot and line paths are only stored and returned here.
 */
public final class BrushIconConfig {
	String normalIconPath;
	String selectedIconPath;
	String previewIconPath;
	private String outlineIconPath;

	private String fillIconPath;

	private String dotIconPath;

	private String lineIconPath;
	String thumbnailIconPath;
	String overlayIconPath;

	public BrushIconConfig(String normalIconPath, String selectedIconPath,
			String previewIconPath) {
		this.normalIconPath = normalIconPath;
		this.selectedIconPath = selectedIconPath;
		this.previewIconPath = previewIconPath;
	}

	public final String getOutlineIconPath() {
		return outlineIconPath;
	}

	public final void setOutlineIconPath(String outlineIconPath) {
		this.outlineIconPath = outlineIconPath;
	}

	public final String getFillIconPath() {
		return fillIconPath;
	}

	public final void setFillIconPath(String fillIconPath) {
		this.fillIconPath = fillIconPath;
	}

	public final String getDotIconPath() {
		return dotIconPath;
	}

	public final void setDotIconPath(String dotIconPath) {
		this.dotIconPath = dotIconPath;
	}

	public final String getLineIconPath() {
		return lineIconPath;
	}

	public final void setLineIconPath(String lineIconPath) {
		this.lineIconPath = lineIconPath;
	}

	public final void setThumbnailIconPath(String thumbnailIconPath) {
		this.thumbnailIconPath = thumbnailIconPath;
	}

	public final void setOverlayIconPath(String overlayIconPath) {
		this.overlayIconPath = overlayIconPath;
	}
}
