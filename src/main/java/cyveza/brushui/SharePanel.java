/*
 * Builds the brush trial panel: a title, a drawing pad that renders with the supplied handwriting
 * effect, and rewrite and share buttons that stay disabled until the pad reports a first stroke.
 * setImages must be called before getView, because getView installs the state drawables that
 * setImages creates. A share click shows a progress dialog and runs a ShareImageTask. That task
 * writes a capture to sharePicPath, sets shareText and posts message 1 to the SharePanelHandler,
 * which closes the dialog and starts the share screen. Rewrite clears the pad, and resetDialog
 * drops a pending message 1 and the dialog.
 */
package cyveza.brushui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeType;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

import cyveza.widget.DrawingListener;
import cyveza.widget.DrawingPad;
import cyveza.widget.RoundedDrawable;
import cyveza.style.ViewLayouts;
import cyveza.thread.TaskExecutor;
import cyveza.util.DrawableFactory;

/**
 * 分享面板类Model：主要用于封装和展示分享面板的UI元素以及其实现的逻辑，
 * 并返回分享面板主视图给MainPanel实例加载，同时提供多个钩子实例方法
 * 展开当前的分享面板内部的分享逻辑；
 *
 */
public final class SharePanel implements View.OnClickListener, OnHandWritePluginListener, DrawingListener {
    /**
     * Button：重写，响应重写逻辑；
     */
    private Button rewriteButton;

    /**
     * 分享面板主视图根布局
     */
    private LinearLayout panelLayout;

    /**
     * Button：分享，响应分享逻辑；
     */
    private Button shareButton;

    /**
     * 紧随手写进行渲染的Drawing实例
     */
    private AbstractHandwriteEffectDrawing drawingEffect;

    /**
     * 分享过程中显示的等待对话框
     */
    ProgressDialog progressDialog;

    /**
     * 当前的Context
     */
    Context context;

    /**
     * 分享实体对象检索辅助，包含对应的分享主题的相关图片路径
     */
    BrushIconConfig imageSet;

    /**
     * 将分享准备完成的消息切换到主线程处理的Handler
     */
    Handler handler;

    /**
     * 尝试写字后画布的截屏
     */
    String sharePicPath;

    /**
     * 分享文案
     */
    String shareText;

    /**
     * 和Dialog相关的视图对象
     */
    private PluginDisplay dialogDisplay;

    /**
     * 与IMEClient主程序交互的接口实例
     */
    PluginBaseCallBack callBack;

    /**
     * DrawView手写画布View的容器
     */
    DrawingPad drawView;

    /**
     * 重写按钮的drawable
     */
    private StateListDrawable rewriteStateDrawable;

    /**
     * 上次点击分享的时间，用于防止重复点击
     */
    private long lastShareClickTime;

    /**
     * 按钮可用且未按下时的背景
     */
    private Drawable normalDrawable;

    /**
     * 分享按钮的drawable
     */
    private StateListDrawable shareStateDrawable;

    /**
     * 按钮不可用时的背景
     */
    private Drawable disabledDrawable;

    /**
     * 按钮按下时的背景
     */
    private Drawable pressedDrawable;

    /**
     * 构建SharePanel；传入分享的主机和关联的Dialog实例
     *
     * @param context         当前的Context
     * @param drawing 手写特效的绘制实例
     * @param dialogDisplay   用于显示Dialog的对象
     */
    public SharePanel(final Context context,
                      final AbstractHandwriteEffectDrawing drawing,
                      final PluginDisplay dialogDisplay) {
        this.context = context;
        drawingEffect = drawing;
        this.dialogDisplay = dialogDisplay;
        // The effect's fade type is set to NONE once here, before any pad uses the effect.
        drawingEffect.setFadeType(FadeType.NONE);
        // A no-argument Handler binds to the looper of the thread running this constructor, so
        // messages posted by the share task are handled on that thread.
        handler = new SharePanelHandler(this);
    }

    /**
     * @return 当前的手写特效绘制实例
     */
    public AbstractHandwriteEffectDrawing getDrawing() {
        return drawingEffect;
    }

    public void setCallBack(final PluginBaseCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 根据当前得到的主题实体对象，得到显示到分享面板中可能涉及到的图标
     *
     * @param imageSet 当前的主题实体
     */
    public void setImages(final BrushIconConfig imageSet) {
        this.imageSet = imageSet;

        // BitmapFactory.decodeFile returns null when a path cannot be decoded; what createDrawable
        // then returns depends on DrawableFactory.
        final Bitmap disabledBitmap = BitmapFactory.decodeFile(imageSet.getButtonDisabledIconPath());
        final Bitmap normalBitmap = BitmapFactory.decodeFile(imageSet.getButtonNormalIconPath());
        final Bitmap pressedBitmap = BitmapFactory.decodeFile(imageSet.getButtonPressedIconPath());

        disabledDrawable = DrawableFactory.createDrawable(context, disabledBitmap);
        normalDrawable = DrawableFactory.createDrawable(context, normalBitmap);
        pressedDrawable = DrawableFactory.createDrawable(context, pressedBitmap);

        rewriteStateDrawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states all match, and a negated attribute
        // requires that state to be absent. Enabled and not pressed shows the normal drawable,
        // enabled and pressed shows the pressed one, and not enabled shows the disabled one.
        rewriteStateDrawable.addState(new int[]{
                android.R.attr.state_enabled, -android.R.attr.state_pressed
        }, normalDrawable);
        rewriteStateDrawable.addState(new int[]{
                android.R.attr.state_enabled,
                android.R.attr.state_pressed
        }, pressedDrawable);
        rewriteStateDrawable.addState(new int[]{
                -android.R.attr.state_enabled
        }, disabledDrawable);

        // The share button gets its own StateListDrawable with the same three entries, and both
        // lists share the same three Drawable instances.
        shareStateDrawable = new StateListDrawable();
        shareStateDrawable.addState(new int[]{
                android.R.attr.state_enabled, -android.R.attr.state_pressed
        }, normalDrawable);
        shareStateDrawable.addState(new int[]{
                android.R.attr.state_enabled, android.R.attr.state_pressed
        }, pressedDrawable);
        shareStateDrawable.addState(new int[]{
                -android.R.attr.state_enabled
        }, disabledDrawable);
    }

    /**
     * 生成当前分享面板内部的主视图根布局
     *
     * @return 分享面板的应用布局视图
     */
    public View getView() {
        // The layout is built on the first call only. drawView and both buttons exist only after
        // this, and onClick, onFirstStroke and ShareImageTask all use them.
        if (panelLayout == null) {
            panelLayout = new LinearLayout(context);
            final LinearLayout.LayoutParams rootParams = ViewLayouts.matchParent();
            panelLayout.setLayoutParams(rootParams);
            panelLayout.setOrientation(LinearLayout.VERTICAL);
            panelLayout.setBackgroundColor(Color.WHITE);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Margins are in dp: at density 2.0, space is 20 px and buttonSpace is 10 px.
            final int space = (int) (10 * dm.density);
            final int buttonSpace = (int) (5 * dm.density);

            LinearLayout topLayout = new LinearLayout(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (60 * dm.density));
            topLayout.setLayoutParams(param);

            TextView titleView = new TextView(context);
            titleView.setLayoutParams(ViewLayouts.matchParent());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText("画笔试用");
            topLayout.addView(titleView);

            panelLayout.addView(topLayout);
            LinearLayout drawLayout = new LinearLayout(context);
            // Height 0 with weight 1 gives the drawing area all the height left after the two 60
            // dp bars. At density 2.0, a 1000 px tall panel leaves 1000 − 240 = 760 px for it.
            LinearLayout.LayoutParams drawLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 1.0f);
            drawLayoutParams.leftMargin = space;
            drawLayoutParams.rightMargin = space;
            // This padding is 3 raw pixels, while the border stroke below is 3 dp.
            drawLayout.setPadding(3, 3, 3, 3);
            drawLayout.setLayoutParams(drawLayoutParams);

            // 增加圆角背景
            final RoundedDrawable roundedDrawable = new RoundedDrawable();
            roundedDrawable.resetRadii();
            roundedDrawable.setStrokeColor(0xFFB0B0BC);
            roundedDrawable.setStrokeWidth((int) (dm.density * 3));
            drawLayout.setBackgroundDrawable(roundedDrawable);
            // 增加DrawView, 添加当前的面板为手写画布的回调接口
            drawView = new DrawingPad(context, drawingEffect);
            drawView.setLayoutParams(ViewLayouts.matchParent());
            // With this panel as listener, the pad's first stroke calls onFirstStroke, which
            // enables both buttons.
            drawView.setListener(this);
            drawLayout.addView(drawView);
            panelLayout.addView(drawLayout);

            LinearLayout bottomLayout = new LinearLayout(context);
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (60 * dm.density));
            bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            bottomLayout.setLayoutParams(bottomLayoutParams);
            bottomLayout.setGravity(Gravity.CENTER);

            rewriteButton = new Button(context);
            rewriteButton.setText("重写");
            rewriteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rewriteButton.setTextColor(Color.WHITE);
            rewriteButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams rewriteButtonParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            rewriteButtonParams.leftMargin = space;
            rewriteButtonParams.rightMargin = space;
            rewriteButtonParams.topMargin = buttonSpace;
            rewriteButtonParams.bottomMargin = buttonSpace;
            rewriteButton.setLayoutParams(rewriteButtonParams);
            rewriteButton.setOnClickListener(this);
            rewriteButton.setBackgroundDrawable(rewriteStateDrawable);
            // onClick dispatches on this tag, not on the button text. The tag must therefore match
            // the string compared there, while the label can change freely.
            rewriteButton.setTag("重写");
            // Both buttons stay disabled until onFirstStroke reports strokes on the canvas.
            rewriteButton.setEnabled(false);
            bottomLayout.addView(rewriteButton);

            shareButton = new Button(context);
            shareButton.setText("分享");
            shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            shareButton.setTextColor(Color.WHITE);
            shareButton.setPadding(0, buttonSpace, 0, buttonSpace);
            shareButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams shareButtonParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            shareButtonParams.leftMargin = space;
            shareButtonParams.rightMargin = space;
            shareButtonParams.topMargin = buttonSpace;
            shareButtonParams.bottomMargin = buttonSpace;
            shareButton.setLayoutParams(shareButtonParams);
            shareButton.setTag("分享");
            shareButton.setOnClickListener(this);
            shareButton.setBackgroundDrawable(shareStateDrawable);
            shareButton.setEnabled(false);
            bottomLayout.addView(shareButton);
            panelLayout.addView(bottomLayout);
        }

        return panelLayout;
    }

    /**
     * 重置SharePanel中展示给用户查看的dialog实例
     */
    public void resetDialog() {
        // Dropping a queued message 1 stops a prepared share from opening the share screen. With
        // progressDialog null, the next share click builds a new dialog.
        handler.removeMessages(1);
        progressDialog = null;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by tag, so every view given this listener needs a non-null tag; both buttons
        // set one.
        if (v.getTag().toString().equalsIgnoreCase("分享")) {
            final long now = System.currentTimeMillis();
            // Clicks within one second of the last accepted click are dropped. After an accepted
            // click at t = 5000 ms, a click at 5600 ms is ignored, and one at 6000 ms is also
            // ignored because the test is strictly greater. A click at 6001 ms runs.
            if (now - lastShareClickTime > 1000) {
                lastShareClickTime = now;
                if (progressDialog == null) {
                    // Theme 0 makes ProgressDialog use the context's default dialog theme. The
                    // dialog is reused across shares until resetDialog clears it.
                    progressDialog = new ProgressDialog(context, 0);
                    progressDialog.setTitle("分享");
                    progressDialog.setMessage("正在努力分享中...");
                }
                // Without a PluginDisplay the dialog is not shown, but the share task still
                // starts.
                if (!progressDialog.isShowing() && dialogDisplay != null) {
                    dialogDisplay.showDialog(progressDialog);
                }
                // The task ends either by dismissing the dialog after a failed write or by posting
                // message 1 to the handler.
                TaskExecutor.execute(new ShareImageTask(this));
            }
        } else if (v.getTag().toString().equalsIgnoreCase("重写")) {
            // Rewrite clears the canvas and disables both buttons until the next onFirstStroke.
            drawView.clearDrawing();
            shareButton.setEnabled(false);
            rewriteButton.setEnabled(false);
        }
    }

    @Override
    public void onFirstStroke() {
        // 画布上有笔迹后激活分享和重写按钮
        shareButton.setEnabled(true);
        rewriteButton.setEnabled(true);
    }

    /**
     * Null or empty text falls back to the default share text. In both cases message 1 is posted,
     * so the handler opens the share screen with whatever sharePicPath holds.
     */
    public void onLoadShareText(String text) {
        if (!TextUtils.isEmpty(text)) {
            shareText = text;
        } else {
            shareText = "我正在使用#星空键盘#手写笔迹特效功能，绝对的高端大气上档次有木有！小伙伴们快来试试吧 http://share.example";
        }
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * 当前的Panel主机结束时销毁当前的绘制
     */
    public void destroyDrawing() {
        // Only the effect drawing is released; the views and the handler are left as they are.
        if (drawingEffect != null) {
            drawingEffect.destroy();
        }
    }
}
