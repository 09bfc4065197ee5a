/*
 * Holds one zone's result: score, validity, text, points and a list of Float values. Both
 * constructors start valid as false and values as an empty ArrayList, so values is not null after
 * construction while points stays null.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class ZoneResult {

    public int id;
    public String name;
    public String description;
    public String zoneType;
    public String zoneName;
    public float score;
    public boolean valid;
    public String result;
    public float[] points;
    public List<Float> values;

    public ZoneResult(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.valid = false;
        values = new ArrayList<>();
    }

    public ZoneResult(int id) {
        this.id = id;
        this.valid = false;
        values = new ArrayList<>();
    }
}
