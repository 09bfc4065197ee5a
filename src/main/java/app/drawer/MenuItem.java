/*
 * Drawer list entry contract: id, view-type code and clickability.
 */
package app.drawer;

public interface MenuItem {

    public int getId();

    public int getType();

    public boolean isEnabled();
}
