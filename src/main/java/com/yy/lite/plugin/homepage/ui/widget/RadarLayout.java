/*
 * Holds a radius inset and a paint that an inner view reads to draw one circle fitted to its
 * smaller side. Saved state is an empty Bundle, and errors while restoring are swallowed.
 */
package com.yy.lite.plugin.homepage.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * description:  以宽高中较小值为直径、向内缩进 inset 绘制圆形的容器
 */

public class RadarLayout extends RelativeLayout {

    private static final int RADAR_COLOR = Color.parseColor("#FF7000");
    private float inset;

    private Paint paint;

    protected RadarLayout() {
        super(null);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent's state is computed, but only a new empty Bundle is returned.
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // Any exception thrown by the parent restore is discarded.
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
        }
    }


    private class RadarView extends View {
        RadarLayout radarLayout;

        RadarView() {
            super(null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // Integer division runs before widening. For a 200x121 view, min is 121 and cx is 60,
            // so the circle is centred at (60,60) with radius 60 minus inset, touching the top and
            // left edges.
            float cx = Math.min(width, height) / 2;
            canvas.drawCircle(cx, cx, cx - radarLayout.inset, radarLayout.paint);
        }
    }
}
