package app.drawer;

/**
 * Clickable drawer entry with a title and an icon. It is always enabled and has view type 1.
 */
public class DrawerItem implements MenuItem {

    /** The title. */
    public String title;

    /** The Constant TYPE. */
    private static final int TYPE = 1;

    /** The icon resource identifier. */
    public int iconResId;

    /** The item identifier. */
    public int itemId;

    /**
     * Instantiates a new drawer item.
     */
    public DrawerItem() {
    }

    /**
     * Creates a drawer item.
     *
     * @param itemId the drawer item identifier
     * @param caption the caption
     * @param drawable the drawable
     * @return the drawer item
     */
    public static DrawerItem create(final int itemId, final String caption, final int drawable) {
        // drawable is a drawable resource id; DrawerAdapter passes it to setImageResource. The
        // caption becomes the row text.
        final DrawerItem drawerItem = new DrawerItem();
        drawerItem.itemId = itemId;
        drawerItem.title = caption;
        drawerItem.iconResId = drawable;

        return drawerItem;
    }

    /*
     * (non-Javadoc)
     * @see app.drawer.MenuItem#getId()
     */
    @Override
    public int getId() {
        return itemId;
    }

    /*
     * (non-Javadoc)
     * @see app.drawer.MenuItem#getType()
     */
    @Override
    public int getType() {
        return TYPE;
    }

    /*
     * (non-Javadoc)
     * @see app.drawer.MenuItem#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
