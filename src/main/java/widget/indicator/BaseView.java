package widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the preview overlays: subclasses keep the measured size in viewWidth/viewHeight while
 * drawing and size their strokes in dp.
 */
public abstract class BaseView extends View {

    public float viewWidth;
    public float viewHeight;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
