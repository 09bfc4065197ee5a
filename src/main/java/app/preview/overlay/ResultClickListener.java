/*
 * Handles the tap on a banner that stays until clicked: it removes itself, starts the owner's
 * prepared move-and-shrink, trims the stack list, pushes older items down and notifies the host.
 */
package app.preview.overlay;

import android.view.View;

public class ResultClickListener implements View.OnClickListener {
    public final ResultOverlay.OverlayItem item;
    public final ResultOverlay owner;
    public final long delay;

    public ResultClickListener(ResultOverlay owner, ResultOverlay.OverlayItem item, long delay) {
        this.owner = owner;
        this.item = item;
        this.delay = delay;
    }

    @Override
    public void onClick(View view) {
        // Clearing the listener first makes later taps do nothing, so scaleSet starts once.
        item.view.setOnClickListener(null);
        owner.scaleSet.start();

        if (owner.visibleCount > owner.maxItems) {
            // destroy excessive items (remove them from stack)
            int l = owner.items.size();
            if (l > owner.maxItems + 1)
                for(int i = l - 1, j = owner.maxItems + 1; i >= j; i--) {
                    owner.items.remove(i);
                }

            owner.visibleCount = owner.items.size();
            // With delay 1000, older items wait 1000 + 200 = 1200 ms before sliding.
            owner.animateStack(delay + ResultOverlay.animationDuration, 0);
        }

        owner.callbacks.onShown();
    }
}
