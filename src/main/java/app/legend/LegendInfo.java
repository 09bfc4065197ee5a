package app.legend;

/**
 * One legend entry: its text and colours.
 */
public class LegendInfo {
    public String value;
    public int color;
    public int borderColor;

    public void setColor(int color) {
        this.color = color;
    }
}
