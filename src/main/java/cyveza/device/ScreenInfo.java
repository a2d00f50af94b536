/*
 * Reports the screen's width and height in pixels by rereading the system display metrics on every
 * call. The long and short sides are then assigned to width and height according to the current
 * orientation.
 */
package cyveza.device;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 屏幕的基本信息
 */
public class ScreenInfo {

	private Configuration configuration;

	private String label;

	private HttpHost proxy;

	private UsernamePasswordCredentials proxyCredentials;

	private boolean enabled;

	private int index;

	/** 长边 */
	private int longSide;
	/** 短边 */
	private int shortSide;

	/**
	 * true if landscape
	 */
	private boolean landscape;



	public ScreenInfo() {

		this.configuration = new Configuration();
		this.label = null;
		this.proxy = null;
		this.proxyCredentials = null;
		this.enabled = false;
		this.index = -1;

	}

	/**
	 * 从系统的显示参数读取长短边和方向
	 */
	private void readScreen() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Sorting into long and short sides hides how the metrics order width and height: 640x960
		// or 960x640 both give long 960, short 640.
		this.longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		this.shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		this.landscape = Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 屏幕的宽度
	 * @return
	 */
	public final int getWidth() {
		readScreen();
		// In landscape the width is the long side, so long 960 and short 640 give width 960; in
		// portrait they give 640.
		return  landscape ? longSide : shortSide;
	}


	/**
	 * 获取屏幕的高度
	 * @return
	 */
	public final int getHeight() {
		readScreen();
		return  landscape ? shortSide : longSide;
	}

}
