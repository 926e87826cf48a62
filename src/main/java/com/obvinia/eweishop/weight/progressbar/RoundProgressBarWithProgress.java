/*
 * Draws a ring progress indicator with the percentage in its centre. setProgress stores the value
 * and asks for a redraw, and onDraw paints a background ring, a progress arc and the text, all
 * with one reused Paint.
 */
package com.obvinia.eweishop.weight.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.obvinia.eweishop.R;

/**
 * 圆形进度条, 中间显示百分比 (0..100)
 */
public class RoundProgressBarWithProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private final float mStroke;
    private int mProgress;

    public RoundProgressBarWithProgress(Context context) {
        this(context, null);
    }

    public RoundProgressBarWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, so at density 2 the ring is 6 px thick.
        mStroke = 3 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke because the stroke is centred on the oval's edge,
        // and this keeps it inside the view; a 6 px stroke gives a 3 px inset.
        float half = mStroke / 2;
        mArc.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.line_samemodule));
        canvas.drawArc(mArc, 0, 360, false, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.m));
        // The arc starts at -90 degrees, the top, and sweeps clockwise by progress × 3.6 degrees,
        // so 25 gives a quarter ring.
        canvas.drawArc(mArc, -90, mProgress * 360f / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs sit centred on the view's middle.
        canvas.drawText(mProgress + "%", getWidth() / 2f,
                getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
