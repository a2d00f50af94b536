/*
 * Prepares a share in three steps: it clears the cache folder, captures the drawing pad with the
 * seal icon into a PNG, then obtains share text and posts message 1 to the panel's handler, which
 * opens the share screen. It reads and writes SharePanel's package fields directly (drawView,
 * imageSet, sharePicPath, shareText, progressDialog, callBack and handler). SharePanel.getView and
 * setImages must therefore have run first.
 */
package cyveza.brushui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cyveza.style.ViewLayouts;
import cyveza.thread.WorkTask;
import cyveza.util.FileUtils;

/**
 * 处理实现当前分享的绘制界面截屏和分享文案的工作；
 *
 */
final class ShareImageTask extends WorkTask {
    final SharePanel owner;

    ShareImageTask(final SharePanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void doWork() {
        final String cacheDir = ViewLayouts.tryViewCacheDir;
        final File previous = new File(cacheDir);
        // Removing the whole folder first leaves at most the new capture in it.
        FileUtils.deleteRecursively(previous);
        final Bitmap bitmap = owner.drawView.captureBitmap(owner.imageSet.getSealIconPath());
        FileOutputStream fos = null;
        // The timestamp gives each share a new file name. If writing fails, the wait dialog is
        // closed and nothing is shared.
        final String imageName = "tryview_" + System.currentTimeMillis() + ".png";
        // The path is built by plain concatenation, so tryViewCacheDir needs a trailing separator
        // for this string to name the same file as new File(dir, imageName).
        owner.sharePicPath = ViewLayouts.tryViewCacheDir + imageName;
        final File dir = new File(ViewLayouts.tryViewCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, imageName);
        boolean written = false;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect. written stays false if
            // compress fails or if an exception is thrown before it.
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                }
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        if (!written) {
            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
            return;
        }
        if (owner.callBack != null) {
            final Bundle data = owner.callBack.getBundle();
            if (data != null) {
                owner.shareText = data.getString("key_share_text");
                // Null and empty text are both treated as missing. In that case loadImeData
                // receives the panel, whose onLoadShareText substitutes a default text and posts
                // message 1.
                if (!TextUtils.isEmpty(owner.shareText)) {
                    owner.handler.sendMessage(owner.handler.obtainMessage(1));
                } else {
                    owner.callBack.loadImeData(owner);
                }
            } else {
                owner.callBack.loadImeData(owner);
            }
        } else {
            // 默认的合法分享文案文本
            owner.shareText = "我正在使用#星空键盘#手写笔迹特效功能，绝对的高端大气上档次有木有！小伙伴们快来试试吧 http://share.example";
            owner.handler.sendMessage(owner.handler.obtainMessage(1));
        }
    }

}
