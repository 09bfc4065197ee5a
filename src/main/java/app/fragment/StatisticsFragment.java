package app.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.prinolin.scrypto.configuration.StyleMap;
import com.prinolin.scrypto.model.StatisticsOnResult;
import com.prinolin.scrypto.model.StatisticsSerieBar;
import com.proveck.belkin.R;
import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView;
import com.telerik.widget.chart.visualization.pieChart.RadPieChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.camera.BaseCaptureActivity;
import app.ui.adapters.LegendAdapter;
import app.render.ChartBorderRenderer;

/**
 * Shows a pie chart of result counts, a stacked bar per product, and a legend. All data is
 * reloaded in onResume.
 */
public class StatisticsFragment extends DatabaseFragment {
    public RadCartesianChartView barChartView;
    public c.j.b.a.e.c.l pieChartView;
    public List<StatisticsOnResult> results;
    public Map<Integer, StyleMap> styleMap;
    public String xmlVersion;
    public Integer companyId;
    public GridView legendGrid;
    public GridView legendBottomGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // configure creates the database in DatabaseFragment. Without it, onResume skips both
        // charts.
        super.configure();
        view = inflater.inflate(R.layout.statistics, container, false);

        pieChartView = c.f.a.a.d.n.r.a(view, R.id.pieChartview, c.j.b.a.e.c.l.class);
        barChartView = c.f.a.a.d.n.r.a(view, R.id.barChartview, RadCartesianChartView.class);
        legendGrid = c.f.a.a.d.n.r.a(view, R.id.legendStatistics, GridView.class);
        legendBottomGrid = c.f.a.a.d.n.r.a(view, R.id.legendStatisticsBottom, GridView.class);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        companyId = ((BaseCaptureActivity) getActivity()).configManager.getUserCompanyId();
        // With no company id, the first style map is used; getMapStyle must not be empty, or
        // next() throws NoSuchElementException. With an id that has no entry, styleMap is null and
        // the legend is skipped.
        if (companyId == null) {
            styleMap = (Map<Integer, StyleMap>) ((Map.Entry) ((BaseCaptureActivity) getActivity()).configManager.getMapStyle().entrySet().iterator().next()).getValue();
        } else {
            styleMap = (Map<Integer, StyleMap>) ((BaseCaptureActivity) getActivity()).configManager.getMapStyle().get(companyId);
        }

        xmlVersion = ((BaseCaptureActivity) getActivity()).configManager.getXmlVersion();

        if (database != null) {
            results = database.selectResultsForStatistics(companyId);

            final c.j.b.a.e.d.b_2 series = new c.j.b.a.e.d.b_2();
            final String propertyName = "Count";
            // Each pie value is read from the "Count" property of a result.
            final c.j.b.a.d.d.c_2 valueAccessor = new c.j.b.a.d.d.c_2(propertyName);

            series.r = valueAccessor;
            c.j.b.a.d.d.e.e_2 valueBinding = (c.j.b.a.d.d.e.e_2) series.l;
            // The binding is replaced only when it differs, and reapplied only when the series is
            // already bound.
            if (valueBinding.f != valueAccessor) {
                valueBinding.f = valueAccessor;
                if (valueBinding.b != null) {
                    valueBinding.a(false, null);
                }
            }

            // One entry per result, so the size of series.x matches results.
            series.x.clear();
            for (StatisticsOnResult resultItem : results) {
                series.x.add(new c.j.b.d.a.b_2());
            }
            series.k = results;

            series.t();

            boolean label = true;
            series.j = label;
            series.e();
            ((RadPieChartView) pieChartView).getSeries().add(series);

            c.j.b.a.e.c.o.a_2 strategy = new StatisticsChartLabels(series);
            if (series.m != strategy) {
                series.m = strategy;
                strategy.a(strategy.q.k());
                series.e();
            }

            float donutRatio = 0.7f;
            series.y = donutRatio;

            double radiusScale = 0.8f;
            series.s = radiusScale;

            // The fill and border are transparent and the label text is black. Each setter below
            // does nothing when the value already matches.
            int fillColor = getResources().getColor(android.R.color.transparent);
            c.j.b.a.e.c.o.a_2 labelStyle = series.s();
            if (labelStyle.e != fillColor) {
                labelStyle.e = fillColor;
                labelStyle.c(0).setColor(fillColor);
            }

            series.e();

            int borderColor = getResources().getColor(android.R.color.transparent);
            labelStyle = series.s();
            if (labelStyle.f != borderColor) {
                labelStyle.f = borderColor;
                labelStyle.p.setColor(borderColor);
            }

            series.e();

            int textColor = getResources().getColor(R.color.black);
            labelStyle = series.s();
            if (labelStyle.d != textColor) {
                labelStyle.d = textColor;
                labelStyle.n.setColor(textColor);
            }

            series.e();

            // -10 dp converted to pixels; for example, at density 2.0 this is -20 px.
            float labelOffset = -10;
            labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelOffset, getResources().getDisplayMetrics());
            series.t = labelOffset;

            if (series.e) {
                series.e = false;
                series.l();
            }


            ArrayList<c.j.b.a.e.d.h> styles = new ArrayList<>();
            for (StatisticsOnResult resultItem : results) {
                c.j.b.a.e.d.h style = new c.j.b.a.e.d.h();

                // Both fields take the same colour, looked up by the result's code in styleMap.
                // The styles list follows the order of results, one per data point.
                style.a = a.a.a.a.a_2.a(resultItem.getCode(), styleMap);
                style.b = a.a.a.a.a_2.a(resultItem.getCode(), styleMap);
                style.c = 1;

                styles.add(style);
            }

            series.p = styles;
        }

        if (database != null) {
            c.j.b.a.e.b.b.a_2 barVerticalAxis = new c.j.b.a.e.b.b.a_2();
            barVerticalAxis.q().b(c.j.b.a.d.a.c_2.P, Boolean.valueOf(true));
            // Show multi line labels
            barVerticalAxis.a(c.j.b.a.d.a.l.b_2.MULTI_LINE);

            c.j.b.a.e.b.b.b_2 barHorizontalAxis = new c.j.b.a.e.b.b.b_2();
            IntegerLabelFormatter formatter = new IntegerLabelFormatter(this);
            barHorizontalAxis.r().a(formatter);

            barChartView.setHorizontalAxis(barHorizontalAxis);
            barChartView.setVerticalAxis(barVerticalAxis);

            c.j.b.a.d.d.b_2 categoryAccessor = new c.j.b.a.d.d.b_2("productName");
            c.j.b.a.d.d.b_2 valueAccessor = new c.j.b.a.d.d.b_2("value");

            // Each value array needs at least 10 entries, because resultId below indexes positions
            // 0 to 9.
            Map<String, Integer[]> resultGroups = database.selectResultsPerProductsPerMessage(companyId);

            barChartView.getSeries().clear();

            // 25 dp per bar; for example, 75 px at density 3.0.
            float barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            float scrollHeightOffset = 2;
            float maximumMaxValue = 0;

            // Calculate the maximum value which is presented in the chart
            for (Map.Entry<String, Integer[]> entry : resultGroups.entrySet()) {
                int sumOfResults = 0;
                Integer results[] = entry.getValue();
                for (int j = 0; j < results.length; ++j) {
                    sumOfResults += results[j];
                }

                maximumMaxValue = Math.max(maximumMaxValue, sumOfResults);
            }

            // Ten series, one per result id. Series n takes each product's n-th count, and
            // stacking puts the ten counts into one bar per product.
            for (int resultId = 0; resultId < 10; ++resultId) {
                final List<StatisticsSerieBar> values = new ArrayList<>();

                for (Map.Entry<String, Integer[]> entry : resultGroups.entrySet()) {
                    String productName = entry.getKey();
                    Integer value = entry.getValue()[resultId];

                    StatisticsSerieBar item = new StatisticsSerieBar(productName, value);
                    values.add(item);
                }

                c.j.b.a.e.b.c.b.a_2 barSeries = new c.j.b.a.e.b.c.b.a_2();
                c.j.b.a.d.d.e.b_2 categoryBinding = (c.j.b.a.d.d.e.b_2) barSeries.l;
                if (categoryBinding.f != categoryAccessor) {
                    categoryBinding.f = categoryAccessor;
                    if (categoryBinding.b != null) {
                        categoryBinding.a(false, null);
                    }
                }
                c.j.b.a.d.d.e.a_2 valueBinding = (c.j.b.a.d.d.e.a_2) barSeries.l;
                if (valueBinding.g != valueAccessor) {
                    valueBinding.g = valueAccessor;
                    if (valueBinding.b != null) {
                        valueBinding.a(false, null);
                    }
                }
                barSeries.k = values;
                barSeries.t();
                barSeries.l();

                c.j.b.a.d.h.i.a_2 groupType = c.j.b.a.d.h.i.a_2.STACK;
                ((c.j.b.a.d.h.b_2) barSeries.u()).b(c.j.b.a.d.h.b_2.y, groupType);

                barChartView.getSeries().add(barSeries);

                if (barSeries.e) {
                    barSeries.e = false;
                    barSeries.l();
                }

                barSeries.B.b.clear();

                // Colours are keyed by resultId + 1, so series 0 uses style key 1.
                int fillColor = a.a.a.a.a_2.a(resultId+1, styleMap);
                if (fillColor != barSeries.u) {
                    barSeries.u = fillColor;
                    barSeries.x.setColor(fillColor);

                    c.j.b.d.a.b_2 legendItem = barSeries.p;
                    if (fillColor != legendItem.b) {
                        legendItem.b = fillColor;
                    }

                    barSeries.e();
                }

                int outlineColor = getResources().getColor(R.color.stat_stroke);
                if (outlineColor != barSeries.v) {
                    barSeries.v = outlineColor;
                    barSeries.y.setColor(outlineColor);

                    c.j.b.d.a.b_2 legendItem = barSeries.p;
                    if (outlineColor != legendItem.c) {
                        legendItem.c = outlineColor;
                    }

                    barSeries.e();
                }

                float outlineWidth = 1;
                if (outlineWidth != barSeries.w) {
                    barSeries.w = outlineWidth;
                    barSeries.y.setStrokeWidth(outlineWidth);

                    barSeries.e();
                }

                ChartBorderRenderer renderer = new ChartBorderRenderer(barSeries, barHeight);
                if (barSeries.q != renderer) {
                    barSeries.q = renderer;
                    barSeries.e();
                }
            }

            c.j.b.a.d.a.m.g range = (c.j.b.a.d.a.m.g) barHorizontalAxis.q();

            if (maximumMaxValue != Double.POSITIVE_INFINITY) {
                // If an axis minimum is set and the total is not above it, these checks throw
                // IllegalArgumentException.
                if (maximumMaxValue < range.a(c.j.b.a.d.a.m.g.h0, Double.valueOf(Double.NEGATIVE_INFINITY)).doubleValue()) {
                    throw new IllegalArgumentException("maximum for an axis cannot be lesser than its current minimum");
                }

                if (maximumMaxValue == range.a(c.j.b.a.d.a.m.g.h0, Double.valueOf(Double.NEGATIVE_INFINITY)).doubleValue()) {
                    throw new IllegalArgumentException("maximum for an axis cannot be equal to its current minimum");
                }

                range.b(c.j.b.a.d.a.m.g.i0, Double.valueOf(maximumMaxValue));
            } else {
                range.b(c.j.b.a.d.a.m.g.i0);
            }

            if (maximumMaxValue == 1) {
                barHorizontalAxis.a(1.0);
            } else {
                barHorizontalAxis.a(0.0);
            }

            // The height is 2 × barHeight × number of products; for example, 75 px bars and 4
            // products give 600 px.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (scrollHeightOffset * barHeight * resultGroups.size()));
            barChartView.setLayoutParams(layoutParams);
        }

        // The legend lists every style in styleMap, with a count of 0, regardless of which results
        // exist.
        ArrayList<StatisticsOnResult> legendResults = new ArrayList<>();
        if (styleMap != null) {
            for (final StyleMap currentStyleMap : styleMap.values()) {
                StatisticsOnResult legend = new StatisticsOnResult(currentStyleMap.getDefaultText(), currentStyleMap.getTextColor(), 0, currentStyleMap.getType());
                legendResults.add(legend);
            }
        }

        populateLegend(legendGrid, legendResults);
        populateLegend(legendBottomGrid, legendResults);
        // Both grids are filled, but the bottom grid starts hidden.
        legendBottomGrid.setVisibility(View.GONE);
    }

    public final void populateLegend(GridView gridView, ArrayList<StatisticsOnResult> legendResults) {
        // A null or empty list leaves the grid unchanged.
        if (legendResults == null || legendResults.size() <= 0) {
            return;
        }

        // parseFloat throws NumberFormatException for a non-numeric version. For 4.0 and later, up
        // to 4 items use 2 columns and more items use 3; for example, 5 items use 3. Older
        // versions use one column per item, up to 4.
        if (xmlVersion != null && !xmlVersion.isEmpty() && Float.parseFloat(xmlVersion) >= 4.0f) {
            gridView.setNumColumns(Math.min(legendResults.size() <= 4 ? 2 : 3, 4));
        } else {
            gridView.setNumColumns(Math.min(legendResults.size(), 4));
        }

        gridView.setAdapter(new LegendAdapter(getActivity(), legendResults, styleMap, xmlVersion));
    }

    public class StatisticsChartLabels extends c.j.b.a.e.d.f_2 {

        /**
         * Labels are inherited unchanged; this class is where label text can be overridden.
         */
        public StatisticsChartLabels(c.j.b.a.e.d.e_2 series) {
            super(series);
        }

        @Override
        public String a(c.j.b.a.d.c.c_2 element) {
            return super.a(element);
        }
    }
}
