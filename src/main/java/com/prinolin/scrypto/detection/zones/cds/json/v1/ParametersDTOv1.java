/*
 * Gson mapping for a parameters array of VersionItemDTOv1 entries; getVersionItems returns that
 * list, or null if absent.
 */
package com.prinolin.scrypto.detection.zones.cds.json.v1;

import java.util.ArrayList;

public class ParametersDTOv1 {

    public ArrayList<VersionItemDTOv1> parameters;

    public ArrayList<VersionItemDTOv1> getVersionItems() {
        return parameters;
    }


    public void setParameters(ArrayList<VersionItemDTOv1> parameters) {
        this.parameters = parameters;
    }

}
