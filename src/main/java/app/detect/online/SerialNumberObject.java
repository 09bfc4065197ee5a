/*
 * Extends the single value-and-field-name pair with an optional second pair, so that one mark can
 * carry both a serial number and a part number. OnlineRequest2 reads both pairs by field name.
 */
package app.detect.online;

import app.model.ZoneDefinition2;

public class SerialNumberObject extends VeoMarkObject {
    public String data2;
    public String fieldName2;


    public SerialNumberObject(String data1, String fieldName1, ZoneDefinition2 zoneDefinition){
        super(data1, fieldName1, zoneDefinition);
    }

    /**
     * When the one-pair constructor is used, data2 and fieldName2 stay null.
     */
    public SerialNumberObject(String data1, String fieldName1, String data2, String fieldName2, ZoneDefinition2 zoneDefinition)
    {
        super(data1, fieldName1, zoneDefinition);
        this.data2 = data2;
        this.fieldName2 = fieldName2;
    }

    @Override
    public String getKey(){
        // String concatenation turns null parts into "null". A single-pair object's key therefore
        // ends in "nullnull", and it differs from the key of a two-pair object with the same first
        // pair.
        return SerialNumberObject.class.toString() + this.data1 + this.fieldName1 + this.data2 + this.fieldName2;
    }

    @Override
    public String toString() {
        return "SerialNumberObject{" +
                "data1='" + data1 + '\'' +
                ", fieldName1='" + fieldName1 + '\'' +
                ", data2='" + data2 + '\'' +
                ", fieldName2='" + fieldName2 + '\'' +
                '}';
    }
}
