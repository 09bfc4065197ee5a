/*
 * Tracks every queued and running add, remove, move and change animation of a RecyclerView in
 * eleven lists, and finishes them early on request. endAnimation(item) searches every list for one
 * holder, resets its view's translation or alpha, sends the matching finished callback and drops
 * the entry. endAnimations() does the same for all holders at once. isRunning() stays true while
 * any list holds an entry, and endAnimation reports overall completion only once all of them are
 * empty. populateStableIds reads the adapter through listView, so attachListView must come before
 * it.
 */
package app.list;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Base item animator for a {@link RecyclerView} that keeps track of pending and running
 * add, remove, move and change animations.
 */
public abstract class BaseListAnimator extends SimpleItemAnimator {

    /**
     * Set by attachListView and cleared by detachListView; it must be non-null whenever
     * populateStableIds runs, because that method dereferences it.
     */
    public RecyclerView listView;
    /**
     * Item ids of every adapter position at the last populateStableIds call; empty if there was no
     * adapter then, and null after detachListView until it is rebuilt.
     */
    public HashSet<Long> stableIds;

    /**
     * Holders queued but not yet started. Every list below counts toward isRunning(), so an entry left
     * in any of them keeps isRunning() true.
     */
    public ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    /**
     * A holder may appear in several entries; endAnimation scans the whole list, so every matching
     * entry is finished.
     */
    public ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    /**
     * An entry stays until both of its holders are finished; endChangeFor nulls each side, and
     * clearChangesFor removes the entry once both are null.
     */
    public ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();
    /**
     * Each inner list is one batch. endAnimation(item) drops a batch once it becomes empty, so an empty outer
     * list means no batch of that kind remains.
     */
    public ArrayList<ArrayList<RecyclerView.ViewHolder>> additionLists = new ArrayList<>();
    public ArrayList<ArrayList<MoveInfo>> moveLists = new ArrayList<>();
    public ArrayList<ArrayList<ChangeInfo>> changeLists = new ArrayList<>();

    /**
     * These four lists only lose a holder in endAnimation; endAnimations cancels their view
     * animations but leaves them in place.
     */
    public ArrayList<RecyclerView.ViewHolder> pendingAnimatorEnds = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> pendingChangeEnds = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> pendingAlphaResets = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> pendingTranslationResets = new ArrayList<>();

    /**
     * Move record holding just the holder; finishing it means zeroing the view's X and Y
     * translation.
     */
    public static class MoveInfo {
        public RecyclerView.ViewHolder holder;
    }

    /**
     * Change record pairing the outgoing oldHolder with the incoming newHolder; each side becomes
     * null once it is finished.
     */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;

        @Override
        public String toString() {
            return "ChangeInfo{" +
                    "oldHolder=" + oldHolder +
                    ", newHolder=" + newHolder +
                    ", fromX=" + 0 +
                    ", fromY=" + 0 +
                    ", toX=" + 0 +
                    ", toY=" + 0 +
                    '}';
        }
    }

    /**
     * Rebuilds stableIds right away from the list's current adapter.
     */
    public void attachListView(RecyclerView listView) {
        this.listView = listView;
        populateStableIds();
    }

    /**
     * After this, ensureStableIds reads a null listView until a list is attached again.
     */
    public void detachListView() {
        listView = null;
        stableIds = null;
    }

    /**
     * Rebuilds only a null set; an existing set is kept even if the adapter has changed since it
     * was built.
     */
    public void ensureStableIds() {
        if(stableIds == null) {
            populateStableIds();
        }
    }

    /**
     * Calls dispatchAnimationsFinished() only when isRunning() reports that all eleven tracked lists are empty.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Cancels the view's animator first, so no running animation moves the view after the reset.
     * Then it finishes pending moves, changes, removals and additions, searches the running
     * batches the same way, takes the holder out of the four end/reset lists and reports
     * completion if nothing remains.
     */
    @Override
    public void endAnimation(final RecyclerView.ViewHolder item) {

        final View view = item.itemView;

        ViewCompat.animate(view).cancel();

        // Walks backwards so that removing index i leaves the indices still to visit unchanged.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = pendingMoves.get(i);
            if (moveInfo.holder == item) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }

        clearChangesFor(pendingChanges, item);

        // remove(Object) returns true only when the holder was queued, and it removes only its
        // first occurrence, so the callback fires once.
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1);
            dispatchRemoveFinished(item);
        }

        if (pendingAdditions.remove(item)) {
            view.setAlpha(1);
            dispatchAddFinished(item);
        }

        // Batches emptied here are dropped so that isRunning() can become false.
        for (int i = changeLists.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changeLists.get(i);
            clearChangesFor(changes, item);
            if (changes.isEmpty()) {
                changeLists.remove(i);
            }
        }

        // Only the first matching move in each batch is finished, because of the break. Removing
        // batch i while walking backwards leaves the lower indices untouched.
        for (int i = moveLists.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = moveLists.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                if (moveInfo.holder == item) {
                    view.setTranslationY(0);
                    view.setTranslationX(0);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        moveLists.remove(i);
                    }
                    break;
                }
            }
        }

        // An addition batch is dropped as soon as its last holder is removed.
        for (int i = additionLists.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionLists.get(i);
            if (additions.remove(item)) {
                view.setAlpha(1);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    additionLists.remove(i);
                }
            }
        }

        // These lists only lose the holder here; the only animation cancelled is the one cancelled
        // at the start.
        pendingChangeEnds.remove(item);
        pendingAnimatorEnds.remove(item);
        pendingTranslationResets.remove(item);
        pendingAlphaResets.remove(item);

        dispatchFinishedWhenDone();
    }

    /**
     * Finishes the pending moves, removals, additions and changes first. If anything is still
     * tracked, it finishes the running move, addition and change batches, cancels the view
     * animations of the four end/reset lists and reports completion.
     */
    @Override
    public void endAnimations() {
        int count = pendingMoves.size();
        for (int i = count - 1; i >= 0; i--) {
            MoveInfo item = pendingMoves.get(i);

            final View view = item.holder.itemView;

            // Views go back to their layout position before the finished callback.
            ViewCompat.setTranslationY(view, 0);
            view.setTranslationX(0);
            dispatchMoveFinished(item.holder);
            pendingMoves.remove(i);
        }
        count = pendingRemovals.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingRemovals.get(i);
            dispatchRemoveFinished(item);
            pendingRemovals.remove(i);
        }
        count = pendingAdditions.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingAdditions.get(i);

            final View view = item.itemView;

            ViewCompat.setAlpha(view, 1);
            dispatchAddFinished(item);
            pendingAdditions.remove(i);
        }
        count = pendingChanges.size();
        for (int i = count - 1; i >= 0; i--) {
            ChangeInfo change = pendingChanges.get(i);
            if (change.oldHolder != null) {
                endChangeFor(change, change.oldHolder);
            }
            if (change.newHolder != null) {
                endChangeFor(change, change.newHolder);
            }
        }

        // Both holders of every pending change have been finished by now, so the list is cleared
        // in one step.
        pendingChanges.clear();
        // Returning here also skips dispatchAnimationsFinished, which fires only when running
        // batches or end/reset lists existed.
        if (!isRunning()) {
            return;
        }

        int listCount = moveLists.size();
        for (int i = listCount - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = moveLists.get(i);
            count = moves.size();
            for (int j = count - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);

                final View view = moveInfo.holder.itemView;

                ViewCompat.setTranslationY(view, 0);
                view.setTranslationX(0);
                dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    moveLists.remove(moves);
                }
            }
        }
        listCount = additionLists.size();
        for (int i = listCount - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionLists.get(i);
            count = additions.size();
            for (int j = count - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);

                final View view = item.itemView;

                ViewCompat.setAlpha(view, 1);
                dispatchAddFinished(item);
                additions.remove(j);
                if (additions.isEmpty()) {
                    additionLists.remove(additions);
                }
            }
        }
        listCount = changeLists.size();
        for (int i = listCount - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changeLists.get(i);
            count = changes.size();
            for (int j = count - 1; j >= 0; j--) {
                ChangeInfo change = changes.get(j);
                if (change.oldHolder != null) {
                    endChangeFor(change, change.oldHolder);
                }
                if (change.newHolder != null) {
                    endChangeFor(change, change.newHolder);
                }
                if (changes.isEmpty()) {
                    changeLists.remove(changes);
                }
            }
        }

        // cancelAnimations only cancels, and the holders stay in these lists, so isRunning() can
        // still be true after this call.
        cancelAnimations(pendingChangeEnds);
        cancelAnimations(pendingAlphaResets);
        cancelAnimations(pendingAnimatorEnds);
        cancelAnimations(pendingTranslationResets);

        dispatchAnimationsFinished();
    }

    /**
     * Cancels the view animation of each listed holder and leaves the list unchanged; an empty
     * list does nothing.
     */
    public void cancelAnimations(List<RecyclerView.ViewHolder> items) {
        for (int i = items.size() - 1; i >= 0; i--) {
            final View item = items.get(i).itemView;
            ViewCompat.animate(item).cancel();
        }
    }

    @Override
    public boolean isRunning() {
        // An outer batch list counts while it holds any batch.
        return (!pendingAdditions.isEmpty()
                || !pendingChanges.isEmpty()
                || !pendingMoves.isEmpty()
                || !pendingRemovals.isEmpty()
                || !pendingAlphaResets.isEmpty()
                || !pendingChangeEnds.isEmpty()
                || !pendingAnimatorEnds.isEmpty()
                || !pendingTranslationResets.isEmpty()
                || !moveLists.isEmpty()
                || !additionLists.isEmpty()
                || !changeLists.isEmpty());
    }

    /**
     * Records that don't involve the holder are left alone, because endChangeFor returns false for
     * them. Example: record (old=A, new=B) cleared for A keeps B and stays; clearing it later for
     * B empties it, and it is removed.
     */
    public final void clearChangesFor(List<ChangeInfo> changes, RecyclerView.ViewHolder item) {
        for (int i = changes.size() - 1 ; i >= 0 ; i--) {
            ChangeInfo info = changes.get(i);
            if(endChangeFor(info, item) && info.oldHolder == null && info.newHolder == null) {
                changes.remove(info);
            }
        }
    }

    /**
     * @return true if the holder took part in the change and its change was finished
     */
    public final boolean endChangeFor(ChangeInfo change, RecyclerView.ViewHolder item) {
        // newHolder is tested first. alphaChange is true only for an oldHolder match and is passed
        // as the oldItem flag of dispatchChangeFinished.
        boolean alphaChange = false;
        if (change.newHolder == item) {
            change.newHolder = null;
        } else if (change.oldHolder == item) {
            change.oldHolder = null;
            alphaChange = true;
        } else {
            return false;
        }
        // Alpha and translation are reset before the callback, so the view is at rest when the
        // callback runs.
        ViewCompat.setAlpha(item.itemView, 1);
        item.itemView.setTranslationX(0);
        item.itemView.setTranslationY(0);
        dispatchChangeFinished(item, alphaChange);
        return true;
    }

    /**
     * Builds a new set, so ids of items no longer in the adapter are dropped and duplicate ids
     * collapse into one entry; with no adapter the set stays empty.
     */
    public final void populateStableIds(){
        stableIds = new HashSet<>();

        if(listView.getAdapter() == null) {
            return;
        }

        int count = listView.getAdapter().getItemCount();

        for(int i = 0 ; i < count ; i++) {
            stableIds.add(listView.getAdapter().getItemId(i));
        }
    }
}
