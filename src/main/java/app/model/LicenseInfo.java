/*
 * Holds license details for a product: issue, activation and expiration dates, status, response
 * and product ids, a server combination id, and a zone map of ZoneEntry keyed by Integer. toString
 * reports title, status, activation and expiration dates, the two ids and serverCombinationId.
 * issueDate and zoneMap are not printed.
 */
package app.model;

import app.util.StringUtils;

import java.util.Date;
import java.util.Map;

public class LicenseInfo {
    public String title;
    public Date issueDate;
    public String status;
    public Date activationDate;
    public Date expirationDate;
    public int responseId;
    public int productId;
    public String serverCombinationId;
    public Map<Integer, ZoneEntry> zoneMap;

    /**
     * This constructor leaves title and status null.
     */
    public LicenseInfo(int id, Date issueDate, Date activationDate, Date expirationDate, int responseId, int productId, int combinationId, String serverCombinationId, Map<Integer,ZoneEntry> zoneMap) {

        this.issueDate = issueDate;
        this.activationDate = activationDate;
        this.expirationDate = expirationDate;
        this.responseId = responseId;
        this.productId = productId;
        this.serverCombinationId = serverCombinationId;
        this.zoneMap = zoneMap;
    }

    /**
     * Stores all fields, including title and status.
     */
    public LicenseInfo(String title, Date issueDate, String status, Date activationDate, Date expirationDate, int responseId, int productId, int combinationId, String serverCombinationId, Map<Integer,ZoneEntry> zoneMap) {
        this.title = title;
        this.issueDate = issueDate;
        this.status = status;
        this.activationDate = activationDate;
        this.expirationDate = expirationDate;
        this.responseId = responseId;
        this.productId = productId;

        this.serverCombinationId = serverCombinationId;
        this.zoneMap = zoneMap;
    }

    @Override
    public String toString() {
        // Dates print through Date.toString and null fields print as null. For example, a missing
        // status gives ",status:null", and responseId 7 with productId 3 gives
        // ",responseId:7,productId:3".
        StringBuffer bf = new StringBuffer();

        StringBuilder builder = StringUtils.newBuilderFrom("Title:");
        builder.append(title);

        bf.append(builder.toString());
        bf.append(",status:" + status);
        bf.append(",activationDate:" + activationDate);
        bf.append(",expirationDate:" + expirationDate);
        bf.append(",responseId:" + responseId);
        bf.append(",productId:" + productId);
        bf.append(",serverCombinationIdStr:" + this.serverCombinationId);
        return bf.toString();
    }

}
