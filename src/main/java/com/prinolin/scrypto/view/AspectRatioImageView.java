/*
 * Image view that takes the width it is offered and sets its height to keep the drawable's
 * proportions; without a drawable, or without a positive intrinsic width, it uses ImageView's
 * normal measuring.
 */
package com.prinolin.scrypto.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int intrinsicWidth = drawable.getIntrinsicWidth();
            // Guards the division below; drawables with no intrinsic size report -1.
            if (intrinsicWidth > 0) {
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Example: width 600 and a 400x300 drawable give 600 * 300 / 400 = 450; integer
                // division rounds down, and the height spec is ignored.
                setMeasuredDimension(widthSize, widthSize * intrinsicHeight / intrinsicWidth);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
