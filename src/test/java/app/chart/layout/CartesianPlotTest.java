package app.chart.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.binding.FieldAccessor;
import app.chart.binding.series.NumericBinding;
import app.chart.core.LoadState;
import app.chart.element.CategoryValueElement;
import app.chart.element.ChartElement;
import app.chart.model.ChartNode;
import app.chart.plot.StackElement;
import app.chart.plot.engine.core.data.cluster.GroupType;
import app.chart.render.Renderer;
import app.chart.render.axis.AxisRenderer;
import app.chart.util.FixedStepDateAxis;
import app.chart.util.NumericAxis;
import app.observable.geom.Rect2;
import app.observable.geom.Size;
import chart.axis.AxisOrder;
import chart.axis.Tick;
import chart.axis.category.CategoryAxis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stacked horizontal bars on a category axis (vertical) and a numeric axis (horizontal), laid out
 * by the engine alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CartesianPlotTest {

    public static class Item {
        public String name;
        public Integer count;

        Item(String name, Integer count) {
            this.name = name;
            this.count = count;
        }
    }

    static class FixedRenderer implements Renderer {
        public double getZoomWidth() { return 1; }
        public double getZoomHeight() { return 1; }
        public double getPanOffsetX() { return 0; }
        public double getPanOffsetY() { return 0; }
        public Rect2 getPlotAreaClip() { return Rect2.zero(); }
        public void onElementChanged(ChartElement element) { }
        public Size measure(ChartNode node, Object style) { return new Size(20, 10); }
    }

    CartesianPlot plot = new CartesianPlot();
    FixedStepDateAxis values = new FixedStepDateAxis();
    CategoryAxis categories = new CategoryAxis();

    StackElement<CategoryValueElement> series(Item... items) {
        StackElement<CategoryValueElement> model = new StackElement<CategoryValueElement>();
        NumericBinding binding = new NumericBinding(model);
        binding.path = new FieldAccessor("name");
        binding.valuePath = new FieldAccessor("count");
        binding.setSource(true, Arrays.asList(items));
        model.setAttribute(StackElement.GROUP_TYPE_KEY, GroupType.STACK);
        model.firstAxis = values;
        model.secondAxis = categories;
        plot.rootSeries.children.add(model);
        return model;
    }

    void layout() {
        plot.renderer = new FixedRenderer();
        plot.loadState = LoadState.LOADED;
        plot.horizontalAxes.add(values);
        plot.children.add(values);
        categories.order = AxisOrder.SECOND;
        categories.layoutStrategy = new AxisRenderer(categories);
        plot.verticalAxes.add(categories);
        plot.children.add(categories);
        plot.refresh(63);
        plot.layout(new Rect2(0, 0, 400, 200));
    }

    List<Double> tickValues() {
        List<Double> result = new ArrayList<Double>();
        for (Tick tick : values.ticks)
            result.add(tick.value);
        return result;
    }

    @Test
    public void stacksTheValuesOfEachCategoryIntoOneBar() {
        StackElement<CategoryValueElement> valid = series(new Item("A", 2), new Item("B", 1));
        StackElement<CategoryValueElement> expired = series(new Item("A", 3), new Item("B", 0));
        values.setAttribute(NumericAxis.maximumKey, 5.0);
        values.setAttribute(NumericAxis.majorStepKey, 1.0);
        layout();

        assertEquals(0.0, values.scaleRange.min, 0);
        assertEquals(5.0, values.scaleRange.max, 0);
        assertEquals(Arrays.asList(0.0, 1.0, 2.0, 3.0, 4.0, 5.0), tickValues());
        assertEquals(2, categories.groups.size());

        CategoryValueElement a1 = valid.elements.get(0), a2 = expired.elements.get(0);
        // "A": 2 then 3 on top, so the second bar starts where the first ends and reaches the max
        assertEquals(a1.bounds.right(), a2.bounds.x, 1e-6);
        assertEquals(a1.bounds.width * 3 / 2, a2.bounds.width, 1e-6);
        assertEquals(plot.rootSeries.bounds.right(), a2.bounds.right(), 1e-6);
        assertEquals(a1.bounds.y, a2.bounds.y, 1e-6);
        // "B" lies in another category slot, its zero count has no width
        CategoryValueElement b1 = valid.elements.get(1), b2 = expired.elements.get(1);
        assertTrue(b1.bounds.bottom() <= a1.bounds.y || a1.bounds.bottom() <= b1.bounds.y);
        assertEquals(a1.bounds.width / 2, b1.bounds.width, 1e-6);
        assertEquals(0.0, b2.bounds.width, 1e-6);
    }

    @Test
    public void aMajorStepOfZeroMeansAutomaticTicks() {
        series(new Item("A", 7), new Item("B", 13));
        values.setAttribute(NumericAxis.maximumKey, 13.0);
        values.setAttribute(NumericAxis.majorStepKey, 0.0);
        layout();

        assertEquals(2.0, values.tickStep, 0);
        assertEquals(Arrays.asList(0.0, 2.0, 4.0, 6.0, 8.0, 10.0, 12.0), tickValues());
        for (Tick tick : values.ticks)
            assertFalse(Double.isNaN(tick.location));
    }

    @Test
    public void seriesAddedTogetherOrRemovedByReferenceKeepTheirPlaceInThePlot() {
        StackElement<CategoryValueElement> a = new StackElement<CategoryValueElement>(), b = new StackElement<CategoryValueElement>();
        plot.rootSeries.children.addAll(Arrays.asList(a, b));
        assertEquals(1, b.index);
        assertEquals(plot.rootSeries, b.parent);
        plot.rootSeries.children.remove(a);
        assertEquals(0, b.index);
        assertEquals(null, a.parent);
    }
}
