/*
 * Drives the setup window the manager returns through the two views it builds: the brush panel
 * (type 0) and the share panel (type 7). A fake PluginDisplay records every dialog shown and every
 * content view requested. Tests can therefore tap rows by their text, act on the latest dialog and
 * check what the host was asked for. Each test loads a fresh manager on a new temporary settings
 * file, then checks the brush config, the saved XML, the pad or live drawing, and the share intent
 * started on the activity.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.find;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.layout;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.load;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.pixels;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.read;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.row;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.stroke;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrLightBrushDrawing;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

import cyveza.style.BrushStyle;
import cyveza.style.ViewLayouts;
import cyveza.widget.DrawingPad;
import cyveza.widget.RoundedDrawable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetupWindowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File settings;
    private HandwriteEffectManager manager;
    private CallBackPluginSetup setup;
    private Activity activity;
    /** The host's display: shows each dialog, and records the content views asked for. */
    private final List<Dialog> dialogs = new ArrayList<Dialog>();
    /**
     * Each entry holds the {id, type} of one showContentView request; the bundle is not kept.
     */
    private final List<int[]> contentViews = new ArrayList<int[]>();
    private final PluginDisplay display = new PluginDisplay() {
        public void showDialog(Dialog dialog) {
            dialogs.add(dialog);
            // Shown as well as recorded, so its views exist and its buttons can be clicked.
            dialog.show();
        }

        public void showContentView(int id, int type, Bundle data) {
            contentViews.add(new int[]{id, type});
        }
    };

    @Before
    public void setUp() {
        // Brush settings are static, so they are reset before the new manager reads the fresh
        // file.
        PluginFixture.resetBrushes();
        settings = new File(folder.getRoot(), "handwrite_plugin_setting.xml");
        manager = load(settings);
        setup = (CallBackPluginSetup) manager.getSetupWindow();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View brushPanel() {
        return setup.initView(activity, display, null, 0);
    }

    private Dialog lastDialog() {
        return dialogs.get(dialogs.size() - 1);
    }

    private void confirm() {
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingABrushRowMakesItTheLiveDrawingAndSavesIt() throws Exception {
        // The tap both switches the live drawing to the light-brush class and saves Light as
        // selected.
        row(brushPanel(), "荧光特效").performClick();
        assertEquals(BrushStyle.Light, manager.getEffectType());
        assertTrue(manager.getHandWritePaint() instanceof HcrLightBrushDrawing);
        assertTrue(read(settings).contains("name=\"Light\" isselect=\"true\""));
    }

    @Test
    public void colourDialogSetsTheColourOnlyAndTheLiveStrokeShowsIt() throws Exception {
        View panel = brushPanel();
        row(panel, "荧光特效").performClick();
        row(panel, "画笔颜色").performClick();
        assertTrue(lastDialog().isShowing());
        // The colour is picked by tapping a row inside the dialog's decor view and is applied only
        // when the dialog is confirmed.
        row(lastDialog().getWindow().getDecorView(), "蓝色").performClick();
        confirm();

        // The chosen colour lands in the shadow colour while the width stays 7; -16776961 in the
        // XML is 0xFF0000FF as a signed int.
        assertEquals(0xFF0000FF, BrushStyle.Light.getConfig().getShadowColor());
        assertEquals(7, BrushStyle.Light.getConfig().getWidth());
        String saved = read(settings);
        assertTrue(saved.contains("<internalstrokecolor>-16776961</internalstrokecolor>"));
        assertTrue(saved.contains("<internalstrokewidth>7</internalstrokewidth>"));
        // Selecting the brush made a new drawing that only gets a size here, so setBound must come
        // before the stroke.
        manager.setBound(PluginFixture.WIDTH, PluginFixture.HEIGHT);
        stroke(manager);
        assertTrue(contains(PluginFixture.drawn(manager), 0xFF0000FF));
    }

    @Test
    public void widthDialogSetsTheWidthOnly() throws Exception {
        View panel = brushPanel();
        row(panel, "荧光特效").performClick();
        row(panel, "画笔粗细").performClick();
        // The SeekBar progress becomes the width as is, so 15 gives width 15.
        find(lastDialog().getWindow().getDecorView(), SeekBar.class).setProgress(15);
        confirm();

        assertEquals(15, BrushStyle.Light.getConfig().getWidth());
        // The shadow colour must keep this value and be saved unchanged, because the width dialog
        // sets the width only.
        assertEquals(-13832660, BrushStyle.Light.getConfig().getShadowColor());
        String saved = read(settings);
        assertTrue(saved.contains("<internalstrokewidth>15</internalstrokewidth>"));
        assertTrue(saved.contains("<internalstrokecolor>-13832660</internalstrokecolor>"));
    }

    @Test
    public void textureRowTogglesTextureOnTheZenBrush() throws Exception {
        // Zenbrush is selected by default, so the texture row acts on it.
        row(brushPanel(), "使用纹理").performClick();
        assertTrue(BrushStyle.Zenbrush.getConfig().isEnabled());
        assertTrue(read(settings).contains("name=\"Zenbrush\" isselect=\"true\" usetexture=\"true\""));
    }

    @Test
    public void textureRowDoesNothingForAnotherBrush() throws Exception {
        View panel = brushPanel();
        row(panel, "荧光特效").performClick();
        // Snapshot after selecting Light; the texture tap must leave the file unchanged.
        String saved = read(settings);
        row(panel, "使用纹理").performClick();
        assertFalse(BrushStyle.Light.getConfig().isEnabled());
        assertEquals(saved, read(settings));
    }

    @Test
    public void optionRowsFollowTheBrush() {
        View panel = brushPanel();
        row(panel, "荧光特效").performClick();
        assertEquals(View.GONE, row(panel, "使用纹理").getVisibility());
        assertEquals(View.VISIBLE, row(panel, "画笔颜色").getVisibility());
        row(panel, "多彩特效").performClick();
        assertEquals(View.GONE, row(panel, "使用纹理").getVisibility());
        assertEquals(View.GONE, row(panel, "画笔颜色").getVisibility());
        assertEquals(View.VISIBLE, row(panel, "画笔粗细").getVisibility());
        row(panel, "毛笔特效").performClick();
        assertEquals(View.VISIBLE, row(panel, "使用纹理").getVisibility());
    }

    @Test
    public void roundedBackgroundsFollowNewBoundsAndRadii() {
        View panel = brushPanel();
        View row = row(panel, "荧光特效");
        // Laying out at 480 and then 320, with a draw each time, checks that the background's
        // current bounds follow the row's width instead of keeping the first size.
        for (int width : new int[]{480, 320}) {
            layout(panel, width, 800);
            panel.draw(new Canvas(Bitmap.createBitmap(width, 800, Bitmap.Config.ARGB_8888)));
            assertEquals(row.getWidth(), row.getBackground().getCurrent().getBounds().width());
        }

        RoundedDrawable square = new RoundedDrawable();
        square.setBounds(0, 0, 40, 40);
        square.resetRadii();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.draw(new Canvas(bitmap));
        // After resetRadii the 40×40 fill has no rounded corner, so the corner pixel is opaque
        // white.
        assertEquals("a square corner", Color.WHITE, bitmap.getPixel(0, 0));
    }

    @Test
    public void tryRowAsksTheHostForTheSharePanel() {
        // The try row opens no dialog; it asks the host once for a content view of type 7.
        row(brushPanel(), "试试效果").performClick();
        assertEquals(1, contentViews.size());
        assertEquals(7, contentViews.get(0)[1]);
    }

    private View sharePanel(PluginBaseCallBack callBack) {
        // The callback is set before initView builds the panel; share(null) relies on a null
        // callback to reach the default text.
        setup.setPluginCallBack(callBack);
        View panel = setup.initView(activity, display, null, 7);
        layout(panel, PluginFixture.WIDTH, 640);
        return panel;
    }

    private static boolean contains(Bitmap bitmap, int colour) {
        return Arrays.stream(pixels(bitmap)).anyMatch(pixel -> pixel == colour);
    }

    private static boolean written(DrawingPad pad) {
        // The pad's capture is white where nothing was written, so any other pixel means ink.
        return Arrays.stream(pixels(pad.captureBitmap(null))).anyMatch(pixel -> pixel != Color.WHITE);
    }

    @Test
    public void padEnablesItsButtonsAfterAStrokeAndRewriteClears() {
        View panel = sharePanel(null);
        DrawingPad pad = find(panel, DrawingPad.class);
        View rewrite = row(panel, "重写");
        View share = row(panel, "分享");
        assertFalse(rewrite.isEnabled() || share.isEnabled());
        stroke(pad::dispatchTouchEvent);
        assertTrue(rewrite.isEnabled() && share.isEnabled());
        assertTrue(written(pad));

        // Rewrite clears the pad and disables both buttons again.
        rewrite.performClick();
        assertFalse(rewrite.isEnabled() || share.isEnabled());
        assertFalse(written(pad));
    }

    /** Writes on the pad, taps share and waits for the share intent. */
    private Intent share(PluginBaseCallBack callBack) throws Exception {
        View panel = sharePanel(callBack);
        stroke(find(panel, DrawingPad.class)::dispatchTouchEvent);
        row(panel, "分享").performClick();
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s, so work that
        // finishes outside the looper can still post the activity start.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no share intent");
    }

    private static PluginBaseCallBack host(final Bundle bundle, final String text, final CountDownLatch answered) {
        // Returns the given bundle and answers loadImeData at once with the text, counting down
        // the latch so a test can wait until the host was asked.
        return new PluginBaseCallBack() {
            public Bundle getBundle() {
                return bundle;
            }

            public void loadImeData(OnHandWritePluginListener listener) {
                listener.onLoadShareText(text);
                answered.countDown();
            }
        };
    }

    @Test
    public void shareWritesThePadWithTheSealAndStartsTheShareIntent() throws Exception {
        Intent intent = share(host(null, "host text", new CountDownLatch(1)));
        // The first dialog shown is the share's progress dialog, and it must be dismissed by the
        // time the intent starts.
        ProgressDialog progress = (ProgressDialog) dialogs.get(0);
        assertFalse(progress.isShowing());

        assertEquals("com.iflytek.inputmethod.ACTION_SHARE_VIEW", intent.getAction());
        assertEquals("host text", intent.getStringExtra("friend_share_content"));
        assertArrayEquals(new String[]{"image/*"}, intent.getStringArrayExtra("share_intent_types"));
        String path = intent.getStringExtra("share_image_path");
        assertTrue(path.startsWith(ViewLayouts.tryViewCacheDir));
        // The Uri extra must name the same file as the path extra.
        assertEquals(path, ((android.net.Uri) intent.getParcelableExtra("theme_share_image_path_uri")).getPath());
        Bitmap image = BitmapFactory.decodeFile(path);
        assertNotNull(image);
        assertTrue("the seal watermark", contains(image, 0xFFC62828));
    }

    @Test
    public void shareTextComesFromTheBundleElseTheHostElseTheDefault() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("key_share_text", "bundle text");
        // The text comes from the bundle's key_share_text first, then from loadImeData when the
        // bundle lacks it, and from the plug-in's default when there is no callback.
        assertEquals("bundle text", share(host(bundle, "host text", new CountDownLatch(1)))
                .getStringExtra("friend_share_content"));
        setup = (CallBackPluginSetup) manager.getSetupWindow();
        assertEquals("host text", share(host(new Bundle(), "host text", new CountDownLatch(1)))
                .getStringExtra("friend_share_content"));
        setup = (CallBackPluginSetup) manager.getSetupWindow();
        assertTrue(share(null).getStringExtra("friend_share_content").contains("http://share.example"));
    }

    @Test
    public void hidingDismissesTheDialogAndDropsAPendingShare() throws Exception {
        // A colour dialog is left open from the brush panel before the share starts.
        row(brushPanel(), "画笔颜色").performClick();
        Dialog colourDialog = lastDialog();
        CountDownLatch answered = new CountDownLatch(1);
        View panel = sharePanel(host(null, "host text", answered));
        stroke(find(panel, DrawingPad.class)::dispatchTouchEvent);
        row(panel, "分享").performClick();
        // Waits until the host has answered, so the share is under way when the window is hidden.
        assertTrue(answered.await(5, TimeUnit.SECONDS));

        // Hiding must dismiss the open dialog and drop the pending share: idling afterwards starts
        // no activity.
        setup.setWindowStatus(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(colourDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exitDestroysTheShareDrawing() {
        View panel = sharePanel(null);
        DrawingPad pad = find(panel, DrawingPad.class);
        stroke(pad::dispatchTouchEvent);
        assertTrue(written(pad));
        // exit clears the share drawing, so the pad no longer shows the stroke.
        setup.exit();
        assertFalse(written(pad));
    }
}
