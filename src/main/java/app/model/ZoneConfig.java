/*
 * Describes a zone for a product, either by coordinates, name, params and label, or by wrapping a
 * ZoneData whose id becomes zoneId.
 */
package app.model;

public class ZoneConfig {
    public double latitude;
    public double longitude;
    public int zoneId;
    public int productId;
    public String zoneName;
    public String label = null;
    public ZoneParams params;

    public ZoneData zoneData;
    public ZoneSettings config;

    /**
     * Leaves every field at its default value, so label is null.
     */
    public ZoneConfig() {}

    public ZoneConfig(double lat, double lng, int id, int productId, String zoneName, ZoneParams params, String label) {
        this.latitude = lat;
        this.longitude = lng;
        this.zoneId = id;
        this.productId = productId;
        this.zoneName = zoneName;
        this.params = params;
        this.label = label;
    }


    /**
     * zoneData must be non-null because its id is read here. Coordinates stay 0.0, and params and
     * config stay null.
     */
    public ZoneConfig(ZoneData zoneData, String zoneName, int productId) {
        this.zoneName = zoneName;
        this.productId = productId;
        this.zoneData = zoneData;
        this.zoneId = zoneData.id;
        this.label = null;
    }
}
