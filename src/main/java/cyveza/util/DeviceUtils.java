/*
 * Identifies one device model from the build model name and the current screen size.
 */
package cyveza.util;

import android.os.Build;

import cyveza.device.CurrentScreenInfo;

import java.util.Locale;

/**
 * 与设备相关的工具
 */
public final class DeviceUtils {

	/**
	 * 是不是M9
	 * @return
	 */
	public static boolean isM9Device() {
		CurrentScreenInfo s=CurrentScreenInfo.getInstance();
		int width = s.getWidth();
		int height = s.getHeight();
		// Width and height follow orientation, so a landscape reading of 960x640 fails this check.
		if(Build.MODEL!=null&&Build.MODEL.toUpperCase(Locale.getDefault()).contains("M9")&&width==640&&height==960){
			return true;
		}else{
			return false;
		}
	}

}
