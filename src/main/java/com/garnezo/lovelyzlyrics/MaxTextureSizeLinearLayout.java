/*
 * A LinearLayout that, on its first draw, records the largest bitmap width and height a
 * hardware-accelerated canvas accepts into BitmapLimits, and then stops drawing itself.
 */
package com.garnezo.lovelyzlyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so drawing is switched on to get the one onDraw
        // call that reads the canvas limits.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // Limits are read only on API 14 and up with a hardware canvas; a software canvas leaves
        // BitmapLimits unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && c.isHardwareAccelerated()) {
            BitmapLimits.maxWidth = c.getMaximumBitmapWidth();
            BitmapLimits.maxHeight = c.getMaximumBitmapHeight();
        }
        // Drawing is switched off after the first pass whether or not limits were recorded, so
        // later frames skip onDraw.
        setWillNotDraw(true);
    }
}
