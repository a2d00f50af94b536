package cyveza.style;

import android.os.Environment;
import android.widget.LinearLayout;

import java.io.File;

public final class ViewLayouts {

	/** 图片试下预览 缓存路径 */
	public static final String tryViewCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "iFlyIME" + File.separator + "imagecache" + File.separator + "tryviewcache"
			+ File.separator;

	/**
	 * Each call returns a new params object, so callers can change it freely. Here -2 is
	 * WRAP_CONTENT and -1 is MATCH_PARENT.
	 */
	public static final LinearLayout.LayoutParams wrapContent() {
		return new LinearLayout.LayoutParams(-2, -2);
	}

	public static final LinearLayout.LayoutParams matchWidthWrapContent() {
		return new LinearLayout.LayoutParams(-1, -2);
	}

	public static final LinearLayout.LayoutParams wrapWidthMatchParent() {
		return new LinearLayout.LayoutParams(-2, -1);
	}
	
	public static final LinearLayout.LayoutParams matchParent() {
        return new LinearLayout.LayoutParams(-1,-1);
    }
}
