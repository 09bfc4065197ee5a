package app.drawer;

/**
 * Section header row in the drawer. It has view type 0, shows only its title and is never enabled.
 */
public class SectionItem implements MenuItem {

    /** The Constant TYPE. */
    private static final int TYPE = 0;

    /** The title. */
    public String title;

    /** The item identifier. */
    public int itemId;

    /**
     * Instantiates a new section item.
     */
    public SectionItem() {

    }

    /**
     * Creates a section item.
     *
     * @param itemId the item identifier
     * @param caption the caption
     * @return the section item
     */
    public static SectionItem create(final int itemId, final String caption) {
        // The id is kept for getId; DrawerAdapter displays only the title.
        final SectionItem item = new SectionItem();
        item.itemId = itemId;
        item.title = caption;

        return item;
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
        // False keeps headers out of clicks and selection in the drawer list.
        return false;
    }
}
