/*
 * Draws each inherited rectangle as a translucent blue fill with a 2dp stroke. Unlike
 * DescriptorView, it applies no rotation and does not check for a pager.
 */
package com.prinolin.scrypto.view.videoPreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import widget.indicator.BaseIndicatorView;

public class LimitDescriptorAreaView extends BaseIndicatorView {

    public LimitDescriptorAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint is set once here because onDraw never resets it.
        paint.setStrokeWidth(dpToPx(2.0F));
        paint.setARGB(64,0,0,255);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RectF rect : rects) {
            canvas.drawRect(rect, paint);
        }
    }
}
