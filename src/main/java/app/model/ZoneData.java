/*
 * Holds a zone group: identity fields, maps of zone definitions, license info and settings keyed
 * by Integer, two bitmaps, and start and end offsets with a size. totalSize adds the dataSize of
 * every zone definition to both offsets.
 */
package app.model;

import android.graphics.Bitmap;

import java.util.Date;
import java.util.Map;

public class ZoneData {
    public int id;
    public String name;
    public String description;
    public Date date;
    public Integer priority;
    public String label;
    /**
     * Stays null unless the long constructor or a caller assigns it, and totalSize needs it to be
     * non-null.
     */
    public Map<Integer, ZoneDefinition2> zones = null;
    public Map<Integer,LicenseInfo> zoneInfos = null;
    public Map<Integer, ZoneSettings> settingsMap = null;
    public Bitmap thumbnail;
    public Bitmap preview;

    public String code;
    public String type;
    public long startOffset;
    public String format;
    public String tag;
    public long endOffset;
    public int size;

    public ZoneData(int id, String name, String description, Date date, Integer priority) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.date = date;
        this.priority = priority;
    }

    public ZoneData(int id) {
        this.id = id;
    }

    /**
     * Unboxing id, startOffset or endOffset throws NullPointerException if any of them is null.
     * The int priority is boxed into the Integer field.
     */
    public ZoneData(Date date, Integer id, String code, String type, Integer startOffset, String format, String tag, Integer endOffset, String description, int priority, String name, int size, String label, Map<Integer, ZoneDefinition2> zones, Map<Integer,LicenseInfo> zoneInfos, Map<Integer, ZoneSettings> settingsMap) {
        this.date = date;
        this.id = id;
        this.code = code;
        this.type = type;
        this.startOffset = (long)startOffset;
        this.format = format;
        this.tag = tag;
        this.endOffset = (long)endOffset;
        this.description = description;
        this.priority = priority;
        this.name = name;
        this.size = size;
        this.label = label;
        this.zones = zones;
        this.zoneInfos = zoneInfos;
        this.settingsMap = settingsMap;
    }

    /**
     * Example: two zones with dataSize 100 and 250, plus startOffset 16 and endOffset 8, give 374.
     */
    public long totalSize() {

        long totalSize = 0L;
        for(ZoneDefinition2 zd : this.zones.values()) {
            // Each int is widened before it is added, so the total can exceed Integer.MAX_VALUE
            // without wrapping.
            totalSize += (long)zd.dataSize;
        }

        totalSize += this.startOffset;
        totalSize += this.endOffset;
        return totalSize;
    }
}
