/*
 * Tests the handwriting effect manager under Robolectric with native graphics. The tests cover
 * loading from a resource map, reading and writing the settings XML, what each brush draws, how a
 * finished stroke fades, when it is erased, and the M9 screen check. Each test gets a fresh
 * temporary settings file and brush settings reset to their first values. It then drives the
 * manager through PluginFixture, which loads it the way the host does and measures a drawing as
 * the sum of its pixel alpha ("ink").
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.drawn;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.ink;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.load;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.pixels;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.read;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.resource;
import static com.iflytek.inputmethod.handwriteeffectplugin.PluginFixture.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;

import cyveza.style.BrushStyle;
import cyveza.util.DeviceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandwriteEffectManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The file does not exist until a test stores XML or the manager saves, so a bare load starts
     * with no stored settings.
     */
    private File settings;

    @Before
    public void setUp() {
        // Brush settings are static state on the BrushStyle constants, so values loaded or saved
        // by an earlier test would otherwise carry into this one.
        PluginFixture.resetBrushes();
        settings = new File(folder.getRoot(), "handwrite_plugin_setting.xml");
    }

    private void store(String xml) throws Exception {
        Files.write(settings.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void loadStartsWithZenbrushThenRestoresTheStoredBrush() throws Exception {
        // With no settings file, the manager selects Zenbrush and writes that choice out, marked
        // as selected.
        HandwriteEffectManager first = load(settings);
        assertEquals(BrushStyle.Zenbrush, first.getEffectType());
        assertTrue(read(settings).contains("name=\"Zenbrush\" isselect=\"true\""));

        // setEffectType saves at once: a second manager initialised from the same file, without
        // initEffect or setBound, reads Light back.
        first.setEffectType(BrushStyle.Light);
        HandwriteEffectManager second = new HandwriteEffectManager();
        assertTrue(second.init(RuntimeEnvironment.getApplication(), resource(settings)));
        assertEquals(BrushStyle.Light, second.getEffectType());
    }

    @Test
    public void initFailsWhenOneFileIsMissing() {
        PluginResource resource = resource(settings);
        // A res entry pointing at a file that does not exist makes init return false; resource()
        // is called again so the second case starts from a complete map.
        resource.getFilesResPath().put("seal.png", new File(folder.getRoot(), "seal.png").getPath());
        assertFalse(new HandwriteEffectManager().init(RuntimeEnvironment.getApplication(), resource));
        resource = resource(settings);
        resource.getFilesLibPath().remove("cal.so");
        assertFalse(new HandwriteEffectManager().init(RuntimeEnvironment.getApplication(), resource));
    }

    @Test
    public void zenBrushStampsTheBrushImageInItsColour() {
        // Only fully opaque pixels are compared, so soft edges drawn with partial alpha add no
        // colours; Zenbrush must leave black as its one opaque colour.
        Set<Integer> colours = opaqueColours(strokeWith(BrushStyle.Zenbrush));
        assertEquals(Collections.singleton(Color.BLACK), colours);
    }

    @Test
    public void lightBrushDrawsACoreInsideAGlow() {
        Set<Integer> colours = opaqueColours(strokeWith(BrushStyle.Light));
        assertTrue(colours.contains(BrushStyle.Light.getConfig().getShadowColor()));
        assertTrue(colours.contains(BrushStyle.Light.getConfig().getColor()));
    }

    @Test
    public void colourfulBrushWalksThePalette() {
        // More than ten distinct opaque colours along one stroke shows the colour changing as the
        // stroke goes.
        assertTrue(opaqueColours(strokeWith(BrushStyle.Colourful)).size() > 10);
    }

    @Test
    public void aTapOnADrawingWithNoSizeYetDrawsNothing() {
        HandwriteEffectManager manager = load(settings);
        for (BrushStyle brush : new BrushStyle[]{BrushStyle.Colourful, BrushStyle.Zenbrush}) {
            // A brush picked in the panel is a new drawing, sized at the host's next setBound.
            manager.setEffectType(brush);
            long down = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(down, down, action, 100, 100, 0);
                manager.addTracePoints(event);
                event.recycle();
            }
            // No setBound follows setEffectType, so the new drawing has no size and the tap leaves
            // zero alpha.
            assertEquals(0, ink(manager));
        }
    }

    @Test
    public void pickingAnotherBrushReleasesTheOldDrawing() {
        HandwriteEffectManager manager = load(settings);
        stroke(manager);
        AbstractHandwriteEffectDrawing old = manager.getHandWritePaint();
        assertTrue(ink(old) > 0);
        // Changing brush must empty the previous drawing, so none of its ink is left.
        manager.setEffectType(BrushStyle.Light);
        assertEquals(0, ink(old));
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-port-xhdpi")
    public void theM9CheckReadsTheScreenSize() {
        ShadowBuild.setModel("M9");
        assertTrue(DeviceUtils.isM9Device());
        // The same model under landscape qualifiers fails the check, so it depends on the screen
        // as well as the model name.
        RuntimeEnvironment.setQualifiers("+land");
        assertFalse(DeviceUtils.isM9Device());
    }

    private Bitmap strokeWith(BrushStyle brush) {
        HandwriteEffectManager manager = load(settings);
        manager.setEffectType(brush);
        // Needed after setEffectType, since the drawing it makes has no size until then; without
        // it the stroke would draw nothing.
        manager.setBound(PluginFixture.WIDTH, PluginFixture.HEIGHT);
        stroke(manager);
        return drawn(manager);
    }

    private static Set<Integer> opaqueColours(Bitmap bitmap) {
        return Arrays.stream(pixels(bitmap)).filter(pixel -> Color.alpha(pixel) == 255).boxed()
                .collect(Collectors.toSet());
    }

    @Test
    public void strokeFadesInStepsAfterTheLiftAndClearErases() {
        HandwriteEffectManager manager = load(settings);
        stroke(manager);
        long before = ink(manager);
        // Running exactly one queued task gives the first fade step: ink drops but stays above
        // zero.
        shadowOf(Looper.getMainLooper()).runOneTask();
        long afterOne = ink(manager);
        assertTrue(afterOne > 0 && afterOne < before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ink(manager) < afterOne);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long faded = ink(manager);
        // Another 2 s changes nothing, so the fade has a fixed number of steps and leaves some ink
        // rather than reaching zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("five steps, then the fade stops", faded, ink(manager));
        assertTrue(faded > 0);

        manager.clearPoints();
        assertEquals(0, ink(manager));
    }

    @Test
    public void fadeDependsOnTheRecognizeManner() {
        HandwriteEffectManager manager = load(settings);
        // With manner 4096 and the flag false, 2 s pass with no change in ink, so no fade runs.
        manager.setRecognizeManner(4096, false);
        stroke(manager);
        long before = ink(manager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before, ink(manager));

        manager.clearPoints();
        manager.setRecognizeManner(4096, true);
        stroke(manager);
        shadowOf(Looper.getMainLooper()).runOneTask();
        long afterOne = ink(manager);
        // After the first step nothing changes for 300 ms and ink drops by 400 ms, so the steps
        // are spaced 400 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("recognizing waits 400 ms a step", afterOne, ink(manager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ink(manager) < afterOne);
    }

    @Test
    public void savedBrushesAreReadBackIgnoringCase() throws Exception {
        // The asserts show the mapping: internalstrokewidth sets width, externalstrokewidth the
        // blur radius, internalstrokecolor the shadow colour and externalstrokecolor the colour,
        // while usetexture sets isEnabled. -16776961 and -65536 are the signed forms of 0xFF0000FF
        // and 0xFFFF0000, and names match regardless of case.
        store("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><effecttypes>"
                + "<effecttype name=\"LIGHT\" isselect=\"true\" usetexture=\"false\">"
                + "<internalstrokewidth>12</internalstrokewidth><externalstrokewidth>4</externalstrokewidth>"
                + "<internalstrokecolor>-16776961</internalstrokecolor><externalstrokecolor>-65536</externalstrokecolor>"
                + "</effecttype><effecttype name=\"zenbrush\" isselect=\"false\" usetexture=\"true\">"
                + "<internalstrokewidth>9</internalstrokewidth></effecttype></effecttypes>");
        HandwriteEffectManager manager = load(settings);
        assertEquals(BrushStyle.Light, manager.getEffectType());
        assertEquals(12, BrushStyle.Light.getConfig().getWidth());
        assertEquals(4, BrushStyle.Light.getConfig().getBlurRadius());
        assertEquals(0xFF0000FF, BrushStyle.Light.getConfig().getShadowColor());
        assertEquals(0xFFFF0000, BrushStyle.Light.getConfig().getColor());
        assertEquals(9, BrushStyle.Zenbrush.getConfig().getWidth());
        assertTrue(BrushStyle.Zenbrush.getConfig().isEnabled());
    }

    @Test
    public void oldFormatNamesTheBrushAsText() throws Exception {
        // In the older form the element's text names the brush instead of a name attribute, still
        // matched without regard to case.
        store("<effecttypes><effecttype>colourFUL</effecttype></effecttypes>");
        assertEquals(BrushStyle.Colourful, load(settings).getEffectType());
    }

    @Test
    public void unknownBrushNameSelectsZenbrush() throws Exception {
        // The first entry marked selected names no known brush; the test expects Zenbrush even
        // though a later entry marks Light selected.
        store("<effecttypes><effecttype name=\"Pencil\" isselect=\"true\"/>"
                + "<effecttype name=\"Light\" isselect=\"true\"/></effecttypes>");
        assertEquals(BrushStyle.Zenbrush, load(settings).getEffectType());
    }
}
