/*
 * Turns gestures on a RadListView into position callbacks. The constructor links a GestureDetector
 * to this listener and stores the squared touch slop. onSingleTapUp and onLongPress convert the
 * touch point to an adapter position and, when it is in range, pass the position and event to each
 * entry of the list's L0 collection. listView must be set before any gesture arrives, since every
 * handler reads it.
 */
package app.list;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.telerik.widget.list.RadListView;

/**
 * Gesture listener for the {@link RadListView}.
 */
public class ListGestureListener extends GestureDetector.SimpleOnGestureListener {

    public GestureDetector detector;

    /**
     * Squared so it can be compared with dx*dx + dy*dy; for example, a slop of 8 px is stored as
     * 64.
     */
    public int touchSlopSquare;
    public int pressedPosition = -1;
    public float downX;
    public float downY;

    /**
     * Only onLongPress checks this flag; taps are still forwarded.
     */
    public boolean disabled = false;
    public boolean longPressed = false;

    public RadListView listView;


    public ListGestureListener(Context context) {
        detector = new GestureDetector(context, this);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        touchSlopSquare = touchSlop * touchSlop;
    }

    /**
     * If J0 is set, the I0 callback is removed from that view, the view is unpressed and J0 is
     * cleared, so a repeated call finds nothing to do. The method always returns false.
     */
    public boolean cancelPress(boolean clearSelection) {
        RadListView list = listView;
        View pressedView = list.J0;
        if (pressedView != null) {
            pressedView.removeCallbacks(list.I0);
            list.J0.setPressed(false);
            list.J0 = null;
        }

        for (ListItemTouchListener l : listView.G0) {
        }
        return false;
    }

    public void cancelPressAndClear(boolean clearSelection) {
        RadListView list = listView;
        View pressedView = list.J0;
        if (pressedView != null) {
            pressedView.removeCallbacks(list.I0);
            list.J0.setPressed(false);
            list.J0 = null;
        }

        for (ListItemTouchListener l : listView.G0) {
        }

    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        for (ListItemTouchListener l : listView.G0) {
        }

        // Returning false leaves the fling unconsumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (disabled) {
            return;
        }

        // Set only when the listener is enabled; nothing shown here resets it.
        longPressed = true;

        RadListView list = listView;
        int position = list.g(list.a(event.getX(), event.getY()));
        // A position outside 0 to itemCount-1 calls no listener.
        if (position >= 0 && position < list.getAdapter().getItemCount()) {
            for (RadListView.c_2 itemListener : list.L0) {
                itemListener.b(position, event);
            }
        }

        for (ListItemTouchListener l : listView.G0) {
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        RadListView list = listView;
        int position = list.g(list.a(event.getX(), event.getY()));
        if (position >= 0 && position < list.getAdapter().getItemCount()) {
            for (RadListView.c_2 itemListener : list.L0) {
                itemListener.a(position, event);
            }
        }

        for (ListItemTouchListener l : listView.G0) {
        }

        // Returning false leaves the tap unconsumed.
        return false;
    }

}
