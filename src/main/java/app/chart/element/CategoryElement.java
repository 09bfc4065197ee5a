/*
 * Base for elements placed by a category: it registers the Category attribute key and holds the
 * scaled position and category tick that subclasses receive from axes.
 */
package app.chart.element;

import app.chart.attribute.AttributeRegistry;
import app.chart.util.ScaledPoint;
import chart.axis.category.CategoryTick;

public abstract class CategoryElement extends ChartElement{

    public ScaledPoint category;

    public CategoryTick dataSource;

    public static final int CATEGORY_KEY = AttributeRegistry.register(CategoryElement.class, "Category", 63);

}
