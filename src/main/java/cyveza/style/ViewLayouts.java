package cyveza.style;

import android.os.Environment;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Holds a cache directory path under external storage and factories for LinearLayout parameters
 * that mix wrap-content and match-parent for width and height. The path is built once when the
 * class loads and ends with a separator.
 */
public final class ViewLayouts {

	/** 图片试下预览 缓存路径 */
	public static final String tryViewCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "iFlyIME" + File.separator + "imagecache" + File.separator + "tryviewcache"
			+ File.separator;

	/**
	 * Each call returns a new params object, so callers can change it freely.
	 */
	public static final LinearLayout.LayoutParams wrapContent() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Width fills the parent and height fits the content.
	 */
	public static final LinearLayout.LayoutParams matchWidthWrapContent() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Width fits the content and height fills the parent.
	 */
	public static final LinearLayout.LayoutParams wrapWidthMatchParent() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Both dimensions fill the parent; like the other factories, this builds a new object on each
	 * call.
	 */
	public static final LinearLayout.LayoutParams matchParent() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
