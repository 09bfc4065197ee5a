/*
 * Gson target for a JSON object whose parameters array holds version items.
 */
package com.prinolin.scrypto.detection.zones.cds.json.generic;

import java.util.ArrayList;

public class ParametersDTO {

    public ArrayList<VersionItemDTO> parameters;

    public ArrayList<VersionItemDTO> getVersionItems() {
        return parameters;
    }

}
