/*
 * Checks that the inflated root layout, on its first draw, copies the canvas's maximum bitmap size
 * into BitmapLimits only from a hardware recording canvas, and stops drawing afterwards either
 * way.
 */
package com.garnezo.lovelyzlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.view.LayoutInflater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaxTextureSizeLinearLayoutTest {
    private MaxTextureSizeLinearLayout layout;

    @Before
    public void inflate() {
        // The limits are static and outlive each test, so they are zeroed here; the software test
        // relies on 0 meaning nothing was recorded.
        BitmapLimits.maxWidth = 0;
        BitmapLimits.maxHeight = 0;
        layout = (MaxTextureSizeLinearLayout) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.webview_main, null);
        layout.layout(0, 0, 100, 100);
    }

    @Test
    public void firstHardwareDrawRecordsBothLimitsAndStopsDrawing() {
        RenderNode node = new RenderNode("test");
        node.setPosition(0, 0, 100, 100);
        // A RenderNode recording canvas is hardware accelerated.
        RecordingCanvas canvas = node.beginRecording();
        layout.draw(canvas);
        node.endRecording();
        assertEquals(canvas.getMaximumBitmapWidth(), BitmapLimits.maxWidth);
        assertEquals(canvas.getMaximumBitmapHeight(), BitmapLimits.maxHeight);
        assertTrue(BitmapLimits.maxWidth > 0 && BitmapLimits.maxHeight > 0);
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void softwareFirstDrawRecordsNothing() {
        // A bitmap-backed canvas is software, so no limits are expected, yet drawing still stops.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(0, BitmapLimits.maxWidth);
        assertEquals(0, BitmapLimits.maxHeight);
        assertTrue(layout.willNotDraw());
    }
}
