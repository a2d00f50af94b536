package cyveza.brushui;

/**
 * Icon file paths for BrushPanel. Normal, selected and preview are required by the constructor.
 * BrushPanel decodes the two texture icons when it is constructed, so set those two first. The
 * three button backgrounds and the seal are only stored and returned here.
 */
public final class BrushIconConfig {
	String normalIconPath;
	String selectedIconPath;
	String previewIconPath;
	private String buttonNormalIconPath;

	private String buttonDisabledIconPath;

	private String buttonPressedIconPath;

	private String sealIconPath;
	String textureOnIconPath;
	String textureOffIconPath;

	public BrushIconConfig(String normalIconPath, String selectedIconPath,
			String previewIconPath) {
		this.normalIconPath = normalIconPath;
		this.selectedIconPath = selectedIconPath;
		this.previewIconPath = previewIconPath;
	}

	public final String getButtonNormalIconPath() {
		return buttonNormalIconPath;
	}

	public final void setButtonNormalIconPath(String buttonNormalIconPath) {
		this.buttonNormalIconPath = buttonNormalIconPath;
	}

	public final String getButtonDisabledIconPath() {
		return buttonDisabledIconPath;
	}

	public final void setButtonDisabledIconPath(String buttonDisabledIconPath) {
		this.buttonDisabledIconPath = buttonDisabledIconPath;
	}

	public final String getButtonPressedIconPath() {
		return buttonPressedIconPath;
	}

	public final void setButtonPressedIconPath(String buttonPressedIconPath) {
		this.buttonPressedIconPath = buttonPressedIconPath;
	}

	public final String getSealIconPath() {
		return sealIconPath;
	}

	public final void setSealIconPath(String sealIconPath) {
		this.sealIconPath = sealIconPath;
	}

	public final void setTextureOnIconPath(String textureOnIconPath) {
		this.textureOnIconPath = textureOnIconPath;
	}

	public final void setTextureOffIconPath(String textureOffIconPath) {
		this.textureOffIconPath = textureOffIconPath;
	}
}
