/*
 * Holds one row of the preview results list; result type and instruction are set after
 * construction.
 */
package app.preview.results;

import app.model.ZoneResult;

public class ResultItem {

    public final String title;
    public final String value;
    public ResultType resultType;
    public String instruction;
    public final boolean marked;
    public final String note;
    public final boolean unknown;

    public ResultItem(String title, String value, boolean marked, String note, boolean unknown) {
        this.title = title;
        this.value = value;
        this.marked = marked;
        this.note = note;
        this.unknown = unknown;
    }

    public ResultItem(ZoneResult zr) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(zr.id);
        title = sb.toString();

        if (zr.name != null) {
            // A name of "-1" or null means not marked. Name "A3" gives marked true and note "A3";
            // "-1" gives false and an empty note.
            marked = zr.name.compareTo("-1") != 0;
        } else marked = false;

        if (zr.name != null) {
            note = zr.name.compareTo("-1") != 0 ? zr.name : "";
        } else
            note = "";

        // The zone type becomes the displayed value.
        value = zr.zoneType;
        unknown = false;
    }
}
