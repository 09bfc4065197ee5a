package app.list;

/**
 * Touch listener registered with a RadListView.
 */
public class ListItemTouchListener {

}
