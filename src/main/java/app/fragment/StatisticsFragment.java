/*
 * Shows statistics for the user's company: a doughnut chart of result counts and a stacked
 * horizontal bar chart per product. onCreateView inflates the layout and calls configure(), which
 * creates the database that onResume checks. onResume picks the style map, rebuilds both charts
 * from database queries, coloring slices and bars through ActivityNavigator.colorForCode, then
 * fills the two legend grids. Both charts have their old series cleared before new ones are added,
 * so repeated resumes do not pile up series.
 */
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
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries;
import com.telerik.widget.chart.visualization.common.RadChartViewBase;
import com.telerik.widget.chart.visualization.pieChart.DoughnutSeries;
import com.telerik.widget.chart.visualization.pieChart.RadPieChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.camera.BaseCaptureActivity;
import app.chart.binding.FieldAccessor;
import app.chart.binding.GetterAccessor;
import app.chart.binding.series.BoundSeries;
import app.chart.binding.series.DirectBinding;
import app.chart.binding.series.NumericBinding;
import app.chart.element.ChartElement;
import app.chart.pie.PieLabelStrategy;
import app.chart.pie.PieSeries;
import app.chart.pie.PieSliceStyle;
import app.chart.plot.StackElement;
import app.chart.plot.engine.core.data.cluster.GroupType;
import app.chart.util.FixedStepDateAxis;
import app.chart.util.NumericAxis;
import app.legend.LegendInfo;
import app.navigation.ActivityNavigator;
import app.render.layer.label.LabelStrategy;
import chart.axis.Axis;
import chart.axis.category.CategoryAxis;
import chart.axis.option.LabelRotation;
import app.ui.adapters.LegendAdapter;
import app.render.ChartBorderRenderer;

public class StatisticsFragment extends DatabaseFragment {
    public RadCartesianChartView barChartView;
    public RadChartViewBase pieChartView;
    public List<StatisticsOnResult> results;
    /**
     * Passed to colorForCode for chart colors and to LegendAdapter for the legend.
     */
    public Map<Integer, StyleMap> styleMap;
    public String xmlVersion;
    /**
     * A null value means no company is set; it selects the style map and filters both database
     * queries.
     */
    public Integer companyId;
    public GridView legendGrid;
    public GridView legendBottomGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates configManager and database, the latter being what onResume's two database checks
        // test.
        super.configure();
        view = inflater.inflate(R.layout.statistics, container, false);

        pieChartView = (RadChartViewBase) view.findViewById(R.id.pieChartview);
        barChartView = (RadCartesianChartView) view.findViewById(R.id.barChartview);
        legendGrid = (GridView) view.findViewById(R.id.legendStatistics);
        legendBottomGrid = (GridView) view.findViewById(R.id.legendStatisticsBottom);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host activity must be a BaseCaptureActivity, whose configManager is used here
        // instead of this fragment's own.
        companyId = ((BaseCaptureActivity) getActivity()).configManager.getUserCompanyId();
        if (companyId == null) {
            // With no company, the value of the first entry in iteration order is used; an empty
            // map makes next() throw NoSuchElementException.
            styleMap = (Map<Integer, StyleMap>) ((Map.Entry) ((BaseCaptureActivity) getActivity()).configManager.getMapStyle().entrySet().iterator().next()).getValue();
        } else {
            // An unknown company id yields null, and the legend block below is then skipped.
            styleMap = (Map<Integer, StyleMap>) ((BaseCaptureActivity) getActivity()).configManager.getMapStyle().get(companyId);
        }

        xmlVersion = ((BaseCaptureActivity) getActivity()).configManager.getXmlVersion();

        if (database != null) {
            results = database.selectResultsForStatistics(companyId);

            final DoughnutSeries series = new DoughnutSeries();
            final String propertyName = "Count";
            // The slice value is read by calling a getter for the "Count" property on each
            // StatisticsOnResult.
            final GetterAccessor valueAccessor = new GetterAccessor(propertyName);

            series.pieSettings = valueAccessor;
            DirectBinding valueBinding = (DirectBinding) series.binding;
            if (valueBinding.path != valueAccessor) {
                valueBinding.path = valueAccessor;
                if (valueBinding.source != null) {
                    valueBinding.setSource(false, null);
                }
            }

            // One entry per result, so the size of series.legendItems matches results.
            series.legendItems.clear();
            for (StatisticsOnResult resultItem : results) {
                series.legendItems.add(new LegendInfo());
            }
            series.source = results;

            // Runs after source and legend items are set, so binding sees the full results list.
            series.updateBinding();

            boolean label = true;
            series.showLabels = label;
            series.requestRedraw();
            // The view outlives a resume, so the series of the last resume goes first.
            ((RadPieChartView) pieChartView).getSeries().clear();
            ((RadPieChartView) pieChartView).getSeries().add(series);

            // The strategy is newly built, so it never equals the series' current one and this
            // block always runs.
            LabelStrategy strategy = new StatisticsChartLabels(series);
            if (series.labelStrategy != strategy) {
                series.labelStrategy = strategy;
                strategy.applyPalette(strategy.series.defaultPalette());
                series.requestRedraw();
            }

            // The inner radius is 0.7 of the outer radius, and the whole pie is drawn at 0.8
            // scale.
            float donutRatio = 0.7f;
            series.innerRadiusFactor = donutRatio;

            double radiusScale = 0.8f;
            series.scale = radiusScale;

            // Label fill and leader lines are set transparent and the text black, so only the
            // label text shows.
            int fillColor = getResources().getColor(android.R.color.transparent);
            LabelStrategy labelStyle = series.getLabelStrategy();
            if (labelStyle.labelMode != fillColor) {
                labelStyle.labelMode = fillColor;
                labelStyle.getPaint(0).setColor(fillColor);
            }

            series.requestRedraw();

            int borderColor = getResources().getColor(android.R.color.transparent);
            labelStyle = series.getLabelStrategy();
            if (labelStyle.leaderColor != borderColor) {
                labelStyle.leaderColor = borderColor;
                labelStyle.leaderPaint.setColor(borderColor);
            }

            series.requestRedraw();

            int textColor = getResources().getColor(R.color.black);
            labelStyle = series.getLabelStrategy();
            if (labelStyle.textColor != textColor) {
                labelStyle.textColor = textColor;
                labelStyle.textPaint.setColor(textColor);
            }

            series.requestRedraw();

            float labelOffset = -10;
            // The -10 dp offset becomes pixels, e.g. -20 px at a density of 2.0.
            labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelOffset, getResources().getDisplayMetrics());
            series.radiusOffset = labelOffset;

            if (series.canApplyPalette) {
                series.canApplyPalette = false;
                series.invalidatePalette();
            }


            // Slice styles follow the order of results, and each slice's fill and border share one
            // color from its result code.
            ArrayList<PieSliceStyle> styles = new ArrayList<>();
            for (StatisticsOnResult resultItem : results) {
                PieSliceStyle style = new PieSliceStyle();

                style.fillColor = ActivityNavigator.colorForCode(resultItem.getCode(), styleMap);
                style.borderColor = ActivityNavigator.colorForCode(resultItem.getCode(), styleMap);
                style.borderWidth = 1;

                styles.add(style);
            }

            series.colors = styles;
        }

        if (database != null) {
            CategoryAxis barVerticalAxis = new CategoryAxis();
            barVerticalAxis.inverted = Boolean.valueOf(true);
            // Show multi line labels
            barVerticalAxis.setAttribute(Axis.LABEL_FIT_MODE, LabelRotation.MULTI_LINE);

            FixedStepDateAxis barHorizontalAxis = new FixedStepDateAxis();
            // The formatter leaves fractional ticks blank, so the count axis shows only whole
            // numbers.
            IntegerLabelFormatter formatter = new IntegerLabelFormatter(this);
            barHorizontalAxis.labelFormatter = formatter;

            barChartView.setHorizontalAxis(barHorizontalAxis);
            barChartView.setVerticalAxis(barVerticalAxis);

            FieldAccessor categoryAccessor = new FieldAccessor("productName");
            FieldAccessor valueAccessor = new FieldAccessor("value");

            // Each product maps to an array of counts, and the loop below reads indices 0 to 9, so
            // every array needs at least ten entries.
            Map<String, Integer[]> resultGroups = database.selectResultsPerProductsPerMessage(companyId);

            barChartView.getSeries().clear();

            // Bar height is 25 dp in pixels, e.g. 50 px at a density of 2.0.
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

            // Builds ten series. Series resultId holds each product's count at that index, and
            // stacking makes each product's bar its total split by index.
            for (int resultId = 0; resultId < 10; ++resultId) {
                final List<StatisticsSerieBar> values = new ArrayList<>();

                for (Map.Entry<String, Integer[]> entry : resultGroups.entrySet()) {
                    String productName = entry.getKey();
                    Integer value = entry.getValue()[resultId];

                    StatisticsSerieBar item = new StatisticsSerieBar(productName, value);
                    values.add(item);
                }

                BarSeries barSeries = new BarSeries();
                BoundSeries categoryBinding = (BoundSeries) barSeries.binding;
                if (categoryBinding.path != categoryAccessor) {
                    categoryBinding.path = categoryAccessor;
                    if (categoryBinding.source != null) {
                        categoryBinding.setSource(false, null);
                    }
                }
                NumericBinding valueBinding = (NumericBinding) barSeries.binding;
                if (valueBinding.valuePath != valueAccessor) {
                    valueBinding.valuePath = valueAccessor;
                    if (valueBinding.source != null) {
                        valueBinding.setSource(false, null);
                    }
                }
                barSeries.source = values;
                barSeries.updateBinding();
                barSeries.invalidatePalette();

                GroupType groupType = GroupType.STACK;
                ((StackElement) barSeries.getModel()).setAttribute(StackElement.GROUP_TYPE_KEY, groupType);

                barChartView.getSeries().add(barSeries);

                if (barSeries.canApplyPalette) {
                    barSeries.canApplyPalette = false;
                    barSeries.invalidatePalette();
                }

                // After the palettes are removed, the fill comes from colorForCode(resultId + 1),
                // so series 0 to 9 use codes 1 to 10.
                barSeries.getPaletteRegistry().palettes.clear();

                int fillColor = ActivityNavigator.colorForCode(resultId+1, styleMap);
                if (fillColor != barSeries.fillColor) {
                    barSeries.fillColor = fillColor;
                    barSeries.fillPaint.setColor(fillColor);

                    LegendInfo legendItem = barSeries.legendItem;
                    // The legend entry takes the same fill color as the bar.
                    if (fillColor != legendItem.color) {
                        legendItem.color = fillColor;
                    }

                    barSeries.requestRedraw();
                }

                int outlineColor = getResources().getColor(R.color.stat_stroke);
                if (outlineColor != barSeries.strokeColor) {
                    barSeries.strokeColor = outlineColor;
                    barSeries.strokePaint.setColor(outlineColor);

                    LegendInfo legendItem = barSeries.legendItem;
                    if (outlineColor != legendItem.borderColor) {
                        legendItem.borderColor = outlineColor;
                    }

                    barSeries.requestRedraw();
                }

                float outlineWidth = 1;
                if (outlineWidth != barSeries.strokeWidth) {
                    barSeries.strokeWidth = outlineWidth;
                    barSeries.strokePaint.setStrokeWidth(outlineWidth);

                    barSeries.requestRedraw();
                }

                // A new renderer always differs from the current one, so it is always installed
                // with the computed bar height.
                ChartBorderRenderer renderer = new ChartBorderRenderer(barSeries, barHeight);
                if (barSeries.renderer != renderer) {
                    barSeries.renderer = renderer;
                    barSeries.requestRedraw();
                }
            }

            // The date axis is used through NumericAxis to set its range and step.
            NumericAxis range = (NumericAxis) barHorizontalAxis;

            if (maximumMaxValue != Double.POSITIVE_INFINITY) {
                // The maximum must be above the axis minimum, which reads as negative infinity
                // when unset; a minimum of 0 with no products would make these checks throw.
                if (maximumMaxValue < range.getProperty(NumericAxis.minimumKey, Double.valueOf(Double.NEGATIVE_INFINITY)).doubleValue()) {
                    throw new IllegalArgumentException("maximum for an axis cannot be lesser than its current minimum");
                }

                if (maximumMaxValue == range.getProperty(NumericAxis.minimumKey, Double.valueOf(Double.NEGATIVE_INFINITY)).doubleValue()) {
                    throw new IllegalArgumentException("maximum for an axis cannot be equal to its current minimum");
                }

                range.setAttribute(NumericAxis.maximumKey, Double.valueOf(maximumMaxValue));
            } else {
                range.clearAttribute(NumericAxis.maximumKey);
            }

            // A maximum of 1 gets a major step of 1.0, and any other maximum gets 0.0.
            if (maximumMaxValue == 1) {
                barHorizontalAxis.setAttribute(NumericAxis.majorStepKey, 1.0);
            } else {
                barHorizontalAxis.setAttribute(NumericAxis.majorStepKey, 0.0);
            }

            // Height is 2 × bar height × product count, e.g. 2 × 50 px × 3 products = 300 px.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (scrollHeightOffset * barHeight * resultGroups.size()));
            barChartView.setLayoutParams(layoutParams);
        }

        // One legend entry per style, with its default text, text color and type, and a count of
        // 0.
        ArrayList<StatisticsOnResult> legendResults = new ArrayList<>();
        if (styleMap != null) {
            for (final StyleMap currentStyleMap : styleMap.values()) {
                StatisticsOnResult legend = new StatisticsOnResult(currentStyleMap.getDefaultText(), currentStyleMap.getTextColor(), 0, currentStyleMap.getType());
                legendResults.add(legend);
            }
        }

        populateLegend(legendGrid, legendResults);
        populateLegend(legendBottomGrid, legendResults);
        // The bottom grid gets the same entries but is hidden.
        legendBottomGrid.setVisibility(View.GONE);
    }

    /**
     * An empty list leaves the grid untouched. Columns depend on xmlVersion; for example, version
     * 4.0 with 3 entries gives 2 columns and with 6 gives 3, while older versions give min(size,
     * 4), so 3 entries give 3.
     */
    public final void populateLegend(GridView gridView, ArrayList<StatisticsOnResult> legendResults) {
        if (legendResults == null || legendResults.size() <= 0) {
            return;
        }

        // xmlVersion must parse as a float here, or parseFloat throws NumberFormatException.
        if (xmlVersion != null && !xmlVersion.isEmpty() && Float.parseFloat(xmlVersion) >= 4.0f) {
            gridView.setNumColumns(Math.min(legendResults.size() <= 4 ? 2 : 3, 4));
        } else {
            gridView.setNumColumns(Math.min(legendResults.size(), 4));
        }

        gridView.setAdapter(new LegendAdapter(getActivity(), legendResults, styleMap, xmlVersion));
    }

    /**
     * Pie label strategy whose formatLabel passes every element to PieLabelStrategy unchanged.
     */
    public class StatisticsChartLabels extends PieLabelStrategy {

        public StatisticsChartLabels(PieSeries series) {
            super(series);
        }

        @Override
        public String formatLabel(ChartElement element) {
            return super.formatLabel(element);
        }
    }
}
