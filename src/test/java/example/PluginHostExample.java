/*
 * Plays the host once so the output can be inspected rather than asserted. It builds the resource
 * map from src/main/plugin, loads the manager, feeds one stroke, saves the handwriting, the brush
 * panel and the share panel as PNGs under target/example, and prints the saved settings XML. The
 * order follows what the plug-in needs: init, initEffect, a listener and setBound before any
 * stroke, and the setup window's callback before a panel is built. A failed init prints a message
 * and returns, so the test still passes.
 */
package example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.handwriteeffectplugin.HandwriteEffectManager;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Does the host keyboard's part, and no more: loads the plug-in from src/main/plugin, writes one
 * stroke and opens the brush panel (type 0) and the share panel (type 7), each saved as a PNG
 * under target/example/. Run with: mvn -B test -Dtest=PluginHostExample
 * [-Dstroke="x,y x,y ..."] [-Dshare.text=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginHostExample {
    static final int WIDTH = 600;
    static final int HEIGHT = 400;
    static final File OUT = new File("target/example");

    @Test
    public void run() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        OUT.mkdirs();
        PluginResource resource = new PluginResource();
        for (File f : new File("src/main/plugin/lib").listFiles()) {
            resource.getFilesLibPath().put(f.getName(), f.getAbsolutePath());
        }
        for (File f : new File("src/main/plugin/res").listFiles()) {
            resource.getFilesResPath().put(f.getName(), f.getAbsolutePath());
        }
        // Kept in OUT rather than a temporary folder, so a brush chosen in one run is read back in
        // the next.
        File settings = new File(OUT, "handwrite_plugin_setting.xml");
        resource.getFilesResPath().put(settings.getName(), settings.getAbsolutePath());

        HandwriteEffectManager manager = new HandwriteEffectManager();
        boolean loaded = manager.init(context, resource);
        System.out.println("init: " + loaded);
        if (!loaded) {
            System.out.println("The plug-in's files are missing: nothing to show.");
            return;
        }
        manager.initEffect();
        manager.setOnInvalidateListener(new OnInvalidateListener() {
            public void onInvalidate() {
            }

            public void onInvalidate(Rect dirty) {
            }
        });
        manager.setBound(WIDTH, HEIGHT);
        // The property lists x,y pairs separated by whitespace; trim stops leading whitespace from
        // producing an empty first entry.
        String[] points = System.getProperty("stroke", defaultStroke()).trim().split("\\s+");
        long down = SystemClock.uptimeMillis();
        // First point is the down, last the up, the others moves, 16 ms apart: "10,20 30,40" gives
        // a down at (10,20) and an up at (30,40). A single point gives only a down, and a pair
        // without a comma or with a non-number throws.
        for (int i = 0; i < points.length; i++) {
            String[] xy = points[i].split(",");
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 16 * i, action,
                    Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
            manager.addTracePoints(event);
            event.recycle();
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white backdrop shows the stroke on a plain page.
        canvas.drawColor(Color.WHITE);
        manager.draw(canvas);
        write(bitmap, "handwriting.png");

        // The host shows the setup window's views in one of its activities.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CallBackPluginSetup setup = (CallBackPluginSetup) manager.getSetupWindow();
        final View[] shown = new View[1];
        PluginDisplay display = new PluginDisplay() {
            public void showDialog(Dialog dialog) {
                dialog.show();
            }

            public void showContentView(int id, int type, Bundle data) {
                // The panel is built with this same display and kept in shown, so a panel that
                // asks for another view replaces it.
                shown[0] = setup.initView(activity, this, data, type);
            }
        };
        setup.setPluginCallBack(new PluginBaseCallBack() {
            public Bundle getBundle() {
                return null;
            }

            public void loadImeData(OnHandWritePluginListener listener) {
                // With no share.text property this passes null.
                listener.onLoadShareText(System.getProperty("share.text"));
            }
        });
        // Each panel is rendered right after it is built, since the next call replaces shown[0].
        display.showContentView(0, 0, null);
        write(render(shown[0], View.MeasureSpec.UNSPECIFIED), "brush_panel.png");
        display.showContentView(241, 7, null);
        write(render(shown[0], View.MeasureSpec.EXACTLY), "share_panel.png");
        System.out.println(new String(Files.readAllBytes(settings.toPath()), "utf-8"));
    }

    static String defaultStroke() {
        StringBuilder stroke = new StringBuilder();
        // 41 points, x from 60 to 540 in steps of 12; y = 200 + 110·sin((x − 60)/76) covers about
        // one full wave, from roughly 90 to 310 inside the 400-high area.
        for (int x = 60; x <= 540; x += 12) {
            stroke.append(x).append(',').append((int) (200 + 110 * Math.sin((x - 60) / 76.0))).append(' ');
        }
        return stroke.toString();
    }

    static Bitmap render(View view, int heightMode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightMode == View.MeasureSpec.EXACTLY ? HEIGHT : 0, heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The light grey backdrop shows where the view draws nothing.
        canvas.drawColor(Color.LTGRAY);
        view.draw(canvas);
        return bitmap;
    }

    static void write(Bitmap bitmap, String name) throws Exception {
        File file = new File(OUT, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; try-with-resources closes
            // the stream when writing ends.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getPath());
    }
}
