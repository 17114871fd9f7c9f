/*
 * Receives drag-and-drop events for a RecyclerView list: swap permission, start, end and each move
 * by position.
 */
package simplex.laguna.ui.views.list;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDragListener {
    boolean canSwap(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to);

    void onDragStart();

    void onDragEnd();

    void onItemMoved(int from, int to);
}
