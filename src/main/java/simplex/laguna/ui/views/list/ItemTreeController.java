/*
 * Operations on a hierarchical list of DiffableItems: reading children, header and depth; locating
 * items by index or position; removing, replacing and selecting. setSelectedIndex takes a boxed
 * Integer, so callers can pass null.
 */
package simplex.laguna.ui.views.list;

import java.util.List;

public interface ItemTreeController {
    List<DiffableItem> getChildren(DiffableItem item);

    DiffableItem getHeader();

    int indexOfItem(DiffableItem item);

    int findPosition(DiffableItem item);

    void removeItem(DiffableItem item);

    int getDepth(DiffableItem item);

    void setSelectedIndex(Integer index);

    void replaceItems(List<? extends DiffableItem> items);

    void removeAt(int index);
}
