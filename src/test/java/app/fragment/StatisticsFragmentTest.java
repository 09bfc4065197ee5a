package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import app.camera.BaseCaptureActivity;
import app.chart.element.CategoryElement;
import app.chart.element.CategoryValueElement;
import app.chart.element.OffsetElement;
import app.chart.pie.PieSeries;
import app.chart.pie.PieSlice;
import app.model.ZoneConfig;
import app.model.ZoneData;
import app.model.ZoneParams;
import app.model.ZoneResult;
import app.observable.geom.Rect2;
import chart.axis.Axis;
import chart.axis.TickLabel;
import chart.axis.category.CategoryAxis;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.configuration.ConfigurationManagerBaseTest;
import com.prinolin.scrypto.dao.SugarORMDB;
import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries;
import com.telerik.widget.chart.visualization.pieChart.RadPieChartView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The statistics screen over results stored by the app's own DB code, drawn for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsFragmentTest {

    /** A plain capture activity that shows the statistics screen, styles loaded as the menu does. */
    public static class Host extends BaseCaptureActivity {
        StatisticsFragment fragment = new StatisticsFragment();

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
            getFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        }

        @Override
        public void onResume() {
            super.onResume();
            configManager.setCurrentStyleMapAndMenu(this);
        }
    }

    static final int GREEN = Color.parseColor("#00FF00"), RED = Color.parseColor("#FF0000"), BLUE = Color.parseColor("#0000FF");

    Context ctx;
    SugarORMDB db;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        db = new SugarORMDB(ctx);
        // the sample config with three result styles (1 green, 2 red, 3 blue) for company 1
        String xml = new String(ConfigurationManagerBaseTest.sampleConfig(), "UTF-8");
        String first = xml.substring(xml.indexOf("<response><type>1</type><default_text>"), xml.indexOf("</response></response_set></responses>") + 11);
        xml = xml.replace(first, first + first.replace("<type>1</type>", "<type>2</type>").replace("#00FF00", "#FF0000")
                + first.replace("<type>1</type>", "<type>3</type>").replace("#00FF00", "#0000FF"));
        new ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(ctx)).loadConfigFile(xml.getBytes("UTF-8"), ctx);
    }

    void store(ZoneData product, int code) {
        ZoneConfig zc = new ZoneConfig(product, "1.0.17", 17);
        Map<Integer, ZoneResult> zones = new TreeMap<>();
        zones.put(1, new ZoneResult(1, "ABC123", "Zone=1;ABC123;"));
        zc.params = new ZoneParams(code, "Text", "http://127.0.0.1/info", "7", "Zone 1 read", new Date(), zones);
        zc.label = "IMG.jpg";
        db.insertStatResult(zc);
    }

    ZoneData product(int id, String name) {
        ZoneData product = new ZoneData(id, "Acme", name, new Date(), 3);
        product.size = 1; // company id
        db.insertProduct(product, null, null);
        return product;
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static CategoryValueElement barOf(BarSeries series, String product) {
        for (CategoryValueElement e : series.getModel().elements)
            if (product.equals(e.getAttribute(CategoryElement.CATEGORY_KEY)))
                return e;
        throw new AssertionError(product);
    }

    @Test
    public void showsADoughnutPerCodeStackedBarsPerProductAndTheLegend() {
        ZoneData bottle = product(42, "Bottle"), can = product(43, "Can");
        store(bottle, 1);
        store(bottle, 1);
        store(bottle, 3);
        store(can, 1);
        store(can, 2);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        StatisticsFragment fragment = controller.get().fragment;
        // every legend item is laid out on screen, the second row too
        for (int i = 0; i < 3; i++) assertTrue(fragment.legendGrid.getChildAt(i).getGlobalVisibleRect(new Rect()));
        controller.pause().resume(); // a second resume must not add a second doughnut

        RadPieChartView pieView = (RadPieChartView) fragment.pieChartView;
        assertEquals(1, pieView.getSeries().size());
        PieSeries doughnut = pieView.getSeries().get(0);
        Bitmap pie = draw(pieView);
        assertEquals(3, doughnut.slices.size());
        int[] counts = {3, 1, 1};
        String[] labels = {"60 %", "20 %", "20 %"};
        int[] colors = {GREEN, RED, BLUE};
        for (int i = 0; i < 3; i++) {
            PieSlice slice = doughnut.slices.get(i);
            OffsetElement e = slice.element;
            assertEquals(counts[i], e.value, 0);
            assertEquals(labels[i], doughnut.labelStrategy.formatLabel(e));
            // a pixel in the middle of the ring of each slice has the colour of its code
            double angle = Math.toRadians(e.offset + e.offsetX / 2), r = doughnut.layout.radius * 0.85;
            int x = (int) (doughnut.layout.center.x + r * Math.cos(angle)), y = (int) (doughnut.layout.center.y + r * Math.sin(angle));
            assertEquals(colors[i], pie.getPixel(x, y));
        }
        // the hole shows no slice
        assertNotEquals(GREEN, pie.getPixel((int) doughnut.layout.center.x, (int) doughnut.layout.center.y));

        RadCartesianChartView barView = fragment.barChartView;
        assertEquals(10, barView.getSeries().size());
        Bitmap bars = draw(barView);
        assertEquals(2, ((CategoryAxis) barView.plot.verticalAxes.get(0)).groups.size());
        BarSeries valid = barView.getSeries().get(0), expired = barView.getSeries().get(1), notMarked = barView.getSeries().get(2);
        CategoryValueElement bottleValid = barOf(valid, "Bottle"), bottleNotMarked = barOf(notMarked, "Bottle");
        CategoryValueElement canValid = barOf(valid, "Can"), canExpired = barOf(expired, "Can");
        assertEquals(2, bottleValid.value, 0);
        assertEquals(1, bottleNotMarked.value, 0);
        // stacked: each product's counts follow one another in one bar, across the axis maximum 3
        Rect2 area = barView.plot.rootSeries.bounds;
        assertEquals(area.x, bottleValid.bounds.x, 1e-6);
        assertEquals(bottleValid.bounds.right(), bottleNotMarked.bounds.x, 1e-6);
        assertEquals(area.right(), bottleNotMarked.bounds.right(), 1e-6);
        assertEquals(canValid.bounds.right(), canExpired.bounds.x, 1e-6);
        assertEquals(bottleValid.bounds.width / 2, canExpired.bounds.width, 1e-6);
        assertTrue(canValid.bounds.bottom() <= bottleValid.bounds.y || bottleValid.bounds.bottom() <= canValid.bounds.y);
        assertEquals(GREEN, bars.getPixel((int) bottleValid.bounds.center().x, (int) bottleValid.bounds.center().y));
        assertEquals(BLUE, bars.getPixel((int) bottleNotMarked.bounds.center().x, (int) bottleNotMarked.bounds.center().y));
        assertEquals(RED, bars.getPixel((int) canExpired.bounds.center().x, (int) canExpired.bounds.center().y));
        // whole numbers only on the value axis
        List<String> texts = new ArrayList<>();
        Axis values = barView.plot.horizontalAxes.get(0);
        for (TickLabel label : values.labels)
            if (!"".equals(label.getAttribute(TickLabel.TEXT)))
                texts.add((String) label.getAttribute(TickLabel.TEXT));
        assertEquals(List.of("0", "1", "2", "3"), texts);

        assertEquals(3, fragment.legendGrid.getAdapter().getCount());
        assertEquals(View.GONE, fragment.legendBottomGrid.getVisibility());
    }

    @Test
    public void showsEmptyChartsWithoutResults() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        StatisticsFragment fragment = controller.get().fragment;
        RadPieChartView pieView = (RadPieChartView) fragment.pieChartView;
        draw(pieView);
        assertEquals(0, pieView.getSeries().get(0).slices.size());
        assertEquals(0, fragment.barChartView.getLayoutParams().height);
        assertEquals(3, fragment.legendGrid.getAdapter().getCount());
    }
}
