package com.prinolin.scrypto.detection.zones.cds.json.generic;

public class VersionItemDTO {

    /**
     * Gson binds this to the "version" key by field name.
     */
    public String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
