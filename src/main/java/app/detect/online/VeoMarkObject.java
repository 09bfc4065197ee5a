/*
 * Holds one decoded value, the name of the field it fills, and the zone definition it was read
 * from. getKey joins the class and the pair into a string that identifies the object.
 */
package app.detect.online;

import app.model.ZoneDefinition2;

public class VeoMarkObject {
    public String data1;
    public String fieldName1;

    public ZoneDefinition2 zoneDefinition; // as it is in memory, the data are updated when the online response is processed

    public VeoMarkObject(String data1, String fieldName1, ZoneDefinition2 zoneDefinition){
        this.data1 = data1;
        this.fieldName1 = fieldName1;
        this.zoneDefinition = zoneDefinition;
    }

    public String getKey(){
        // getClass gives the runtime class, so objects of a subclass that does not override this
        // method get keys that differ from base objects with the same pair.
        return this.getClass().toString() + this.data1 + this.fieldName1;
    }

    @Override
    public String toString() {
        return "VeoMarkObject{" +
                "data1='" + data1 + '\'' +
                ", fieldName1='" + fieldName1 + '\'' +
                ", zoneDefinitionInMemory=" + zoneDefinition +
                '}';
    }
}
