/*
 * Lays out and draws a pie from the OffsetElements of a DataModel. onLayout scales the plot bounds
 * by zoom, sizes the shared PieSliceLayout in layoutPie, and then calls buildSlices. buildSlices
 * makes one PieSlice per element, colours it from the cycled colors styles or else from a palette
 * scheme, and passes it the layout. Because of that hand-off, layoutPie runs first in onLayout.
 * draw paints each slice's paths at its origin, and updateLegend copies slice colours and element
 * values into legendItems by position.
 */
package app.chart.pie;

import android.graphics.Canvas;
import android.graphics.Color;

import app.chart.binding.PropertyPath;
import app.chart.binding.series.DirectBinding;
import app.chart.binding.series.SeriesBase;
import app.chart.plot.DataElement;
import app.chart.data.DataModel;
import app.chart.element.ChartElement;
import app.chart.element.OffsetElement;
import app.chart.layout.AngleRange;
import app.legend.LegendInfo;
import app.observable.geom.Point2;
import app.observable.geom.Rect2;
import app.observable.geom.Size;
import app.observable.list.ObservableList;
import app.render.layer.RenderContext;
import app.render.layer.SeriesLayer;
import app.render.layer.label.LabelStrategy;
import app.theme.ColorPalette;
import app.theme.ColorScheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart series implementation.
 */
public class PieSeries extends SeriesLayer {
    
    /**
     * Rebuilt from scratch by every buildSlices call, in element order.
     */
    public ArrayList<PieSlice> slices = new ArrayList<>();
    public PieSliceLayout layout;
    public PropertyPath pieSettings;

    /**
     * Multiplies the diameter; model padding is applied only when this is exactly 1.
     */
    public double scale = 1.0d;
    /**
     * Read by PieLabelStrategy. Positive values pull labels inward from the rim, and negative
     * values push them outward.
     */
    public double radiusOffset = 40;
    /**
     * Given to selected elements as their relative offset; updateElement throws when it lies
     * outside [0, 1].
     */
    public double relativeOffsetFromCenter = 0.15f;
    public double gap = 2.0d;
    /**
     * Styles are cycled by slice index; when the list is empty, or an entry is null, the palette
     * is used instead.
     */
    public List<PieSliceStyle> colors;

    public DataModel model;
    public ArrayList<LegendInfo> legendItems;
    
    
    public PieSeries()
    {
        super();
        // getModel returns the existing model or creates one, so model is non-null from here on.
        model = (DataModel) getModel();
        colors = new ArrayList<PieSliceStyle>();
        reset();
        
        legendItems = new ArrayList<LegendInfo>();
    }
    
    public PieSlice createSlice() {
        return new PieSlice(this);
    }
    
    public PieSliceLayout createLayout() {
        return new PieSliceLayout();
    }

    
    @Override
    public DataModel getModel() {
        // Lazily created, so callers never get null from this method.
        if (model == null) {
            model = new DataModel();
        }
        
        return (DataModel) model;
    }

    @Override
    public void onLayout(RenderContext context) {
        reset();
        
        Rect2 bounds = plot.area.bounds;
        Size zoom = plot.getZoom();
        // Zoom scales only the size, not the origin. For example, 400x300 bounds at zoom 2x1 give
        // an 800x300 rectangle, which moves the centre right by 200.
        double width = bounds.width * zoom.width;
        double height = bounds.height * zoom.height;
        
        layoutPie(new Rect2(bounds.x, bounds.y, width, height));
        buildSlices();
     }
    
    @Override
    public void updateElement(ChartElement e) {
        dirty = false;
        OffsetElement oe = (OffsetElement)e;
        // Only selected elements get a non-zero offset, so the range check can fail only for a
        // selected element when the field is set outside [0, 1], for example 1.5.
        double offset = e.selected ? this.relativeOffsetFromCenter : 0;
        if (offset < 0 || offset > 1) {
            throw new IllegalArgumentException("RelativeOffsetFromCenter is not valid! The possible values are in the [0, 1] interval.");
        }
        oe.setAttribute(OffsetElement.RELATIVE_OFFSET_KEY, Double.valueOf(offset));

        // All slices are rebuilt, not just the changed one, so colours and selection palettes stay
        // consistent.
        buildSlices();

        requestRedraw();
    }

    @Override
    public void draw(Canvas canvas) {
        for (PieSlice slice : slices) {
            // save and restore keep each slice's translate from carrying over to the next slice.
            canvas.save();
            Point2 origin = slice.origin;
            canvas.translate((float) origin.x, (float) origin.y);
            // Fill is drawn first, so the outline and then the border appear on top of it.
            canvas.drawPath(slice.fillPath, slice.fillPaint);
            canvas.drawPath(slice.outlinePath, slice.outlinePaint);
            canvas.drawPath(slice.borderPath, slice.borderPaint);
            canvas.restore();
        }
    }

    @Override
    public void updateLegend() {
        int count = model.elements.size();
        for (int i = 0; i < count; i++) {
            OffsetElement ele = (OffsetElement)model.elements.get(i);
            int index = ele.sliceIndex ;
            // legendItems must hold at least as many entries as there are model elements;
            // sliceIndex picks the slice whose colour is shown.
            LegendInfo info = legendItems.get(i);
            PieSlice slice = slices.get(index);
            info.setColor( slice.fillPaint.getColor() );
            
            // For example, 12.5 becomes "12.5", and it is stored only when it differs from the
            // current text.
            String value = Double.toString(ele.value);
            String infoValue = info.value;
            
            if(value != infoValue &&
               (value == null || !value.equals(infoValue)))
            {
                info.value = value;
            }
        }
    }
    
    @Override
    public void initLegend() {
        super.initLegend();
        
        // Adds the legend entries to the plot only when the legend is shown.
        if(showLegend) {
          for (LegendInfo legendInfo : legendItems) {
              plot.getLegendInfos().add(legendInfo);
          }
        }
    }

    @Override
    public SeriesBase createBinding() {
        return new DirectBinding(getModel());
    }

    @Override
    public LabelStrategy createLabelStrategy() {
        return new PieLabelStrategy(this);
    }

    @Override
    public DataElement createModel() {
        model = new DataModel();        
        return model;
    }

    @Override
    public void updateBinding() {
        DirectBinding directBinding = (DirectBinding) binding;
        PropertyPath path = this.pieSettings;
        // The binding is updated and its source cleared only when pieSettings points to a
        // different path than before.
        if (directBinding.path != path) {
            directBinding.path = path;
            if (directBinding.source != null) {
                directBinding.setSource(false, null);
            }
        }
        
        super.updateBinding();
    }
    
    public final void buildSlices() {
        slices.clear();
        
        List<OffsetElement> elements = model.elements;
        int i = 0;
        for (OffsetElement e : elements) {
            PieSlice slice = createSlice();
            slices.add(slice);
            slice.element = e;
            
            // colors from supplied style
            boolean hasValidStyle = false;
            if(colors != null) {
                int colorsCount = colors.size();
                
                if(colorsCount > 0) {
                    // For example, with 5 styles slice 7 uses style 2.
                    int colorIndex = i % colorsCount;
                    PieSliceStyle style = colors.get(colorIndex);
                    if(style != null) {
                        int fill = style.fillColor;
                        slice.fillPaint.setColor(fill);
                        if(fill != slice.legend.color) {
                            slice.legend.color = fill;
                        }
                        
                        int border = style.borderColor;
                        slice.borderPaint.setColor(border);
                        if(border != slice.legend.borderColor) {
                            slice.legend.borderColor = border;
                        }
                        
                        float borderWidth = style.borderWidth;
                        slice.borderPaint.setStrokeWidth(borderWidth);
                        
                        // The style path always hides the outline colour but keeps the style's
                        // outline width.
                        slice.outlinePaint.setColor(Color.TRANSPARENT);
                        float outlineWidth = style.outlineWidth;
                        slice.outlinePaint.setStrokeWidth(outlineWidth);
                        
                        hasValidStyle = true;
                    }
                }
            }
            
            if (!hasValidStyle) {
                // If no palette is available, this default scheme supplies the colours. A palette
                // that returns a null scheme leaves the paints unchanged.
                ColorScheme scheme = new ColorScheme();
                ColorPalette basePalette = defaultPalette();
                // Selected elements switch to the plot's selection palette when it has one.
                if (slice.element.selected && plot.getSelectionPalette() != null) {
                    basePalette = plot.getSelectionPalette();
                }

                if (basePalette != null) {
                    scheme = basePalette.getScheme(getName(), slice.element.category);
                    getPaletteRegistry().register(basePalette);
                }

                if (scheme != null) {
                    slice.fillPaint.setColor(scheme.fill);
                    slice.borderPaint.setColor(scheme.border);
                    slice.borderPaint.setStrokeWidth(scheme.borderWidth);
                    slice.outlinePaint.setColor(scheme.outline);
                    // A non-numeric "ArcStrokeWidth" value throws NumberFormatException; when
                    // absent, it falls back to "0.0".
                    slice.outlinePaint.setStrokeWidth(Float.parseFloat(scheme.getProperty("ArcStrokeWidth", Float.valueOf(0).toString())));
                }
            }
            slice.updateSlice(e, layout);
            i++;
            
            // legend
            LegendInfo legend = slice.legend;
            ObservableList<LegendInfo> legendInfos = plot.getLegendInfos();
            // The slice's legend entry is taken out of the plot's legend list if it was added
            // there before.
            if(legendInfos.contains(legend)) {
                legendInfos.remove(legend);
            }
            
            // Once an element's offsetX reaches 360, the remaining elements get no slice.
            if(e.offsetX >= 360) {
                break;
            }
        }
    }

    @Override
    public String getName() {
        return "Pie";
    }

    public void layoutPie(Rect2 clipRect)
    {
        if( layout == null)
        {
            layout = createLayout();
        }
        
        // the layout
        double width = clipRect.width;
        double height = clipRect.height;

        // Worked example at scale 1 with padding 0.1 and a 400x300 rectangle: 400/1.1 - 4 = 359.6
        // and 300/1.1 - 4 = 268.7, so the diameter is 268.7 and the centre is at x+200, y+150.
        double gapOffset = 1 + (scale == 1.0d ? model.padding : 0.0d);
        int margin = 2;
        double finalWidth = width / gapOffset - margin * 2;
        double finalHeight = height / gapOffset - margin * 2;
        double diameter = Math.min(finalWidth, finalHeight);
        
        // At scale 0.8 the padding is skipped: 300 - 4 = 296, then times 0.8 gives a diameter of
        // 236.8.
        layout.diameter = diameter * scale;
        layout.radius = layout.diameter / 2;
        double centerX = clipRect.x + width / 2;
        double centerY = clipRect.y + height / 2;
        layout.center = new Point2(centerX, centerY);
        // The start angle is resolved from the model, with 0 to 360 as the default range.
        layout.angle = model.resolveAngle(DataModel.ANGLE_KEY, new AngleRange(0, 360)).startAngle;
    }
}
