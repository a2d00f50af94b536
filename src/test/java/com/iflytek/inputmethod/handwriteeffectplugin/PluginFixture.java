/*
 * Reproduces what the host does to load the plug-in, along with the inputs and measures the tests
 * rely on. resource() maps every file under src/main/plugin/lib and res by name and points the
 * settings name at a test's own file. load() then runs init, initEffect, a listener and setBound
 * in that order, so the manager is ready for strokes. stroke() feeds a fixed touch sequence,
 * drawn() and ink() turn what a painter shows into a bitmap and an alpha total, find() and row()
 * locate views in the setup panels, and resetBrushes() restores the brush settings captured once
 * at class load.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;

import cyveza.style.BrushConfig;
import cyveza.style.BrushStyle;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** What the tests share: the host's loading of the plug-in, strokes, ink and view lookups. */
final class PluginFixture {
    /**
     * Size given to setBound and of every bitmap drawn() makes.
     */
    static final int WIDTH = 480;
    static final int HEIGHT = 320;
    /** The brushes' settings live on the enum constants: each test starts from the first ones. */
    private static final int[][] DEFAULTS = new int[BrushStyle.values().length][];

    static {
        // The first use of this class is resetBrushes in a test's setUp, before any brush changes,
        // so this records the starting values; the slots are colour, shadow colour, blur radius,
        // width, and enabled as 1 or 0.
        for (BrushStyle brush : BrushStyle.values()) {
            BrushConfig c = brush.getConfig();
            DEFAULTS[brush.ordinal()] = new int[]{c.getColor(), c.getShadowColor(), c.getBlurRadius(),
                    c.getWidth(), c.isEnabled() ? 1 : 0};
        }
    }

    static void resetBrushes() {
        for (BrushStyle brush : BrushStyle.values()) {
            int[] d = DEFAULTS[brush.ordinal()];
            BrushConfig c = brush.getConfig();
            c.setColor(d[0]);
            c.setShadowColor(d[1]);
            c.setBlurRadius(d[2]);
            c.setWidth(d[3]);
            c.setEnabled(d[4] == 1);
        }
    }

    static PluginResource resource(File settings) {
        PluginResource resource = new PluginResource();
        // The path is relative to the working directory; listFiles returns null when the folder is
        // absent, so tests must run from the project root.
        for (File f : new File("src/main/plugin/lib").listFiles()) {
            resource.getFilesLibPath().put(f.getName(), f.getAbsolutePath());
        }
        for (File f : new File("src/main/plugin/res").listFiles()) {
            resource.getFilesResPath().put(f.getName(), f.getAbsolutePath());
        }
        // Put after the res scan, so it replaces any settings file found under res with the test's
        // own path.
        resource.getFilesResPath().put("handwrite_plugin_setting.xml", settings.getAbsolutePath());
        return resource;
    }

    /** Loads the plug-in the way the host does, ready to take strokes. */
    static HandwriteEffectManager load(File settings) {
        HandwriteEffectManager manager = new HandwriteEffectManager();
        // A failed init becomes an assertion error, so no test goes on with an unloaded manager.
        if (!manager.init(RuntimeEnvironment.getApplication(), resource(settings))) {
            throw new AssertionError("init failed");
        }
        manager.initEffect();
        manager.setOnInvalidateListener(new OnInvalidateListener() {
            public void onInvalidate() {
            }

            public void onInvalidate(Rect dirty) {
            }
        });
        manager.setBound(WIDTH, HEIGHT);
        return manager;
    }

    /** One stroke, a wave across the middle of the area. */
    static void stroke(Consumer<MotionEvent> target) {
        long down = SystemClock.uptimeMillis();
        // 31 events: i = 0 is the down, i = 30 the up, and the rest are moves. x runs 60, 72, …
        // 420; y = 160 + 80·sin(i/5) stays within 80..240 inside the 320-high area; events are 16
        // ms apart, 480 ms in all.
        for (int i = 0; i <= 30; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 16 * i, action, 60 + 12 * i,
                    (float) (160 + 80 * Math.sin(i / 5.0)), 0);
            target.accept(event);
            // Each event is recycled once the target has used it, so a target must not keep it.
            event.recycle();
        }
    }

    static void stroke(IHandWritingPainter painter) {
        stroke(painter::addTracePoints);
    }

    /** What the painter shows, drawn on a transparent bitmap. */
    static Bitmap drawn(IHandWritingPainter painter) {
        // ARGB_8888 bitmaps start fully transparent, so every non-zero alpha came from the
        // painter.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        painter.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** The sum of the alpha of every pixel the painter shows. */
    static long ink(IHandWritingPainter painter) {
        // pixel >>> 24 is the alpha byte, 0 to 255; a fully covered 480×320 area would sum to
        // 153600 × 255 = 39,168,000.
        return Arrays.stream(pixels(drawn(painter))).mapToLong(pixel -> pixel >>> 24).sum();
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type::isInstance);
    }

    /** The clickable row or button that holds the given text. */
    static View row(View root, String text) {
        // Matches the exact text, then climbs to the nearest ancestor with a click listener; the
        // text must exist and some ancestor must be clickable. Visibility is not checked, so a
        // GONE row is still found.
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private PluginFixture() {
    }
}
