/*
 * Abstract base for indicator views on top of BaseView. It holds shared drawing state (a RectF
 * list, a Paint, a radius and a MultiZoneResult), and its constructor only forwards to BaseView.
 */
package widget.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.detect.model.MultiZoneResult;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIndicatorView extends BaseView {

    public List<RectF> rects = new ArrayList<>(); // 左上右下
    public Paint paint = new Paint();

    public float radius;
    public MultiZoneResult pager;

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
