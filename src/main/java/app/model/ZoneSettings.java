/*
 * Holds one zone setting: id, name, string value, count, enabled flag and order, assigned in the
 * constructor.
 */
package app.model;

public class ZoneSettings {

    public int id;

    public String name;

    public String value;

    public int count;

    public boolean enabled;

    public int order;

    public ZoneSettings(int parentId, int id, String name, String value, int count, boolean enabled, int order) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.count = count;
        this.enabled = enabled;
        this.order = order;
    }
}
