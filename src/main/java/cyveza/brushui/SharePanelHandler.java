/*
 * Handles message 1 from the share flow by closing the progress dialog and starting an activity
 * with the share action. The intent carries shareText and the capture path, both as a file Uri and
 * as a plain string.
 */
package cyveza.brushui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 分享截图和文案准备好后，关闭等待框并启动分享界面的Handler；
 *
 */
final class SharePanelHandler extends Handler {
    WeakReference<SharePanel> ownerRef;

    public SharePanelHandler(final SharePanel owner) {
        // A weak reference keeps queued messages from holding on to the panel; once the panel is
        // collected, message 1 is ignored.
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                final SharePanel owner = ownerRef.get();
                if (owner != null) {
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    final Intent intent = new Intent("com.iflytek.inputmethod.ACTION_SHARE_VIEW");
                    intent.putExtra("friend_share_content", owner.shareText);
                    // ShareImageTask sets sharePicPath before writing, so it holds the newest
                    // capture's path.
                    intent.putExtra("theme_share_image_path_uri", Uri.fromFile(new File(owner.sharePicPath)));
                    intent.putExtra("share_intent_types", new String[]{"image/*"});
                    intent.putExtra("share_image_path", owner.sharePicPath);
                    intent.putExtra("share_title","画笔分享");
                    owner.context.startActivity(intent);
                }
                break;
        }
    }
}
