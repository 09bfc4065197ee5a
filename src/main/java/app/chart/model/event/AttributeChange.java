package app.chart.model.event;

/**
 * One change of a keyed attribute: the key and the new value (null once cleared).
 */
public class AttributeChange {
    public int key;
    public Object value;

    public AttributeChange(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
