package app.render.layer.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.chart.element.ChartElement;
import app.observable.geom.Point2;
import app.render.layer.SeriesLayer;
import app.theme.ColorPalette;

import java.util.List;

/**
 * Labels of a series: text, its place, and the paints of the label box (fill from getPaint,
 * outline leaderPaint) and of the text (textPaint). labelMode is the box fill colour; subclasses
 * give it special meanings.
 */
public abstract class LabelStrategy {
    public SeriesLayer series;
    public int labelMode;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int leaderColor;
    public Paint leaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int textColor = Color.BLACK;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelStrategy(SeriesLayer series) {
        this.series = series;
        leaderPaint.setStyle(Paint.Style.STROKE);
        leaderPaint.setColor(leaderColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(24);
    }

    public void applyPalette(ColorPalette palette) {
    }

    public Paint getPaint(int index) {
        return paint;
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
    }

    public void setLeaderColor(int color) {
        leaderColor = color;
        leaderPaint.setColor(color);
    }

    public abstract String formatLabel(ChartElement element);

    public abstract Point2 getLabelPosition(ChartElement element, Rect regionRect);

    public void draw(Canvas canvas) {
        List<ChartElement> elements = series.getModel().getElements();
        for (int i = 0; i < elements.size(); i++) {
            String text = formatLabel(elements.get(i));
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            Point2 pos = getLabelPosition(elements.get(i), rect);
            float left = (float) pos.x, bottom = (float) pos.y;
            canvas.drawRect(left, bottom - rect.height(), left + rect.width(), bottom, getPaint(i));
            canvas.drawRect(left, bottom - rect.height(), left + rect.width(), bottom, leaderPaint);
            canvas.drawText(text, left - rect.left, bottom - rect.bottom, textPaint);
        }
    }
}
