/*
 * Row holder for a group header that keeps its text view, found either by the groupHeaderText id
 * or by an id the caller passes.
 */
package app.list;

import android.view.View;
import android.widget.TextView;

public class GroupHeaderViewHolder extends ItemViewHolder {

    public TextView headerText;

    public GroupHeaderViewHolder(View view) {
        super(view);
        headerText = (TextView) view.findViewById(ResourceIds.groupHeaderText);
    }

    public GroupHeaderViewHolder(View view, int id) {
        super(view);
        headerText = (TextView) view.findViewById(id);
    }
}
