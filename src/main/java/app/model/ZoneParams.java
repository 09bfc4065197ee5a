/*
 * Holds a zone's id, title, URL, status, type name, update time and a ZoneResult map keyed by
 * Integer. The constructor does not set type or licenseInfo, so they keep 0 and null until a
 * caller assigns them.
 */
package app.model;

import java.util.Date;
import java.util.Map;

public class ZoneParams {

    public int id;
    public String title;
    public String url;
    public String status;
    public String zoneType;
    public int type;
    public Date updated;

    public Map<Integer,ZoneResult> zoneResults;
    public LicenseInfo licenseInfo;

    public ZoneParams(int id, String title, String url, String status, String zoneType, Date updated, Map<Integer,ZoneResult> zoneResults) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.status = status;
        this.zoneType = zoneType;
        this.updated = updated;
        this.zoneResults = zoneResults;
    }
}
