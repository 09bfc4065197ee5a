package app.chart.pie;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import app.chart.binding.GetterAccessor;
import app.chart.element.OffsetElement;
import app.observable.geom.Point2;
import app.observable.geom.Rect2;
import app.render.layer.RenderContext;
import app.render.layer.RenderLayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PieSeriesTest {

    public static class Row {
        int count;

        Row(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    @Test
    public void slicesTakeTheirShareOfTheCircleAndAreLabelledWithIt() {
        PieSeries series = new PieSeries();
        series.pieSettings = new GetterAccessor("Count");
        series.source = Arrays.asList(new Row(1), new Row(3), new Row(4));
        series.updateBinding();
        series.plot = new RenderLayer(null);
        series.plot.area.bounds = new Rect2(0, 0, 200, 100);
        series.onLayout(new RenderContext());

        assertEquals(3, series.slices.size());
        OffsetElement first = series.getModel().elements.get(0);
        OffsetElement second = series.getModel().elements.get(1);
        OffsetElement third = series.getModel().elements.get(2);
        assertEquals(0.0, first.offset, 1e-9);
        assertEquals(45.0, first.offsetX, 1e-9);
        assertEquals(45.0, second.offset, 1e-9);
        assertEquals(135.0, second.offsetX, 1e-9);
        assertEquals(180.0, third.offset, 1e-9);
        assertEquals(180.0, third.offsetX, 1e-9);

        PieLabelStrategy labels = (PieLabelStrategy) series.labelStrategy;
        assertEquals("13 %", labels.formatLabel(first));
        assertEquals("38 %", labels.formatLabel(second));
        assertEquals("50 %", labels.formatLabel(third));

        // the pie fits the smaller side, less the 2 px margin, around the centre of the area
        assertEquals(48.0, series.layout.radius, 1e-9);
        // the third slice spans 180..360, so its label sits straight above the centre
        Point2 pos = labels.getLabelPosition(third, new Rect(0, 0, 20, 10));
        assertEquals(100.0 - 10, pos.x, 1e-6);
        assertEquals(50.0 - (48 - 40 - 5) + 5, pos.y, 1e-6);
    }
}
