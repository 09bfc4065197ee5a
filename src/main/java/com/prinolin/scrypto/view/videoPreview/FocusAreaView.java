/*
 * Draws the focusArea rectangle, given in coordinates from -1000 to 1000 on each axis, as a 3dp
 * purple outline stretched across the whole view. Nothing extra is drawn while focusArea is null.
 */
package com.prinolin.scrypto.view.videoPreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import widget.indicator.BaseView;

public class FocusAreaView extends BaseView {
    public RectF mappedRect=new RectF();

    public Paint borderPaint=new Paint();

    public Rect focusArea;

    public FocusAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setARGB(250, 204, 153, 255);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(3.0F));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        if (focusArea != null) {
            // focus area coordinates range from -1000 to 1000
            float coefficientY=viewHeight/2000.0f;
            float coefficientX=viewWidth/2000.0f;
            mappedRect.set((focusArea.left+1000.0f)*coefficientX, (focusArea.top+1000.0f)*coefficientY, (focusArea.right+1000.0f)*coefficientX, (focusArea.bottom+1000.0f)*coefficientY);
            canvas.drawRect(mappedRect, borderPaint);
        }
    }
}
