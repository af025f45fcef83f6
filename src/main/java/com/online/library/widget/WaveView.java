/*
 * Draws a filled light gray shape: a band mHeadHeight tall whose bottom edge bulges downward along
 * a quadratic curve. The setters only store their values and do not call invalidate, so a new
 * shape appears on the next draw.
 */
package com.online.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉时的波浪：高为headHeight的头部，底边向下弯出waveHeight
 */
public class WaveView extends View {
    private int mHeadHeight;
    private float mWaveHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setHeadHeight(int headHeight) {
        mHeadHeight = headHeight;
    }

    public void setWaveHeight(float waveHeight) {
        mWaveHeight = waveHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        mPath.reset();
        mPath.lineTo(0, mHeadHeight);
        // The control point sits at mid-width, mWaveHeight below the band's base. A quadratic
        // curve reaches half that depth, so width 1000, head 100 and wave 80 put the lowest point
        // at y 140.
        mPath.quadTo(width / 2f, mHeadHeight + mWaveHeight, width, mHeadHeight);
        mPath.lineTo(width, 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
