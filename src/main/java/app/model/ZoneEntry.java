/*
 * Holds a zone id and name, used as values in LicenseInfo's zoneMap.
 */
package app.model;

public class ZoneEntry {

    public int id;

    public String name;

    public ZoneEntry(int id, int productId, String name) {
        this.id = id;
        this.name = name;
    }
}
