/*
 * Draws the inherited list of rectangles as half-transparent green fills on a canvas rotated by
 * the inherited radius value, but only once a pager is set.
 */
package com.prinolin.scrypto.view.videoPreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import widget.indicator.BaseIndicatorView;

public class DescriptorView extends BaseIndicatorView {

    public DescriptorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null) {
            return;
        }
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Clears paint settings left by earlier draws before the fill colour and style are
        // applied.
        paint.reset();

        paint.setARGB(128, 0, 255, 0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Saving and restoring keeps the rotation, which is applied around the canvas origin, from
        // affecting anything drawn afterwards.
        canvas.save();
        canvas.rotate(radius);
        for (RectF rect : rects) {
            canvas.drawRect(rect, paint);
        }
        canvas.restore();
    }
}
