/*
 * Holds the trial-writing brush state (scale, preset level and width) and hands out a preview view
 * built by a BrushPreviewView that receives this settings object. applyPreset and setBrushWidth
 * only change fields, and getView asks the preview for a view on each call.
 */
package cyveza.brushui;

import android.content.Context;
import android.view.View;

/**
 * 设置Brush进行试写时候Brush风格和墨迹的一些其他的属性显示；
 *
 */
public final class BrushSettings {

    /**
     * 当前视图的上下文环境
     */
    private Context context;

    /**
     * 当前的笔迹视图
     */
    private BrushPreviewView brushPreview;

    /**
     * 当前墨迹的配置大小
     */
    float scale = 1.0f;

    /**
     * 当前的笔迹强化程度
     */
    int presetLevel = 0;

    /**
     * 当前的笔迹的宽度
     */
    int brushWidth;

    /**
     * @param context 当前BrushPanelView的Context上下文环境
     */
    public BrushSettings(final Context context) {
        this.context = context;
        // The preview gets this instance before the constructor returns, so context must already
        // be assigned by then.
        brushPreview = new BrushPreviewView(this, this.context);
    }

    /**
     * 增强落笔的笔迹效果
     */
    public void applyPreset() {
        scale = 1.5f;
        presetLevel = 5;
    }

    /**
     * 重新设置当前笔迹的大小
     *
     * @param finalWidth 从UI界面上传入的当前的笔迹宽度，是一个UI设置的值
     */
    public void setBrushWidth(int finalWidth) {
        brushWidth = finalWidth;
    }

    /**
      * 初始化并返回BrushView
     *
     * @return BrushSettings 的布局样式
     */
    public View getView() {
       return brushPreview.createView();
    }

    /**
     * @return 返回当前笔迹宽度系数
     */
    public int getBrushWidth() {
        return brushWidth;
    }

}
