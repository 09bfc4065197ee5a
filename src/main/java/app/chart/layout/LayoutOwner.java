/*
 * Holds a reference to the DataPlot given at construction.
 */
package app.chart.layout;

public class LayoutOwner {
	public LayoutOwner(DataPlot plot) {
		owner = plot;
	}

	public DataPlot owner;
}
