/*
 * Product id plus ProductRef map; the constructor sets only the id.
 */
package app.model;

import java.util.Date;
import java.util.Map;

public class ProductInfo {

    public int id;

    public Map<Integer, ProductRef> productMap;

    public ProductInfo(int id, Date date) {
        this.id = id;
    }
}
