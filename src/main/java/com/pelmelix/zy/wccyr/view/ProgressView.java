/*
 * Draws a left-aligned filled bar whose width follows a progress value out of 100.
 */
package com.pelmelix.zy.wccyr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelmelix.zy.wccyr.R;

/**
 * 网页加载进度条
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint();
    private int mProgress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is fixed once from the app's resources; only the width changes after that.
        mPaint.setColor(context.getResources().getColor(R.color.color_3384ff));
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // invalidate schedules onDraw, so the new width appears on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width is scaled by progress/100f: a 500-pixel view at progress 40 fills 200 pixels.
        // Values above 100 are not clamped, so the rectangle runs past the view's width.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
