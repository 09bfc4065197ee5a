package app.model;

/**
 * Kind of a zone. value is what the DB stores, code what a zone result carries, hasFile whether
 * the zone's url serves a file to download at sync, with its device configuration (otherwise it
 * is an online service or unused),
 * flashRequired whether the picture is taken with the torch.
 */
public enum ZoneType {
    DESCRIPTOR("DESCRIPTOR", "ds", true, false),
    PRESENCE_ONLY("PRESENCE_ONLY", "po", true, false),
    BARCODE("BARCODE", "bc", false, false),
    CD1("CD1", "cd1", true, true),
    CD2("CD2", "cd2", true, true),
    CD3("CD3", "cd3", true, true),
    SERIAL_NUMBER("SERIAL_NUMBER", "sn", false, false),
    VEOMARK("VEOMARK", "vm", false, false),
    COUNTRY("COUNTRY", "cc", false, false),
    EXECUTE("EXECUTE", "ex", false, false);

    public final String value;
    public final String code;
    public final boolean hasFile;
    public final boolean flashRequired;

    ZoneType(String value, String code, boolean hasFile, boolean flashRequired) {
        this.value = value;
        this.code = code;
        this.hasFile = hasFile;
        this.flashRequired = flashRequired;
    }

    /**
     * The XML's zone_type, matched without regard to case; null when unknown.
     */
    public static ZoneType fromName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        for (ZoneType t : values()) {
            if (t.name().equalsIgnoreCase(n)) {
                return t;
            }
        }
        return null;
    }

    public static ZoneType fromValue(String value) {
        for (ZoneType t : values()) {
            if (t.value.equals(value)) {
                return t;
            }
        }
        return null;
    }
}
