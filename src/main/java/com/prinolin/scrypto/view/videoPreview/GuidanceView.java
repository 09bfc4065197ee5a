/*
 * Draws a fixed target at the view centre: a filled outer circle, a stroked inner circle and four
 * spokes between them. When active, it also draws a cursor circle with four ticks. The cursor is
 * shifted by the offset of targetX/targetY from the centre of focusBounds, scaled into view
 * pixels. Callers set the public fields before redrawing. While active is true, focusBounds must
 * be non-null and scaleWidth and scaleHeight non-zero, otherwise the shift becomes infinite or
 * NaN.
 */
package com.prinolin.scrypto.view.videoPreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import widget.indicator.BaseView;

public class GuidanceView extends BaseView {
    public RectF baseRect=new RectF();
    public RectF scaledRect = new RectF();
    public Matrix transformMatrix=new Matrix();

    public RectF focusBounds;
    public float targetX;
    public float targetY;
    public float scaleWidth;
    public float scaleHeight;
    public float circleRadius;

    public float rotationDegrees;
    public float spareValue;
    public float spareFactor;

    public float[] leftTick;
    public float[] rightTick;
    public float[] topTick;
    public float[] bottomTick;

    public PointF cursorPoint;

    /**
     * Shrinks the scaled rectangle and the cursor radius; at 0.75, an inner radius of 160 gives a
     * cursor radius of 120.
     */
    public float scaleFactor=0.75f;

    public boolean dimmed=false;
    public boolean active = false;

    public Paint fillPaint;
    public Paint strokePaint;
    public Paint indicatorPaint;

    public GuidanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursorPoint = new PointF(0, 0);
        fillPaint = new Paint();
        fillPaint.setARGB(204, 220, 220, 220);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(dpToPx(3.0F));

        strokePaint = new Paint();
        strokePaint.setARGB(255, 255, 255, 255);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(1.0F));

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        float left=0.25f*viewWidth;
        // The base rectangle covers the middle half of the width and the middle third of the
        // height. For a height of 1920, top is 640 and bottom is 1280.
        float top=viewHeight / 2 - viewHeight * 0.16666667f;

        float right=viewWidth-0.25f*viewWidth;
        float bottom=viewHeight * 0.16666667f + viewHeight / 2;

        // The outer radius is one third of the height and the inner radius one twelfth; for a
        // height of 1920 these are 640 and 160.
        float outerCircleRadius= viewHeight * 0.16666667f * 2;
        float innerCircleRadius= viewHeight * 0.16666667f / 2;

        baseRect.set(left, top, right, bottom);
        canvas.drawCircle(viewWidth/2, viewHeight/2, outerCircleRadius, fillPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerCircleRadius, strokePaint);

        // Each spoke runs from twice the inner radius to the outer radius, from 320 to 640 pixels
        // away from the centre in the 1920 example.
        canvas.drawLine(viewWidth / 2, viewHeight / 2 + innerCircleRadius * 2, viewWidth / 2, viewHeight / 2 + outerCircleRadius, strokePaint);
        canvas.drawLine(viewWidth / 2 + innerCircleRadius * 2, viewHeight / 2, viewWidth / 2 + outerCircleRadius, viewHeight / 2, strokePaint);
        canvas.drawLine(viewWidth / 2, viewHeight / 2 - innerCircleRadius * 2, viewWidth / 2, viewHeight / 2 - outerCircleRadius, strokePaint);
        canvas.drawLine(viewWidth / 2 - innerCircleRadius * 2, viewHeight / 2, viewWidth / 2 - outerCircleRadius, viewHeight / 2, strokePaint);

        if (active) {
            // Grey when dimmed and white otherwise, both at an alpha of 204.
            if (dimmed) {
                indicatorPaint.setARGB(204, 179, 179, 179);
            }
            else {
                indicatorPaint.setARGB(204, 255, 255, 255);

            }
            float deltaX = targetX - focusBounds.centerX();
            // Converts the offset from focusBounds units into view pixels. With viewWidth 1080,
            // scaleWidth 540, targetX 300 and a centre X of 270, deltaX is 30 and moveX is 60.
            float moveX = (viewWidth / scaleWidth) * deltaX;
            float deltaY = targetY - focusBounds.centerY();
            float moveY = (viewHeight / scaleHeight) * deltaY;

            scaledRect.set(left, top, right, bottom);

            transformMatrix.reset();
            // Scales around the view centre first and then translates, so the rectangle shrinks in
            // place before it moves. The result is kept in scaledRect for other readers.
            transformMatrix.setScale(scaleFactor, scaleFactor,viewWidth/2,viewHeight/2);
            transformMatrix.postTranslate(moveX, moveY);
            transformMatrix.mapRect(scaledRect);

            cursorPoint.set(viewWidth / 2 + moveX, viewHeight / 2 + moveY);

            circleRadius = scaleFactor*innerCircleRadius;

            // Each tick starts 10dp outside the cursor circle and ends 5dp inside it. The arrays
            // are rebuilt on every active draw and stored in the public fields.
            leftTick = new float[]{cursorPoint.x - circleRadius - dpToPx(10.0F), cursorPoint.y, cursorPoint.x - circleRadius + dpToPx(5.0F), cursorPoint.y};
            rightTick = new float[]{cursorPoint.x + circleRadius - dpToPx(5.0F), cursorPoint.y, cursorPoint.x + circleRadius + dpToPx(10.0F), cursorPoint.y};
            topTick = new float[]{cursorPoint.x, cursorPoint.y - circleRadius - dpToPx(10.0F), cursorPoint.x, cursorPoint.y - circleRadius + dpToPx(5.0F)};
            bottomTick = new float[]{cursorPoint.x, cursorPoint.y + circleRadius - dpToPx(5.0F), cursorPoint.x, cursorPoint.y + circleRadius + dpToPx(10.0F)};

            canvas.save();
            // Only the cursor and its ticks are rotated, around the view centre. Restoring
            // afterwards leaves the fixed target and later drawing unrotated.
            canvas.rotate(rotationDegrees, viewWidth / 2, viewHeight / 2);

            canvas.drawCircle(cursorPoint.x, cursorPoint.y, circleRadius, indicatorPaint);
            canvas.drawLine(leftTick[0], leftTick[1], leftTick[2], leftTick[3], strokePaint);
            canvas.drawLine(rightTick[0], rightTick[1], rightTick[2], rightTick[3], strokePaint);
            canvas.drawLine(topTick[0], topTick[1], topTick[2], topTick[3], strokePaint);
            canvas.drawLine(bottomTick[0], bottomTick[1], bottomTick[2], bottomTick[3], strokePaint);
            canvas.restore();
        }
    }
}
